package com.mg.pandaloan.modular.product;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;

public interface ProductWebContract {

      interface View extends BaseView<Presenter> {
        void showLoadingDialog();//显示loading
        void hidLoadingDialog();//隐藏loading
    }

     interface Presenter extends BasePresenter {
         /**
          * hasInfo is AppKey.TYPE_BEGIN for the entry page, TYPE_IN for deeper pages, TYPE_END on leaving.
          */
         void addLog(String url,String pId,int hasInfo);
    }
}
