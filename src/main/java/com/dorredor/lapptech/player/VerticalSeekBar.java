package com.dorredor.lapptech.player;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched upright: 0 at the bottom, max at the top. Changes made by a touch
 * reach the listener with fromUser = true, between its start and stop of tracking.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;
    private boolean touching;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, progress, fromUser || touching);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Drawn turned, the track runs from paddingLeft above the bottom to paddingRight below the top.
        float track = getHeight() - getPaddingLeft() - getPaddingRight();
        float up = track <= 0 ? 0 : Math.max(0f, Math.min(1f, (getHeight() - getPaddingLeft() - event.getY()) / track));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                setPressed(true);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // and the bar moves to the touch, as on a move
            case MotionEvent.ACTION_MOVE:
                setProgress(Math.round(up * getMax()));
                updateThumb();
                break;
            case MotionEvent.ACTION_UP:
                setProgress(Math.round(up * getMax()));
                updateThumb();
                // and tracking stops, as on a cancel
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                touching = false;
                setPressed(false);
                break;
        }
        return true;
    }

    /**
     * Puts the thumb at the current progress.
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
