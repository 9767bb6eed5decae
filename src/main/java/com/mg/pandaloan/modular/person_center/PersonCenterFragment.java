/*
 * Shows the signed-in user's account page, with the phone number and name partly masked, and
 * routes taps on its rows to tracking events and other screens. initData first asks UserManager
 * for the user. A cached user that has a name is drawn at once. Without a name, the masked phone
 * is shown and PersonCenterPresenter fetches the profile by user id. The presenter then calls back
 * updateUserInfo or getUserInfoFailed. rootView is inflated once and reused across view
 * recreations, so each new container must first detach it from its old parent.
 */
package com.mg.pandaloan.modular.person_center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellalin.baselibrary.util.PackageUtil;
import com.sellalin.baselibrary.util.StringUtil;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

/**
 * 个人中心
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener, PersonCenterContract.View {
    private static final String TAG = "HomeMeFragment";
    private View rootView;


    private RelativeLayout rlAbout;
    private RelativeLayout rlSetting;
    private RelativeLayout rlAuthentication;
    private RelativeLayout rlBankCard;

    private TextView tvPhoneNumber;
    private TextView tvUserName;
    private LinearLayout llUserName;

    private PersonCenterContract.Presenter mPresenter;

    /**
     * Only the first call inflates the layout and runs initView and initData, because rootView is
     * non-null on later calls. So the listeners, the presenter and the user load are set up once
     * per fragment instance, not once per view.
     */
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //缓存rootView
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_me, null);
            initView(rootView, savedInstanceState);
            initData();
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Binds the four clickable rows and the user text views, and registers this fragment as the
     * click listener for every row handled in onClick.
     */
    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        rlSetting = view.findViewById(R.id.rlSetting);
        rlAbout = view.findViewById(R.id.rlAbout);
        rlBankCard = view.findViewById(R.id.rlBankCard);
        rlAuthentication = view.findViewById(R.id.rlAuthentication);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        tvUserName = view.findViewById(R.id.tvUserName);
        llUserName = view.findViewById(R.id.llUserName);
        rlSetting.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlBankCard.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);
    }

    /**
     * Must run after initView, because the load callback writes to tvPhoneNumber and calls into
     * the view fields.
     */
    protected void initData() {
        // The presenter is created before the user load starts, because the nameless-user branch
        // below calls mPresenter.loadUserInfo from the callback.
        mPresenter = new PersonCenterPresenter(this);
        UserManager.ins().loadUserInfo(new UserManager.LoadCallBack() {
            @Override public void onComlpete() {
                UserBean user = UserManager.ins().getLoginUser();
                // With no logged-in user, nothing is updated and the layout keeps its default
                // content.
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getName())) {
                        PersonCenterFragment.this.updateUserInfo(user);
                    } else {
                        if (!TextUtils.isEmpty(user.getPhone())) {
                            // The first four and everything from index 7 are kept, with four stars
                            // between. "12345678901" becomes "1234****8901". A phone shorter than
                            // seven characters makes substring throw.
                            String showText =
                              user.getPhone().substring(0, 4) + "****" + user.getPhone().substring(7, user.getPhone().length());
                            tvPhoneNumber.setText(showText);
                        }
                        // The server copy may carry a name that the cached user lacks. The
                        // presenter's answer re-enters updateUserInfo.
                        String userId = UserManager.ins().getUserId();
                        mPresenter.loadUserInfo(userId);
                    }
                }
            }
        });
    }

    /**
     * Left empty. The fragment keeps the presenter it built in initData, and
     * PersonCenterPresenter's constructor calls this method.
     */
    @Override
    public void setPresenter(PersonCenterContract.Presenter presenter) {

    }

    /**
     * Called by the presenter on a failed or empty response. It hides only the name row and leaves
     * any phone already shown.
     */
    @Override
    public void getUserInfoFailed() {
        llUserName.setVisibility(View.GONE);
    }

    /**
     * A null bean hides the name row. Otherwise the phone is masked as in initData, and the name
     * row is shown only when a name is present.
     */
    @Override
    public void updateUserInfo(UserBean userBean) {
        if (userBean == null) {
            llUserName.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(userBean.getPhone())) {
                String showText =
                  userBean.getPhone().substring(0, 4) + "****" + userBean.getPhone().substring(7, userBean.getPhone().length());
                tvPhoneNumber.setText(showText);
            }
            //是否设置了用户名
            if (!StringUtil.isEmpty(userBean.getName())) {
                // Keeps the first character and, for names longer than two, the last. Every
                // character between is starred: "A" stays "A", "AB" becomes "A*", "ABCD" becomes
                // "A**D".
                if (userBean.getName().length() > 0) {
                    String showText = userBean.getName().substring(0, 1);
                    if (userBean.getName().length() == 2) {
                        showText = showText + "*";
                    } else if (userBean.getName().length() > 2) {
                        for (int i = 0; i < userBean.getName().length() - 2; i++) {
                            showText = showText + "*";
                        }
                        showText =
                          showText + userBean.getName().substring(userBean.getName().length() - 1, userBean.getName().length());
                    }
                    tvUserName.setText(showText);
                }
                llUserName.setVisibility(View.VISIBLE);
            } else {
                llUserName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only while the fragment is attached to an activity, as reported by isAdded.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override public void onResume() {
        super.onResume();
        // The account page's own event, recorded on every resume.
        StatisticsUtil.addEvent(AppKey.EVNET_MYACCOUNT);
    }

    @Override public void onPause() {
        super.onPause();
    }

    /**
     * Detaches the cached rootView here too, so the next onCreateView can hand it to a fresh
     * container.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);//如果有parent那么要先移除，不然添加到新的fragment会有问题
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Every branch records its own statistics event first. Only About and Setting open another
     * screen.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAbout:
                StatisticsUtil.addEvent(AppKey.EVENT_MYACCOUNT_ABOUT);
                // The installed app's version name is appended as the page's version query
                // parameter.
                ViewGT.gotoGeneralWebActivity(getActivity(),
                  "http://www.company.example:83/#/about?version=" + PackageUtil.getVersionName(getActivity()));
                break;
            // The authentication and bank-card rows only record their events and open nothing.
            case R.id.rlAuthentication:
                StatisticsUtil.addEvent(AppKey.EVENT_MYACCOUNT_VERIFY);
                break;

            case R.id.rlBankCard:
                StatisticsUtil.addEvent(AppKey.EVENT_MYACCOUNT_BANKCARD);
                break;

            case R.id.rlSetting:
                StatisticsUtil.addEvent(AppKey.EVENT_MYACCOUNT_SET);
                SettingActivity.start(getActivity());
                break;
        }
    }
}
