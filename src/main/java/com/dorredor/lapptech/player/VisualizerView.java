/*
 * Renders a waveform. updateVisualizer stores the latest array by reference and invalidates.
 * onDraw turns each pair of neighbouring samples into one line segment, spacing them evenly over
 * the width. A caller that reuses its buffer changes what the next draw shows.
 */
package com.dorredor.lapptech.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the last captured waveform as a line across its width: 8-bit samples centred at 128, the
 * centre line at half height.
 */
public class VisualizerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] mBytes;
    private float[] mPoints;

    public VisualizerView(Context context) {
        super(context);
        paint.setStrokeWidth(2f);
        paint.setColor(Color.WHITE);
    }

    public void updateVisualizer(byte[] bytes) {
        mBytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBytes == null || mBytes.length < 2) return;
        // The point buffer is reused across frames and grows only for a longer capture. Each of
        // the n-1 segments takes four floats: x0, y0, x1, y1.
        if (mPoints == null || mPoints.length < (mBytes.length - 1) * 4) mPoints = new float[(mBytes.length - 1) * 4];
        float half = getHeight() / 2f;
        for (int i = 0; i < mBytes.length - 1; i++) {
            mPoints[i * 4] = getWidth() * i / (float) (mBytes.length - 1);
            // Example: byte 0xFF gives 127 above centre, near the top; 0x80 gives the centre line;
            // 0x00 gives -128, so y = half + half, the bottom edge.
            mPoints[i * 4 + 1] = half - ((mBytes[i] & 0xFF) - 128) * half / 128f;
            mPoints[i * 4 + 2] = getWidth() * (i + 1) / (float) (mBytes.length - 1);
            mPoints[i * 4 + 3] = half - ((mBytes[i + 1] & 0xFF) - 128) * half / 128f;
        }
        canvas.drawLines(mPoints, 0, (mBytes.length - 1) * 4, paint);
    }
}
