/*
 * Login contract: the presenter offers auto-login, a logged-in check, account fetch and login by
 * account and password; the view receives success, or an error number and message.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface LoginContract {

	interface View extends IView {
		void loginSuccess();

		void loginFailed(int errNo, String errMsg);
	}

	interface Presenter extends IPresenter<View> {

		void autoLogin();

		boolean checkHasLogin();

		void getUserAccount();

		void doLogin(String account, String password);
	}
}
