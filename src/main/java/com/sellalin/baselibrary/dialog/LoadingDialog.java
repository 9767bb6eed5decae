/*
 * Builds a titleless dialog whose content is made in code rather than from a layout: a white,
 * rounded, vertical box with a spinner above a caption. The window background is made transparent
 * so that only the box shows.
 */
package com.sellalin.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small centred progress box with "加载中...", built in code.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // pad is 16dp in pixels. At density 2.0 it is 32 px, which gives 64 px side padding, 32 px
        // top and bottom padding, a 16 px corner radius and 16 px above the caption.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.parseColor("#222222"));
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        setContentView(box);
        // Without this, the dialog's default window background would show around the rounded box.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
