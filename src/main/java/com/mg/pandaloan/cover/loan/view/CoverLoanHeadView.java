/*
 * A header layout holding an image and a vertically scrolling text banner. After inflation it
 * looks up its children. showLoanBanner feeds the strings to the banner and starts playback. The
 * host fragment calls onPause and onResume to stop and restart it.
 */
package com.mg.pandaloan.cover.loan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellalin.baselibrary.widget.scrolltext.DataSetAdapter;
import com.sellalin.baselibrary.widget.scrolltext.VerticalScrollTextView;
import com.mg.pandaloan.R;

import java.util.List;

public class CoverLoanHeadView extends LinearLayout implements View.OnClickListener {
    ImageView ivHeader;
    VerticalScrollTextView verticalRollingView;

    public CoverLoanHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, so they are looked up here and not
        // in the constructor.
        super.onFinishInflate();
        ivHeader = findViewById(R.id.ivHeader);
        verticalRollingView = findViewById(R.id.verticalRollingView);
        ivHeader.setOnClickListener(this);
    }


    public void showLoanBanner(List<String> msgs) {
        verticalRollingView.setDataSetAdapter(new DataSetAdapter<String>(msgs) {
            @Override
            protected String text(final String data) {
                // Each message is shown as given, with no formatting.
                return data;
            }
        });

        verticalRollingView.startPlay();
    }

    @Override
    public void onClick(View v) {
    }

    public void onPause() {
        verticalRollingView.stopPlay();
    }

    public void onResume() {
        verticalRollingView.startPlay();
    }
}
