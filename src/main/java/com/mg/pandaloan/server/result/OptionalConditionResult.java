/*
 * Parses the filter-options answer: a status from BaseResponse plus a data block holding four
 * option lists, one each for guarantee, amount range, term and order.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.BaseResponse;
import com.mg.pandaloan.server.bean.LoanGuaranteeBean;
import com.mg.pandaloan.server.bean.LoanOrderByBean;
import com.mg.pandaloan.server.bean.LoanRangeBean;
import com.mg.pandaloan.server.bean.LoanTermBean;

import java.util.List;

/** Answer of the filter options request. */
public class OptionalConditionResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Each list's element type extends LoanOptionBean, so every option reads as an id and a name.
     * These fields, like data itself, start as null until filled, so readers check before use.
     */
    public static class Data {
        private List<LoanGuaranteeBean> guarantees;
        private List<LoanRangeBean> loanAmountRanges;
        private List<LoanTermBean> terms;
        private List<LoanOrderByBean> selectOrders;

        public List<LoanGuaranteeBean> getGuarantees() {
            return guarantees;
        }

        public List<LoanRangeBean> getLoanAmountRanges() {
            return loanAmountRanges;
        }

        public List<LoanTermBean> getTerms() {
            return terms;
        }

        public List<LoanOrderByBean> getSelectOrders() {
            return selectOrders;
        }
    }
}
