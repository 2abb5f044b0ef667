/*
 * Loads pages of sub-accounts and deletes one in two steps. First a server check runs for the
 * account; only when it reports code 0 does the deletion itself run. Results go to the attached
 * PersonnelView. Loading is shown when a delete starts and dismissed when it completes, fails or
 * ends with onPersonnelHasTask.
 */
package com.brareto.scrubbercustom.personnel.presenter;

import android.text.TextUtils;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.personnel.view.PersonnelView;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.List;

public class PersonnelPresenter extends BasePresenter<PersonnelView> {


    /**
     * Passes portion and count straight to the account-list request. On failure the view is told
     * the refresh is done and the list is empty, and no error text is shown.
     */
    public void getPersonnelList(int portion, int count) {
        TBSdkManager.getTBUserManager().getAccountList(portion, count, new HttpPageDataCallback<SubAccount>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int totalCount, List<SubAccount> data) {
                loadSucceed(totalCount, data);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String error) {
                if (mvpView != null) {
                    mvpView.onRefreshComplete();
                    mvpView.onEmptyList();
                }
            }
        });
    }


    public void deletePersonnel(final SubAccount subAccount) {
        // Returns before any view or network call when there is no account or user id.
        if (subAccount == null || TextUtils.isEmpty(subAccount.getUserId())) {
            return;
        }
        if (mvpView != null) {
            mvpView.showLoading();
        }
        BraretoManager.instance().checkCleanerExistsTask(subAccount.getUserId(), new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask iHttpBaseTask, JsonObject jsonObject) {
                if (mvpView != null) {
                    // The check reply carries an integer code. A code of 0 moves on to the actual
                    // delete and leaves loading visible until that finishes. A code of 1 ends
                    // loading and calls onPersonnelHasTask.
                    int code = jsonObject.get("code").getAsInt();
                    if (code == 0) {
                        // Reached only while a view is attached, since it sits inside the mvpView
                        // check.
                        delete(subAccount);
                    } else if (code == 1) {
                        mvpView.dismissLoading();
                        mvpView.onPersonnelHasTask();
                    }

                }
            }

            @Override
            public void onFailure(IHttpBaseTask iHttpBaseTask, int i, String s) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(i, R.string.personnel_delete));
                }
            }
        });
    }

    /**
     * The second step, reached only after a code 0 check. It ends the loading started by
     * deletePersonnel on both success and failure, using the personnel_delete string for the error
     * text.
     */
    private void delete(final SubAccount subAccount) {
        TBSdkManager.getTBUserManager().accountDelete(subAccount.getUserId(), new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.onPersonnelDeleteSucceed();
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String error) {
                if (mvpView != null) {
                    mvpView.dismissLoading();
                    mvpView.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode, R.string.personnel_delete));
                }
            }
        });
    }

    /**
     * Shared success path: it ends the refresh before handing the total count and the page to the
     * view.
     */
    private void loadSucceed(int count, List<SubAccount> data) {
        if (mvpView != null) {
            mvpView.onRefreshComplete();
            mvpView.onLoadList(count, data);
        }
    }
}
