/*
 * Presenter contract tied to a view type: attach a view, later detach it.
 */
package com.velrivik.lib.common.libInterface;

public interface IPresenter<V extends IView> {

    void attachView(V mRootView);

    void detachView();
}
