/*
 * Builds a home list of loan products: a vertical RecyclerView with a header holding a scrolling
 * message banner, a footer, and two hard-coded CoverBean entries. Tapping an open entry flagged
 * new starts CoverLoanActivity. An open entry that is not new shows a pending-approval toast
 * instead. The fragment listens on EventBus for NextEvent, and a submit index clears the first
 * entry's new flag, so later taps show the toast. Resume and pause are forwarded to the header to
 * start and stop its scrolling.
 */
package com.mg.pandaloan.cover.loan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.cover.loan.activity.CoverLoanActivity;
import com.mg.pandaloan.cover.loan.bean.CoverBean;
import com.mg.pandaloan.cover.loan.view.CoverLoanHeadView;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.ui.adapter.CoverListAdapter;
import com.mg.pandaloan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private ImageButton ivNotice;
    private WrapRecyclerView wrvRecommandProdcuts;
    /**
     * The same list object is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged refreshes the rows. Index 0 is the entry the submit event updates.
     */
    private List<CoverBean> dataList;
    private CoverListAdapter adapter;
    private CoverLoanHeadView headView;
    /**
     * Cached root view, reused across onCreateView calls so initView and initData run once per
     * fragment instance.
     */
    private View rootView;


    public CoverLoanFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_layout, null);
            initView(rootView, container, savedInstanceState);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registration happens on every onCreateView and is matched by unregister in
        // onDestroyView. EventBus throws if an already registered subscriber registers again, so
        // the two must stay paired.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        ivNotice = view.findViewById(R.id.ivNotice);
        ivNotice.setOnClickListener(this);
        wrvRecommandProdcuts = view.findViewById(R.id.wrvRecommandProdcuts);

        wrvRecommandProdcuts.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrvRecommandProdcuts.setLayoutManager(linearLayoutManager);

        dataList = new ArrayList<>();
        adapter = new CoverListAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(this);
        // Passing container with attachToRoot false gives the header layout params without
        // attaching it. The cast only holds if the layout's root element is a CoverLoanHeadView;
        // otherwise it throws ClassCastException.
        headView = (CoverLoanHeadView) LayoutInflater.from(getActivity()).inflate(R.layout.cover_loan_head_view, container, false);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.cover_loan_footer_view, container, false);
        // The footer gets RecyclerView layout params explicitly: full width, height wrapping its
        // content.
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrvRecommandProdcuts.addHeaderView(headView);
        wrvRecommandProdcuts.addFootView(footView);
        wrvRecommandProdcuts.setAdapter(adapter);

    }

    protected void initData() {
        List<String> msgs = new ArrayList<>();
        msgs.add("西安的王女士刚刚借到3000元");
        msgs.add("上海的李先生刚刚借到7000元");
        msgs.add("厦门的张先生刚刚借到8000元");
        msgs.add("长春的刘女士刚刚借到2000元");
        msgs.add("北京的赵先生刚刚借到1000元");
        // The header starts scrolling these messages at once; onPause and onResume later stop and
        // restart it.
        headView.showLoanBanner(msgs);

        CoverBean bean = new CoverBean();
        bean.setTitle("信用卡代还");
        bean.setDescription("3-24个月,按月还款");
        bean.setSecondTag("￥1,000-5,000");
        bean.setTag("利率低");
        // The first product's new flag comes from the state UserManager holds. When it is true, a
        // tap opens the application screen.
        bean.setNew(UserManager.ins().getCoverState());
        bean.setOpen(true);
        dataList.add(bean);
        CoverBean bean1 = new CoverBean();
        bean1.setTitle("精英贷");
        bean1.setDescription("3-24个月,按月还款");
        bean1.setSecondTag("￥1,00-10,000");
        bean1.setTag("额度高");
        // This entry is closed, so onItemClick ignores taps on it whatever its new flag is.
        bean1.setOpen(false);
        dataList.add(bean1);
        adapter.notifyDataSetChanged();
    }

    /**
     * MAIN thread mode makes the adapter refresh run on the UI thread even if the event is posted
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(NextEvent event) {
        if (event.getIndex() == AppKey.COVER_INDEX_SUBMIT) {
            // Only the in-memory bean changes here. After this, tapping the first entry shows the
            // pending-approval toast instead of opening the application.
            dataList.get(0).setNew(false);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Detaching the cached view lets it be returned again by a later onCreateView.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner scrolling follows the fragment: it plays while resumed and stops on pause.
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

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivNotice) {
            ToastUtil.showToast("你还没有未读消息哦！");
        }
    }

    @Override
    public void onItemClick(View v, int position, long groupPosition) {
        // The null check skips the tap if the list holds null at that position.
        CoverBean bean = dataList.get(position);
        if (null != bean && bean.isOpen()) {
            // For example, open and new starts CoverLoanActivity, while open and not new shows the
            // pending toast. Closed entries never reach this branch.
            if (bean.isNew()) {
                startActivity(new Intent(getActivity(), CoverLoanActivity.class));
            } else {
                ToastUtil.showToast("你有一笔借款申请正在审批中！");
            }
        }
    }
}
