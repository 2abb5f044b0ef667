/*
 * Personal page contract; the presenter changes the avatar from a string value, and the view adds
 * nothing.
 */
package com.velrivik.usermodule.presenter.contract;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

public interface PersonalContract {

    interface View extends IView{

    }

    interface Presenter extends IPresenter<View>{

        void modifyAvatar(String avatar);
    }
}
