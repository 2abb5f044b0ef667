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

/**
 * Verify page: masks the account, sends a code with a 60 second resend lock, and submits the code.
 */
public class VerifyPagePresenter extends BasePresenter<VerifyPageContract.View> implements
		VerifyPageContract.Presenter {

	/**
	 * Non-null while a countdown runs. getCode sends nothing during that time.
	 */
	private CountDownTimer mTimer;

	@Override
	public String onPhoneConvert(String phone) {
		if (!TextUtils.isEmpty(phone) && UserVerifyUtil.isMobileNumber(phone)) {
			// Masks the middle four digits, e.g. 13812345678 becomes 138****5678. Returns null
			// when the input is empty or not a mobile number.
			return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
		} else {
			return null;
		}
	}

	@Override
	public String onEmailConvert(String email) {
		if (!TextUtils.isEmpty(email) && UserVerifyUtil.isEmail(email)) {
			return email.replaceAll("(\\w{3})(\\w+)(\\w{3})(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1***$3$4");
		} else {
			return null;
		}
	}

	@Override
	public void getCode(String account) {
		// The timer is created only on success, so a failed send can be retried at once.
		if (mTimer == null) {
			TBSdkManager.getTBEquipmentValidationManager().authorizeSendCode(account,
					new HttpFormatCallback<JsonObject>() {

						@Override
						public void onSuccess(IHttpBaseTask task, JsonObject outModel) {
							mvpView.sendCodeSuccess();
							// Counts 60 seconds in one second ticks. The view gets the seconds
							// left, then 0.
							mTimer = new CountDownTimer(60 * 1000, 1000) {

								@Override
								public void onTick(long millisUntilFinished) {
									mvpView.timing((int) (millisUntilFinished / 1000));
								}

								@Override
								public void onFinish() {
									mvpView.timing(0);
									// Clearing the timer lets the next getCode send again.
									mTimer = null;
								}
							};
							mTimer.start();
						}

						@Override
						public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
							mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
									.getErrorDes(errorCode, ""));
						}
					});
		}
	}

	/**
	 * Stops the countdown and allows sending again immediately.
	 */
	public void cancelGetCode() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void submit(String account, String code) {
		// Dismissed on both success and failure.
		showLoading();
		TBSdkManager.getTBUserManager().authorizeLoginAuth(account, code, new HttpFormatCallback<TBUser>() {
			@Override
			public void onSuccess(IHttpBaseTask task, TBUser outModel) {
				dismissLoading();
				mvpView.onSubmitSuccess();
			}

			@Override
			public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
				dismissLoading();
				mvpView.onSubmitFailure(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, ""));
			}
		});
	}
}
