#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), compiles the
# app's and the AARs' resources with aapt into target/resources.ap_, and writes R for the app
# (com.ixlefen.maker.android and com.cdth.biubiu) and, with only their own names, for each AAR.
set -e
T=target; A=$T/aar; R=$T/generated-sources/r
rm -rf $A $R; mkdir -p $A $R $T/classes
res=(); declare -A pkgs
for f in $T/aars/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt 10 rejects <id name=.../>, a format on an android: attr, and @id/ before its @+id/.
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") +format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$p" ] && pkgs[$p]+=" $d/R.txt"
done
rm -rf $T/aars
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.cdth.biubiu --output-text-symbols $T -J $R -F $T/resources.ap_
for p in "${!pkgs[@]}"; do
  mkdir -p "$R/${p//.//}"
  cat ${pkgs[$p]} | awk -v pkg="$p" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      v = $4; t = "int"; if ($1 == "int[]") { t = "int[]"; v = substr($0, index($0, "{")) }
      body[$2] = body[$2] "    public static final " t " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (k in body) print "  public static final class " k " {\n" body[k] "  }"
      print "}"
    }' - $T/R.txt > "$R/${p//.//}/R.java"
done
