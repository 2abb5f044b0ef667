/*
 * Profile screen contract, implemented by UpdateUserPresenter: the presenter updates the nickname
 * and avatar, logs out and reads profile fields, and the view is told when an update or logout
 * succeeds.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface UpdateUserContract {

	interface View extends IView {

		void updateSuccess();

		void LoginOutSuccess();
	}

	interface Presenter extends IPresenter<View> {

		void updateNickname(String nickName);

		void updateAvatar(String headName);

		void LoginOut();

		String getHeadImageUri();

		String getNickName();

		String getEmail();

		String getTel();

		String getAddress();

		String getCompanyName();
	}
}
