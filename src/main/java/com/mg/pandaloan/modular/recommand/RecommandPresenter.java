/*
 * Fetches the recommendation screen's data through the API and hands each part of the response to
 * the view. The constructor registers itself with the view, and both loads tag their requests with
 * TAG so that cancel can drop them together. A first load shows a loading state and then either
 * fills the content or shows an error. A "more" load only appends products; failed or empty parses
 * are ignored.
 */
package com.mg.pandaloan.modular.recommand;

import android.support.annotation.NonNull;

import com.sellalin.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.RecommandResult;

public class RecommandPresenter implements RecommandContract.Presenter {

    /**
     * Every request is sent with this tag, so cancel removes all of this presenter's pending
     * requests at once.
     */
    final String TAG = "RecommandPresenter";
    RecommandContract.View recommandView;

    public RecommandPresenter(@NonNull RecommandContract.View homeView) {
        recommandView = homeView;
        // Wires the two together: the view gets this presenter back through setPresenter.
        recommandView.setPresenter(this);
    }

    @Override
    public void start() {

    }


    @Override
    public void loadRecommandInfo(int pageNumber, int pageSize) {
        recommandView.showLoading();

        // The arguments go on as pageNumber then pageSize, after the fixed value 1.
        API.ins().getRecommandProducts(TAG, 1, pageNumber, pageSize,
                new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {

                        if (resultValue != null) {
                            RecommandResult result = new Gson().fromJson(resultValue, RecommandResult.class);
                            // A non-null data block is enough to show content. Only the product
                            // list is skipped when it is null; the banner, tool, advertisement and
                            // rank sections are passed on even if they are null.
                            if (result != null && result.getData() != null) {
                                recommandView.showContent();
                                if (result.getData().getRecommendProducts() != null) {
                                    recommandView.showFirstRecommandInfo(result.getData().getRecommendProducts());
                                }

                                recommandView.showTopBanner(result.getData().getTopNavs());
                                recommandView.showMidderBanner(result.getData().getBanner(), result.getData().getBannerNewsList());
                                recommandView.showLoanTool(result.getData().getMidAds());
                                recommandView.showAdvertisement(result.getData().getMidNavs());
                                recommandView.setRankData(result.getData().getTopRightEntry());
                            } else {
                                // The body parsed to null or had no data, so the same error view
                                // is shown as for a null body.
                                recommandView.showErrorView(errCode, errMsg);
                            }
                        } else {
                            recommandView.showErrorView(errCode, errMsg);
                        }
                        return false;
                    }

                    @Override
                    public void onError(int status, String errmsg) {
                        recommandView.showErrorView(status, errmsg);
                    }
                });
    }

    @Override
    public void loadMoreRecommandInfo(int pageSize, int pageNumber) {
        API.ins().getMoreRecommandProducts(TAG, 1, pageSize, pageNumber,
                new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {

                        if (resultValue != null) {
                            RecommandResult result = new Gson().fromJson(resultValue, RecommandResult.class);
                            // Unlike the first load, a body with no data or no products shows
                            // nothing and raises no error. Only a null body or a transport error
                            // reaches showErrorView.
                            if (result != null && result.getData() != null && result.getData().getRecommendProducts() != null) {
                                recommandView.showMoreRecommandInfo(result.getData().getRecommendProducts());
                            }
                        } else {
                            recommandView.showErrorView(errCode, errMsg);
                        }
                        return false;
                    }

                    @Override
                    public void onError(int status, String errmsg) {
                        recommandView.showErrorView(status, errmsg);
                    }
                });
    }


    @Override
    public void cancel() {
        // Cancels every request sent with TAG, including a first load and a "more" load that are
        // both still pending.
        NetworkInterface.ins().cancelTag(TAG);
    }
}
