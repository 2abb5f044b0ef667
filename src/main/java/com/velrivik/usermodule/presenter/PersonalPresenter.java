/*
 * Presenter for the personal screen contract, whose one member, modifyAvatar, takes an image path.
 */
package com.velrivik.usermodule.presenter;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.usermodule.presenter.contract.PersonalContract;

public class PersonalPresenter extends BasePresenter<PersonalContract.View> implements PersonalContract.Presenter {
    @Override
    public void modifyAvatar(String path) {
    }
}
