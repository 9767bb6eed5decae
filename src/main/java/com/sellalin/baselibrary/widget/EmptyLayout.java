/*
 * Wraps a content view by taking its place in the parent and stacking the content, a progress bar,
 * an empty column and an error column in one FrameLayout. show makes exactly one of the four
 * visible, starting with the content, and the public show methods pick which. The empty column's
 * image and button can be configured, and one retry listener drives both buttons.
 */
package com.sellalin.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Takes the place of a content view in its parent and shows one of content, loading, empty or error.
 */
public class EmptyLayout extends FrameLayout {

    private final View content;
    private final View loadingView;
    private final LinearLayout emptyView;
    private final LinearLayout errorView;
    private final ImageView emptyImage;
    private final Button emptyButton;
    private final Button errorButton;

    public EmptyLayout(Context context, View content) {
        super(context);
        this.content = content;
        // The swap happens only if the content already has a parent; otherwise the wrapper is left
        // unattached for the caller to add.
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            // The index and layout params are read before removal so the wrapper takes the same
            // slot and sizing. For example, a content that was the third child of a LinearLayout
            // with weight 1 leaves the wrapper third with weight 1.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(this, index, lp);
        }
        // The content is added only after it has left its old parent, because a view that still
        // has a parent cannot be added again.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context);
        loadingView = progressBar;
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = column(context);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyView.addView(label(context, "暂无数据"));
        emptyButton = button(context);
        emptyView.addView(emptyButton);

        errorView = column(context);
        errorView.addView(label(context, "加载失败，请检查网络"));
        errorButton = button(context);
        errorView.addView(errorButton);
        // Children were added in construction order, which also sets their stacking order. Only
        // the content starts visible.
        show(content);
    }

    private LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // column attaches the new layout to this wrapper itself, centred, before returning it.
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    private TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#888888"));
        tv.setGravity(Gravity.CENTER);
        // The 24 is raw pixels, not dp.
        tv.setPadding(0, 24, 0, 24);
        return tv;
    }

    private Button button(Context context) {
        Button bt = new Button(context);
        bt.setText("重新加载");
        bt.setTextColor(Color.WHITE);
        bt.setBackgroundColor(Color.parseColor("#E8453C"));
        return bt;
    }

    private void show(View shown) {
        // A view that is not one of the four hides all of them.
        for (View v : new View[]{content, loadingView, emptyView, errorView}) {
            v.setVisibility(v == shown ? VISIBLE : GONE);
        }
    }

    public void setEmptyButtonShow(boolean show) {
        emptyButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setEmptyDrawable(int resId) {
        emptyImage.setImageResource(resId);
    }

    /** The retry listener serves the error view's button and the empty view's button. */
    public void setErrorButtonClickListener(OnClickListener listener) {
        errorButton.setOnClickListener(listener);
        emptyButton.setOnClickListener(listener);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(content);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }
}
