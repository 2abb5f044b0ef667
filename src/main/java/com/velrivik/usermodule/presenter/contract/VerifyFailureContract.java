/*
 * Verification-failure contract; the view and presenter add nothing to IView and IPresenter.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface VerifyFailureContract {

   interface View extends IView{
    }

    interface Presenter extends IPresenter<View>{
    }
}
