/*
 * Builds an emoji from stacked picture layers and saves it as an image. Ten StickerView layers,
 * one per part plus one for text, sit inside the frame that FileUtil.saveEmoji renders. A tab per
 * part shows an EmojiListFragment, and selecting a tab unlocks only that part's layer, so touches
 * edit one layer at a time. A new emoji starts from a default base, while an existing file passed
 * as the "File" extra is rebuilt from its database rows. Saving writes the image and each picture
 * layer's sticker state under the file name; any sticker touch marks unsaved changes, which the
 * back button checks.
 */
package com.ixlefen.maker.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.EmojiPagerAdapter;
import com.app.anim.ElasticAction;
import com.app.collection.EmojiType;
import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.db.DbUtil;
import com.app.fragment.EmojiListFragment;
import com.app.helper.AlertManager;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.app.helper.ShowcaseUtil;
import com.app.helper.Utility;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all editing state for one emoji; getStickerView maps a part type to its layer, and addBase
 * resets the canvas to a chosen base.
 */
public class EmojiCreationActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    FrameLayout layoutEmojiCreation;

    /**
     * Set true by a touch on any layer and reset only after a successful save; while it is true,
     * onBackPressed shows the exit alert instead of leaving.
     */
    public boolean changesMade = false;
    RelativeLayout containerBottomSheet;
    LinearLayout tabBottomLayout;

    /**
     * One layer per part, all inside layoutEmojiCreation, so together they make up the saved
     * image. The text layer has no tab and is unlocked only while the bottom sheet is expanded.
     */
    StickerView stickerViewBase;
    StickerView stickerViewEyes;
    StickerView stickerViewMouth;
    StickerView stickerViewEyebrows;
    StickerView stickerViewHand;
    StickerView stickerViewHat;
    StickerView stickerViewWeard;
    StickerView stickerViewHair;
    StickerView stickerViewGoggle;
    StickerView stickerViewText;

    ImageView btnText;
    ImageView imgRandom;
    ImageView btnRandom;
    ImageView imgMenu;

    FloatingActionButton fab;
    ImageView btnDelete;

    /**
     * Drawable id of the current base. It is static, so it is shared by every instance and
     * outlives this activity until onDestroy resets it to base_2; addBase and getEmojiFromDB
     * update it before refreshing the part lists.
     */
    public static int SELECTED_BASE = R.drawable.base_2;

    private EmojiPagerAdapter pagerAdapter;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Existing image being edited, read from the "File" extra; null means a new emoji. When set,
     * startup loads from the database instead of the default base, and saving replaces this file
     * and hands the new one back to the caller.
     */
    public File updateFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_creation);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        layoutEmojiCreation = findViewById(R.id.frame_emoji_creation);
        containerBottomSheet = findViewById(R.id.container_text_fragment);
        tabBottomLayout = findViewById(R.id.tab_container_layout);
        stickerViewBase = findViewById(R.id.sticker_view_base);
        stickerViewEyes = findViewById(R.id.sticker_view_eyes);
        stickerViewMouth = findViewById(R.id.sticker_view_mouth);
        stickerViewEyebrows = findViewById(R.id.sticker_view_eye_brows);
        stickerViewHand = findViewById(R.id.sticker_view_hand);
        stickerViewHat = findViewById(R.id.sticker_view_hat);
        stickerViewWeard = findViewById(R.id.sticker_view_weard);
        stickerViewHair = findViewById(R.id.sticker_view_hair);
        stickerViewGoggle = findViewById(R.id.sticker_view_goggle);
        stickerViewText = findViewById(R.id.sticker_view_text);
        btnText = findViewById(R.id.btn_add_text);
        imgRandom = findViewById(R.id.btn_random);
        fab = findViewById(R.id.fab);
        btnDelete = findViewById(R.id.btn_delete);

        // Every layer shares one listener, so a touch on any of them flags unsaved changes.
        stickerViewBase.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyebrows.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewEyes.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHand.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHat.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewMouth.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewWeard.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewHair.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewGoggle.setOnStickerTouchListener(onStickerTouchListener);
        stickerViewText.setOnStickerTouchListener(onStickerTouchListener);
        // Setting a click listener, even a null one, makes the container clickable, so taps on the
        // sheet are consumed there instead of reaching the views behind it.
        containerBottomSheet.setOnClickListener(null);

        // While expanded, only the text layer accepts edits; on collapse the lock returns to the
        // layer of the page currently shown. Other states, such as dragging or settling, leave the
        // locks unchanged.
        bottomSheetBehavior = BottomSheetBehavior.from(containerBottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                        lockUnlockSticker(viewPager.getCurrentItem());
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        // position 9 unlocks the text sticker layer
                        lockUnlockSticker(9);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        imgRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRandomEvent(v);
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElasticAction.doAction(v, 200, 0.85f, 0.85f);
                // Every state other than collapsed, including expanded or mid-drag, is sent to
                // collapsed, so the button works as a toggle.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteAllStickerEvent(v);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the floating button for the tab bar.
                fab.setVisibility(View.GONE);
                tabBottomLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseEvent(v);
            }
        });

        // The sheet's close button runs btnText's click handler, so the sheet toggles exactly as
        // it does from the text button.
        findViewById(R.id.btn_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextStickerEvent(v);
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClickEvent(v);
            }
        });

        findViewById(R.id.btn_open_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextSticker(v);
            }
        });

        ShowcaseUtil.showTutorialCase(this, layoutEmojiCreation);
        // A missing extra gives null, which marks a new emoji.
        updateFile = (File) getIntent().getSerializableExtra("File");

        // When editing, random and delete-all are hidden, since both start with addBase, which
        // clears every layer.
        if (updateFile != null) {
            imgRandom.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whenever the sheet's height differs from the tab bar's, the sheet is set to the tab
        // bar's height less two pixels. onLayoutChild then lets the behavior recompute its offsets
        // for the new height.
        if (containerBottomSheet.getHeight() != tabBottomLayout.getHeight()) {

            containerBottomSheet.getLayoutParams().height = tabBottomLayout.getHeight() - 2;
            containerBottomSheet.requestLayout();
            bottomSheetBehavior.onLayoutChild(findViewById(R.id.coordinator_layout), containerBottomSheet, 0);
        }
    }

    /**
     * Popup entries come from the main2 menu and are handled by onMenuItemClick below.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.main2, popup.getMenu());
        popup.show();
    }

    /**
     * Starts a fresh emoji on the given base. Every layer, text included, is cleared first, so
     * only the new base remains. Selecting tab 0 unlocks the base layer through the tab listener;
     * if tab 0 is already selected, the reselect callback does nothing and the locks stay as they
     * were.
     */
    public void addBase(int baseDrawableId) {
        SELECTED_BASE = baseDrawableId;
        removeAllSticker();
        stickerViewBase.addSticker(new DrawableSticker(getApplicationContext(), SELECTED_BASE));
        tabLayout.getTabAt(0).select();
        refereshFragmentOnBaseChange();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The order of these pages defines tab positions 0 to 8, and it must match the cases in
        // lockUnlockSticker and the entries of Const's icon arrays. The second argument is each
        // list's item count; base, eyes and mouth match the ranges onRandomEvent draws from.
        List<EmojiListFragment> fragmentList = new ArrayList<>();
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.BASE, 31));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.EYES, 32));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.MOUTH, 27));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.GOGGLE, 24));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.EYE_BROWS, 22));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.WEARD, 23));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.HAIR, 27));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.HAT, 21));
        fragmentList.add(EmojiListFragment.newInstance(EmojiType.HAND, 24));

        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 9 keeps every other page of the nine alive, so refereshFragmentOnBaseChange
        // can reach lists that are off screen.
        viewPager.setOffscreenPageLimit(9);
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setIcon(Const.tabIcons[i]);
        }

        // Tab 0 starts selected without firing onTabSelected, so its highlighted icon and the
        // base-layer unlock are applied by hand before the listener is added.
        tabLayout.getTabAt(0).setIcon(Const.tabIconsSelected[0]);
        lockUnlockSticker(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(Const.tabIconsSelected[tab.getPosition()]);
                lockUnlockSticker(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselect only restores the icon and clears focus; the lock change comes from
                // onTabSelected on the new tab.
                tab.setIcon(Const.tabIcons[tab.getPosition()]);
                removeAllStickerFocus();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Posting defers the first content until after this method returns and earlier queued work
        // has run. By then the pager and its fragments are set up before addBase refreshes them or
        // database rows are drawn.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (updateFile == null) {
                    addBase(R.drawable.base_2);
                } else {
                    // Rows are keyed by the file's name, not its full path.
                    getEmojiFromDB(updateFile.getName());
                }
            }
        });
    }

    /**
     * Locks all ten layers, then unlocks the one matching the position. Positions 0 to 8 are the
     * tab pages and 9 is the text layer used while the sheet is open; any other value leaves every
     * layer locked. For example, position 3 unlocks only the goggle layer.
     */
    public void lockUnlockSticker(int tabPosition) {

        stickerViewBase.setLocked(true);
        stickerViewEyebrows.setLocked(true);
        stickerViewEyes.setLocked(true);
        stickerViewHand.setLocked(true);
        stickerViewHat.setLocked(true);
        stickerViewMouth.setLocked(true);
        stickerViewWeard.setLocked(true);
        stickerViewHair.setLocked(true);
        stickerViewGoggle.setLocked(true);
        stickerViewText.setLocked(true);

        switch (tabPosition) {
            case 0:
                stickerViewBase.setLocked(false);
                break;
            case 1:
                stickerViewEyes.setLocked(false);
                break;
            case 2:
                stickerViewMouth.setLocked(false);
                break;
            case 3:
                stickerViewGoggle.setLocked(false);
                break;
            case 4:
                stickerViewEyebrows.setLocked(false);
                break;
            case 5:
                stickerViewWeard.setLocked(false);
                break;
            case 6:
                stickerViewHair.setLocked(false);
                break;
            case 7:
                stickerViewHat.setLocked(false);
                break;
            case 8:
                stickerViewHand.setLocked(false);
                break;
            case 9:
                stickerViewText.setLocked(false);
                break;
        }
    }

    public void refereshFragmentOnBaseChange() {
        // Starts at 1 to skip the base list itself, and refreshes only fragments that are resumed;
        // the others are skipped.
        for (int i = 1; i < pagerAdapter.getCount(); i++) {
            EmojiListFragment fragment = pagerAdapter.getItem(i);
            if (fragment != null && fragment.isResumed()) fragment.refereshList();
        }
    }

    /**
     * Maps a part type to its layer. The text layer has no type here, and any unmatched value
     * gives null, so callers must handle null.
     */
    public StickerView getStickerView(EmojiType emojiType) {

        switch (emojiType) {
            case BASE:
                return stickerViewBase;
            case EYE_BROWS:
                return stickerViewEyebrows;
            case EYES:
                return stickerViewEyes;
            case HAND:
                return stickerViewHand;
            case HAT:
                return stickerViewHat;
            case MOUTH:
                return stickerViewMouth;
            case WEARD:
                return stickerViewWeard;
            case HAIR:
                return stickerViewHair;
            case GOGGLE:
                return stickerViewGoggle;
            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        // Resets the shared base so the next instance starts from base_2 rather than this one's
        // choice.
        SELECTED_BASE = R.drawable.base_2;
        super.onDestroy();
    }

    public void onCloseEvent(View v) {
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);
        // Goes through onBackPressed so unsaved changes still prompt.
        onBackPressed();
    }

    public void onRandomEvent(View v) {
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);
        // addBase clears every layer first, so the result never mixes with the previous emoji.
        // Resource names are the type's string form followed by a number, and the eyes and mouth
        // are always added.
        addBase(getResourceId(EmojiType.BASE.toString() + Utility.getRandomNumberFrom(1, 31)));
        stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.EYES.toString() + Utility.getRandomNumberFrom(1, 32))));
        stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.MOUTH.toString() + Utility.getRandomNumberFrom(1, 27))));

        // For each optional part, one draw both decides whether the part appears and picks it. A
        // value below the threshold, which equals that part's page count, is used as the item
        // number, and a higher value adds nothing. For eyebrows, a draw of 15 adds item 15, while
        // 40 leaves the layer empty; a wider draw range makes a part rarer.
        int rand = Utility.getRandomNumberFrom(1, 50);
        if (rand < 22) {
            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.EYE_BROWS + String.valueOf(rand))));
        }
        rand = Utility.getRandomNumberFrom(1, 80);
        if (rand < 23) {
            stickerViewWeard.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.WEARD + String.valueOf(rand))));
        }
        rand = Utility.getRandomNumberFrom(1, 80);
        if (rand < 24) {
            stickerViewHand.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.HAND + String.valueOf(rand))));
        }
        rand = Utility.getRandomNumberFrom(1, 100);
        if (rand < 21) {
            stickerViewHat.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.HAT + String.valueOf(rand))));
        }
        rand = Utility.getRandomNumberFrom(1, 100);
        if (rand < 27) {
            stickerViewHair.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.HAIR + String.valueOf(rand))));
        }
        rand = Utility.getRandomNumberFrom(1, 100);
        if (rand < 24) {
            stickerViewGoggle.addSticker(new DrawableSticker(getApplicationContext(), getResourceId(EmojiType.GOGGLE + String.valueOf(rand))));
        }

        // Clears focus across all layers after the additions, so no layer is left with a focused
        // sticker.
        removeAllStickerFocus();
    }

    public void onDeleteAllStickerEvent(View v) {
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);
        // Deleting all resets to base_2 rather than leaving an empty canvas.
        addBase(R.drawable.base_2);
    }

    private void removeAllSticker() {
        stickerViewBase.removeAllStickers();
        stickerViewEyes.removeAllStickers();
        stickerViewMouth.removeAllStickers();
        stickerViewEyebrows.removeAllStickers();
        stickerViewWeard.removeAllStickers();
        stickerViewHand.removeAllStickers();
        stickerViewHat.removeAllStickers();
        stickerViewHair.removeAllStickers();
        stickerViewGoggle.removeAllStickers();
        stickerViewText.removeAllStickers();
    }

    public void removeAllStickerFocus() {
        stickerViewBase.removeStickerFocus();
        stickerViewEyes.removeStickerFocus();
        stickerViewMouth.removeStickerFocus();
        stickerViewEyebrows.removeStickerFocus();
        stickerViewWeard.removeStickerFocus();
        stickerViewHat.removeStickerFocus();
        stickerViewHand.removeStickerFocus();
        stickerViewHair.removeStickerFocus();
        stickerViewGoggle.removeStickerFocus();
        stickerViewText.removeStickerFocus();
    }

    public void onSaveClickEvent(View v) {
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);
        // Focus is cleared before rendering, so the saved image does not capture a sticker in its
        // focused state.
        removeAllStickerFocus();
        File file = FileUtil.saveEmoji(getApplicationContext(), layoutEmojiCreation, Const.DEFAULT_STORAGE_LOCATION);

        // A null or missing file means nothing is stored and changesMade stays set; only the sheet
        // collapse below runs.
        if (file != null && file.exists()) {
            changesMade = false;
            // Rows are keyed by the new file's name, which getEmojiFromDB later queries. Only the
            // nine picture layers are stored, so text stickers exist only in the image.
            saveEmojiIntoDB(file.getName());

            // A new emoji gets a preview dialog and the screen stays open. When editing, the old
            // image is deleted and the new file goes back to the caller as the "File" extra with
            // RESULT_OK, ending this screen.
            if (updateFile == null) {
                showSaveEmojiAlert(file);
            } else {
                updateFile.delete();

                Intent intent = new Intent();
                intent.putExtra("File", file);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Writes the image to the same location as a save, then shares it; it records nothing in the
     * database and leaves changesMade unchanged.
     */
    public void onShareClickEvent(View v) {
        ElasticAction.doAction(v, 200, 0.85f, 0.85f);
        removeAllStickerFocus();
        File file = FileUtil.saveEmoji(getApplicationContext(), layoutEmojiCreation, Const.DEFAULT_STORAGE_LOCATION);

        if (file != null && file.exists()) {
            Utility.shareFile(this, file);
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onBackPressed() {
        // Any sticker touch since the last successful save sends back presses, including the close
        // button, to the exit alert instead of leaving.
        if (changesMade) AlertManager.showExitEmojiAlert(this);
        else super.onBackPressed();
    }

    private void showSaveEmojiAlert(File file) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.save_emoji_dialog);
        builder.setCancelable(true);

        // Views are looked up only after show(), once the dialog's layout has been installed.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Glide loads the saved file into the preview; the OK button only dismisses the dialog.
        Glide.with(getApplicationContext()).load(file).into((ImageView) dialog.findViewById(R.id.iv_emoji));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called from the sheet's close button and the popup's text item; it toggles the sheet rather
     * than adding a sticker directly.
     */
    public void onAddTextStickerEvent(View v) {
        btnText.performClick();
    }

    public void onAddTextSticker(View v) {
        // Request code 1 is what onActivityResult checks before taking the text sticker.
        startActivityForResult(new Intent(getApplicationContext(), TextActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the sticker is read from the static TextActivity.textSticker rather than from
        // the result Intent.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            stickerViewText.addSticker(TextActivity.textSticker);
        }
    }

    private StickerView.OnStickerTouchListener onStickerTouchListener = new StickerView.OnStickerTouchListener() {
        @Override
        public void onTouchSticker() {
            changesMade = true;
        }
    };

    /**
     * Makes one call per picture layer, each tagged with the type's string form; getEmojiFromDB
     * turns that tag back into a type to pick the layer. Every call passes 0 as the last argument.
     */
    private void saveEmojiIntoDB(String fileName) {
        DbUtil.saveStickerState(fileName, stickerViewBase, EmojiType.BASE.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewEyes, EmojiType.EYES.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewMouth, EmojiType.MOUTH.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewEyebrows, EmojiType.EYE_BROWS.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewWeard, EmojiType.WEARD.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewHat, EmojiType.HAT.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewHand, EmojiType.HAND.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewHair, EmojiType.HAIR.toString(), 0);
        DbUtil.saveStickerState(fileName, stickerViewGoggle, EmojiType.GOGGLE.toString(), 0);
    }

    /**
     * Rebuilds an edited emoji from the rows stored under the file name. A row whose Random is 0
     * is redrawn with its stored rotation, scale and position, and any other value adds the image
     * at the layer's default placement. Any exception stops the loop and is only printed, leaving
     * the layers drawn so far in place.
     */
    public void getEmojiFromDB(String fileName) {
        try {
            // quotes are doubled so the file name stays inside the SQL string literal
            String safeName = fileName == null ? null : fileName.replace("'", "''");
            List<StickerInfo> stickers = DbHelper.getAllData("Sticker",
                    " where FileName = '" + safeName + "'", StickerInfo.class);

            for (StickerInfo sticker : stickers) {
                // Types with no case here, such as text, are ignored.
                switch (EmojiType.fromString(sticker.Type)) {
                    case BASE:
                        if (sticker.Random == 0) {
                            stickerViewBase.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewBase.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        // The shared base is updated before the part lists are refreshed, in the
                        // same order addBase uses.
                        SELECTED_BASE = getResourceId(sticker.ImageName);
                        refereshFragmentOnBaseChange();
                        break;
                    case EYE_BROWS:
                        if (sticker.Random == 0) {
                            stickerViewEyebrows.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewEyebrows.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case EYES:
                        if (sticker.Random == 0) {
                            stickerViewEyes.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewEyes.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case HAND:
                        if (sticker.Random == 0) {
                            stickerViewHand.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewHand.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case HAT:
                        if (sticker.Random == 0) {
                            stickerViewHat.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewHat.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case MOUTH:
                        if (sticker.Random == 0) {
                            stickerViewMouth.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewMouth.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case WEARD:
                        if (sticker.Random == 0) {
                            stickerViewWeard.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewWeard.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case HAIR:
                        if (sticker.Random == 0) {
                            stickerViewHair.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewHair.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                    case GOGGLE:
                        if (sticker.Random == 0) {
                            stickerViewGoggle.redrawSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName), sticker.Rotation, sticker.Scale, sticker.X, sticker.Y));
                        } else {
                            stickerViewGoggle.addSticker(new DrawableSticker(getApplicationContext(),
                                    getResourceId(sticker.ImageName)));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both items reuse the handlers of the on-screen controls, passing the view found under
        // the menu item's id. Returning true marks every click as handled, including items matched
        // by no case.
        switch (item.getItemId()) {
            case R.id.item_text:
                onAddTextStickerEvent(findViewById(R.id.item_text));
                break;
            case R.id.item_random:
                onRandomEvent(findViewById(R.id.item_random));
                break;
        }
        return true;
    }
}
