/*
 * Password change contract: the presenter takes the old and new password, and the view is told
 * when the change succeeds.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface ChangePwdContract {

	interface View extends IView {
		void changeSuccess();
	}

	interface Presenter extends IPresenter<View> {
		void changePwd(String oldPassword, String newPassword);
	}
}
