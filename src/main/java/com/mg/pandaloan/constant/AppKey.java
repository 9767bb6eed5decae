/*
 * Holds app-wide constants as static finals in one class with no behaviour and no state: paging
 * sizes, timing values, a split pattern, string key names, two web page URLs, step indexes for the
 * credit-card repayment flow, and a long run of event name strings. Other classes read the fields
 * directly, so no call order applies. The step indexes are the values the repayment activity and
 * its fragments compare against when choosing which page to show or whether to close.
 */
package com.mg.pandaloan.constant;

/**
 * SPLIT_CHAR is a regular expression, not a literal. The pipe is escaped because String.split
 * takes a regex, so splitting "a|b" yields "a" and "b"; an unescaped pipe would match the empty
 * string and split between every character. The COVER_INDEX values 0 to 2 are the pager positions
 * of the three repayment steps. COVER_INDEX_SUBMIT, 3, is one past the last page, and the activity
 * takes it as the signal to close rather than as a page to show.
 */
public class AppKey {
    /* 网络请求分页 */
    public static final int PAGE_SIZE = 10;
    /* 推荐的ITEM位数 */
    public static final int PAGE_RECOMMAND = 1;
    /* 可选的ITEM位数 */
    public static final int PAGE_OPTIONCAL = 2;
    /** item条数 */
    public static final int ITEM_COUNTS=4;


    /* 延迟的时间 */
    public static final long DELAY_TIME = 1000;
    /* 拆分符 */
    public static final String SPLIT_CHAR = "\\|";
    /**
     * Three distinct ascending values, 1, 2 and 3; any code that compares or switches on them
     * relies on them staying distinct.
     */
    public static final int TYPE_BEGIN = 1;
    public static final int TYPE_IN = 2;
    public static final int TYPE_END = 3;
    /**
     * 是否来自推送
     */
    public static final String IS_FROM_PUSH = "is_from_push";
    /* 手机验证码 */
    public static final int VERTIFY_SECONDS = 90;
    /**
     * These are key names, not the values themselves: code that stores a value under one of them
     * and code that reads it back must both use the same constant.
     */
    public static final String WEB_URL="web_url";
    public static final String WEB_TITLE="title";
    public static final String PID="pid";

    /**
     * 关于我们H5
     */
    public static final String ABOUT_URL="http://www.lender.example:83/#/about?version=";
    //协议H5
    public static final String USER_PROTOCOL="http://www.lender.example:83#/agreement";


