/*
 * Renders the header above the recommended-loan list: a paged top banner with an indicator, a
 * loan-limit panel with an apply button and vertically rolling text, two loan-tool cards, and a
 * paged advertisement strip with an indicator. Child views are bound in onFinishInflate, so the
 * view must be inflated from XML before any init or show method is called. RecommandFragment fills
 * each section through its own method. Click handlers log a statistics event, then either open a
 * web page or post a GoOptionalEvent on the default EventBus. onPause and onResume stop and
 * restart the rolling text.
 */
package com.mg.pandaloan.modular.recommand;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.SlidingIndicator;
import com.sellalin.baselibrary.widget.VerticalScrollTextView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.event.GoOptionalEvent;
import com.mg.pandaloan.server.bean.AdvertisementBean;
import com.mg.pandaloan.server.bean.BannerBean;
import com.mg.pandaloan.server.bean.LoanBannerBean;
import com.mg.pandaloan.server.bean.LoanCarouselInfoBean;
import com.mg.pandaloan.server.bean.LoanToolBean;
import com.mg.pandaloan.ui.adapter.AdvertisementPagerAdapter;
import com.mg.pandaloan.ui.adapter.BannerPagerAdapter;
import com.mg.pandaloan.util.ImageLoader;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐的头视图，包含了banner、贷款轮播、贷款工具和广告
 */

public class RecommandHeadView extends LinearLayout  implements View.OnClickListener {
    /**
     * Child views bound in onFinishInflate; all are null until inflation finishes.
     */
    ViewPager vpBanner;
    SlidingIndicator siBanner;
    TextView tvPassRate;
    TextView tvApply;
    TextView tvLoanMax;
    TextView tvLoanUnit;
    LinearLayout llLoanMax;
    ImageView ivLoanAdverIconOne;
    TextView tvLoanAdverTitleOne;
    TextView tvLoanAdverDescOne;
    LinearLayout llLoanAdverOne;
    ImageView ivLoanAdverIcon;
    TextView tvLoanAdverTitleTwo;
    TextView tvLoanAdverDescTwo;
    LinearLayout llLoanAdverTwo;
    TextView tvMoreAdvertisement;
    TextView tvIngore;
    ViewPager vpAdvertisement;
    SlidingIndicator siAdvertisement;
    LinearLayout llIngoreView;
    TextView tvMoreProducts;
    VerticalScrollTextView verticalRollingView;


    /**
     * Only the attribute-taking constructor exists, which is the one LayoutInflater uses; fields
     * stay null until onFinishInflate.
     */
    public RecommandHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vpBanner = (ViewPager) findViewById(R.id.vpBanner);
        siBanner = (SlidingIndicator) findViewById(R.id.siBanner);
        tvPassRate = (TextView) findViewById(R.id.tvPassRate);
        tvApply = (TextView) findViewById(R.id.tvApply);
        tvLoanMax = (TextView) findViewById(R.id.tvLoanMax);
        tvLoanUnit = (TextView) findViewById(R.id.tvLoanUnit);
        llLoanMax = (LinearLayout) findViewById(R.id.llLoanMax);
        ivLoanAdverIconOne = (ImageView) findViewById(R.id.ivLoanAdverIconOne);
        tvLoanAdverTitleOne = (TextView) findViewById(R.id.tvLoanAdverTitleOne);
        tvLoanAdverDescOne = (TextView) findViewById(R.id.tvLoanAdverDescOne);
        llLoanAdverOne = (LinearLayout) findViewById(R.id.llLoanAdverOne);
        ivLoanAdverIcon = (ImageView) findViewById(R.id.ivLoanAdverIcon);
        tvLoanAdverTitleTwo = (TextView) findViewById(R.id.tvLoanAdverTitleTwo);
        tvLoanAdverDescTwo = (TextView) findViewById(R.id.tvLoanAdverDescTwo);
        llLoanAdverTwo = (LinearLayout) findViewById(R.id.llLoanAdverTwo);
        tvMoreAdvertisement = (TextView) findViewById(R.id.tvMoreAdvertisement);
        tvIngore = (TextView) findViewById(R.id.tvIngore);
        vpAdvertisement = (ViewPager) findViewById(R.id.vpAdvertisement);
        siAdvertisement = (SlidingIndicator) findViewById(R.id.siAdvertisement);
        llIngoreView = (LinearLayout) findViewById(R.id.llIngoreView);
        tvMoreProducts = (TextView) findViewById(R.id.tvMoreProducts);
        verticalRollingView = (VerticalScrollTextView) findViewById(R.id.verticalRollingView);

