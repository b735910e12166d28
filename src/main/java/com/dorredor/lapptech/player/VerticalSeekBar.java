package com.dorredor.lapptech.player;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched upright: 0 at the bottom, max at the top. A touch is turned into the
 * horizontal one that SeekBar itself handles, so listeners see fromUser = true.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if (!isEnabled() || getHeight() == 0) return false;
        float up = Math.max(0f, Math.min(1f, 1f - event.getY() / getHeight()));
        MotionEvent sideways = MotionEvent.obtain(event);
        sideways.setLocation(getPaddingLeft() + up * (getWidth() - getPaddingLeft() - getPaddingRight()), event.getX());
        boolean handled = super.onTouchEvent(sideways);
        sideways.recycle();
        return handled;
    }

    /**
     * Puts the thumb at the current progress.
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
