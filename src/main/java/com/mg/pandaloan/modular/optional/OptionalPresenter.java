/*
 * Loads the data behind the loan filter screen and pushes it into the view. Filter options come
 * from one request and are handed over as four lists. Products come from a second request used in
 * two ways: loadProductsInfo drives the loading, content, error and empty states and replaces the
 * list, and loadMoreProductsInfo only appends. Both parse JSON with Gson and share one request
 * tag, which cancel uses.
 */
package com.mg.pandaloan.modular.optional;

import android.support.annotation.NonNull;

import com.sellalin.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.OptionalConditionResult;
import com.mg.pandaloan.server.result.OptionalProductsResult;

public class OptionalPresenter implements OptionalContract.Presenter {
    OptionalContract.View optionalView;
    /**
     * Every request here is tagged with this string, so one cancel call drops options and product
     * requests alike.
     */
    final String TAG = "OptionalPresenter";

    public OptionalPresenter(@NonNull OptionalContract.View optionalView) {
        this.optionalView = optionalView;
        // Hands itself to the view; the fragment ignores this and keeps the instance created in
        // initData.
        optionalView.setPresenter(this);
    }

    @Override
    public void start() {
        // Starting loads only the filter options; products are requested separately by the view.
        getLoanOptionalInfo();
    }

    @Override
    public void loadProductsInfo(int guaranteeId, int loanAmountRangeId, int termId, int selectOrderId, int pageNumber, int pageSize) {
        // The loading state is shown first and later replaced by content, empty or error.
        optionalView.showLoading();
        API.ins().getLoanOptionalProducts(TAG, guaranteeId
                , loanAmountRangeId, termId, selectOrderId, pageNumber, pageSize, new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                        if (resultValue != null) {
                            OptionalProductsResult result = new Gson().fromJson(resultValue, OptionalProductsResult.class);
                            // A reply with no result or no data counts as an error. showContent
                            // runs before the products arrive so that showProductsInfo can still
                            // switch an empty list to the empty state.
                            if (result == null || result.getData() == null) {
                                optionalView.showErrorView(errCode, errMsg);
                            } else {
                                optionalView.showContent();
                                if (result.getData().getRecommendProducts() != null) {
                                    optionalView.showProductsInfo(result.getData().getRecommendProducts());
                                }
                            }
                        } else {
                            optionalView.showErrorView(errCode, errMsg);
                        }
                        return false;
                    }

                    @Override
                    public void onError(int status, String errmsg) {
                        // Network failures land here and also show the error state.
                        optionalView.showErrorView(status, errmsg);
                    }
                });
    }

    @Override
    public void loadMoreProductsInfo(int guaranteeId, int loanAmountRangeId, int termId, int selectOrderId, int pageNumber, int pageSize) {
        // The same filters as loadProductsInfo are sent with the next page, and the result goes to
        // showMoreProductsInfo, which appends.
        API.ins().getLoanOptionalProducts(TAG, guaranteeId, loanAmountRangeId, termId, selectOrderId, pageNumber, pageSize, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                // Unlike the first load, no loading state is shown, so the current list stays
                // visible during paging.
                if (resultValue != null) {
                    OptionalProductsResult result = new Gson().fromJson(resultValue, OptionalProductsResult.class);
                    if (result != null && result.getData() != null) {
                        if (result.getData().getRecommendProducts() != null) {
                            optionalView.showMoreProductsInfo(result.getData().getRecommendProducts());
                        }
                    }
                } else {
                    // A failure while paging uses the same error method and so swaps the whole
                    // list for the error state.
                    optionalView.showErrorView(errCode, errMsg);
                }
                return false;
            }

            @Override
            public void onError(int status, String errmsg) {
                optionalView.showErrorView(status, errmsg);
            }
        });
    }

    @Override
    public void getLoanOptionalInfo() {
        API.ins().getLoanOptionalInfo(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                if (resultValue != null) {
                    OptionalConditionResult result = new Gson().fromJson(resultValue, OptionalConditionResult.class);
                    // All four option lists are set together. If anything fails they keep their
                    // previous values, which are null the first time, and the fragment re-requests
                    // them on the next tab tap.
                    if (result != null && result.getData() != null) {
                        optionalView.setGuaranteeInfo(result.getData().getGuarantees());
                        optionalView.setAmountRangesInfo(result.getData().getLoanAmountRanges());
                        optionalView.setTermsInfo(result.getData().getTerms());
                        optionalView.setOrderByInfo(result.getData().getSelectOrders());
                    }
                }
                return  false;
            }

            @Override
            public void onError(int status, String errmsg) {

            }
        });
    }

    @Override
    public void cancel() {
        // Cancels every pending request made under TAG, including paging and options.
        NetworkInterface.ins().cancelTag(TAG);
    }
}
