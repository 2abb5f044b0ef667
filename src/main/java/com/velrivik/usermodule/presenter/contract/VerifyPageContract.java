/*
 * Contract for a code-based verification page: the presenter masks a phone number and email,
 * requests a code and submits it. The view is told of a sent code, submit results, countdown
 * seconds and the verify mode.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;
import com.velrivik.usermodule.entity.VerifyModeBean;

public interface VerifyPageContract {

	interface View extends IView{

		void onVerifyMode(VerifyModeBean bean);

		void sendCodeSuccess();

		void onSubmitSuccess();

		void onSubmitFailure(String errorMessage);

		void timing(int seconds);
	}

	interface Presenter extends IPresenter<View>{
		String onPhoneConvert(String mobile);

		String onEmailConvert(String email);

		void getCode(String account);

		void submit(String account, String code);
	}
}
