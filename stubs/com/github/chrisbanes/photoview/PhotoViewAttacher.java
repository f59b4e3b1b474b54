// Stand-in for the PhotoView library that the app uses (not served here): a small working replacement with the members the app calls.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Zoom is clamped to 1 through 5 in this stub, whereas PhotoView's default maximum scale is 3.
     * This stub also has none of PhotoView's double-tap zoom or fling handling.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private Drawable fittedDrawable;
    private int fittedWidth, fittedHeight;
    private float scale = 1f;
    private float lastX, lastY;
    private int lastPointerCount;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    public float getScale() { return scale; }

    // Resets to a FIT_CENTER-like matrix when first touched or when the drawable or view size changed.
    private boolean ensureFitted() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return false;
        int w = imageView.getWidth(), h = imageView.getHeight();
        if (d == fittedDrawable && w == fittedWidth && h == fittedHeight) return true;
        fittedDrawable = d;
        fittedWidth = w;
        fittedHeight = h;
        resetMatrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        return true;
    }

    private void resetMatrix() {
        Drawable d = imageView.getDrawable();
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(imageView.getPaddingLeft(), imageView.getPaddingTop(),
                imageView.getWidth() - imageView.getPaddingRight(), imageView.getHeight() - imageView.getPaddingBottom());
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!ensureFitted()) return true;
        scaleDetector.onTouchEvent(ev);
        int count = ev.getPointerCount();
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) count--;
        float x = 0, y = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) continue;
            x += ev.getX(i);
            y += ev.getY(i);
        }
        x /= Math.max(count, 1);
        y /= Math.max(count, 1);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastPointerCount = count;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        // Pinching below 1 snaps straight back to the fitted matrix here; PhotoView lets the image
        // shrink during the gesture and animates it back when the finger lifts.
        if (newScale <= MIN_SCALE) {
            resetMatrix();
            return true;
        }
        float factor = newScale / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        scale = newScale;
        imageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) { return true; }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) { }
}
