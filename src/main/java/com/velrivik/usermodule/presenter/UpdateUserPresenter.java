/*
 * Backs the user profile screen, where changing the nickname, uploading a new avatar and logging
 * out each follow the same order. The presenter checks that a view is attached and the network is
 * available, shows loading, calls the user manager asynchronously, then hides loading and reports
 * either success or an error text built from the error code. Every callback re-checks mvpView
 * before using it, so a response that arrives with no view attached is dropped. The profile
 * getters read straight from the user manager, with no network check and no view.
 */
package com.velrivik.usermodule.presenter;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.FileUtil;
import com.velrivik.lib.common.utils.LogHelper;
import com.velrivik.lib.common.utils.NetWorkUtil;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.usermodule.R;
import com.velrivik.usermodule.presenter.contract.UpdateUserContract;

import java.io.File;

public class UpdateUserPresenter extends BasePresenter<UpdateUserContract.View> implements UpdateUserContract.Presenter {

	private final String TAG = getClass().getSimpleName();

	@Override
	public void detachView() {
		super.detachView();
	}

	/**
	 * 更新昵称
	 *
	 * @param nickName 新昵称
	 */
	@Override
	public void updateNickname(String nickName) {
		// With no attached view there is nowhere to show loading or the result, so no request is
		// sent.
		if (mvpView == null) {
			return;
		}
		// checkNetWork has already shown the offline message, so this line only returns.
		if (!checkNetWork()) {
			return;
		}
		mvpView.showLoading();
		// The id passed is whatever the user manager currently reports, so the change targets that
		// user.
		TBSdkManager.getTBUserManager().modifyNickname(TBSdkManager.getTBUserManager().getUserId(), nickName,
				new HttpFormatCallback<JsonObject>() {
					@Override
					public void onSuccess(IHttpBaseTask task, JsonObject userCenterResult) {
						if (mvpView != null) {
							mvpView.dismissLoading();
							mvpView.updateSuccess();
						}
					}

					@Override
					public void onFailure(IHttpBaseTask httpBaseTask, int errorCode, String errorMsg) {
						if (mvpView != null) {
							mvpView.dismissLoading();
							// The server's errorMsg is not shown; the text comes from getErrorDes
							// for errorCode, with the nickname resource id passed along.
							mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
									.getErrorDes(errorCode, R.string.user_modify_nickname));
						}
					}
				});
	}

	/**
	 * 更新头像
	 *
	 * @param filePath 新头像本地保存地址
	 */
	@Override
	public void updateAvatar(String filePath) {
		if (mvpView == null) {
			return;
		}
		if (!checkNetWork()) {
			return;
		}

		// A missing file is reported before any loading state or upload starts, so a bad path
		// never reaches the network.
		File headImageFile = new File(filePath);
		if (headImageFile.exists()) {
			LogHelper.d("文件长度："+headImageFile.length());
			FileUtil.getFileSize(headImageFile);
		} else {
			mvpView.showErrorMsg(BaseApplication.getApp().getString(R.string.user_file_unexists));
			return;
		}
		mvpView.showLoading();
		// This callback is typed String, while nickname and logout use JsonObject; on success the
		// response body is not read in either case.
		TBSdkManager.getTBUserManager().modifyAvatar(filePath, new HttpFormatCallback<String>() {
			@Override
			public void onSuccess(IHttpBaseTask task, String response) {
				if (mvpView != null) {
					mvpView.dismissLoading();
					mvpView.updateSuccess();
				}
			}

			@Override
			public void onFailure(IHttpBaseTask httpBaseTask, int errorCode, String errorMsg) {
				if (mvpView != null) {
					mvpView.dismissLoading();
					mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
							.getErrorDes(errorCode, R.string.user_update_header_img_failed));
				}
			}
		});
	}


	/**
	 * 退出账号
	 */
	@Override
	public void LoginOut() {
		if (mvpView == null) {
			return;
		}
		if (!checkNetWork()) {
			return;
		}
		mvpView.showLoading();
		TBSdkManager.getTBUserManager().userLogout(new HttpFormatCallback<JsonObject>() {

			@Override
			public void onSuccess(IHttpBaseTask task, JsonObject outModel) {
				if (mvpView != null) {
					mvpView.dismissLoading();
					// Logout reports through its own view method, not updateSuccess, so the view
					// can handle leaving the account separately.
					mvpView.LoginOutSuccess();
				}
			}

			@Override
			public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
				if (mvpView != null) {
					mvpView.dismissLoading();
					mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
							.getErrorDes(errorCode, R.string.user_logout));
				}
			}

		});
	}

	/**
	 * 获取头像uri
	 *
	 * @return uri
	 */
	@Override
	public String getHeadImageUri() {
		// Read synchronously from the user manager, so this works without a network connection.
		return TBSdkManager.getTBUserManager().getHeadImgUrl();
	}

	/**
	 * 获取昵称
	 *
	 * @return 昵称
	 */
	@Override
	public String getNickName() {
		return TBSdkManager.getTBUserManager().getNickName();
	}

	/**
	 * 获取邮箱
	 *
	 * @return 邮箱
	 */
	@Override
	public String getEmail() {
		// Precondition: getLoginData() must not return null, because it is dereferenced directly.
		return TBSdkManager.getTBUserManager().getLoginData().getEmail();
	}

	/**
	 * 获取电话
	 *
	 * @return 电话
	 */
	@Override
	public String getTel() {
		return TBSdkManager.getTBUserManager().getLoginData().getPhone();
	}

	/**
	 * 获取地址
	 *
	 * @return 地址
	 */
	@Override
	public String getAddress() {
		// Precondition: getAppUserInfo() must not return null, because it is dereferenced
		// directly.
		return TBSdkManager.getTBUserManager().getAppUserInfo().getAddress();
	}

	/**
	 * 获取公司名
	 *
	 * @return 公司名
	 */
	@Override
	public String getCompanyName() {
		return TBSdkManager.getTBUserManager().getAppUserInfo().getCompany();
	}

	/**
	 * 检测网络是否可用
	 *
	 * @return 可用为true 不可用为false
	 */
	private boolean checkNetWork() {
		// Uses mvpView without a null check, so callers check it first; the offline message uses
		// the fixed code 259 with the user_obtain string.
		if (!NetWorkUtil.isNetworkAvailable(BaseApplication.getApp())) {
			mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
					.getErrorDes(259, R.string.user_obtain));
			return false;
		}
		return true;
	}

}
