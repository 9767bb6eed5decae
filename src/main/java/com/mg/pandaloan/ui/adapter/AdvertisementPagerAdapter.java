/*
 * Builds each advertisement page as a vertical column of two-item rows, filled from the shared
 * data list by page offset.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.modular.recommand.advertisement.AdvertisementItemView;
import com.mg.pandaloan.server.bean.AdvertisementBean;

import java.util.List;

/**
 * 首页广告，每页四个（两行两列）
 */
public class AdvertisementPagerAdapter extends FourPerPageAdapter<AdvertisementBean> {

    public AdvertisementPagerAdapter(List<AdvertisementBean> datas, Context context) {
        super(datas, context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // A new row starts on each even i, so i 0 and 1 share the first row; row is set before
        // first use because i starts at 0.
        for (int i = 0; i < AppKey.ITEM_COUNTS; i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(2);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            // Page offset: with four per page, page 1 takes items 4 to 7. If only 6 items exist,
            // items 4 and 5 fill row one, and row two stays empty but still takes half the height.
            int index = position * AppKey.ITEM_COUNTS + i;
            if (index < datas.size()) {
                AdvertisementItemView item = new AdvertisementItemView(context);
                item.setAdvertisementData(datas.get(index));
                row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        container.addView(page);
        return page;
    }
}
