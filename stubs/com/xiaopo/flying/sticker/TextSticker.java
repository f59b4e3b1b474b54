// Stand-in for the sticker library that the app uses (not served here): a small working replacement with the members the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Draws multi-line text, remeasuring lazily after text, typeface or size changes; unlike the
 * library, which shrinks text between a minimum and maximum size to fit its drawable bounds, this
 * stub always uses the max size and takes its bounds from the text.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = Color.BLACK;
    private Typeface typeface;
    private float maxTextSizeSp = 24f;
    private int width, height;
    private boolean dirty = true;

    public TextSticker(Context context) {
        this.context = context;
        paint.setColor(textColor);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        dirty = true;
    }

    public String getText() { return text; }

    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
    }

    public int getTextColor() { return textColor; }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
        dirty = true;
    }

    public Typeface getTypeface() { return typeface; }

    public void setMaxTextSize(float sizeSp) {
        maxTextSizeSp = sizeSp;
        dirty = true;
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    /** Sets the text size to the max size and measures the text. */
    public void resizeText() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, maxTextSizeSp,
                context.getResources().getDisplayMetrics()));
        float w = 0;
        String[] lines = text.split("\n", -1);
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        width = Math.max(1, (int) Math.ceil(w));
        height = Math.max(1, (int) Math.ceil(lineHeight() * lines.length));
        dirty = false;
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public int getWidth() {
        if (dirty) resizeText();
        return width;
    }

    @Override
    public int getHeight() {
        if (dirty) resizeText();
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dirty) resizeText();
        canvas.save();
        canvas.concat(getMatrix());
        float top = -paint.getFontMetrics().ascent;
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, top + i * lineHeight(), paint);
        }
        canvas.restore();
    }
}
