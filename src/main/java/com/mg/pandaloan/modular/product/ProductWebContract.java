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
          * hasInfo is 1 for the entry page, 2 for deeper pages, 3 on leaving.
          */
         void addLog(String url,String pId,int hasInfo);
    }
}
