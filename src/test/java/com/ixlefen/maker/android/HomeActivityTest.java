/*
 * Exercises the home screen and the settings screen through Robolectric. Each test starts from a
 * storage folder holding exactly a.png and b.png, written by save with b newer;
 * DelFileDataIntentServiceTest also uses save to seed its folder. Helpers open the activity and
 * idle the looper for half a second, fetch a grid cell after idling, report the next started
 * activity as a class name or action, and force draw passes so the drawer moves. The tests cover
 * the padded grid, selection with share and delete, the one-time hint and privacy dialog, the
 * buttons and the drawer.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.helper.Const;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    static final String DIR = Const.DEFAULT_STORAGE_LOCATION;
    File a, b;
    ActivityController<HomeActivity> ctl;
    HomeActivity home;

    /** Empties the folder, then writes a small PNG for each name, each newer than the one before. */
    public static File[] save(String dir, String... names) throws Exception {
        File[] old = new File(dir).listFiles();
        // listFiles is null when the folder does not exist yet, and the guard then ends the loop
        // at once.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        new File(dir).mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // The File is recorded inside the constructor call, and try-with-resources closes the
            // stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(files[i] = new File(dir, names[i]))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Timestamps of 1 000 000 ms, 2 000 000 ms and so on make each later name strictly
            // newer, so with a.png and b.png the grid lists b first.
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        return files;
    }

    static void idle() {
        // Half a second of looper time; the button test relies on this covering the delay before a
        // screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Before
    public void twoFiles() throws Exception {
        // Const keeps the first test's storage folder, and FileProvider must find files there.
        ShadowEnvironment.setExternalStorageDirectory(new File(Const.DEFAULT_STORAGE_LOCATION).getParentFile().toPath());
        File[] f = save(DIR, "a.png", "b.png");
        a = f[0];
        b = f[1];
    }

    void open() {
        home = (ctl = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        idle();
    }

    View cell(int i) {
        idle();
        // cell i must be laid out, or findViewHolderForAdapterPosition returns null and this
        // throws.
        return ((RecyclerView) home.findViewById(R.id.bottomSheetLayout)).findViewHolderForAdapterPosition(i).itemView;
    }

    String next() {
        Intent i = shadowOf(home).getNextStartedActivity();
        // Explicit intents report their class name and implicit ones their action; null means
        // nothing further was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void gridNewestFirstPaddedTo16AndTapsOpenViewerOrEditor() {
        open();
        // Two files are padded out to 16 cells, so 14 cells are empty and carry no File tag.
        assertEquals(16, ((RecyclerView) home.findViewById(R.id.bottomSheetLayout)).getAdapter().getItemCount());
        assertEquals(b, cell(0).getTag());
        assertEquals(a, cell(1).getTag());
        assertNull(cell(2).getTag());
        cell(1).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(a, viewer.getSerializableExtra("File"));
        // An empty cell opens a blank editor instead of the viewer, and a long press on it starts
        // no selection.
        cell(15).performClick();
        assertEquals(EmojiCreationActivity.class.getName(), next());
        cell(15).performLongClick();
        assertNull(home.mActionMode);
        assertNull(next());
    }

    @Test
    public void showcaseHintOnlyOnceAndOnlyAboveFourFiles() throws Exception {
        // With four files no hint appears. Five files show one toast, and reopening with five
        // shows none, so the count stays 1.
        save(DIR, "1", "2", "3", "4");
        open();
        assertNull(ShadowToast.getLatestToast());
        save(DIR, "1", "2", "3", "4", "5");
        open();
        assertEquals(1, ShadowToast.shownToastCount());
        open();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void longPressSelectsTapsToggleShareAndDeleteAfterYes() throws Exception {
        open();
        cell(0).performLongClick();
        assertNotNull(home.myShareActionProvider);
        // The action mode title is the number of selected files, written as text.
        assertEquals("1", home.mActionMode.getTitle().toString());
        cell(1).performClick();
        // Cell 2 is empty, so tapping it selects nothing and the count stays 2.
        cell(2).performClick();
        idle();
        assertEquals("2", home.mActionMode.getTitle().toString());
        assertTrue(cell(1).isSelected());
        // ShareActionProvider keeps its intent in the internal ActivityChooserModel, read here by
        // reflection under the default history file name.
        Object model = ReflectionHelpers.callStaticMethod(Class.forName("androidx.appcompat.widget.ActivityChooserModel"), "get",
                ClassParameter.from(Context.class, home), ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        String root = "content://com.ixlefen.maker.android.fileprovider/emojis/";
        // The streams follow grid order, newest first: b.png, then a.png, under the provider's
        // emojis path.
        assertEquals(Arrays.asList(Uri.parse(root + "b.png"), Uri.parse(root + "a.png")), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Updating the share intent during selection starts no activity.
        assertNull(next());
        home.mActionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists() || b.exists());
        assertNull(home.mActionMode);
        assertEquals("emojis deleted", ShadowToast.getTextOfLatestToast());
        assertNull(cell(0).getTag());
    }

    @Test
    public void deselectingLastFileOrLeavingEndsActionMode() {
        open();
        cell(0).performLongClick();
        // Deselecting the only selected file ends action mode, after which a plain tap opens the
        // viewer again.
        cell(0).performClick();
        assertNull(home.mActionMode);
        cell(0).performClick();
        assertEquals(ImageViewerActivity.class.getName(), next());
        cell(1).performLongClick();
        // Pausing the activity also ends action mode and clears the selected state of the cell.
        ctl.pause();
        assertNull(home.mActionMode);
        assertFalse(cell(1).isSelected());
    }

    @Test
    public void buttonsOpenScreensAfterAnimationAndPrivacyShowsOnce() {
        open();
        // The privacy dialog shows on the first open; the count is still 1 after reopening below,
        // so it is not shown a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        int[] ids = {R.id.layout_new, R.id.layout_album, R.id.layout_picture, R.id.layout_random};
        Class<?>[] opens = {EmojiCreationActivity.class, ImageViewerActivity.class, SelectImageActivity.class, null};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // Nothing starts on the click itself; the screen opens only after idling lets the
            // delay pass.
            assertNull(next());
            idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(opens[i] == null ? null : opens[i].getName(), started == null ? null : started.getComponent().getClassName());
            // No button passes a File, so the viewer opens on the saved pictures and the editor
            // opens blank; the random button starts no activity.
            assertFalse(started != null && started.hasExtra("File"));
        }
        open();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    void slide() { // the drawer moves on draw passes, which Robolectric does not make by itself
        // Five frames of 320 × 470 pixels, each followed by an idle, give the drawer animation
        // time to settle.
        for (int i = 0; i < 5; i++, idle())
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void toolbarOpensDrawerCollapsingSheetAndItemsAct() {
        open();
        // The sheet is expanded first, so the test can see that opening the drawer collapses it.
        home.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        slide();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.bottomSheetBehavior.getState());
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_manage, R.id.nav_like_us, R.id.nav_gallery, R.id.nav_share, R.id.nav_rate, R.id.nav_invite};
        // Manage opens SettingsActivity, like, gallery and rate open ACTION_VIEW, share uses a
        // chooser, and invite starts no activity.
        String[] opens = {SettingsActivity.class.getName(), Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, null};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(menu.performIdentifierAction(ids[i], 0));
            assertEquals(opens[i], next());
        }
        slide();
        // Acting on the items closes the drawer once a few frames have drawn.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void settingsShowStorageFolderAndSoundSwitchOnByDefault() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment storage = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container_settings);
        PreferenceFragment keyboard = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container_keyboard);
        // The storage summary shows the pictures folder path, and sound is on by default when it
        // was never set.
        assertEquals(DIR, storage.findPreference("preference_location").getSummary());
        assertTrue(((SwitchPreference) keyboard.findPreference("preference_sound")).isChecked());
    }
}
