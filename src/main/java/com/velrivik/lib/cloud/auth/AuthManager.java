/*
 * Keeps a single cached list of permission strings from the cloud manager and pushes it to
 * registered observers. init creates the observer list and registers this object as the
 * permission-update callback. getCurrentAuth fetches the list asynchronously and
 * onPermissionUpdate replaces it when one is pushed; both store it in mData and notify every
 * observer. A newly added observer is sent the cached list at once, so late subscribers still see
 * the current state.
 */
package com.velrivik.lib.cloud.auth;

import android.util.Log;

import com.velrivik.lib.cloud.api.AppPermissionUpdateCallabck;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.util.ArrayList;
import java.util.List;

public class AuthManager implements ObservableListener, AppPermissionUpdateCallabck {

    private static final String TAG = "AuthManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AuthManager mInstance;
    private List<ObserverListener> mList;
    private List<String> mData;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        if (mInstance == null) {
            synchronized (AuthManager.class) {
                if (mInstance == null) {
                    mInstance = new AuthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before add; until then, and after release, mList is null and observers are not
     * stored.
     */
    public void init() {
        mList = new ArrayList<>();
        TBSdkManager.getTbCloudManager().setAppPermissionUpdateCallabck(this);
    }

    public void release() {
        if (mList != null) {
            mList.clear();
        }
        mList = null;
        if (mData != null) {
            mData.clear();
        }
        mData = null;
    }

    public void getCurrentAuth() {
        TBSdkManager.getTbCloudManager().getCurrentAuth(new HttpFormatCallback<List<String>>() {
            @Override
            public void onSuccess(IHttpBaseTask t, List<String> result) {
                // A null result is cached as an empty list, so observers never receive null.
                mData = (result == null ? new ArrayList<>() : result);
                Log.i(TAG, "onSuccess: ");
                notifyObserver(mData);
            }

            @Override
            public void onFailure(IHttpBaseTask t, int errorNo, String strMsg) {
                // On failure the cache becomes a one-element list holding the marker "not",
                // replacing any earlier permissions.
                if (mData == null) {
                    mData = new ArrayList<>();
                } else {
                    mData.clear();
                }
                mData.add("not");
                Log.i(TAG, "onFailure: ");
                notifyObserver(mData);
            }
        });
    }

    public List<String> getAuthList() {
        // Returns the cached list itself, or a fresh empty list when nothing has been cached yet.
        return (mData == null ? new ArrayList<>() : mData);
    }

    @Override
    public void notifyObserver(List<String> data) {
        if (mList != null) {
            for (ObserverListener observer : mList) {
                observer.observerUpdate((data));
            }
        }
    }

    @Override
    public void add(ObserverListener observer) {
        if (mList != null && !mList.contains(observer)) {
            mList.add(observer);
        }
        // Replays the cache to the caller even when mList is null and the observer was not
        // registered.
        if (mData != null) {
            Log.i(TAG, "add: ");
            observer.observerUpdate(mData);
        }
    }

    @Override
    public void remove(ObserverListener observer) {
        if (mList != null && mList.contains(observer)) {
            mList.remove(observer);
        }
    }

    /**
     * 强制替换之前的权限缓存，使用新的权限
     */
    @Override
    public void onPermissionUpdate(List<String> datas) {
        mData = (datas == null ? new ArrayList<>() : datas);
        Log.i(TAG, "onPermissionUpdate: ");
        notifyObserver(mData);
    }
}
