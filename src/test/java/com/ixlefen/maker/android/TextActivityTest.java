/*
 * Robolectric tests of the text editor: a font grid, a colour bar and an alpha bar in tab 1, and a
 * shadow seek bar and shadow colour bar in tab 2. Saving puts the result in the static
 * TextActivity.textSticker, sets RESULT_OK and finishes. styleAndSave is public so
 * PhotoActivityTest can style text and relay the result to the photo editor. Taps are sent as real
 * down and up events at coordinates on laid-out views, so the bars read positions as for a finger.
 */
package com.ixlefen.maker.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    static void tab(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(i).view.performClick();
        // Idling one second lets posted work and animations from the tab switch finish before the
        // new page's views are touched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A user tap at (x, y) on a laid-out view. */
    static void touch(View v, float x, float y) {
        // Down and up share one timestamp and carry no meta state.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static void font(Activity a, int cell) {
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        // The grid is scrolled first because findViewHolderForAdapterPosition returns null for a
        // cell that is not laid out.
        grid.scrollToPosition(cell);
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
    }

    /** Types text, styles it in the three tabs and saves it. */
    public static TextActivity styleAndSave(TextActivity a, String text) {
        EditText et = a.findViewById(R.id.et_edittext);
        et.setText(text);
        font(a, 3);
        assertNotEquals(Typeface.DEFAULT, et.getTypeface());
        tab(a, 1);
        View bar = a.findViewById(R.id.color_slider);
        // The bar has two rows: y 20 hits the colour row, and 20 px above the bottom hits the
        // alpha row. Half way along the alpha row is expected to lower alpha below 200, while x 0
        // is expected to restore full opacity, 255.
        touch(bar, bar.getWidth() * 0.6f, 20); // colour row
        touch(bar, bar.getWidth() / 2f, bar.getHeight() - 20); // alpha row, half way
        assertTrue(Color.alpha(et.getCurrentTextColor()) < 200);
        touch(bar, 0, bar.getHeight() - 20); // alpha row, position 0
        assertEquals(255, Color.alpha(et.getCurrentTextColor()));
        tab(a, 2);
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(4);
        assertEquals(4f, et.getShadowRadius(), 0);
        assertEquals(-4f, et.getShadowDx(), 0);
        assertEquals(4f, et.getShadowDy(), 0);
        assertEquals(Color.BLACK, et.getShadowColor());
        bar = a.findViewById(R.id.colorSlider_);
        touch(bar, bar.getWidth() * 0.6f, 20);
        assertEquals(et.getCurrentTextColor(), et.getShadowColor()); // same spot on the same bar, opaque
        // performClick returns true only when a click listener is attached to the view.
        assertTrue(a.findViewById(R.id.action_save).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The saved sticker must carry the typed text, the final colour and the very same Typeface
        // object.
        assertEquals(text, TextActivity.textSticker.getText());
        assertEquals(et.getCurrentTextColor(), TextActivity.textSticker.getTextColor());
        assertSame(et.getTypeface(), TextActivity.textSticker.getTypeface());
        return a;
    }

    @Test
    public void textIsStyledAndSaved() {
        styleAndSave(Robolectric.buildActivity(TextActivity.class).setup().get(), "Hi there");
    }

    @Test
    public void fontCellZeroBlankTextAndBackArrow() {
        TextActivity a = Robolectric.buildActivity(TextActivity.class).setup().get();
        EditText et = a.findViewById(R.id.et_edittext);
        // Cell 20 requires a scroll and gives a non-default font; cell 0 is expected to reset to
        // Typeface.DEFAULT.
        font(a, 20);
        assertNotEquals(Typeface.DEFAULT, et.getTypeface());
        font(a, 0);
        assertEquals(Typeface.DEFAULT, et.getTypeface());
        // textSticker is cleared first, so it staying null proves that text made of only spaces
        // and a newline is neither saved nor allowed to finish the activity.
        TextActivity.textSticker = null;
        et.setText("  \n ");
        a.findViewById(R.id.action_save).performClick();
        assertFalse(a.isFinishing());
        assertNull(TextActivity.textSticker);
        // clickMenuItem on android.R.id.home acts as the toolbar's up arrow.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
