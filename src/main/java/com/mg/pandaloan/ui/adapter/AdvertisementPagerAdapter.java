package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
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
public class AdvertisementPagerAdapter extends PagerAdapter {

    private List<AdvertisementBean> datas;
    private Context context;

    public AdvertisementPagerAdapter(List<AdvertisementBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (datas.size() + AppKey.ITEM_COUNTS - 1) / AppKey.ITEM_COUNTS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < AppKey.ITEM_COUNTS; i++) {
            if (i % 2 == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(2);
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
