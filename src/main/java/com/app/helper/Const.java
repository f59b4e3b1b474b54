package com.app.helper;

import android.os.Environment;

import com.cdth.biubiu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Const {

    /** Saved emojis; the home grid lists this folder. */
    public static final String DEFAULT_STORAGE_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Emojis";
    /** Photos saved from the photo editor; the album lists this folder. */
    public static final String DEFAULT_STORAGE_LOCATION_PICTURE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmojiPhotos";
    public static final String DATABASE_NAME = "emoji.db";

    /** Texts offered when sharing the app; the first one is used. */
    public static List<String> messageList = new ArrayList<>(Arrays.asList(
            "Make your own emojis from faces, eyes, hats and more!",
            "Build a face, add text, and share it with friends.",
            "Put your own emojis on your photos."));

    /** Tab icons in page order: base, eyes, mouth, goggle, eyebrows, beard, hair, hat, hand. */
    public static final int[] tabIcons = {R.drawable.tab_base, R.drawable.tab_eyes, R.drawable.tab_mouth,
            R.drawable.tab_goggle, R.drawable.tab_eyebrows, R.drawable.tab_beard, R.drawable.tab_hair,
            R.drawable.tab_hat, R.drawable.tab_hand};
    public static final int[] tabIconsSelected = {R.drawable.tab_base_selected, R.drawable.tab_eyes_selected,
            R.drawable.tab_mouth_selected, R.drawable.tab_goggle_selected, R.drawable.tab_eyebrows_selected,
            R.drawable.tab_beard_selected, R.drawable.tab_hair_selected, R.drawable.tab_hat_selected,
            R.drawable.tab_hand_selected};
}