        // Only these three controls use this class's onClick; the apply button and tool cards get
        // their own listeners when data arrives.
        tvIngore.setOnClickListener(this);
        tvMoreAdvertisement.setOnClickListener(this);
        tvMoreProducts.setOnClickListener(this);
    }


    /**
     * 初始化Banner
     */
    public void initBanner(List<BannerBean> beanList){
        // A null list hides the pager and the indicator. An empty list still shows the pager with
        // an adapter of no items, and its page count of 0 hides the indicator.
        if(beanList == null){
            vpBanner.setVisibility(View.GONE);
            siBanner.setVisibility(View.GONE);
        }else {
            vpBanner.setVisibility(View.VISIBLE);
            siBanner.setVisibility(View.VISIBLE);
            // Each call builds a new adapter that replaces the previous one.
            BannerPagerAdapter adapter = new BannerPagerAdapter(beanList, getContext());
            vpBanner.setAdapter(adapter);
            int count ;
            // Indicator pages are the item count divided by four items per page, rounded up.
            // For example, 8 items give 2 pages and 9 give 3.
            if(beanList.size()%AppKey.ITEM_COUNTS == 0){
                count = beanList.size()/AppKey.ITEM_COUNTS;
            }else{
                count = beanList.size()/AppKey.ITEM_COUNTS + 1;
            }
            // With one page or fewer an indicator is pointless, so it is hidden; otherwise it is
            // sized to the page count and set to the first page.
            if(count > 1){
                siBanner.setCount(count);
                siBanner.onItemSelect(0);
            }else{
                siBanner.setVisibility(View.GONE);
            }
            // Moves the indicator to the pager's selected page; a listener is added on every call.
            vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageSelected(int position) {
                    siBanner.onItemSelect(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
        }
    }

    /**
     * 初始化广告
     */
    public void initAdvertisement(List<AdvertisementBean> beanList){
        // Same handling as initBanner for the advertisement pager: null hides both the pager and
        // its indicator.
        if(beanList == null){
            vpAdvertisement.setVisibility(View.GONE);
            siAdvertisement.setVisibility(View.GONE);
        }else {
            vpAdvertisement.setVisibility(View.VISIBLE);
            siAdvertisement.setVisibility(View.VISIBLE);
            AdvertisementPagerAdapter adapter = new AdvertisementPagerAdapter(beanList, getContext());
            vpAdvertisement.setAdapter(adapter);
            int count ;
            // Pages round up as in initBanner, using ITEM_COUNTS per page; with 4 per page, 5
            // items give 2 pages and a visible indicator, and 4 items give 1 page and a hidden
            // one.
            if(beanList.size()%AppKey.ITEM_COUNTS == 0){
                count = beanList.size()/AppKey.ITEM_COUNTS;
            }else{
                count = beanList.size()/AppKey.ITEM_COUNTS + 1;
            }
            if(count > 1){
                siAdvertisement.setCount(count);
                siAdvertisement.onItemSelect(0);
            }else {
                siAdvertisement.setVisibility(View.GONE);
            }
            vpAdvertisement.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    siAdvertisement.onItemSelect(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
        }
    }

    /**
     * Fills at most two cards from the first two entries and ignores any others; the list must be
     * non-null. A card keeps its previous title or description when the entry's value is empty,
     * and keeps its previous contents entirely when the list is too short to reach it.
     */
    public void showLoanTool(List<LoanToolBean> loanToolBeanList) {
        if(loanToolBeanList.size() > 0) {
            final LoanToolBean toolBean = loanToolBeanList.get(0);
            ImageLoader.ins().loadImage(getContext(), toolBean.getIconUrl(), R.drawable.ic_def_image, ivLoanAdverIconOne);
            if (!TextUtils.isEmpty(toolBean.getName())) {
                tvLoanAdverTitleOne.setText(toolBean.getName());
            }
            if (!TextUtils.isEmpty(toolBean.getDescription())) {
                tvLoanAdverDescOne.setText(toolBean.getDescription());
            }

            // The listener holds this entry, so a later call with new data replaces it with a
            // listener for the new entry.
            llLoanAdverOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> parms = new HashMap<String, String>();
                    parms.put("_product_name", toolBean.getName());
                    StatisticsUtil.addEventWithParam(AppKey.EVNET_HOME_ADD_CREDIT_CARD, parms);
                    ViewGT.gotoProductDetailWebActivity(getContext(), toolBean.getUrl(), toolBean.getProductId());
                }
            });
        }

        if(loanToolBeanList.size() > 1){
            final LoanToolBean toolBean = loanToolBeanList.get(1);
            ImageLoader.ins().loadImage(getContext(), toolBean.getIconUrl(), R.drawable.ic_def_image, ivLoanAdverIcon);
            if(!TextUtils.isEmpty(toolBean.getName())){
                tvLoanAdverTitleTwo.setText(toolBean.getName());
            }
            if(!TextUtils.isEmpty(toolBean.getDescription())){
                tvLoanAdverDescTwo.setText(toolBean.getDescription());
            }

            llLoanAdverTwo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> parms = new HashMap<String, String>();
                    parms.put("_product_name", toolBean.getName());
                    // Same as the first card except for the event key: EVNET_HOME_ADD_QUERY_CREDIT
                    // here, EVNET_HOME_ADD_CREDIT_CARD there; both open the tool's URL with its
                    // product id.
                    StatisticsUtil.addEventWithParam(AppKey.EVNET_HOME_ADD_QUERY_CREDIT, parms);
                    ViewGT.gotoProductDetailWebActivity(getContext(), toolBean.getUrl(), toolBean.getProductId());
                }
            });
        }

    }

    /**
     * The limit panel is skipped when loanBannerBean is null, but the carousel list is iterated
     * directly and must be non-null.
     */
    public void showLoanBanner(final LoanBannerBean loanBannerBean, List<LoanCarouselInfoBean> loanCarouselInfoBeanList) {
        if (loanBannerBean != null) {
            tvLoanMax.setText(loanBannerBean.getCreditCeiling());
            tvLoanUnit.setText(loanBannerBean.getUnit());
            // The pass rate is formatted into the loanPassRate string, and the percent sign is
            // appended after formatting.
            tvPassRate.setText(getContext().getString(R.string.loanPassRate, loanBannerBean.getPassRate()) +"%");
            tvApply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtil.addEvent(AppKey.EVNET_HOME_CUSTOMIZATION_BUTTON);
                    // A logged-in user with a non-empty name is sent on through a GoOptionalEvent;
                    // otherwise the banner's URL opens a verification page titled with the
                    // realNameAuthentication string.
                    if (!TextUtils.isEmpty(UserManager.ins().getLoginUser().getName())) {
                        EventBus.getDefault().post(new GoOptionalEvent());
                    } else {
                        ViewGT.gotoVerificationWebActivity(getContext(), loanBannerBean.getUrl(), false, getContext().getString(R.string.realNameAuthentication));
                    }
                }
            });
        }

        //贷款信息轮播
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < loanCarouselInfoBeanList.size(); i++) {
            // String.replace swaps every literal %s in the description for the product name, with
            // no format parsing; for example "%s approved" with product "A" becomes "A approved".
            strings.add(loanCarouselInfoBeanList.get(i).getDescription().replace("%s", loanCarouselInfoBeanList.get(i).getProductName()));
        }
        // Rolling starts here as well as in onResume, so fresh data plays at once.
        verticalRollingView.setDataSource(strings);
        verticalRollingView.startPlay();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the row for the rest of this view's life; nothing here shows it again.
            case R.id.tvIngore:
                StatisticsUtil.addEvent(AppKey.EVNET_HOME_POSSIBLE_LIMIE_IGNORE);
                llIngoreView.setVisibility(View.GONE);
                break;
            case R.id.tvMoreAdvertisement:
                StatisticsUtil.addEvent(AppKey.EVNET_HOME_POSSIBLE_LIMIE_MORE);
                EventBus.getDefault().post(new GoOptionalEvent());
                break;
            case R.id.tvMoreProducts:
                StatisticsUtil.addEvent(AppKey.EVENT_HOT_FORWARD_MORE);
                // Last case, so it needs no break.
                EventBus.getDefault().post(new GoOptionalEvent());
        }
    }
    /**
     * Called from the fragment's onPause and onResume, since a plain view does not get these
     * lifecycle callbacks.
     */
    public void onPause() {
        verticalRollingView.stopPlay();
    }
    public void onResume() {
        verticalRollingView.startPlay();
    }
}
