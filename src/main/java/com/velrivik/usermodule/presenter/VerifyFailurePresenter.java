/*
 * Verification-failure presenter; it adds no members and only binds BasePresenter to
 * VerifyFailureContract's view.
 */
package com.velrivik.usermodule.presenter;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.usermodule.presenter.contract.VerifyFailureContract;

public class VerifyFailurePresenter extends BasePresenter<VerifyFailureContract.View> implements
		VerifyFailureContract.Presenter {
}
