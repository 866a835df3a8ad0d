/*
 * Turns a drawn stroke into timed joystick values. onTouchEvent records each touch point into both
 * path and points, and on lift posts walker. walker steps walkIndex along points every STEP_MS,
 * sets XV/YV from the direction of each segment and reposts itself until the last point, then
 * recentres. onDraw paints the stroke and a marker at walkIndex, where -1 means no walk is
 * running.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Track mode: the finger draws a line, then the view walks along it, one point every 20 ms, and
 * reports the direction of travel as XV/YV from 0 to max with the centre at max/2: the joystick's
 * values, drawn and touched its own way. It is back at the centre when the walk is done or a new
 * line begins.
 */
public class TrackView extends RockerGroupView {
    private static final int STEP_MS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<PointF> points = new ArrayList<>();
    /**
     * Stays -1 while drawing or idle; during a walk it holds the index of the current segment's
     * start point, which onDraw also marks.
     */
    private int walkIndex = -1;

    private final Runnable walker = new Runnable() {
        @Override
        public void run() {
            // With n points there are n-1 segments, so the walk ends once walkIndex reaches n-1; a
            // line that is only a tap (n = 1) ends on the first run.
            if (walkIndex + 1 >= points.size()) {
                walkIndex = -1;
                centre();
            } else {
                PointF from = points.get(walkIndex);
                PointF to = points.get(walkIndex + 1);
                float dx = to.x - from.x;
                float dy = to.y - from.y;
                float length = (float) Math.hypot(dx, dy);
                // Maps the unit direction onto 0..max around the centre: with max 200, a segment
                // going straight right (dx 10, dy 0) gives XV 100+100 = 200 and YV 100. Screen y
                // grows downward, so dragging down raises YV. Zero-length segments from repeated
                // points keep the previous values but still use up a step.
                if (length > 0) {
                    setXV(Math.round(getMaxX() / 2f + dx / length * getMaxX() / 2f));
                    setYV(Math.round(getMaxY() / 2f + dy / length * getMaxY() / 2f));
                }
                walkIndex++;
                // Reposting from inside run keeps a single chain of steps; only the
                // removeCallbacks in ACTION_DOWN stops it early.
                postDelayed(this, STEP_MS);
            }
            invalidate();
        }
    };

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a walk still in progress before its points are cleared, so walker never
                // reads the list while it is being replaced.
                removeCallbacks(walker);
                walkIndex = -1;
                centre();
                points.clear();
                path.reset();
                path.moveTo(event.getX(), event.getY());
                points.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                points.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                walkIndex = 0;
                post(walker);
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One Paint serves both the stroke and the filled marker, so style and colour are set anew
        // on each draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);
        if (walkIndex >= 0 && walkIndex < points.size()) {
            PointF point = points.get(walkIndex);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(point.x, point.y, 16, paint);
        }
    }

    private void centre() {
        // Integer halving, so a max of 255 gives 127.
        setXV(getMaxX() / 2);
        setYV(getMaxY() / 2);
    }
}
