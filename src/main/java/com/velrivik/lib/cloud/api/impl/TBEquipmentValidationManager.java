/*
 * Sends authenticated JSON POST requests for device authorization: requesting a code for an
 * account, listing authorized devices, deleting one and renaming one. Each public method fills an
 * insertion-ordered parameter map and hands it to getHttpTaskWhitHead, which attaches the current
 * user token as the authorization header and posts through BaseApi, returning the HttpTask. One
 * lazily created instance keeps the Context set by init, which authorizeSendCode needs to build
 * the device UUID.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.ITBEquipmentValidationManager;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.impl.HttpTask;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TBEquipmentValidationManager extends BaseApi implements ITBEquipmentValidationManager {

    /**
     * Volatile so that the double-checked creation in instance() gives other threads a fully built
     * object.
     */
    private static volatile TBEquipmentValidationManager sManager;

    /**
     * Application context from init. It is null before init and after release, and
     * authorizeSendCode passes it to AppTool.buildDeviceUUID.
     */
    private Context mContext;

    private TBEquipmentValidationManager() {

    }

    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    static TBEquipmentValidationManager instance() {
        if (sManager == null) {
            synchronized (TBEquipmentValidationManager.class) {
                if (sManager == null) {
                    sManager = new TBEquipmentValidationManager();
                }
            }
        }
        return sManager;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void release() {
        mContext = null;
    }

    /**
     * The token is read on every call, so each request carries whatever token the user manager
     * holds at that moment.
     */
    private HttpTask getHttpTaskWhitHead(HttpCallback callback, Map<String, Object> map, String cmd) {
        HttpJsonRequest jsonRequest = new HttpJsonRequest(cmd);
        jsonRequest.addHead(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
        jsonRequest.setParms(map);
        jsonRequest.setCallback(callback);
        return doJsonPost(jsonRequest);
    }

    @Override
    public HttpTask authorizeSendCode(String accountId, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(HttpUrl.PARAM_USER_NAME, accountId);
        map.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        // phoneId identifies this handset by a UUID built from the stored context, so init must
        // have run before this call.
        map.put("phoneId", AppTool.buildDeviceUUID(mContext));

        return getHttpTaskWhitHead(callback, map, HttpUrl.AUTHORIZE_SEND_CODE);
    }

    @Override
    public HttpTask authorizeDeviceList(HttpFormatCallback<List<AuthorizeDevice>> callback) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The list request has no body parameters, so only the authorization header identifies the
        // user.
        return getHttpTaskWhitHead(callback, map, HttpUrl.AUTHORIZE_DEVICE_LIST);
    }

    @Override
    public HttpTask authorizeDeviceDelete(String id, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        return getHttpTaskWhitHead(callback, map, HttpUrl.AUTHORIZE_DEVICE_DELETE);
    }

    @Override
    public HttpTask authorizeDeviceModify(String id, String phoneDisplayName, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("phoneDisplayName", phoneDisplayName);
        return getHttpTaskWhitHead(callback, map, HttpUrl.AUTHORIZE_DEVICE_MODIFY);
    }
}
