// Stand-in for the sticker library that the app uses (not served here): a small working replacement with the members the app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Only a plain frame is drawn around the focused sticker in this stub; the library's StickerView
 * also draws delete, zoom and flip icons on it and acts on taps on them.
 */
public class StickerView extends FrameLayout {
    public interface OnStickerTouchListener {
        void onTouchSticker();
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Sticker current;
    private boolean locked;
    private OnStickerTouchListener listener;
    private boolean downNotified;
    private int mode = NONE;
    private float lastX, lastY, startDist, startAngle, startScale, startRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF33B5E5);
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, false);
    }

    public void addSticker(Sticker sticker, boolean focus) {
        // A new sticker keeps its intrinsic size here and is only centred once the view has a
        // size; the library's addSticker also scales a new sticker to fit about half the view.
        place(sticker);
        stickers.add(sticker);
        if (focus) current = sticker;
        invalidate();
    }

    public void redrawSticker(Sticker sticker) {
        addSticker(sticker, false);
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        mode = NONE;
        invalidate();
    }

    public void removeStickerFocus() {
        current = null;
        mode = NONE;
        invalidate();
    }

    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isLocked() { return locked; }
    public List<Sticker> getStickers() { return stickers; }

    public void setOnStickerTouchListener(OnStickerTouchListener listener) {
        this.listener = listener;
    }

    private void place(Sticker s) {
        if (!s.isPositioned() && getWidth() > 0 && getHeight() > 0) s.setPosition(getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Sticker s : stickers) place(s);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker s : stickers) {
            place(s);
            s.draw(canvas);
        }
        if (current != null && stickers.contains(current)) {
            float[] c = current.getCorners();
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            for (int i = 2; i < 8; i += 2) path.lineTo(c[i], c[i + 1]);
            path.close();
            canvas.drawPath(path, framePaint);
        }
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private void notifyDown() {
        downNotified = true;
        if (listener != null) listener.onTouchSticker();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean down = ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (down) downNotified = false;
        boolean handled = super.dispatchTouchEvent(ev);
        // A child consumed the down without this view seeing it: still report it.
        if (down && !downNotified && !locked) notifyDown();
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                notifyDown();
                Sticker hit = findSticker(ev.getX(), ev.getY());
                mode = NONE;
                if (hit != null) {
                    current = hit;
                    mode = DRAG;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && ev.getPointerCount() >= 2) {
                    startDist = distance(ev);
                    startAngle = angle(ev);
                    startScale = current.getScale();
                    startRotation = current.getRotation();
                    mode = startDist > 0 ? ZOOM : NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                if (mode == DRAG) {
                    current.setPosition(current.getX() + ev.getX() - lastX, current.getY() + ev.getY() - lastY);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    invalidate();
                } else if (mode == ZOOM && ev.getPointerCount() >= 2) {
                    current.setScale(startScale * distance(ev) / startDist);
                    current.setRotation(startRotation + angle(ev) - startAngle);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
