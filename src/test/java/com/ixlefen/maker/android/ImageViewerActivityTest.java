/*
 * Robolectric tests that open the image viewer with or without a file in its "File" extra and
 * check the pager's page count and current page. With a file, the viewer is expected to page
 * through that file's folder starting at the file, and a result from the emoji editor is expected
 * to reload the folder. Without a file, it is expected to show the picture folder as an album with
 * the edit button hidden. Files are written through HomeActivityTest.save.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.helper.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    ImageViewerActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class);
        // A null file leaves the intent without the extra, which is what puts the viewer in album
        // mode; setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(ImageViewerActivity.class, file == null ? intent : intent.putExtra("File", file)).setup().get();
    }

    static void assertPages(ImageViewerActivity viewer, int count, int current) {
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(current, pager.getCurrentItem());
    }

    @Test
    public void fileOpensItsFolderAtItAndEditShowsTheReturnedFile() throws Exception {
        File[] f = HomeActivityTest.save(Const.DEFAULT_STORAGE_LOCATION, "a.png", "b.png", "c.png");
        ImageViewerActivity viewer = open(f[1]);
        // Three files are saved and b is opened, so the expected index 1 assumes the pages run a,
        // b, c in that order.
        assertPages(viewer, 3, 1);
        viewer.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(EmojiCreationActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(f[1], edit.intent.getSerializableExtra("File"));
        // Before the result arrives, b is deleted and a is renamed to d, so the folder holds c and
        // d; the viewer is expected to reload and land on d, which is page 1 of two.
        f[1].delete();
        File edited = new File(Const.DEFAULT_STORAGE_LOCATION, "d.png");
        f[0].renameTo(edited);
        shadowOf(viewer).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("File", edited));
        assertPages(viewer, 2, 1);
    }

    @Test
    public void albumShowsPicturesWithoutEditAndEmptyFolderShowsNothing() throws Exception {
        HomeActivityTest.save(Const.DEFAULT_STORAGE_LOCATION_PICTURE, "p.png", "q.png");
        ImageViewerActivity album = open(null);
        assertPages(album, 2, 0);
        assertEquals(View.GONE, album.findViewById(R.id.btn_edit).getVisibility());
        // Called with only the folder before the second open, after which the album is expected to
        // have no pages.
        HomeActivityTest.save(Const.DEFAULT_STORAGE_LOCATION_PICTURE);
        assertPages(open(null), 0, 0);
    }
}
