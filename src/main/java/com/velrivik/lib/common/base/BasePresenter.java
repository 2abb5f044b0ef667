/*
 * Holds the view from attachView until detachView clears it; the loading helpers check for null,
 * so calls made after detaching do nothing.
 */
package com.velrivik.lib.common.base;

import com.velrivik.lib.common.libInterface.IPresenter;
import com.velrivik.lib.common.libInterface.IView;

/**
 * Presenter base: holds the view between attachView and detachView.
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * Null before attachView and after detachView; subclasses must check it before use.
     */
    protected V mvpView;

    @Override
    public void attachView(V mRootView) {
        this.mvpView = mRootView;
    }

    @Override
    public void detachView() {
        this.mvpView = null;
    }

    public void showLoading() {
        if (mvpView != null)
            mvpView.showLoading();
    }

    public void dismissLoading() {
        if (mvpView != null)
            mvpView.dismissLoading();
    }
}
