/*
 * Hosts the recommended-loans screen as a fragment: a RecommandHeadView sits as the header above a
 * paged loan list, inside a load-more container that an EmptyLayout wraps for loading, empty and
 * error states. On first creation it builds the views, creates a RecommandPresenter and asks for
 * page 1. The presenter then calls back through the contract methods, which fill the header,
 * replace the list or append further pages. The root view is cached and reused when the view is
 * recreated. The pageNumber field holds the last page shown, and each load-more request asks for
 * the one after it.
 */
package com.mg.pandaloan.modular.recommand;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellalin.baselibrary.widget.EmptyLayout;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreContainer;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreHandler;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreRecycleViewContainer;
import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;
import com.google.gson.internal.$Gson$Preconditions;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.modular.listloan.ListLoanActivity;
import com.mg.pandaloan.server.bean.AdvertisementBean;
import com.mg.pandaloan.server.bean.BannerBean;
import com.mg.pandaloan.server.bean.LoanBannerBean;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.bean.LoanCarouselInfoBean;
import com.mg.pandaloan.server.bean.LoanToolBean;
import com.mg.pandaloan.server.bean.RankBean;
import com.mg.pandaloan.ui.adapter.LoanListAdapter;
import com.mg.pandaloan.util.ImageLoader;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommandFragment extends BaseFragment implements RecommandContract.View, LoadMoreHandler, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "RecommandFragment";

    /**
     * Cached for the fragment's life, so the layout, adapter and loaded data survive view
     * recreation instead of being rebuilt.
     */
    @Nullable
    private View rootView;
    private EmptyLayout emptyLayout;
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView wrvRecommandProdcuts;
    /**
     * Shared with recommandListAdapter and changed in place before the adapter is notified;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<LoanBean> dataList;
    private LoanListAdapter recommandListAdapter;
    private RecommandHeadView headView;
    private RecommandContract.Presenter mPresenter;
    private RankBean rankData;
    // 排行Icon
    private ImageButton ivBank;
    /**
     * Last page whose results are shown: it starts at 1, is reset to 1 on error retry, and goes up
     * once for each non-null more-page result.
     */
    private int pageNumber = 1;

    @Override
    @Nullable
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and starts loading; later calls return the same view with
        // its data intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommand, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        // A reused root may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(android.view.View view, Bundle savedInstanceState) {
        ivBank = (ImageButton) view.findViewById(R.id.ivBank);
        ivBank.setOnClickListener(this);
        load_more = (LoadMoreRecycleViewContainer) view.findViewById(R.id.load_more);
        wrvRecommandProdcuts = (WrapRecyclerView) view.findViewById(R.id.wrvRecommandProdcuts);

        wrvRecommandProdcuts.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

        // The default footer is set up with GONE visibility and auto loading is off; this fragment
        // is the handler the container calls for more pages.
        load_more.useDefaultFooter(android.view.View.GONE);
        load_more.setAutoLoadMore(false);
        load_more.setLoadMoreHandler(this);
        // EmptyLayout wraps the load-more container, so the state methods below swap the whole
        // list area between loading, content, empty and error.
        emptyLayout = new EmptyLayout(getActivity(), load_more);
        emptyLayout.setEmptyButtonShow(true);
        emptyLayout.setEmptyDrawable(R.drawable.ic_def_empty);
        emptyLayout.setErrorButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Retry restarts from the first page, so the next result replaces the list rather
                // than appending to it.
                pageNumber = 1;
                mPresenter.loadRecommandInfo(pageNumber, AppKey.PAGE_SIZE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrvRecommandProdcuts.setLayoutManager(layoutManager);
        dataList = new ArrayList<>();
        recommandListAdapter = new LoanListAdapter(getActivity(), dataList);
        recommandListAdapter.setOnItemClickListener(this);
        // Inflating the header as RecommandHeadView runs its onFinishInflate, which binds its
        // child views before any show call reaches it.
        headView = (RecommandHeadView) LayoutInflater.from(getActivity()).inflate(R.layout.recommand_head_view, null);
        wrvRecommandProdcuts.addHeaderView(headView);
        wrvRecommandProdcuts.setAdapter(recommandListAdapter);
    }

    protected void initData() {
        // Created directly with this view; setPresenter can replace it later.
        mPresenter = new RecommandPresenter(this);
        mPresenter.loadRecommandInfo(pageNumber, AppKey.PAGE_SIZE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setPresenter(RecommandContract.Presenter presenter) {
        // Gson's checkNotNull throws NullPointerException on null, so a null presenter fails here
        // instead of later.
        mPresenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showTopBanner(List<BannerBean> bannerBeanList) {
        if(bannerBeanList != null ){
            headView.initBanner(bannerBeanList);
        }
    }

    @Override
    public void showMidderBanner(LoanBannerBean loanBannerBean, List<LoanCarouselInfoBean> loanCarouselInfoBeanList) {
        // Both parts are required, because the header iterates the carousel list without checking
        // it for null.
        if(loanBannerBean != null && loanCarouselInfoBeanList != null  ){
            headView.showLoanBanner(loanBannerBean, loanCarouselInfoBeanList);
        }
    }

    @Override
    public void showLoanTool(List<LoanToolBean> loanToolBeanList) {
        if(loanToolBeanList != null ){
                headView.showLoanTool(loanToolBeanList);
        }
    }

    @Override
    public void showAdvertisement(List<AdvertisementBean> advertisementList) {
        if(advertisementList != null){
            headView.initAdvertisement(advertisementList);
        }

    }

    @Override
    public void showFirstRecommandInfo(List<LoanBean> datas) {
        // A null first page leaves the list as it is. Otherwise the contents are replaced, not
        // appended, and pageNumber is not changed.
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            recommandListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void showMoreRecommandInfo(List<LoanBean> datas) {
        if (datas == null) {
            load_more.loadMoreFinish(false, false);
        } else {
            // A page shorter than the page size requested is taken as the last one, so loading
            // more is turned off, while a full page leaves it on. A null result also ends loading
            // without touching the list.
            if (datas.size() < AppKey.PAGE_SIZE) {
                load_more.loadMoreFinish(false, false);
            } else {
                load_more.loadMoreFinish(false, true);
            }
            // Incremented only for a non-null page, so a null result asks for the same next page
            // again. Example: with page 1 shown, onLoadMore asks for 2; when page 2 arrives
            // pageNumber becomes 2 and the next request is for 3.
            pageNumber++;
            dataList.addAll(datas);
            recommandListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        emptyLayout.showLoading();
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void showEmptyView() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showErrorView(int errCode, String errorMessage) {
        // The code and message are dropped; only the generic error state is shown, and its button
        // retries page 1.
        emptyLayout.showError();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root on view teardown so onCreateView can attach it to a new
        // container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void setRankData(RankBean rankData) {
        // A null rank keeps the previous rankData, and an empty icon URL keeps the current icon.
        if(rankData != null){
            this.rankData = rankData;
            if(!TextUtils.isEmpty(rankData.getIconUrl())){
                ImageLoader.ins().loadImage(getActivity(), rankData.getIconUrl(), R.drawable.iv_rank, ivBank);
            }
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        StatisticsUtil.addEvent(AppKey.EVENT_HOT_LOAN_MORE);
        // Asks for the page after the last one shown; pageNumber moves only when the result
        // reaches showMoreRecommandInfo.
        mPresenter.loadMoreRecommandInfo(pageNumber + 1, AppKey.PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.addEvent(AppKey.EVNET_HOME);
        // The header is a plain view, so the fragment forwards onResume and onPause to start and
        // stop its rolling text.
        headView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        headView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and dropped only when the fragment itself is destroyed, not on view teardown,
        // since the cached root and its data outlive the view.
        mPresenter.cancel();
        mPresenter = null;
    }
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.ivBank:
                // A tap does nothing until rank data has arrived.
                if(rankData != null){
                    StatisticsUtil.addEvent(AppKey.EVNET_HOME_TITLE_R_BTN);
                    ListLoanActivity.startByRank(getContext(), rankData.getTitle(), rankData.getSelectParam(), rankData.getParamValue());
                }

                break;
        }
    }

    @Override
    public void onItemClick(android.view.View view, int position, long id) {
        LoanBean loanBean = dataList.get(position);

        if (loanBean != null) {
            // The product title goes into the analytics event under the _product_name key, the
            // same key the header uses for tool clicks.
            HashMap<String, String> params = new HashMap<>();
            params.put("_product_name", loanBean.getTitle());
            StatisticsUtil.addEventWithParam(AppKey.EVENT_HOME_HOT, params);
            ViewGT.gotoProductDetailWebActivity(getActivity(), loanBean.getUrl(), String.valueOf(loanBean.getId()));
        }
    }
}