    public static final int PLATFORM_ID=0;
    /* 第一步 */
    public static final int COVER_INDEX_ONE=0;
    /* 第二步 */
    public static final int COVER_INDEX_TWO=1;
    /* 第三步 */
    public static final int COVER_INDEX_THREE=2;
    /* 提交 */
    public static final int COVER_INDEX_SUBMIT=3;
    /* 启动 */
    public static final String EVENT_SPALSH="start";
    /* 首页标题右侧按钮 */
    public static final String EVNET_HOME_TITLE_R_BTN ="home_title_r_btn";
    /**
     * The value includes a leading space, and string equality counts it, so "loan_product" without
     * the space is a different name; the same holds for EVENT_LOAN_MORE below.
     */
    public static final String EVENT_LOAD_LOAN=" loan_product";
    /* 日常申请贷款 */
    public static final String EVNET_HOME_POSSIBLE_LIMIE ="home_possible_limit";
    /* 管理信用卡 */
    public static final String EVNET_HOME_ADD_CREDIT_CARD ="home_add_credit_card";
    /* 快速查询提额 */
    public static final String EVNET_HOME_ADD_QUERY_CREDIT ="home_add_query_credit";
    /* 信用服务定制按钮 */
    public static final String EVNET_HOME_CUSTOMIZATION_BUTTON ="home_customization_button";
    /* 信用服务定制滚动 */
    public static final String EVNET_HOME_CUSTOMIZATION_SCROLLING ="home_customization_scrolling";
    /* 产品划分 */
    public static final String EVNET_HOME_PRODUCT_CLASSIFY ="home_product_classify";
    /* 首页热门 */
    public static final String EVENT_HOME_HOT="home_hot";
    /* 首页加载更多 */
    public static final String EVENT_HOT_LOAN_MORE="home_hot_loading_more";
    /* 首页立即前往 */
    public static final String EVENT_HOT_FORWARD_MORE="home_hot_forward_more";
    /* 首页 */
    public static final String EVNET_HOME="home";
    /* 首页申请 */
    public static final String EVNET_HOME_POSSIBLE_LIMIE_IGNORE ="home_possible_limit_ignore";
    /* 首页查看可贷额度详情 */
    public static final String EVNET_HOME_POSSIBLE_LIMIE_MORE ="home_possible_limit_more";
    /* 登录打开协议 */
    public static final String EVNET_LOGIN_OPEN_PROTOCOL ="login_open_protocol";
    /**
     * From here on each constant is an event name string, and the comment above each pairs it with
     * its screen or control. Callers pass the value text on, so renaming a field is harmless, but
     * changing a value changes the name that is sent.
     */
    public static final String EVNET_LOGIN="login";
    /* 登录获取短信 */
    public static final String EVNET_LOGIN_OBTAIN_SMS ="login_obtain_sms";
    /* 登录获取验证码 */
    public static final String EVNET_LOGIN_OBTAIN_CODE ="login_obtain_code";
    /* 登录提交 */
    public static final String EVNET_LOGIN_SUBMIT ="login_submit_button";
    /* 导航首页 */
    public static final String EVNET_NV_HOME ="navigation_home";
    /* 导航贷款 */
    public static final String EVNET_NV_LOAN ="navigation_loan";
    /* 导航--我的账户 */
    public static final String EVNET_NV_MYACOUNT ="navigation_myacount";
    /* 账户 */
    public static final String EVNET_MYACCOUNT ="myaccount";
    /* 账户实名认证 */
    public static final String EVENT_MYACCOUNT_VERIFY ="myaccount_verify";
    /* 账户关于我们 */
    public static final String EVENT_MYACCOUNT_ABOUT ="myaccount_about";
    /* 账户银行卡 */
    public static final String EVENT_MYACCOUNT_BANKCARD ="myaccount_bankcard";
    /* 账户消息 */
    public static final String EVENT_MYACCOUNT_MESSAGE ="myaccount_message";
    /* 账户设置 */
    public static final String EVENT_MYACCOUNT_SET ="myaccount_set";
    /* 安全认证 */
    public static final String EVENT_VERIFY ="verify";
    /* 安全认证返回 */
    public static final String EVENT_VERIFY_BACK ="verify_back";
    /* 安全认证提交 */
    public static final String EVENT_VERIFY_SUBMIT ="verify_submit";
    /* 贷款 */
    public static final String EVENT_LOAN ="loan";
    /* 贷款tips关闭 */
    public static final String EVENT_TIP_CLOSE ="loan_tips_close";
    /* 贷款筛选排序 */
    public static final String EVENT_FILTER_SORT="loan_filter_sort";
    /* 贷款筛选即将 */
    public static final String EVENT_FILTER_WILL="loan_filter_will";
    /* 贷款筛选我的 */
    public static final String EVENT_FILTER_OWN="loan_filter_own";
    /* 信用卡 */
    public static final String EVENT_LOAN_XYK="loan_xinyongka";
    /* 信用卡点击 */
    public static final String EVENT_LOAN_XYK_PRODUCT="loan_xinyongka_product";
    /* 极速小额 */
    public static final String EVENT_LOAN_JSXE="loan_jisuxiaoe";
    /* 极速小额点击产品 */
    public static final String EVENT_LOAN_JSXE_PRODUCT="loan_jisuxiaoe_product";
    /* 大额分期 */
    public static final String EVENT_LOAN_DEFQ="loan_daefenqi";
    /* 大额分期点击 */
    public static final String EVENT_LOAN_DEFQ_PRODUCT="loan_daefenqi_product";
    /* 公积金 */
    public static final String EVENT_LOAN_GJJ="loan_gongjijin";
    /* 公积金点击 */
    public static final String EVENT_LOAN_GJJ_PRODUCT="loan_gongjijin_product";
    /* 随借随还 */
    public static final String EVENT_LOAN_SJSH="loan_suijiesuihuan";
    /* 随借随还点击 */
    public static final String EVENT_LOAN_SJSH_PRODUCT="loan_suijiesuihuan_product";
    /* 芝麻评分 */
    public static final String EVENT_LOAN_ZHIMA="loan_zhima";
    /* 芝麻评分点击 */
    public static final String EVENT_LOAN_ZHIMA_PRODUCT="loan_zhima_product";
    /* 排行 */
    public static final String EVENT_LOAN_RANK="loan_paihang";
    /* 排行点击 */
    public static final String EVENT_LOAN_RANK_PRODUCT="loan_paihang_product";
    /* 触底 */
    public static final String EVENT_LOAN_MORE=" loan_loading_more";
    /* 产品 */
    public static final String EVENT_PRODUCT ="product";
    /* 产品返回 */
    public static final String EVENT_PRODUCT_BACK ="product_back";
    /* 产品关闭 */
    public static final String EVENT_PRODUCT_SHUT ="product_shut";
    /* 产品复制 */
    public static final String EVENT_PRODUCT_COPY ="product_copy";
    /*设置 */
    public static final String ENENT_SET ="set";
    /* 设置返回 */
    public static final String EVENT_SET_BACK ="set_back";
    /* 设置退出登录 */
    public static final String EVNET_SET_LOGOUT ="set_logout";
    /* 关于 */
    public static final String EVENT_ABOUT ="about";

}
