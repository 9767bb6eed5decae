/*
 * Shows the user's profile screen with a masked phone number and a masked name, and handles taps
 * on the settings, about, message, bill, authentication and bank-card rows. initData asks
 * UserManager to load the logged-in user. If the user has a name it is shown at once; otherwise
 * the masked phone is shown and the presenter is asked to fetch the profile by user id. The
 * presenter talks back through the PersonCenterContract.View methods: updateUserInfo fills both
 * fields, and getUserInfoFailed hides the name row. The inflated view is cached in rootView.
 */
package com.mg.pandaloan.cover.fragment;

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
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.modular.person_center.PersonCenterContract;
import com.mg.pandaloan.modular.person_center.PersonCenterPresenter;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

public class CoverPersonCenterFragment extends BaseFragment implements View.OnClickListener, PersonCenterContract.View {


    private static final String            TAG                = "HomeMeFragment";
    private View                rootView;
    /**
     * Created directly in initData with this fragment as its view; setPresenter leaves it
     * untouched.
     */
    private PersonCenterContract.Presenter mPresenter;
    private RelativeLayout rlSetting;
    private RelativeLayout rlAbout;
    private RelativeLayout rlMessage;
    private RelativeLayout rlBill;
    private RelativeLayout rlAuthentication;
    private RelativeLayout rlBankCard;
    private LinearLayout   llUserName;
    private TextView       tvPhoneNumber;
    private TextView       tvUserName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view lookups, the presenter and the user-info request are set up only once per
        // fragment instance, because later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_me, null);
            this.initView(rootView, savedInstanceState);
            this.initData();
        }
        // Detaches a reused view from its old container so the framework can add it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(final View view, Bundle savedInstanceState) {
        rootView = view;
        rlSetting = (RelativeLayout) view.findViewById(R.id.rlSetting);
        rlAbout = (RelativeLayout)view.findViewById(R.id.rlAbout);
        rlMessage = (RelativeLayout)view.findViewById(R.id.rlMessage);
        rlBill = (RelativeLayout)view.findViewById(R.id.rlBill);
        rlAuthentication = (RelativeLayout)view.findViewById(R.id.rlAuthentication);
        rlBankCard = (RelativeLayout)view.findViewById(R.id.rlBankCard);
        tvPhoneNumber = (TextView)view.findViewById(R.id.tvPhoneNumber);
        tvUserName = (TextView)view.findViewById(R.id.tvUserName);
        llUserName = (LinearLayout)view.findViewById(R.id.llUserName);

        rlSetting.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlBill.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);
        rlBankCard.setOnClickListener(this);
    }


    /**
     * The callback's result decides the path. With a name present, the profile is rendered
     * locally. With no name, the presenter load is used instead. A null login user leaves the
     * views untouched.
     */
    protected void initData() {
        mPresenter = new PersonCenterPresenter(this);
        UserManager.ins().loadUserInfo(new UserManager.LoadCallBack() {
            @Override
            public void onComlpete() {
                UserBean userBean = UserManager.ins().getLoginUser();
                if(userBean != null){
                    if(!TextUtils.isEmpty(userBean.getName())){
                        updateUserInfo(userBean);
                    }else{
                        if(!TextUtils.isEmpty(userBean.getPhone())){
                            // Keeps the first four characters and everything from the eighth on,
                            // with four stars between, so "12345678901" becomes "1234****8901".
                            String mobile = userBean.getPhone().substring(0,4)+"****"+userBean.getPhone().substring(7,userBean.getPhone().length());
                            tvPhoneNumber.setText(mobile);
                        }
                        String userId = UserManager.ins().getUserId();
                        mPresenter.loadUserInfo(userId);
                    }
                }
            }
        });
    }

    /**
     * Intentionally empty: the presenter is kept in mPresenter, which is set in initData.
     */
    @Override
    public void setPresenter(PersonCenterContract.Presenter presenter) {

    }

    @Override
    public void getUserInfoFailed() {
        llUserName.setVisibility(View.GONE);
    }

    /**
     * A null bean hides the name row. Otherwise the phone is masked the same way as in initData,
     * and the name row is shown only when a name is present.
     */
    @Override
    public void updateUserInfo(UserBean userBean) {
        if(userBean == null){
            llUserName.setVisibility(View.GONE);
        }else{
            if(!TextUtils.isEmpty(userBean.getPhone())){
                String mobile = userBean.getPhone().substring(0,4)+"****"+userBean.getPhone().substring(7,userBean.getPhone().length());
                tvPhoneNumber.setText(mobile);
            }
            if(!StringUtil.isEmpty(userBean.getName())){
                if(userBean.getName().length() > 0){
                    // Keeps the first character, so a one-character name shows as it is. A
                    // two-character name becomes "A*". Longer names keep both ends with one star
                    // per middle character, e.g. "ABCD" becomes "A**D".
                    String showName = userBean.getName().substring(0,1);
                    if(userBean.getName().length() == 2){
                        showName += "*";
                    }else if(userBean.getName().length() > 2){
                        for (int i=0;i<(userBean.getName().length()-2);i++){
                            showName += "*";
                        }
                        showName +=userBean.getName().substring(userBean.getName().length()-1,userBean.getName().length());
                    }
                    tvUserName.setText(showName);
                }
                llUserName.setVisibility(View.VISIBLE);
            }else{
                llUserName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports whether the fragment is currently added to an activity, via isAdded.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so the next onCreateView can attach it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAbout: // 关于
                // Opens an in-app web page whose address carries the app's version name as a query
                // parameter.
                ViewGT.gotoGeneralWebActivity(getActivity(),"http://www.loanapp.example:83/#/about?version="+ PackageUtil.getVersionName(getActivity()));
                break;
            case R.id.rlSetting: // 设置
                SettingActivity.start(getActivity());
                break;
            case R.id.rlMessage: // 消息
                ToastUtil.showToast("你还没有未读消息哦!");
                break;
            case R.id.rlBill: // 账单
                ToastUtil.showToast("暂无账单");
                break;
            case R.id.rlAuthentication: // 个人认证
            case R.id.rlBankCard: // 我的银行卡
                // Both rows fall through to this one check: the toast is chosen by UserManager's
                // cover state, which CoverLoanThreeFragment updates after its submit.
                if(UserManager.ins().getCoverState()){
                    ToastUtil.showToast("暂无申请记录");
                }else{
                    ToastUtil.showToast("你的申请正在审核中");
                }
                break;
        }
    }

}
