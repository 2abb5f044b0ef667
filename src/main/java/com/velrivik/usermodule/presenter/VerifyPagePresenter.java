/*
 * Backs a code verification page: it masks a phone number or email for display, requests a
 * verification code for an account, and submits the account and code for login authorization.
 * mSending and mTimer together control getCode, which sends a request only when none is in flight
 * and no 60-second resend countdown is running. cancelGetCode ends the countdown early, so a new
 * code can then be requested.
 */
package com.velrivik.usermodule.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.UserVerifyUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.presenter.contract.VerifyPageContract;

public class VerifyPagePresenter extends BasePresenter<VerifyPageContract.View> implements
		VerifyPageContract.Presenter {

	/**
	 * Non-null only while the resend countdown runs; onFinish and cancelGetCode set it back to
	 * null.
	 */
	private CountDownTimer mTimer;

	/**
	 * True while a send request awaits its answer. getCode sends nothing during that time.
	 */
	private boolean mSending;

	@Override
	public String onPhoneConvert(String phone) {
		if (!TextUtils.isEmpty(phone) && UserVerifyUtil.isMobileNumber(phone)) {
			// Masks the middle four digits of the first 11-digit run, e.g. 13812345678 becomes
			// 138****5678.
			return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
		} else {
			return null;
		}
	}

	@Override
	public String onEmailConvert(String email) {
		if (!TextUtils.isEmpty(email) && UserVerifyUtil.isEmail(email)) {
			String masked = email.replaceAll("^([^@]{3})[^@]+([^@]{3})(@.+)$", "$1***$2$3");
			if (masked.equals(email)) {
				masked = email.replaceAll("^([^@]?)[^@]*(@.+)$", "$1***$2");
			}
			return masked;
		} else {
			return null;
		}
	}

	@Override
	public void getCode(String account) {
		if (mTimer == null && !mSending) {
			// Set before the call, so a second tap while the request is pending sends nothing.
			mSending = true;
			TBSdkManager.getTBEquipmentValidationManager().authorizeSendCode(account,
					new HttpFormatCallback<JsonObject>() {

						@Override
						public void onSuccess(IHttpBaseTask task, JsonObject outModel) {
							// Cleared before the view check, so a detached view cannot leave
							// getCode blocked.
							mSending = false;
							if (mvpView == null) return;
							mvpView.sendCodeSuccess();
							// Runs for 60 000 ms and ticks every 1 000 ms; the next send is
							// possible only after onFinish or cancelGetCode.
							mTimer = new CountDownTimer(60 * 1000, 1000) {

								@Override
								public void onTick(long millisUntilFinished) {
									// Integer division truncates, e.g. 59 500 ms remaining shows
									// as 59.
									mvpView.timing((int) (millisUntilFinished / 1000));
								}

								@Override
								public void onFinish() {
									mvpView.timing(0);
									mTimer = null;
								}
							};
							mTimer.start();
						}

						@Override
						public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
							// No timer starts on failure, so the user can request a code again at
							// once.
							mSending = false;
							if (mvpView == null) return;
							mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
									.getErrorDes(errorCode, ""));
						}
					});
		}
	}

	/**
	 * Not declared in VerifyPageContract.Presenter, so callers need the concrete presenter type.
	 */
	public void cancelGetCode() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void submit(String account, String code) {
		// Uses the presenter's own showLoading and dismissLoading, and both result paths call
		// dismissLoading before checking mvpView.
		showLoading();
		TBSdkManager.getTBUserManager().authorizeLoginAuth(account, code, new HttpFormatCallback<TBUser>() {
			@Override
			public void onSuccess(IHttpBaseTask task, TBUser outModel) {
				dismissLoading();
				if (mvpView == null) return;
				mvpView.onSubmitSuccess();
			}

			@Override
			public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
				dismissLoading();
				if (mvpView == null) return;
				// The failure text goes to onSubmitFailure instead of showErrorMsg, so the view
				// decides how to present it.
				mvpView.onSubmitFailure(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, ""));
			}
		});
	}
}
