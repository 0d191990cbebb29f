/*
 * Stand-in for chibde's LineBarVisualizer: draws the waveform of an audio session, captured by
 * android.media.audiofx.Visualizer, as vertical bars. Only what this app calls; no XML attributes.
 */
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public class LineBarVisualizer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // How many bars fill the width.
    private float density = 50;
    private Visualizer visualizer;
    private byte[] waveform;

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        invalidate();
    }

    /** Starts capturing the session's waveform; a previous capture of this view is released. */
    public void setPlayer(int audioSessionId) {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(audioSessionId);
        // A capture size every implementation accepts (the platform's range is 128 to 1024).
        visualizer.setCaptureSize(256);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) {
            return;
        }
        int bars = Math.max(1, (int) density);
        float barWidth = (float) getWidth() / bars;
        float gap = barWidth * 0.2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < bars; i++) {
            // Waveform samples are unsigned 8-bit, silence at 128.
            int sample = waveform[i * waveform.length / bars] & 0xFF;
            float half = Math.max(1f, Math.abs(sample - 128) / 128f * getHeight() / 2f);
            float left = i * barWidth;
            canvas.drawRect(left + gap, centerY - half, left + barWidth - gap, centerY + half, paint);
        }
    }
}
