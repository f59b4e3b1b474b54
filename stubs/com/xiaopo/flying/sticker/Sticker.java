// Stand-in for the sticker library that the app uses (not served here): a small working replacement with the members the app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

// A drawable item with a rotation (degrees), a scale factor and a centre (x, y) in its view's pixels.
public abstract class Sticker {
    private float rotation;
    private float scale = 1f;
    private float x, y;
    private boolean positioned;

    public float getRotation() { return rotation; }
    public float getScale() { return scale; }
    public float getX() { return x; }
    public float getY() { return y; }
    public boolean isPositioned() { return positioned; }

    public void setRotation(float rotation) { this.rotation = rotation; }
    public void setScale(float scale) { this.scale = scale; }
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        positioned = true;
    }

    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void draw(Canvas canvas);

    /** Maps intrinsic coordinates (0..width, 0..height) to view pixels. */
    public Matrix getMatrix() {
        Matrix m = new Matrix();
        m.postTranslate(-getWidth() / 2f, -getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(rotation);
        m.postTranslate(x, y);
        return m;
    }

    public boolean contains(float px, float py) {
        Matrix inverse = new Matrix();
        if (!getMatrix().invert(inverse)) return false;
        float[] p = {px, py};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    /** The four corners in view pixels: x0, y0, ..., x3, y3. */
    public float[] getCorners() {
        float w = getWidth(), h = getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        getMatrix().mapPoints(pts);
        return pts;
    }
}
