/*
 * Builds each category page as one horizontal row of inflated nav items. Each item loads its icon
 * and shows its title. On click, it logs the category name as a statistics event and opens
 * ListLoanActivity for its type id.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.modular.listloan.ListLoanActivity;
import com.mg.pandaloan.server.bean.BannerBean;
import com.mg.pandaloan.util.ImageLoader;
import com.mg.pandaloan.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 首页顶部分类导航，每页四个
 */
public class BannerPagerAdapter extends FourPerPageAdapter<BannerBean> {

    public BannerPagerAdapter(List<BannerBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setWeightSum(AppKey.ITEM_COUNTS);
        // Clamps the last page: with four per page and 6 items, page 1 gets end = min(6, 8) = 6
        // and shows items 4 and 5.
        int end = Math.min(datas.size(), (position + 1) * AppKey.ITEM_COUNTS);
        for (int i = position * AppKey.ITEM_COUNTS; i < end; i++) {
            // final so the click listener can read this item's bean.
            final BannerBean bean = datas.get(i);
            // Inflating with page as the parent but without attaching gives the item page's layout
            // params; the item is added to page further down.
            View item = LayoutInflater.from(context).inflate(R.layout.item_banner_nav, page, false);
            ImageLoader.ins().loadImage(context, bean.getIconUrl(), R.drawable.ic_def_image,
                    (ImageView) item.findViewById(R.id.ivNavIcon));
            ((TextView) item.findViewById(R.id.tvNavTitle)).setText(bean.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("_class_name", bean.getTitle());
                    StatisticsUtil.addEventWithParam(AppKey.EVNET_HOME_PRODUCT_CLASSIFY, params);
                    ListLoanActivity.start(context, bean.getTitle(), bean.getTypeId(), false);
                }
            });
            page.addView(item);
        }
        container.addView(page);
        return page;
    }
}
