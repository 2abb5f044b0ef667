/*
 * Contract for email registration and reset: the view supplies the email and password and shows
 * messages by resource id, and the presenter sends a registration email or a reset email. The view
 * redeclares showErrorMsg.
 */
package com.velrivik.usermodule.presenter.contract;

import android.support.annotation.StringRes;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface RegisterByEmailContarct {

	interface View extends IView {
		String getEmail();

		String getPassword();

		void sendEmailSuccess();

		void showMsg(@StringRes int strId);

		@Override
		void showErrorMsg(String errorMessage);
	}

	interface Presenter extends IPresenter<View> {

		void sendEmailRegister();

		void sendEmailReset();
	}

}
