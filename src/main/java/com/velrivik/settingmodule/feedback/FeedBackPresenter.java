/*
 * Sends the feedback text and its category through the user manager and reports the outcome to
 * FeedBackView. Each callback checks first that the view is still attached.
 */
package com.velrivik.settingmodule.feedback;

import com.brareto.data.cloud.impl.BraretoManager;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.settingmodule.R;

public class FeedBackPresenter extends BasePresenter<FeedBackView> {
    /**
     * The codes are sent as strings, so the device type goes out as "0" and the app type as "2".
     */
    public static final int FEEDBACK_TYPE_DEVICE = 0;
    public static final int FEEDBACK_TYPE_APP = 2;
    public void commitFeedBack(int type, String trim) {
        if(mvpView != null) mvpView.showLoading();
        TBSdkManager.getTBUserManager().addFeedback(String.valueOf(type), trim, new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                if(mvpView != null ) {
                    mvpView.dismissLoading();
                    mvpView.feedbackSucceed();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
                if(mvpView != null ) {
                    mvpView.dismissLoading();
                    // The error descriptor turns the error code into a readable message, and the
                    // commit string resource is passed to it as well.
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes()
                            .getErrorDes(errorCode,R.string.setting_commit));
                }
            }
        });
    }
}
