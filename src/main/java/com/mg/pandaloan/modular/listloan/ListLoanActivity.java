/*
 * Shows a paged list of loan products for either a category or a ranking, depending on which start
 * method built the intent. initData reads the extras and requests page 1. loadProducts sends the
 * matching API call; its callback replaces or appends dataList, refreshes the adapter and the
 * load-more footer, and picks the empty, error or content view. Scrolling to the end calls
 * onLoadMore, which asks for pageNumber + 1.
 */
package com.mg.pandaloan.modular.listloan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.result.OptionalProductsResult;
import com.mg.pandaloan.ui.adapter.LoanListAdapter;
import com.mg.pandaloan.util.ViewGT;
import com.sellalin.baselibrary.net.StringResponseCallback;
import com.sellalin.baselibrary.widget.EmptyLayout;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreContainer;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreHandler;
import com.sellalin.baselibrary.widget.loadmore.LoadMoreRecycleViewContainer;
import com.sellalin.baselibrary.widget.recycle.BaseRecyclerAdapter;
import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类或排行的贷款列表
 */
public class ListLoanActivity extends BaseActivity implements LoadMoreHandler, BaseRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "ListLoanActivity";

    private LoadMoreRecycleViewContainer load_more;
    private EmptyLayout emptyLayout;
    private LoanListAdapter adapter;
    private List<LoanBean> dataList = new ArrayList<LoanBean>();
    private boolean isFromPush;
    private boolean isRank;
    private int typeId;
    private String selectParam;
    private String paramValue;
    /**
     * Last page loaded successfully. Only the success callback updates it, so after a failed load
     * the next onLoadMore asks for the same page again.
     */
    private int pageNumber = 1;

    public static void start(Context context, String category, int typeId, boolean isFromPush) {
        Intent intent = new Intent(context, ListLoanActivity.class);
        intent.putExtra(AppKey.WEB_TITLE, category);
        intent.putExtra("type_id", typeId);
        intent.putExtra(AppKey.IS_FROM_PUSH, isFromPush);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets is_rank so that loadProducts takes the ranking path with selectParam and paramValue;
     * type_id is not set and reads as 0.
     */
    public static void startByRank(Context context, String title, String selectParam, String paramValue) {
        Intent intent = new Intent(context, ListLoanActivity.class);
        intent.putExtra(AppKey.WEB_TITLE, title);
        intent.putExtra("is_rank", true);
        intent.putExtra("select_param", selectParam);
        intent.putExtra("param_value", paramValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_loan;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        load_more = (LoadMoreRecycleViewContainer) findViewById(R.id.load_more);
        WrapRecyclerView wrvProducts = (WrapRecyclerView) findViewById(R.id.wrvProducts);
        wrvProducts.setLayoutManager(new LinearLayoutManager(this));
        wrvProducts.setOverScrollMode(View.OVER_SCROLL_NEVER);
        load_more.useDefaultFooter(View.GONE);
        load_more.setAutoLoadMore(true);
        load_more.setLoadMoreHandler(this);
        emptyLayout = new EmptyLayout(this, load_more);
        emptyLayout.setEmptyButtonShow(false);
        emptyLayout.setEmptyDrawable(R.drawable.ic_def_empty);
        // Retry from the error view restarts at page 1, which shows the loading view again and
        // clears the list on success.
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts(1);
            }
        });
        adapter = new LoanListAdapter(this, dataList);
        adapter.setOnItemClickListener(this);
        wrvProducts.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra(AppKey.WEB_TITLE));
        isFromPush = intent.getBooleanExtra(AppKey.IS_FROM_PUSH, false);
        isRank = intent.getBooleanExtra("is_rank", false);
        // Defaults apply to whichever extras the start method did not write: a ranking intent has
        // no type_id, and a category intent has no is_rank or select params.
        typeId = intent.getIntExtra("type_id", 0);
        selectParam = intent.getStringExtra("select_param");
        paramValue = intent.getStringExtra("param_value");
        loadProducts(1);
    }

    /**
     * Page 1 is a fresh load: it shows the loading view, and on success it clears dataList before
     * adding. Any other page appends. For example, after page 1 returns PAGE_SIZE items,
     * onLoadMore calls loadProducts(2), and the new items are added after them.
     */
    private void loadProducts(final int page) {
        if (page == 1) {
            emptyLayout.showLoading();
        }
        StringResponseCallback callback = new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                // A null body or a missing data object is handed to onError, so the screen shows
                // the error view or only ends the footer load.
                OptionalProductsResult result = resultValue == null ? null
                        : new Gson().fromJson(resultValue, OptionalProductsResult.class);
                if (result == null || result.getData() == null) {
                    onError(errCode, errMsg);
                    return false;
                }
                List<LoanBean> datas = result.getData().getRecommendProducts();
                // A null product list counts as an empty page. That makes it the last page, and on
                // page 1 it shows the empty view.
                if (datas == null) {
                    datas = new ArrayList<LoanBean>();
                }
                pageNumber = page;
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(datas);
                adapter.notifyDataSetChanged();
                // A page shorter than AppKey.PAGE_SIZE is the last one.
                load_more.loadMoreFinish(dataList.isEmpty(), datas.size() >= AppKey.PAGE_SIZE);
                if (dataList.isEmpty()) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.showContent();
                }
                return false;
            }

            @Override
            public void onError(int status, String errmsg) {
                // A first-page failure replaces the list with the error view. A later page keeps
                // the items already shown and only finishes the footer load, leaving pageNumber
                // unchanged.
                if (page == 1) {
                    emptyLayout.showError();
                } else {
                    load_more.loadMoreFinish(false, true);
                }
            }
        };
        // isRank, fixed from the intent, picks the endpoint; both calls send the same page and
        // AppKey.PAGE_SIZE and share this callback.
        if (isRank) {
            API.ins().getRankProducts(TAG, selectParam, paramValue, page, AppKey.PAGE_SIZE, callback);
        } else {
            API.ins().getCategoryProducts(TAG, typeId, page, AppKey.PAGE_SIZE, callback);
        }
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        loadProducts(pageNumber + 1);
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // The adapter was built over dataList, and position indexes that list directly.
        LoanBean bean = dataList.get(position);
        ViewGT.gotoProductDetailWebActivity(this, bean.getUrl(), String.valueOf(bean.getId()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a push goes to the main screen with the stored cover switch and
        // finishes itself, instead of using the default back.
        if (isFromPush) {
            ViewGT.gotoMainActivity(this, UserManager.ins().getCoverSwitchValue());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests are sent under TAG so they can be cancelled by that tag here.
        NetworkInterface.ins().cancelTag(TAG);
        super.onDestroy();
    }
}
