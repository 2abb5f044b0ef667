/*
 * Account reset contract by phone: the presenter requests a code for a number, then resets the
 * account with number, code and new password.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface ResetAccountContract {

	interface View extends IView {
		void getCodeSuccess();

		void resetSuccess();
	}

	interface Presenter extends IPresenter<View> {
		void getResetAccountCode(String tel);

		void resetAccount(String tel, String code, String password);
	}

}
