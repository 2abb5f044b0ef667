/*
 * Verification-success presenter; it adds no members and only binds BasePresenter to
 * VerifySuccessContract's view.
 */
package com.velrivik.usermodule.presenter;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.usermodule.presenter.contract.VerifySuccessContract;

public class VerifySuccessPresenter extends BasePresenter<VerifySuccessContract.View>
        implements VerifySuccessContract.Presenter {
}
