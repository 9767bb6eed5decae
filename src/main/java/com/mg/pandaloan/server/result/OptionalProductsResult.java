/*
 * Wraps one page of LoanBean products under data. The list uses the key recommendProducts, the
 * same name as in RecommandResult, and starts as null until filled.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.BaseResponse;
import com.mg.pandaloan.server.bean.LoanBean;

import java.util.List;

/** Answer carrying one page of products (filter, category, rank). */
public class OptionalProductsResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LoanBean> recommendProducts;

        public List<LoanBean> getRecommendProducts() {
            return recommendProducts;
        }
    }
}
