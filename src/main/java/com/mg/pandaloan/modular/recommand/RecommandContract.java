/*
 * Defines the view/presenter pair for the recommendation screen. The presenter loads either the
 * first page or a further page of recommended loans, by page number and page size. It reports back
 * through the view: filling the header sections (top banner, loan banner with carousel text, loan
 * tools, advertisements, rank data), replacing or appending the loan list, and switching between
 * loading, content, empty and error states. The view also answers isActive so the caller can ask
 * whether it can still take results.
 */
package com.mg.pandaloan.modular.recommand;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.AdvertisementBean;
import com.mg.pandaloan.server.bean.BannerBean;
import com.mg.pandaloan.server.bean.LoanBannerBean;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.bean.LoanCarouselInfoBean;
import com.mg.pandaloan.server.bean.LoanToolBean;
import com.mg.pandaloan.server.bean.RankBean;

import java.util.List;

public interface RecommandContract  {

    interface View extends BaseView<Presenter> {

        /**
         * 显示上方的banner
         * @param topBannerList
         */
        void showTopBanner(List<BannerBean> topBannerList);

        /**
         * 显示中间贷款banner和轮播信息
         * @param loanBannerBean
         */
        void showMidderBanner(LoanBannerBean loanBannerBean, List<LoanCarouselInfoBean> loanCarouselInfoBeanList);


        /**
         * Receives the loan tool entries; the implementing fragment passes them to the header only
         * when the list is non-null, because the header reads its size directly.
         */
        void showLoanTool(List<LoanToolBean> loanToolBeanList);

        /**
         * 显示第一次推荐的贷款信息
         * @param datas
         */
        void showFirstRecommandInfo(List<LoanBean> datas);
        /**
         * 显示分页推荐的贷款信息
         * @param datas
         */
        void showMoreRecommandInfo(List<LoanBean> datas);

        /**
         * 显示广告
         * @param advertisementList
         */
        void showAdvertisement(List<AdvertisementBean> advertisementList);

        /**
         * 显示加载中
         */
        void showLoading();
        /**
         * 显示主页面
         */
        void showContent();

        /**
         * 显示空控件
         */
        void showEmptyView();

        /**
         * 展示错误界面
         * @param errCode
         * @param errorMessage
         */
        void showErrorView(int errCode, String errorMessage);



        /**
         * The fragment answers this with Fragment.isAdded, so it is false before attach and after
         * detach.
         */
        boolean isActive();

        /**
         *  排行信息
         * @param rankData
         * */
        void setRankData(RankBean rankData);
    }

    /**
     * Page numbers start at 1: the fragment asks for page 1 on start and on error retry, and for
     * pageNumber + 1 when the footer requests more.
     */
    interface Presenter extends BasePresenter {
        /**
         * 加载第一页推荐信息
         * @param page
         * @param pageSize
         */
        void loadRecommandInfo(int page, int pageSize);

        /**
         * 加载分页推荐信息
         * @param page
         * @param pageSize
         */
        void loadMoreRecommandInfo(int page, int pageSize);
    }

}
