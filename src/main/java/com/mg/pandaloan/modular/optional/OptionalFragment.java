/*
 * Shows a pageable list of loan products filtered by guarantee, amount range, term and sort order,
 * and lets the user open a product's detail page. Filter choices arrive as EventBus events posted
 * by the three filter popups. Each event stores its ids and restarts from page 1 through the
 * presenter. The presenter loads the filter options once and pushes them back into the four option
 * lists, which the filter tabs need before they can open a popup. Scrolling to the end requests
 * the page after pageNumber. showMoreProductsInfo appends that page and advances pageNumber, while
 * showProductsInfo replaces the whole list.
 */
package com.mg.pandaloan.modular.optional;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.EmptyLayout;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreContainer;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreHandler;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreRecycleViewContainer;
import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.ConditionChangedEvent;
import com.mg.pandaloan.event.OrderByChangedEvent;
import com.mg.pandaloan.event.TargetChangedEvent;
import com.mg.pandaloan.modular.optional.filter.LoanConditionWindow;
import com.mg.pandaloan.modular.optional.filter.LoanTargetWindow;
import com.mg.pandaloan.modular.optional.filter.OrderByPopWindow;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.bean.LoanGuaranteeBean;
import com.mg.pandaloan.server.bean.LoanOrderByBean;
import com.mg.pandaloan.server.bean.LoanRangeBean;
import com.mg.pandaloan.server.bean.LoanTermBean;
import com.mg.pandaloan.ui.adapter.LoanListAdapter;
import com.mg.pandaloan.util.PhoneInfoUtil;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionalFragment extends BaseFragment
        implements View.OnClickListener, LoadMoreHandler, OptionalContract.View, BaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "OptionalFragment";
    private LoadMoreRecycleViewContainer load_more;
    private WrapRecyclerView wrvProdcuts;
    private View rootView;
    private TextView tvLoanCondition;
    private TextView tvLoanTarget;
    private TextView tvOrderBy;
    private View vLoanFilter;
    /**
     * Each popup is built on its first tap and then reused, so it keeps the option list it was
     * built with and its position below the filter bar.
     */
    private OrderByPopWindow orderByPopWindow = null;
    private LoanConditionWindow loanConditionWindow = null;
    private LoanTargetWindow loanTargetWindow = null;
    private RelativeLayout rlTip;
    private ImageView ivCloseTip;
    /**
     * Last page shown. queryBySelect resets it to 1, and it grows only when an appended page
     * arrives: after page 1 a scroll asks for page 2 and, once that arrives, it becomes 2.
     */
    private int pageNumber = 1;
    /**
     * The filter ids stay at Java's default of 0 until the matching event sets them, so the first
     * query in initData sends zeros for all four.
     */
    private int guaranteeId;
    private int loanAmountRangeId;
    private int termId;
    private int selectOrderId;
    /**
     * These stay null until getLoanOptionalInfo succeeds; a null list makes its tab re-request the
     * options instead of opening a popup.
     */
    private List<LoanGuaranteeBean> guaranteeBeanList;
    private List<LoanRangeBean> rangeBeanList;
    private List<LoanTermBean> termBeanList;
    private List<LoanOrderByBean> orderByBeanList;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<LoanBean> dataList;
    private EmptyLayout emptyLayout;
    private LoanListAdapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ConditionChangedEvent event) {
        guaranteeId = event.getGuaranteeId();
        HashMap<String, String> map = new HashMap<>();
        map.put("_class_name", event.getName());
        StatisticsUtil.addEventWithParam(AppKey.EVENT_FILTER_OWN, map);
        queryBySelect();
    }

    /**
     * Assigned in initData, not through setPresenter, so it is null until the first onCreateView
     * runs.
     */
    OptionalContract.Presenter mPresenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(TargetChangedEvent event) {
        termId = event.getTermId();
        loanAmountRangeId = event.getAmountRangeId();
        HashMap<String, String> map = new HashMap<>();
        map.put("_periods", event.getTermInfo());
        map.put("_amount", event.getAmountRangeInfo());
        StatisticsUtil.addEventWithParam(AppKey.EVENT_FILTER_WILL, map);
        queryBySelect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderByChangedEvent event) {
        selectOrderId = event.getOrderById();
        HashMap<String, String> map = new HashMap<>();
        map.put("_by_sort", event.getInfo());
        StatisticsUtil.addEventWithParam(AppKey.EVENT_FILTER_SORT, map);
        queryBySelect();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so filter events are handled for the
        // fragment's whole life, including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and kept in rootView, so initView and initData, and with
        // them the first request, run only on the first call while later calls reuse the list and
        // filters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_optiona, null);
            initView(rootView,savedInstanceState);
            initData();
        }
        // A View can have only one parent, and adding a reused rootView that is still attached to
        // its old container throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        this.rootView = view;
        tvLoanCondition = (TextView) view.findViewById(R.id.tvLoanCondition);
        tvLoanTarget = (TextView) view.findViewById(R.id.tvLoanTarget);
        tvOrderBy = (TextView) view.findViewById(R.id.tvOrderBy);
        rlTip = (RelativeLayout) view.findViewById(R.id.rlTip);
        ivCloseTip = (ImageView) view.findViewById(R.id.ivCloseTip);
        vLoanFilter  = view.findViewById(R.id.vLoanFilter);

        tvLoanCondition.setOnClickListener(this);
        tvLoanTarget.setOnClickListener(this);
        tvOrderBy.setOnClickListener(this);
        ivCloseTip.setOnClickListener(this);
        load_more = (LoadMoreRecycleViewContainer) rootView.findViewById(R.id.load_more);
        wrvProdcuts = (WrapRecyclerView) view.findViewById(R.id.wrvProdcuts);
        wrvProdcuts.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The footer is hidden; with auto load on, reaching the end of the list calls onLoadMore
        // on this fragment.
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        // EmptyLayout wraps the load-more container and swaps it for loading, empty or error
        // states on request.
        emptyLayout = new EmptyLayout(getActivity(), load_more);
        emptyLayout.setEmptyButtonShow(false);
        emptyLayout.setEmptyDrawable(R.drawable.ic_def_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrvProdcuts.setLayoutManager(layoutManager);
        dataList = new ArrayList<LoanBean>();
        adapter = new LoanListAdapter(getActivity(), dataList);
        wrvProdcuts.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    protected  void initData() {
        // start only fetches the filter options; queryBySelect then asks for page 1 of products,
        // so the two requests are sent one after the other without waiting.
        mPresenter = new OptionalPresenter(this);
        mPresenter.start();
        queryBySelect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the kept rootView be attached to a new container on the next
        // onCreateView.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void queryBySelect() {
        // The page size is also the threshold in showProductsInfo and showMoreProductsInfo.
        pageNumber = 1;
        mPresenter.loadProductsInfo(guaranteeId, loanAmountRangeId, termId, selectOrderId, pageNumber, AppKey.PAGE_SIZE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCloseTip:
                StatisticsUtil.addEvent(AppKey.EVENT_TIP_CLOSE);
                rlTip.setVisibility(View.GONE);
                break;
            case R.id.tvLoanCondition:
                // While the options are missing a tap only re-requests them, and the user has to
                // tap again once they arrive.
                if (guaranteeBeanList == null) {
                    mPresenter.start();
                } else {
                    showLoanConditionPopupWindow(guaranteeBeanList);
                }
                break;
            case R.id.tvLoanTarget:
                // The target popup needs both the amount ranges and the terms, so either one
                // missing triggers the re-request.
                if (rangeBeanList == null || termBeanList == null) {
                    mPresenter.start();
                }else{
                    showLoanTargetPopupWindow(rangeBeanList, termBeanList);
                }
                break;
            case R.id.tvOrderBy:
                if(orderByBeanList == null){

                    mPresenter.start();
                }else{
                    showOrderByPopupWindow(orderByBeanList);
                }
                break;

        }
    }



    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        StatisticsUtil.addEvent(AppKey.EVENT_LOAN_MORE);
        // Requests the page after pageNumber, with the same page size.
        mPresenter.loadMoreProductsInfo(guaranteeId, loanAmountRangeId, termId, selectOrderId, pageNumber+1, AppKey.PAGE_SIZE);
    }

    @Override
    public void setPresenter(OptionalContract.Presenter presenter) {
    }

    @Override
    public void setGuaranteeInfo(List<LoanGuaranteeBean> datas) {
        guaranteeBeanList = datas;
    }

    @Override
    public void setAmountRangesInfo(List<LoanRangeBean> datas) {
        rangeBeanList = datas;
    }

    @Override
    public void setTermsInfo(List<LoanTermBean> datas) {
        termBeanList = datas;
    }

    @Override
    public void setOrderByInfo(List<LoanOrderByBean> datas) {
        orderByBeanList = datas;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // The clicked position indexes dataList directly; only a non-null entry opens the detail
        // page, passing its URL and id.
        LoanBean data = dataList.get(position);
        if (data != null) {
            StatisticsUtil.addEvent(AppKey.EVENT_LOAD_LOAN);
            ViewGT.gotoProductDetailWebActivity(getActivity()
                    , data.getUrl(), String.valueOf(data.getId()));
        }
    }

    private void showLoanConditionPopupWindow(List<LoanGuaranteeBean> datas) {
        if(loanConditionWindow == null) {
            loanConditionWindow = new LoanConditionWindow(getActivity(), datas);
            int[] location = new int[2];
            vLoanFilter.getLocationOnScreen(location);
            // Places the popup just below the filter bar, measured from under the status bar: a
            // bar at screen y 300 with height 120 and a 72-pixel status bar gives 300 + 120 - 72 =
            // 348.
            int y = location[1] + vLoanFilter.getHeight() - PhoneInfoUtil.getStatusBarHeight(getActivity());
            loanConditionWindow.setMargin(y);
        }
        loanConditionWindow.show(tvLoanCondition);
    }

    private void showLoanTargetPopupWindow(List<LoanRangeBean> rangeBeanList, List<LoanTermBean> termBeanList) {
        if(loanTargetWindow == null) {
            loanTargetWindow = new LoanTargetWindow(getActivity(), rangeBeanList,termBeanList);
            int[] location = new int[2];
            vLoanFilter.getLocationOnScreen(location);
            int y = location[1] + vLoanFilter.getHeight() - PhoneInfoUtil.getStatusBarHeight(getActivity());
            loanTargetWindow.setMargin(y);
        }
        loanTargetWindow.show(tvLoanTarget);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.addEvent(AppKey.EVENT_LOAN);
    }

    private void showOrderByPopupWindow(List<LoanOrderByBean> datas) {
        if (orderByPopWindow == null) {
            orderByPopWindow = new OrderByPopWindow(getActivity(), datas);
            int[] location = new int[2];
            vLoanFilter.getLocationOnScreen(location);
            int y = location[1] + vLoanFilter.getHeight() - PhoneInfoUtil.getStatusBarHeight(getActivity());
            orderByPopWindow.setMargin(y);
        }
        orderByPopWindow.show(tvOrderBy);
    }

    @Override
    public void showProductsInfo(List<LoanBean> datas) {
        int size = datas.size();
        // A page shorter than the page size is the last one, so auto-load stops. A full page
        // leaves it on. The presenter only calls this with a non-null list.
        if (size < AppKey.PAGE_SIZE) {
            load_more.loadMoreFinish(true, false);
        } else {
            load_more.loadMoreFinish(true, true);
        }
        // The list is replaced, and the empty check comes after the refill so an empty first page
        // overrides the content state the presenter set just before.
        dataList.clear();
        dataList.addAll(datas);
        adapter.notifyDataSetChanged();
        if(dataList.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showMoreProductsInfo(List<LoanBean> datas) {
        // A null page ends loading more while leaving the list and pageNumber as they are.
        if (datas == null) {
            load_more.loadMoreFinish(false, false);
        } else {
            int size = datas.size();
            if (size < AppKey.PAGE_SIZE) {
                load_more.loadMoreFinish(false, false);
            } else {
                load_more.loadMoreFinish(false, true);
            }
            // pageNumber advances only when a page actually arrives, so if a request fails it is
            // sent again later with the same page number.
            pageNumber++;
            dataList.addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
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
        // Only a generic error state is shown; the code and message are not displayed.
        emptyLayout.showError();
    }
}
