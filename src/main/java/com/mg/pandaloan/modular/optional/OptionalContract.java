/*
 * Declares the two halves of the loan filter screen. The view receives four filter-option lists
 * and pages of loan products, and switches between loading, content, empty and error states. The
 * presenter fetches the filter options and either a first or a later page of products for a given
 * filter set, page number and page size. It reports every result back through the view callbacks
 * declared here.
 */
package com.mg.pandaloan.modular.optional;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.bean.LoanGuaranteeBean;
import com.mg.pandaloan.server.bean.LoanOrderByBean;
import com.mg.pandaloan.server.bean.LoanRangeBean;
import com.mg.pandaloan.server.bean.LoanTermBean;

import java.util.List;

public interface OptionalContract {
    interface View extends BaseView<Presenter> {
        void setGuaranteeInfo(List<LoanGuaranteeBean> datas);
        void setAmountRangesInfo(List<LoanRangeBean> datas);
        void setTermsInfo(List<LoanTermBean> datas);
        void setOrderByInfo(List<LoanOrderByBean> datas);
        void showProductsInfo(List<LoanBean> datas);
        void showMoreProductsInfo(List<LoanBean> datas);
        boolean isActive();

        void showLoading();

        void showContent();

        void showEmptyView();

        void showErrorView(int errCode, String errorMessage);
    }

    interface Presenter extends BasePresenter {
        void loadProductsInfo(int guaranteeId, int loanAmountRangeId, int termId, int selectOrderId, int pageNumber, int pageSize);
        void loadMoreProductsInfo(int guaranteeId, int loanAmountRangeId, int termId, int selectOrderId, int pageNumber, int pageSize);
        void getLoanOptionalInfo();
    }
}
