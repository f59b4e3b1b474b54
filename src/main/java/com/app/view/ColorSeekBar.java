/*
 * Draws a rounded colour bar whose gradient runs through the seed colours and, when enabled, an
 * alpha bar below it that fades the current colour to transparent, each with a round thumb. Both
 * thumbs hold integer positions in 0..maxPosition. A touch moves the thumb of the bar under the
 * finger and reports both positions and the combined colour. The colour is found by linear
 * interpolation between the two seeds on either side of the colour position, and getColor then
 * puts the alpha bar's alpha on top.
 */
package com.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Horizontal colour picker: a gradient colour bar and an optional alpha bar below it. */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Both positions are measured on this scale, and it never drops below 1, so dividing by it is
     * safe.
     */
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight = 10f;
    private float thumbHeight = 20f;
    private float barMargin = 5f;
    private OnColorChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int max) {
        maxPosition = Math.max(1, max);
        // Positions are clamped, not rescaled: at 60, a new max of 50 moves the thumb to the end.
        colorBarPosition = clamp(colorBarPosition);
        alphaBarPosition = clamp(alphaBarPosition);
        invalidate();
    }

    public void setColorSeeds(int arrayResId) {
        TypedArray ta = getResources().obtainTypedArray(arrayResId);
        colorSeeds = new int[ta.length()];
        for (int i = 0; i < colorSeeds.length; i++) colorSeeds[i] = ta.getColor(i, 0);
        ta.recycle();
        invalidate();
    }

    public void setColorBarPosition(int pos) { colorBarPosition = clamp(pos); invalidate(); }

    public void setAlphaBarPosition(int pos) { alphaBarPosition = clamp(pos); invalidate(); }

    /**
     * Showing or hiding the alpha bar changes the measured height, hence the relayout.
     */
    public void setShowAlphaBar(boolean show) { showAlphaBar = show; requestLayout(); invalidate(); }

    public void setBarHeight(float px) { barHeight = px; requestLayout(); invalidate(); }
    public void setThumbHeight(float px) { thumbHeight = px; requestLayout(); invalidate(); }
    public void setBarMargin(float px) { barMargin = px; requestLayout(); invalidate(); }

    public void setOnColorChangeListener(OnColorChangeListener l) { listener = l; }

    /** Alpha 0..255: position 0 is opaque, maxPosition is fully transparent. */
    public int getAlphaValue() {
        // Position 25 of 100 gives 255 - round(63.75) = 191.
        return 255 - Math.round(255f * alphaBarPosition / maxPosition);
    }

    /** Current colour with the alpha bar's alpha applied. */
    public int getColor() {
        int c = colorAt(colorBarPosition);
        // The top byte of the opaque colour is replaced by the alpha value; the RGB stays.
        return (getAlphaValue() << 24) | (c & 0x00FFFFFF);
    }

    // --- colour maths ---

    private int clamp(int pos) { return Math.max(0, Math.min(maxPosition, pos)); }

    /** Opaque colour interpolated between neighbouring seeds at fraction pos/max. */
    private int colorAt(int pos) {
        int n = colorSeeds.length;
        // A single seed gives a constant colour, forced opaque.
        if (n == 1) return colorSeeds[0] | 0xFF000000;
        // With 8 seeds and position 50 of 100, f = 3.5, so the result lies halfway between seeds 3
        // and 4.
        float f = (float) clamp(pos) / maxPosition * (n - 1);
        // At the far end f equals n-1; capping i at n-2 gives the last segment with t = 1 instead
        // of reading past the array.
        int i = Math.min((int) f, n - 2);
        float t = f - i;
        int a = colorSeeds[i], b = colorSeeds[i + 1];
        // Seed alpha is dropped, and Color.rgb returns an opaque colour.
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t),
                mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) { return Math.round(a + (b - a) * t); }

    // --- geometry ---

    private float left() { return barMargin + thumbHeight / 2f; }
    /**
     * Never below left(), so a view narrower than its margins gets a zero-width track instead of a
     * reversed one.
     */
    private float right() { return Math.max(left(), getWidth() - barMargin - thumbHeight / 2f); }
    private float colorRowY() { return barMargin + thumbHeight / 2f; }
    private float alphaRowY() { return colorRowY() + thumbHeight + barMargin; }

    private float usedHeight() {
        // With the defaults of 20 and 5, two rows need 2*20+3*5 = 55 px and one row needs 30 px.
        return showAlphaBar ? 2 * thumbHeight + 3 * barMargin : thumbHeight + 2 * barMargin;
    }

    private float xFor(int pos) { return left() + (right() - left()) * pos / maxPosition; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = resolveSize((int) Math.ceil(usedHeight()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float l = left(), r = right();
        if (r <= l) return; // not laid out yet
        int opaque = colorAt(colorBarPosition);
        // The track uses the seeds made opaque, so it shows full colours whatever alpha the seeds
        // carry.
        drawBar(canvas, new LinearGradient(l, 0, r, 0, opaqueSeeds(), null, Shader.TileMode.CLAMP),
                colorRowY(), xFor(colorBarPosition), opaque);
        if (showAlphaBar) {
            // Fades from the opaque colour at the left to the same colour fully transparent at the
            // right, so higher positions mean more transparency, as in getAlphaValue.
            drawBar(canvas, new LinearGradient(l, 0, r, 0, opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP),
                    alphaRowY(), xFor(alphaBarPosition), getColor());
        }
    }

    private int[] opaqueSeeds() {
        // LinearGradient needs at least two colours, so a single seed is repeated.
        int[] s = new int[Math.max(2, colorSeeds.length)];
        for (int i = 0; i < s.length; i++) s[i] = colorSeeds[Math.min(i, colorSeeds.length - 1)] | 0xFF000000;
        return s;
    }

    private void drawBar(Canvas canvas, Shader shader, float cy, float thumbX, int thumbColor) {
        float half = barHeight / 2f;
        rect.set(left(), cy - half, right(), cy + half);
        barPaint.setShader(shader);
        canvas.drawRoundRect(rect, half, half, barPaint);
        float radius = thumbHeight / 2f;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        // A white disc with a disc of the thumb colour at 70% of its radius on top, which leaves a
        // white ring.
        canvas.drawCircle(thumbX, cy, radius, thumbPaint);
        thumbPaint.setColor(thumbColor);
        canvas.drawCircle(thumbX, cy, radius * 0.7f, thumbPaint);
    }

    // --- touch ---

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking over the drag.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            float l = left(), r = right();
            // With the track from 15 to 315 px and max 100, x = 165 maps to 50; touches beyond
            // either end clamp to 0 or max.
            int pos = r > l ? clamp(Math.round((event.getX() - l) / (r - l) * maxPosition)) : 0;
            // Touches in the lower half of the used height move the alpha thumb; without an alpha
            // bar, every touch moves the colour thumb.
            if (showAlphaBar && event.getY() > usedHeight() / 2f) {
                alphaBarPosition = pos;
            } else {
                colorBarPosition = pos;
            }
            invalidate();
            if (listener != null) listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor());
        }
        // Returning true for the down event is what makes the later move events arrive.
        return true;
    }
}
