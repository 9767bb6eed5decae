package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for the IndicatorSeekBar library widget: a SeekBar whose positions are ticks, with each
 * tick's whole-amount label drawn under the bar. Ticks come from the app attributes tickMin,
 * tickMax and tickCount (defaults 0, 100, 5).
 */
public class IndicatorSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private int tickMin = 0;
    private int tickMax = 100;
    private int tickCount = 5;
    private int lastTick;
    private OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("tickMin".equals(name)) {
                    tickMin = attrs.getAttributeIntValue(i, tickMin);
                } else if ("tickMax".equals(name)) {
                    tickMax = attrs.getAttributeIntValue(i, tickMax);
                } else if ("tickCount".equals(name)) {
                    tickCount = attrs.getAttributeIntValue(i, tickCount);
                }
            }
        }
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) (paint.getTextSize() * 1.6f));
        setMax(tickCount - 1);
        lastTick = getProgress();
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }
                // Both progress arguments are the tick index here, from 0 to tickCount - 1, so
                // progressFloat never has a fraction. The library reports a value within its min
                // to max range instead.
                listener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
                if (progress != lastTick) {
                    lastTick = progress;
                    listener.onSectionChanged(IndicatorSeekBar.this, progress, label(progress), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private String label(int tick) {
        return String.valueOf(tickMin + tick * (tickMax - tickMin) / Math.max(1, tickCount - 1));
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        float step = (getWidth() - left - getPaddingRight()) / (float) Math.max(1, tickCount - 1);
        float y = getHeight() - paint.getTextSize() * 0.4f;
        for (int i = 0; i < tickCount; i++) {
            paint.setColor(i == getProgress() ? Color.parseColor("#E8453C") : Color.parseColor("#888888"));
            canvas.drawText(label(i), left + i * step, y, paint);
        }
    }
}
