/*
 * Draws a dial-shaped seek control and turns touches into progress values. onTouchEvent converts
 * the touch point into an angle around the view's centre, measures it from the arc's start, pulls
 * it into the arc and scales it to 0..max. The private setProgress clamps the value, skips
 * unchanged ones, redraws and notifies the listener. onDraw reads max and progress on every frame,
 * so setMax and setProgress only need to invalidate. The listener is optional, and each call to it
 * is guarded by a null check.
 */
package com.dorredor.lapptech.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: its track and progress arc sweep 270 degrees clockwise from 135 (bottom left),
 * as the pages' knob images turn. A touch sets the progress from the touch's angle and reports
 * fromUser = true; setProgress from code reports fromUser = false. android:max sets the maximum
 * in a layout (100 by default).
 */
public class CircularSeekBar extends View {
    /**
     * Angles are in degrees as Canvas.drawArc takes them: 0 points right and angles grow
     * clockwise. So 135 is bottom left, the 270-degree sweep ends at 45 (bottom right), and a
     * 90-degree gap is left at the bottom.
     */
    private static final float START_ANGLE = 135f, SWEEP = 270f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG), progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max, progress;
    private OnCircularSeekBarChangeListener listener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout, max comes from the android-namespace attribute. A view built in code has
        // null attrs, so max is 100.
        max = attrs == null ? 100 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        // The stroke is 6 dp in pixels, for example 12 px at density 2.
        float width = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.DKGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max below the progress clamps the progress through setProgress, which reports
        // fromUser false.
        if (progress > max) setProgress(max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // After clamping, an unchanged value returns without a redraw or callback. Moves that stay
        // on the same step therefore do not repeat onProgressChanged.
        value = Math.max(0, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by a full stroke width, so the half of the stroke that lies outside
        // the path stays inside the view.
        float inset = trackPaint.getStrokeWidth();
        arc.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arc, START_ANGLE, SWEEP, false, trackPaint);
        // The progress sweep is proportional: 50 of max 100 sweeps 135 degrees. With max 0 only
        // the track is drawn, which avoids dividing by zero.
        if (max > 0) canvas.drawArc(arc, START_ANGLE, SWEEP * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Because screen y grows downward, atan2 gives -180..180 degrees measured clockwise, the
        // same way as the arc.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Adding 720 keeps the operand positive before %, giving 0..360 from the start angle.
        // Example: a touch straight above the centre gives -90, and (-90 - 135 + 720) % 360 = 135.
        float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
        // A touch in the gap at the bottom goes to the nearer end.
        if (fromStart > SWEEP) fromStart = fromStart > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
        // Continuing the example, round(135 / 270 * 100) = 50 for max 100. In the gap, 300 degrees
        // was turned into 270 and gives max, while 330 was turned into 0.
        int touched = Math.round(fromStart / SWEEP * max);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the rest of this gesture while the
                // finger circles the dial.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Start is reported before the first change, so a listener sees start, changes,
                // then stop.
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(touched, true);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched, true);
                break;
            case MotionEvent.ACTION_UP:
                setProgress(touched, true);
                // and tracking stops, as on a cancel
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        // Consuming every event while enabled keeps the move and up events coming to this view. A
        // disabled view returned false above, so its touches pass on.
        return true;
    }
}
