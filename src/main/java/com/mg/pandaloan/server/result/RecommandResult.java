/*
 * Parses the recommendation answer: a status from BaseResponse and a data block holding the
 * product list together with the home parts, each part as its own bean type.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.BaseResponse;
import com.mg.pandaloan.server.bean.AdvertisementBean;
import com.mg.pandaloan.server.bean.BannerBean;
import com.mg.pandaloan.server.bean.LoanBannerBean;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.server.bean.LoanCarouselInfoBean;
import com.mg.pandaloan.server.bean.LoanToolBean;
import com.mg.pandaloan.server.bean.RankBean;

import java.util.List;

/** Answer of the recommendation request; the home parts come with page one of type 1 only. */
public class RecommandResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * recommendProducts holds LoanBean items, as in OptionalProductsResult. topNavs holds
     * BannerBean items, the type BannerPagerAdapter pages. midNavs holds AdvertisementBean items,
     * the type AdvertisementPagerAdapter pages.
     */
    public static class Data {
        private List<LoanBean> recommendProducts;
        private List<BannerBean> topNavs;
        /**
         * banner and topRightEntry are single objects, not lists; any field left unfilled stays
         * null.
         */
        private LoanBannerBean banner;
        private List<LoanCarouselInfoBean> bannerNewsList;
        private List<LoanToolBean> midAds;
        private List<AdvertisementBean> midNavs;
        private RankBean topRightEntry;

        public List<LoanBean> getRecommendProducts() {
            return recommendProducts;
        }

        public List<BannerBean> getTopNavs() {
            return topNavs;
        }

        public LoanBannerBean getBanner() {
            return banner;
        }

        public List<LoanCarouselInfoBean> getBannerNewsList() {
            return bannerNewsList;
        }

        public List<LoanToolBean> getMidAds() {
            return midAds;
        }

        public List<AdvertisementBean> getMidNavs() {
            return midNavs;
        }

        public RankBean getTopRightEntry() {
            return topRightEntry;
        }
    }
}
