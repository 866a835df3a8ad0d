package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The joystick: a knob that follows the finger inside the view. getXV/getYV run from 0 to
 * getMaxX/getMaxY (Y grows downwards) with the centre at max/2. With centre on, the knob springs
 * back to the centre on release; with manual off the finger no longer moves it, only
 * setXV/setYV and refresh() do; with touch off the finger is ignored. Every touch event it takes
 * is passed to the OnRockerGroupTouchListener.
 */
public class RockerGroupView extends View {

    public interface OnRockerGroupTouchListener {
        void onTouch(View v, MotionEvent event);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxX = 255;
    private int maxY = 255;
    private volatile int xv = maxX / 2;
    private volatile int yv = maxY / 2;
    private boolean centre = true;
    private boolean manual = true;
    private boolean touch = true;
    private boolean showRocker = true;
    private OnRockerGroupTouchListener onRockerGroupTouchListener;

    public RockerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touch) {
            return false;
        }
        if (onRockerGroupTouchListener != null) {
            onRockerGroupTouchListener.onTouch(this, event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (centre) {
                xv = maxX / 2;
                yv = maxY / 2;
            }
        } else if (manual) {
            setXV(Math.round(event.getX() * maxX / Math.max(1, getWidth())));
            setYV(Math.round(event.getY() * maxY / Math.max(1, getHeight())));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(0x5590A4AE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (showRocker) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle((float) xv * getWidth() / maxX, (float) yv * getHeight() / maxY, radius / 3, paint);
        }
    }

    /**
     * Draws the knob again after setXV/setYV; callable from any thread.
     */
    public void refresh() {
        postInvalidate();
    }

    public void showRocker(boolean show) {
        showRocker = show;
        invalidate();
    }

    public void setOnRockerGroupTouchListener(OnRockerGroupTouchListener listener) {
        onRockerGroupTouchListener = listener;
    }

    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    /**
     * Also puts the knob back at the centre of the new range.
     */
    public void setMaxX(int maxX) {
        this.maxX = maxX;
        xv = maxX / 2;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        yv = maxY / 2;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    /**
     * Kept within 0..getMaxX.
     */
    public void setXV(int xv) {
        this.xv = Math.max(0, Math.min(maxX, xv));
    }

    public void setYV(int yv) {
        this.yv = Math.max(0, Math.min(maxY, yv));
    }

    public int getXV() {
        return xv;
    }

    public int getYV() {
        return yv;
    }
}
