/*
 * Cycles through a list of lines on the main thread. setDataSource shows the first line. startPlay
 * schedules a step every INTERVAL ms, and each step shows the next line while sliding it up from
 * below over 300 ms. stopPlay cancels the pending step.
 */
package com.sellalin.baselibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that rolls to the next line of its data every 3 seconds while playing.
 */
public class VerticalScrollTextView extends TextView {

    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> lines = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The index wraps, so with 3 lines it goes 0, 1, 2, 0.
            index = (index + 1) % lines.size();
            setText(lines.get(index));
            // The animation starts one view height below the text's place and ends at it, so the
            // new line rises into view.
            TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight(), 0);
            slide.setDuration(300);
            startAnimation(slide);
            // The step reschedules itself, so the cycle continues until stopPlay removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setDataSource(List<String> data) {
        lines.clear();
        // The data is copied into the view's own list, so later changes to the caller's list have
        // no effect.
        lines.addAll(data);
        index = 0;
        setText(lines.isEmpty() ? "" : lines.get(0));
    }

    public void startPlay() {
        // Removing first keeps repeated startPlay calls from stacking several cycles. With fewer
        // than two lines, nothing is scheduled.
        handler.removeCallbacks(next);
        if (lines.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stopPlay() {
        // A queued runnable references this view, so the Handler keeps the view reachable until
        // the runnable is removed.
        handler.removeCallbacks(next);
    }
}
