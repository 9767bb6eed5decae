/*
 * Base pager adapter that groups a list into pages of AppKey.ITEM_COUNTS entries and leaves
 * instantiateItem to subclasses. The page views themselves serve as the pager's key objects, and
 * both isViewFromObject and destroyItem rely on that.
 */
package com.mg.pandaloan.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mg.pandaloan.constant.AppKey;

import java.util.List;

/**
 * Pages of the home header: AppKey.ITEM_COUNTS (four) entries a page.
 */
public abstract class FourPerPageAdapter<T> extends PagerAdapter {

    protected List<T> datas;
    protected Context context;

    public FourPerPageAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Ceiling division, so a partial last page still counts. With four per page, 9 entries
        // give (9+3)/4 = 3 pages, 8 give 2, and an empty list gives 0.
        return (datas.size() + AppKey.ITEM_COUNTS - 1) / AppKey.ITEM_COUNTS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires instantiateItem to return the very View it added to the container.
        container.removeView((View) object);
    }
}
