/*
 * Contract for phone registration and password reset. The presenter's methods take no arguments,
 * while the view exposes getters for mobile, code and password. The view can also show errors by
 * string resource id, as well as its other success callbacks.
 */
package com.velrivik.usermodule.presenter.contract;

import android.support.annotation.StringRes;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface ResetContract {

	interface View extends IView {
		String getMobile();

		String getCode();

		String getPassword();

		void getCodeSuccess();

		void resetPasswordSuccess();

		void registerSuccess();

		void showErrorMsg(@StringRes int strId);
	}

	interface Presenter extends IPresenter<View> {
		void getRegisterCode();

		void getResetPasswordCode();

		void register();

		void resetPassword();
	}

}
