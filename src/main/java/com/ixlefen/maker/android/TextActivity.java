/*
 * Editor for a text sticker: the user types into an EditText, and three tab pages hold font, color
 * and shadow fragments, while the public setTypeface, setColor and setShadow restyle that field.
 * The Save menu item copies the field's text, color, typeface and shadow into a new TextSticker,
 * stores it in the static textSticker, sets RESULT_OK and finishes. PhotoActivity reads that
 * static field when it gets the result.
 */
package com.ixlefen.maker.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.fragment.TypefaceColorFragment;
import com.app.fragment.TypefaceFragment;
import com.app.fragment.TypefaceShadowFragment;
import com.app.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.TextSticker;

public class TextActivity extends BaseActivity {

    CustomViewPager viewPager;
    EditText et_edittext;
    TabLayout tabLayout;

    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Static handoff to PhotoActivity; it is replaced on each save and keeps its value after this
     * activity finishes.
     */
    public static TextSticker textSticker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        getSupportActionBar().setTitle("Text");

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        et_edittext = findViewById(R.id.et_edittext);
        showBackOnToolbar();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        viewPager.setPagingEnabled(false); // 底部工具栏的滑动开关
        // setupWithViewPager listens for adapter changes, so the tabs fill in when the adapter is
        // set two lines below.
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // Blank or whitespace-only input creates no sticker and keeps the screen open; the
            // check trims, but the stored text does not, so "  hi " is saved with its spaces.
            if (!TextUtils.isEmpty(et_edittext.getText().toString().trim())) {
                textSticker = new TextSticker(getApplicationContext());
                textSticker.setText(et_edittext.getText().toString());
                textSticker.setTextColor(et_edittext.getCurrentTextColor());
                textSticker.setTypeface(et_edittext.getTypeface());
                // Caps the text size at 20 before resizeText fits the text to the sticker.
                textSticker.setMaxTextSize(20f);
                textSticker.setShadow(et_edittext.getShadowRadius(), et_edittext.getShadowDx(), et_edittext.getShadowDy(), et_edittext.getShadowColor());
                textSticker.resizeText();
                setResult(RESULT_OK);
                finish();
            }
        }
        // Falls through to super even after finish, so the Save item and any other item get the
        // default handling too.
        return super.onOptionsItemSelected(item);
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Matches the three cases in getItem and getPageTitle; any other position would get a null
         * fragment and an empty title.
         */
        private int count = 3;

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return TypefaceFragment.getInstance();
                case 1:
                    return TypefaceColorFragment.getInstance();
                case 2:
                    return TypefaceShadowFragment.getInstance();
                default:
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Font";
                case 1:
                    return "Color";
                case 2:
                    return "Shadow";
                default:
                    break;
            }
            return "";
        }
    }

    /**
     * Index 0 uses the system default; any other index loads "font/font" + index, first as .ttf
     * and then as .otf, e.g. 3 tries "font/font3.ttf" and then "font/font3.otf". createFromAsset
     * throws when an asset is missing, and if the .otf file is missing too, that exception is not
     * caught here.
     */
    public void setTypeface(int index) {
        if(index == 0) {
            et_edittext.setTypeface(Typeface.DEFAULT);
        } else {
            try {
                et_edittext.setTypeface(Typeface.createFromAsset(getAssets(), "font/font" + index + ".ttf"));
            } catch (Exception e) {
                et_edittext.setTypeface(Typeface.createFromAsset(getAssets(), "font/font" + index + ".otf"));
            }
        }
    }

    public void setColor(int color) {
        et_edittext.setTextColor(color);
    }

    /**
     * These shadow values are read back through the EditText getters when the sticker is built on
     * save.
     */
    public void setShadow(float radius, float dx, float dy, int shadowColor) {
        et_edittext.setShadowLayer(radius, dx, dy, shadowColor);
    }
}
