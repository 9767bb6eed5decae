/*
 * Shows the guide images in a ViewPager. initView wires the start button. initData sets an adapter
 * over PAGES and a page listener that shows the button only on the last page. onClick records that
 * the guide was seen, opens the main or login screen depending on login state, and closes this
 * screen.
 */
package com.mg.pandaloan.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.util.ViewGT;

/**
 * Guide pages shown on the first start; the last page's button stores the flag and goes on.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The order here is the page order; the length sets the page count and decides which page
     * shows the button.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager vpGuide;
    private Button btStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        vpGuide = (ViewPager) findViewById(R.id.vpGuide);
        btStart = (Button) findViewById(R.id.btStart);
        btStart.setOnClickListener(this);
    }

    @Override
    public void initData() {
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            // instantiateItem returns the ImageView itself as the key, so an identity check
            // matches a page to its view.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(GuideActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setImageResource(PAGES[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; swiping back hides it again.
                btStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btStart) {
            // Stored before navigating, so the state is updated before this screen finishes.
            UserManager.ins().updateFirstState();
            // An explicit "switch" extra wins; without it the stored cover switch is used.
            boolean isSwitch = getIntent().getBooleanExtra("switch", UserManager.ins().getCoverSwitchValue());
            if (UserManager.ins().isLogin()) {
                ViewGT.gotoMainActivity(this, isSwitch);
            } else {
                ViewGT.gotoLoginActivity(this, isSwitch);
            }
            finish();
        }
    }
}
