/*
 * A header layout that, once inflated, binds an image and a vertical rolling text view, feeds the
 * rolling view a list of strings and starts or stops its animation. The host must call
 * showLoanBanner after inflation and forward its own pause and resume to onPause and onResume, so
 * the roll stops and restarts along with it.
 */
package com.mg.pandaloan.cover;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mg.pandaloan.R;
import com.pelveto.DataSetAdapter;
import com.pelveto.VerticalRollingTextView;

import java.util.List;

public class CoverRecommandHeadView extends LinearLayout implements View.OnClickListener {

    ImageView ivHeader;

    VerticalRollingTextView verticalRollingView;


    public CoverRecommandHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups happen here rather than
        // in the constructor.
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        verticalRollingView = (VerticalRollingTextView) findViewById(R.id.verticalRollingView);
        ivHeader.setOnClickListener(this);
    }


    public void showLoanBanner(List<String> datas) {
        // The adapter maps each string to itself as the displayed text, so the list is shown
        // exactly as given.
        verticalRollingView.setDataSetAdapter(new DataSetAdapter<String>(datas) {
            @Override
            protected String text(String Value) {
                return Value;
            }
        });

        //启动动画
        verticalRollingView.run();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    public void onPause() {
        //停止动画
        verticalRollingView.stop();
    }


    public void onResume() {
        verticalRollingView.run();
    }
}
