/*
 * View contract for showing a loading state, cancelable or not, hiding it, and showing errors.
 */
package com.velrivik.lib.common.libInterface;

public interface IView {
    void showLoading();

    void showLoadingCancelable();

    void showErrorMsg(String error);

    void dismissLoading();
}
