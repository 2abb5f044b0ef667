/*
 * Presenter bound to the authentication view contract, adding no behaviour beyond what
 * BasePresenter supplies.
 */
package com.velrivik.usermodule.presenter;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.usermodule.presenter.contract.AuthenticationContract;

public class AuthenticationPresenter extends BasePresenter<AuthenticationContract.View> implements AuthenticationContract.Presenter {
}
