/*
 * Robolectric tests, run with native graphics so bitmaps hold real pixels, that drive the photo
 * flow end to end. A source is tapped on the selection screen, the camera activity's gallery or
 * capture request is answered with a one-pixel PNG, and the photo editor that follows is checked.
 * In the editor the photo is pinched, emoji and text stickers are added and deleted, and a
 * screenshot is saved. Nothing chains the activities automatically: each started intent is read
 * from the shadow and used to build the next activity, and each result is relayed with
 * receiveResult as the framework would.
 */
package com.ixlefen.maker.android;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.helper.*;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.xiaopo.flying.sticker.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {

    /**
     * Encodes a 1×1 ARGB_8888 bitmap as a PNG at quality 100, which is lossless, so decoding it
     * gives back exactly this colour at (0, 0) for later pixel assertions.
     */
    static byte[] png(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Parent folders are created first because Files.write fails when the folder is missing.
     */
    static File write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    /** Taps a source; the device answers CamaraActivity's request (or cancels it). */
    static SelectImageActivity pick(int holder, int requestCode, int color) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        select.findViewById(holder).performClick();
        ShadowActivity.IntentForResult toCam = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(requestCode, toCam.requestCode);
        CamaraActivity cam = Robolectric.buildActivity(CamaraActivity.class, toCam.intent).setup().get();
        Intent ask = shadowOf(cam).getNextStartedActivityForResult().intent, answer = new Intent();
        if (requestCode == 4660) {
            assertEquals(Intent.ACTION_GET_CONTENT + " image/*", ask.getAction() + " " + ask.getType());
            answer.setData(Uri.parse("content://media/external/images/media/7"));
            shadowOf(cam.getContentResolver()).registerInputStream(answer.getData(), new ByteArrayInputStream(png(color)));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.getAction());
            write(new File(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), png(color));
        }
        // Colour 0 means the user cancelled: the result is RESULT_CANCELED even though the image
        // was already prepared.
        shadowOf(cam).receiveResult(ask, color != 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        // Anything the camera activity started is dropped, so only its result code and result
        // intent pass back to the selection screen.
        shadowOf(cam).clearNextStartedActivities();
        shadowOf(select).receiveResult(toCam.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        return select;
    }

    @Test
    public void galleryAndCameraOpenThePhotoEditor() throws Exception {
        // A second capture must show the new photo, not the first one again.
        for (int[] source : new int[][]{{R.id.top_holder, 4660, Color.RED}, {R.id.bottom_holder, 17185, Color.GREEN},
                {R.id.bottom_holder, 17185, Color.BLUE}}) {
            SelectImageActivity select = pick(source[0], source[1], source[2]);
            assertTrue(select.isFinishing());
            // The picker is expected to finish itself and start the editor. The editor's
            // background pixel must then equal the colour that was picked.
            ImageView back = open(shadowOf(select).getNextStartedActivity()).findViewById(R.id.back_img);
            assertEquals(source[2], ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        SelectImageActivity select = pick(R.id.top_holder, 4660, 0);
        // A cancelled pick must start nothing and leave the picker open.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
    }

    static PhotoActivity open(Intent photo) throws Exception {
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
        ImageView back = a.findViewById(R.id.back_img);
        // The photo loads asynchronously, so the main looper is idled with 20 ms sleeps, up to 100
        // times (about 2 s), until a drawable appears. If it never appears the activity is
        // returned anyway, and the caller's assertions fail.
        for (int i = 0; i < 100 && back.getDrawable() == null; i++, Thread.sleep(20)) ShadowLooper.idleMainLooper(); // Glide
        return a;
    }

    static Intent photo() throws Exception {
        // The editor's photo is a red pixel in the cache folder, passed by path in the IMG_PATH
        // extra.
        File f = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), png(Color.RED));
        return new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("IMG_PATH", f.getPath());
    }

    static MotionEvent ev(long t, int action, float... xy) { // one pointer per (x, y)
        int n = xy.length / 2;
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Pointer ids come from the fixed array {0, 1}, so at most two (x, y) pairs may be passed.
        // The down time is always 0, and the event comes from a touchscreen with precision 1.
        return obtain(0, t, action, n, new int[]{0, 1}, c, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static View cell(Activity a, int i) {
        // The looper is idled so the RecyclerView lays out its rows first; a cell that is not laid
        // out gives a null holder and this throws.
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) a.findViewById(R.id.bottomSheetLayout)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void photoEditorPutsEmojisAndTextOnThePhotoAndSaves() throws Exception {
        // The storage folder is emptied and one blue emoji is written. The test then expects cell
        // 1 to open the emoji creator and cell 0 to add that emoji as the only sticker.
        File[] old = new File(Const.DEFAULT_STORAGE_LOCATION).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        write(new File(Const.DEFAULT_STORAGE_LOCATION, "Emoji_1.png"), png(Color.BLUE));
        PhotoActivity a = open(photo());
        StickerView stickers = a.findViewById(R.id.sticker_view);
        // Putting index 1 into the pointer-index bits makes POINTER_DOWN and POINTER_UP refer to
        // the second finger. The fingers start 200 px apart at x 60 and 260, and each of the five
        // moves spreads them 10 px per side, ending at 10 and 310, 300 px apart. With no sticker
        // under the touch, the events reach the photo's zoom handler.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT; // pinch out on the photo
        stickers.dispatchTouchEvent(ev(0, ACTION_DOWN, 60, 100));
        stickers.dispatchTouchEvent(ev(10, ACTION_POINTER_DOWN | second, 60, 100, 260, 100));
        for (int i = 1; i <= 5; i++) stickers.dispatchTouchEvent(ev(10 + 20 * i, ACTION_MOVE, 60 - 10 * i, 100, 260 + 10 * i, 100));
        stickers.dispatchTouchEvent(ev(200, ACTION_POINTER_UP | second, 10, 100, 310, 100));
        stickers.dispatchTouchEvent(ev(210, ACTION_UP, 10, 100));
        assertTrue(a.mAttacher.getScale() > 1);

        cell(a, 1).performClick();
        assertEquals(EmojiCreationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        cell(a, 0).performClick();
        assertEquals(1, stickers.getStickers().size());

        a.findViewById(R.id.btn_addtext).performClick();
        ShadowActivity.IntentForResult toText = shadowOf(a).getNextStartedActivityForResult();
        // The text editor is driven by the shared helper, and its result is relayed back; the text
        // sticker is then expected after the emoji at index 1.
        TextActivity text = TextActivityTest.styleAndSave(Robolectric.buildActivity(TextActivity.class, toText.intent).setup().get(), "Hello");
        shadowOf(a).receiveResult(toText.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertTrue(stickers.getStickers().get(1) instanceof TextSticker);

        a.findViewById(R.id.btn_delete).performClick();
        assertTrue(stickers.getStickers().isEmpty());

        a.findViewById(R.id.btn_save).performClick();
        // The toast is the prefix followed by the saved file's path, which must lie in the picture
        // folder. The path is cut out of the toast, and the centre pixel of the decoded file must
        // be the photo's red.
        String toast = ShadowToast.getTextOfLatestToast(), prefix = "Saved location :";
        assertTrue(toast.startsWith(prefix + Const.DEFAULT_STORAGE_LOCATION_PICTURE + "/"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        byte[] b = Files.readAllBytes(new File(toast.substring(prefix.length())).toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(b, 0, b.length); // the photo is in it
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void backCollapsesAnExpandedSheetFirst() throws Exception {
        PhotoActivity a = open(photo());
        a.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Each idle of one second lets the bottom sheet's state change settle before the state is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first back press must only collapse the expanded sheet and keep the activity; the
        // second must finish it.
        a.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, a.bottomSheetBehavior.getState());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
