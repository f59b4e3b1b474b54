// Stand-in for the sticker library that the app uses (not served here): a small working replacement with the members the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;
    private final int drawableResId;

    public DrawableSticker(Context context, int drawableResId) {
        this(context.getDrawable(drawableResId), drawableResId);
    }

    public DrawableSticker(Context context, int drawableResId, float rotation, float scale, float x, float y) {
        this(context, drawableResId);
        setRotation(rotation);
        setScale(scale);
        setPosition(x, y);
    }

    public DrawableSticker(Drawable drawable) {
        this(drawable, 0);
    }

    private DrawableSticker(Drawable drawable, int drawableResId) {
        this.drawable = drawable;
        this.drawableResId = drawableResId;
    }

    public int getDrawableResId() { return drawableResId; }

    @Override
    public int getWidth() {
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        // A missing drawable, or one without an intrinsic size, counts as 100 px here; the
        // library's DrawableSticker returns the drawable's intrinsic width as it is.
        return w > 0 ? w : 100;
    }

    @Override
    public int getHeight() {
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        return h > 0 ? h : 100;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) return;
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
