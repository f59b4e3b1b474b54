/*
 * Drives the emoji editor through Robolectric: opening it blank or on a saved file, tapping parts
 * in the tabbed lists, random fill and delete, the text sheet, sharing and saving. The helpers
 * open the activity and then advance the main looper one second so that posted work finishes.
 * Another helper selects a tab and clicks a cell in that tab's list. A third writes every layer's
 * stickers into one string, so a save-then-edit round trip can be compared exactly. Tests read the
 * activity's fields directly, which is why they sit in its package.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.collection.EmojiType;
import com.app.collection.StickerInfo;
import com.app.db.DbHelper;
import com.app.fragment.EmojiListFragment;
import com.app.helper.Const;
import com.app.helper.FileUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiCreationActivityTest {

    @Before
    public void setUp() {
        // Const keeps the first test's storage folder, and FileProvider must find files there.
        ShadowEnvironment.setExternalStorageDirectory(new File(Const.DEFAULT_STORAGE_LOCATION).getParentFile().toPath());
        // Every MediaPlayer source reports a 60 000 ms duration and 0 ms preparation, so the
        // part-tap sound can prepare and play in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static EmojiCreationActivity open(Intent intent) {
        EmojiCreationActivity activity = Robolectric.buildActivity(EmojiCreationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next second, covering posted layout and animation
        // work; anything scheduled later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int image(StickerView layer) {
        // Precondition: the layer holds a sticker and its first one is a DrawableSticker,
        // otherwise get(0) or the cast throws.
        return ((DrawableSticker) layer.getStickers().get(0)).getDrawableResId();
    }

    /** Taps cell `position` of the part list on tab `tab`. */
    private static EmojiListFragment tapPart(EmojiCreationActivity activity, int tab, int position) {
        activity.tabLayout.getTabAt(tab).select();
        idle();
        EmojiListFragment fragment = (EmojiListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so
        // `position` must be among the visible cells.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return fragment;
    }

    /** Image, rotation, scale and position of every sticker of every layer. */
    private static String layers(EmojiCreationActivity a) {
        StringBuilder out = new StringBuilder();
        for (EmojiType type : EmojiType.values()) {
            for (Sticker s : a.getStickerView(type).getStickers()) {
                // Values are joined by '/' and each sticker ends with ';', so splitting on ';'
                // yields one piece per sticker across all layers, walked in EmojiType declaration
                // order.
                out.append(type).append(((DrawableSticker) s).getDrawableResId()).append('/').append(s.getRotation())
                        .append('/').append(s.getScale()).append('/').append(s.getX()).append('/').append(s.getY()).append(';');
            }
        }
        return out.toString();
    }

    @Test
    public void partTapPutsThePartOnItsLayerWithSound() {
        // A null intent carries no "File" extra, so the editor opens blank.
        EmojiCreationActivity activity = open(null);
        assertEquals(R.drawable.base_2, image(activity.stickerViewBase));
        assertEquals(View.VISIBLE, activity.fab.getVisibility());
        assertEquals(View.INVISIBLE, activity.tabBottomLayout.getVisibility());
        assertEquals(R.drawable.tab_base_selected, shadowOf(activity.tabLayout.getTabAt(0).getIcon()).getCreatedFromResId());
        // Until the floating button is tapped, the tab panel is INVISIBLE rather than GONE, so it
        // still takes up space.
        activity.fab.performClick();
        assertEquals(View.VISIBLE, activity.tabBottomLayout.getVisibility());

        // Positions are zero-based while drawable names count from 1: tab 1, cell 2 places eye_3.
        EmojiListFragment eyes = tapPart(activity, 1, 2);
        assertEquals(R.drawable.tab_eyes_selected, shadowOf(activity.tabLayout.getTabAt(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.tab_base, shadowOf(activity.tabLayout.getTabAt(0).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.eye_3, image(activity.stickerViewEyes));
        // The panel keeps its room while hidden, so the part is centred on the base.
        Sticker base = activity.stickerViewBase.getStickers().get(0), eye = activity.stickerViewEyes.getStickers().get(0);
        assertEquals(base.getX() + "," + base.getY(), eye.getX() + "," + eye.getY());
        // Only the layer of the current tab takes touches; the base layer stays locked while the
        // eyes tab is shown.
        assertFalse(activity.stickerViewEyes.isLocked());
        assertTrue(activity.stickerViewBase.isLocked());
        assertTrue(eyes.mediaPlayer.isPlaying());

        // A base pick changes the base layer and the base under the other lists' parts.
        tapPart(activity, 0, 4);
        // Tab 0, cell 4 gives base_5, following the same one-off numbering.
        assertEquals(R.drawable.base_5, image(activity.stickerViewBase));
        // The eye list sits one page from tab 0, inside ViewPager's default off-screen limit, so
        // its cells still exist and can show the new base.
        RecyclerView eyeList = eyes.getView().findViewById(R.id.recycler_view);
        ImageView cellBase = eyeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_base);
        assertEquals(R.drawable.base_5, shadowOf(cellBase.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void soundOffKeepsPartTapSilent() {
        // commit() writes synchronously, so sound is already off when the activity reads it during
        // open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("preference_sound", false).commit();
        EmojiCreationActivity activity = open(null);
        activity.fab.performClick();
        EmojiListFragment mouth = tapPart(activity, 2, 0);
        assertFalse(mouth.mediaPlayer.isPlaying());
        assertEquals(R.drawable.mouth_1, image(activity.stickerViewMouth));
        // Leaving the list releases its player.
        activity.getSupportFragmentManager().beginTransaction().remove(mouth).commitNow();
        // END is the state after release(), so removing the fragment released its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mouth.mediaPlayer).getState());
    }

    @Test
    public void randomThenDeleteAll() {
        EmojiCreationActivity activity = open(null);
        activity.findViewById(R.id.btn_random).performClick();
        // A random fill puts exactly one base on the base layer and one drawable part on each part
        // layer, so each id is non-zero.
        assertEquals(1, activity.stickerViewBase.getStickers().size());
        assertNotEquals(0, image(activity.stickerViewEyes));
        assertNotEquals(0, image(activity.stickerViewMouth));

        activity.findViewById(R.id.btn_delete).performClick();
        // Delete all empties the part layers but restores the default base_2 instead of leaving
        // the base layer empty.
        assertEquals(R.drawable.base_2, image(activity.stickerViewBase));
        assertTrue(activity.stickerViewEyes.getStickers().isEmpty());
        assertTrue(activity.stickerViewMouth.getStickers().isEmpty());

        // The popup menu's random item refills the emptied eye layer with exactly one sticker.
        activity.onMenuItemClick(new RoboMenuItem(R.id.item_random));
        assertEquals(1, activity.stickerViewEyes.getStickers().size());
    }

    @Test
    public void everyPartNameTheListsAndTheRandomFaceFormExists() {
        EmojiCreationActivity activity = open(null);
        // Expected part count per EmojiType, read by ordinal, so this array has to follow the
        // enum's declaration order and length.
        int[] counts = {31, 32, 27, 22, 24, 23, 21, 24, 27};
        for (EmojiType type : EmojiType.values()) {
            for (int i = 1; i <= counts[type.ordinal()]; i++) {
                // Each name is the type's text followed by a 1-based number; getResourceId returns
                // 0 when no drawable has that name, which fails here with the name as the message.
                assertNotEquals(type + "" + i, 0, activity.getResourceId(type + "" + i));
            }
        }
    }

    @Test
    public void textSheetAndTextSticker() {
        EmojiCreationActivity activity = open(null);
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so this also checks that the container is a bottom sheet.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.container_text_fragment));
        activity.findViewById(R.id.btn_add_text).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // While the sheet is expanded the text layer takes touches; collapsing the sheet locks
        // that layer again.
        assertFalse(activity.stickerViewText.isLocked());
        activity.findViewById(R.id.btn_sheet_close).performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertTrue(activity.stickerViewText.isLocked());
        activity.onMenuItemClick(new RoboMenuItem(R.id.item_text));
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());

        activity.findViewById(R.id.btn_open_text).performClick();
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // TextActivity hands its sticker back through a static field, so the test fills that field
        // before delivering RESULT_OK with no data.
        TextActivity.textSticker = new TextSticker(activity);
        shadowOf(activity).receiveResult(text, Activity.RESULT_OK, null);
        // The very instance is expected on the text layer, compared with equals on the sticker.
        assertEquals(TextActivity.textSticker, activity.stickerViewText.getStickers().get(0));

        activity.findViewById(R.id.btn_menu).performClick();
        // The menu button shows a popup whose menu includes the random item used above.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_random) != null);
    }

    @Test
    public void shareSavesAndSharesThePng() throws Exception {
        EmojiCreationActivity activity = open(null);
        // Share goes through a chooser, and the ACTION_SEND intent sits in the chooser's
        // EXTRA_INTENT.
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", png.getScheme());
        // Opening the content Uri through the resolver and decoding it shows the provider can
        // serve the saved file as a valid image.
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(png)));
    }

    @Test
    public void saveThenEditRestoresEveryLayer() throws Exception {
        EmojiCreationActivity creator = open(null);
        creator.findViewById(R.id.btn_random).performClick();
        Sticker eyes = creator.stickerViewEyes.getStickers().get(0);
        // The eye sticker is moved off its defaults, so the round trip checks that rotation, scale
        // and position are stored as well as the image.
        eyes.setRotation(30);
        eyes.setScale(1.5f);
        eyes.setPosition(50, 60);
        String saved = layers(creator);
        creator.findViewById(R.id.btn_save).performClick();

        List<File> files = FileUtil.getAllFiles(Const.DEFAULT_STORAGE_LOCATION);
        // Relies on getAllFiles putting the newest file last, the order ImageViewerActivity
        // reverses to show newest first.
        File file = files.get(files.size() - 1);
        int filled = saved.split(";").length;
        // One Sticker row is expected per placed sticker, counted from the ';'-ended entries; the
        // file name is pasted into the where clause as a quoted literal.
        assertEquals(filled, DbHelper.getAllData("Sticker", " where FileName = '" + file.getName() + "'", StickerInfo.class).size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_emoji)));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        // Passing the saved File as the "File" extra opens edit mode, in which the random and
        // delete buttons are GONE.
        EmojiCreationActivity editor = open(new Intent(RuntimeEnvironment.getApplication(), EmojiCreationActivity.class).putExtra("File", file));
        assertEquals(saved, layers(editor));
        assertEquals(View.GONE, editor.findViewById(R.id.btn_random).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_delete).getVisibility());

        // Back after a sticker was touched asks first.
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (10, 10), with no matching UP, is enough to mark the layout as
        // touched.
        editor.layoutEmojiCreation.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        editor.findViewById(R.id.btn_save).performClick();
        // In edit mode, save replaces the file: the old one is deleted, and the new one is
        // returned as the "File" result that ImageViewerActivity reloads.
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File result = (File) shadowOf(editor).getResultIntent().getSerializableExtra("File");
        assertTrue(result.exists());
        assertTrue(editor.isFinishing());
    }
}
