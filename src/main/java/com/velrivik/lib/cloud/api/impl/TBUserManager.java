/*
 * Keeps the signed-in user's session as a single shared instance and wraps the account HTTP
 * endpoints: login, logout, registration, profile edits, sub-accounts, token refresh and
 * reporting. `init` restores the first stored user and its tokens from `UserDao`. Each login path
 * posts credentials, keeps the returned tokens, then fetches the caller's own profile. That
 * profile is cached and persisted, and the chain then starts an auth lookup, an optional cloud
 * login and a token report. Most requests go through `getHttpTaskWhitHead`, which adds the access
 * token and the first granted permission code as headers. Success callbacks that change user data
 * write back through `saveLoginData`, and the `init` flag makes login callbacks ignore responses
 * that arrive after `release`.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.ITBUserManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.db.UserDao;
import com.velrivik.lib.cloud.entity.AppUserInfo;
import com.velrivik.lib.cloud.entity.District;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.cloud.utils.Base64Util;
import com.velrivik.lib.cloud.utils.CloudUtils;
import com.velrivik.lib.cloud.utils.MyLogger;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.mina.codec.impl.AESCFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TBUserManager extends BaseApi implements ITBUserManager {

    /**
     * Volatile so the double-checked creation in `getInstance` publishes a fully built object;
     * `release` sets it back to null so the next `getInstance` builds a fresh manager.
     */
    private static volatile TBUserManager mUserManager;
    /**
     * Set by `init` and needed before any call that builds the device id, reads the locale or
     * opens `UserDao`.
     */
    private Context context;
    /**
     * `token` goes into the Authorization header of most requests; `refreshToken` is only sent by
     * `refreshToken()`. Both are restored in `init` and written onto the stored user by
     * `saveLoginData`.
     */
    private String token, refreshToken;
    /**
     * Cached profile of the signed-in user. Several success callbacks write into it directly, so
     * they rely on a user having been restored by `init` or fetched by `getUserInfo` first.
     */
    private TBUser mLoginData;
    /**
     * `loginStatus` backs `hasLogin`; `init` gates login callbacks and `refreshToken`;
     * `refreshTokening` stops a second refresh request from starting while one is pending.
     */
    private boolean loginStatus, init, refreshTokening;
    /**
     * 0 when the last `doLogin` account passed `CloudUtils.isMobile`, 1 otherwise; stamped onto
     * the stored user by `saveLoginData`.
     */
    private int loginAccountType;
    /**
     * Defaults to true; when false, login, logout and token refresh skip the cloud-side
     * login/logout calls.
     */
    private boolean needTcpLogin = true;

    private TBUserManager() {

    }

    /**
     * Package-private double-checked lock: the unsynchronized null test skips locking once
     * created, and the second test inside the lock stops two threads from each building an
     * instance.
     */
    static TBUserManager getInstance() {
        if (mUserManager == null) {
            synchronized (TBUserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new TBUserManager();
                }
            }
        }
        return mUserManager;
    }

    @Override
    public void init(Context context) {
        // The context is replaced on every call, even when the stored user was already loaded.
        this.context = context;
        // Only the first `init` after construction or `release` reads the database, so repeated
        // calls do not overwrite tokens gained since.
        if (!init) {
            init = true;
            // Only the first row is used; `saveLoginData` deletes all rows before inserting, so
            // normally at most one exists.
            List<TBUser> userList = new UserDao(context).loadAll();
            if (!userList.isEmpty()) {
                mLoginData = userList.get(0);
                if (mLoginData != null) {
                    token = mLoginData.getToken();
                    refreshToken = mLoginData.getRefreshToken();
                }
            }
        }
    }

    @Override
    public void release() {
        // `init` is cleared on this instance too, so its pending login callbacks return without
        // touching state.
        mUserManager = null;
        init = false;
    }

    @Override
    public void setNeedTcpLogin(boolean needTcpLogin) {
        this.needTcpLogin = needTcpLogin;
    }

    @Override
    public HttpTask userAutoLogin(final HttpFormatCallback<TBUser> callback) {
        // With no stored token no request is made: the callback gets code 1 and the method returns
        // null.
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailure(null, 1, "token is null");
            }
            return null;
        }
        // Reuses the stored token directly to fetch the user's own profile, skipping the
        // credential request.
        return doLoginGetUserInfo(callback);
    }

    @Override
    public HttpTask userLogin(String account, String password, HttpFormatCallback<TBUser> callback) {
        return doLogin(account, password, false, callback);
    }

    @Override
    public HttpTask userLoginWithPhoneId(String account, String password, HttpFormatCallback<TBUser> callback) {
        return doLogin(account, password, true, callback);
    }

    /**
     * Shared by both password logins. The phone-id variant adds device id, name and model so the
     * server can tie the session to this device.
     */
    private HttpTask doLogin(String account, String password, boolean isPhoneLogin, HttpFormatCallback<TBUser> callback) {
        //0-手机号码；1-邮箱；
        if (CloudUtils.isMobile(account)) {
            loginAccountType = 0;
        } else {
            loginAccountType = 1;
        }
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(HttpUrl.APP_LOGIN);

        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_NAME, account);
        //参数 companyId
        param.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        // Only the `encryptMD5` digest is put into the map; the plain password is never sent.
        String pwd = AESCFactory.getMd5().encryptMD5(password);
        param.put(HttpUrl.PARAM_PASSWORD, pwd);
        if (isPhoneLogin) {
            param.put("phoneId", AppTool.buildDeviceUUID(context));
            param.put("phoneName", AppTool.getPhoneName());
            param.put("phoneModel", AppTool.getPhoneModel());
        }
        request.setParms(param);
        HttpFormatCallback<JsonObject> loginCallback = getLoginCallback(callback);
        request.setCallback(loginCallback);
        // Posted without an Authorization header, since no session exists yet.
        return doJsonPost(request);
    }

    @Override
    public HttpTask authorizeLoginAuth(String account, String token, HttpFormatCallback<TBUser> callback) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("userName", account);
        param.put("code", token);
        param.put("companyId", TBSdkManager.getTbCloudManager().getCompanyId());
        param.put("phoneId", AppTool.buildDeviceUUID(context));
        HttpFormatCallback<JsonObject> loginCallback = getLoginCallback(callback);
        return getHttpTaskWhitHead(loginCallback, param, HttpUrl.AUTHORIZE_LOGIN_AUTH);

    }

    /**
     * Shared by all three login flows. On success it stores the tokens and chains into
     * `doLoginGetUserInfo`, so the caller's callback fires only after the profile request
     * finishes, not after the login response.
     */
    private HttpFormatCallback<JsonObject> getLoginCallback(final HttpFormatCallback<TBUser> callback) {
        return new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                // `init` is false after `release`; a late response is dropped so it cannot revive
                // a released session.
                if (!init) {
                    return;
                }
                loginStatus = true;
                JsonElement jToken = jsonObject.get("token");
                JsonElement jRefreshToken = jsonObject.get("refresh_token");
                // A missing refresh_token keeps the previous value rather than clearing it.
                if (jRefreshToken != null) {
                    refreshToken = jRefreshToken.getAsString();
                }
                // Without a token there is no session to fetch the profile with, so the caller
                // gets code 265 instead.
                if (jToken != null) {
                    token = jToken.getAsString();
                    doLoginGetUserInfo(callback);
                } else if (callback != null) {
                    callback.onFailure(task, 265, "Data error");
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (!init) {
                    return;
                }
                loginStatus = false;
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }
        };
    }

    /**
     * Wraps `getUserInfo`, whose own callback caches and persists the user before this one runs.
     * After that it runs, in order: auth lookup, optional cloud login, the caller's `onSuccess`,
     * then a token report.
     */
    private HttpTask doLoginGetUserInfo(final HttpFormatCallback<TBUser> callback) {
        return getUserInfo(new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                if (!init) {
                    return;
                }
                //登录成功
                loginStatus = true;

                //获取鉴权信息
                AuthManager.getInstance().getCurrentAuth();

                //登录云服务
                if (needTcpLogin) {
                    // Uses the access token just obtained or restored.
                    TBSdkManager.getTbCloudManager().cloudLogin(token);
                }
                if (callback != null) {
                    callback.onSuccess(task, user);
                }
                // Reported with a null callback, so its outcome never reaches the caller and
                // cannot fail the login.
                reportToken(null);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (!init) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }
        });
    }


    @Override
    public HttpTask userLogout(final HttpFormatCallback<JsonObject> callback) {
        // Sent as a GET carrying the token. Local state is cleared only when the server accepts,
        // so a failed logout keeps the session intact.
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(HttpUrl.APP_LOGOUT);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, token);
        request.setCallback(new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                // `clearLoginData` blanks the tokens in memory and in the stored row, keeping the
                // profile. The line after it then nulls the in-memory token, so `userAutoLogin`
                // stops with "token is null".
                clearLoginData();
                loginStatus = false;
                token = null;
                if (needTcpLogin) {
                    // `getAccount` still works here because `clearLoginData` keeps `mLoginData`.
                    TBSdkManager.getTbCloudManager().cloudLogout(getAccount(), null);
                }
                if (callback != null) {
                    callback.onSuccess(task, jsonObject);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }

        });
        return doGet(request);
    }

    @Override
    public HttpTask addNewAccount(String account, String password, String userName, boolean isNeedCheckEmail,
                                  HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        if (CloudUtils.isMobile(account)) {
            param.put("phone", account);
        } else {
            param.put("email", account);
        }
        String pwd = AESCFactory.getMd5().encryptMD5(password);
        param.put(HttpUrl.PARAM_PASSWORD, pwd);
        if (isNeedCheckEmail) {
            param.put("checkEmail", 1);
        } else {
            param.put("checkEmail", 0);
        }
        param.put(HttpUrl.PARAM_COMPANY_ID, TBCloudManager.getInstance().getCompanyId());
        param.put("userType", 2);
        param.put("registerType", 0);
        if (!TextUtils.isEmpty(userName)) {
            param.put("userName", userName);
        }
        return getHttpTaskWhitHead(callback, param, HttpUrl.REGIST_ACCOUNT, AppPermissionCode.PERSON_ORG_VIEW_INFO_ADD,
                AppPermissionCode.USER_LIST_ADD);
    }

    @Override
    public HttpTask regist(String account, String password, String verifyCode, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        if (CloudUtils.isMobile(account)) {
            param.put("phone", account);
            param.put("checkEmail", 0);
        } else {
            param.put("email", account);
            param.put("checkEmail", 1);
        }
        param.put("code", verifyCode);
        String pwd = AESCFactory.getMd5().encryptMD5(password);
        param.put(HttpUrl.PARAM_PASSWORD, pwd);
        param.put("userType", 2);
        param.put(HttpUrl.PARAM_COMPANY_ID, TBCloudManager.getInstance().getCompanyId());
        param.put("registerType", 0);
        return getHttpTaskWhitHead(callback, param, HttpUrl.REGIST_ACCOUNT, AppPermissionCode.PERSON_ORG_VIEW_INFO_ADD,
                AppPermissionCode.USER_LIST_ADD);
    }

    /**
     * 上报语言、系统及来源信息
     */
    @Override
    public HttpTask reportToken(HttpFormatCallback<JsonObject> callback) {
        Locale locale;
        // API 24 and up read the first entry of the configured locale list; older versions read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        Map<String, Object> param = new HashMap<>(0);
        // Lowercased language joined to uppercased country, e.g. language "en" and country "us"
        // give "en-US". An empty country gives a trailing dash, e.g. "en-".
        String language = locale.getLanguage().toLowerCase(Locale.getDefault())+"-"+locale.getCountry().toUpperCase(Locale.getDefault());
        param.put("language", language);
        // `getUserId` returns "" when no user is cached, so the report is still sent.
        param.put(HttpUrl.PARAM_USER_ID, getUserId());
        param.put("os", Constant.OS.toLowerCase(Locale.getDefault()));
        param.put("phoneToken", "");
        param.put("source", TBSdkManager.getTbCloudManager().getSource());
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(HttpUrl.REPORT_TOKEN);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
        request.setParms(param);
        request.setCallback(callback);
        return doJsonPost(request);
    }

    @Override
    public HttpTask getUserInfo(final HttpFormatCallback<TBUser> callback) {
        // POSTs with the current token. On success the response replaces the cached user and is
        // persisted before the caller is notified, so `getLoginData` already reflects it inside
        // the callback.
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(HttpUrl.GET_SELF_INFO);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, token);
        request.setCallback(new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                mLoginData = user;
                // Stamps the session tokens and account type onto the freshly received object, so
                // the stored row keeps them alongside the fetched profile.
                saveLoginData();
                if (callback != null) {
                    callback.onSuccess(task, mLoginData);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }
        });
        return doJsonPost(request);
    }

    @Override
    public HttpTask getAccountInfo(final String userId, final HttpFormatCallback<TBUser> callback) {
        HttpFormatCallback<TBUser> infoCallback = new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                if (TextUtils.equals(userId, getUserId())) {
                    mLoginData = user;
                    saveLoginData();
                }
                if (callback != null) {
                    callback.onSuccess(task, user);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }
        };
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_ID, userId);
        return getHttpTaskWhitHead(infoCallback, param, HttpUrl.GET_ACCOUNT_INFO, AppPermissionCode.PERSON_INFO_VIEW,
                AppPermissionCode.USER_LIST_VIEW);
    }

    /**
     * 修改用户昵称
     *
     * @param userId   用户id
     * @param nickname 昵称
     * @param callback 回调
     */
    @Override
    public HttpTask modifyNickname(final String userId, final String nickname, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("nickName", nickname);
        param.put(HttpUrl.PARAM_USER_ID, userId);
        HttpFormatCallback<JsonObject> nicknameCallback = new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                // Only edits to the signed-in user's own nickname are mirrored into the cache,
                // stored via `setUserName`.
                if (TextUtils.equals(userId, getUserId())) {
                    mLoginData.setUserName(nickname);
                    saveLoginData();
                }
                if (callback != null) {
                    callback.onSuccess(task, jsonObject);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }

        };
        return getHttpTaskWhitHead(nicknameCallback, param, HttpUrl.MODIFY_NICKNAME, AppPermissionCode.PERSON_INFO_EDIT,
                AppPermissionCode.USER_LIST_EDIT);
    }

    @Override
    public HttpTask accountDelete(String userId, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_ID, userId);
        return getHttpTaskWhitHead(callback, param, HttpUrl.ACCOUNT_DELETE, AppPermissionCode.PERSON_ORG_VIEW_INFO_DEL,
                AppPermissionCode.USER_LIST_DEL);
    }

    @Override
    public HttpTask getAccountList(int pageNumber, int pageSize, HttpPageDataCallback<SubAccount> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        param.put("userType", 2);
        param.put("creator", getUserId());
        param.put("pageNumber", pageNumber);
        param.put("pageSize", pageSize);
        return getHttpTaskWhitHead(callback, param, HttpUrl.ACCOUNT_LIST, AppPermissionCode.USER_LIST);
    }

    @Override
    public HttpTask modifyPassword(String password1, String password2, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        String pwd1 = AESCFactory.getMd5().encryptMD5(password1);
        String pwd2 = AESCFactory.getMd5().encryptMD5(password2);
        param.put("password1", pwd1);
        param.put("password2", pwd2);
        param.put(HttpUrl.PARAM_USER_ID, mLoginData.getUserId());
        return getHttpTaskWhitHead(callback, param, HttpUrl.MODIFY_PASSWORD, AppPermissionCode.PERSON_INFO_EDIT);
    }

    @Override
    public HttpTask modifyAvatar(String path, final HttpFormatCallback<String> callback) {
        File imgFile = new File(path);
        if (imgFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (bitmap == null) {
                if (callback != null) {
                    callback.onFailure(null, 262, "Get bitmap return null");
                }
                return null;
            }
            final String img = Base64Util.bitmap2Base64(bitmap);
            String md5 = CloudUtils.getFileMd5(imgFile);
            // Recycled once both the Base64 string and the file md5 exist; the bitmap is not used
            // afterwards.
            bitmap.recycle();
            // Only the Base64 string is checked here; the md5 is sent as returned.
            if (!TextUtils.isEmpty(img)) {
                Map<String, Object> param = new HashMap<>(0);
                param.put("md5", md5);
                param.put(HttpUrl.PARAM_USER_ID, getUserId());
                param.put("headImage", img);
                return getHttpTaskWhitHead(new HttpFormatCallback<JsonObject>() {
                    @Override
                    public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                        // The response's "url" becomes the cached head-image URL. The caller reads
                        // it back through `getHeadImgUrl` before the row is persisted.
                        mLoginData.getAppUserInfo().setHeadImgUrl(jsonObject.get("url").getAsString());
                        if (callback != null) {
                            callback.onSuccess(task, getHeadImgUrl());
                        }
                        saveLoginData();
                    }

                    @Override
                    public void onFailure(IHttpBaseTask task, int code, String response) {
                        if (callback != null) {
                            // Forwards null as the task rather than the failed one.
                            callback.onFailure(null, code, response);
                        }
                    }
                }, param, HttpUrl.UPDTAE_HEAD_IMAGE, AppPermissionCode.PERSON_INFO_EDIT);
            } else {
                if (callback != null) {
                    callback.onFailure(null, 262, "Get File Md5 return null");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(null, 262, "File not exists");
            }
        }
        return null;
    }

    @Override
    public HttpTask forgotPassword(String account, String password, String verifyCode,
                                   HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_NAME, account);
        String pwd = AESCFactory.getMd5().encryptMD5(password);
        param.put(HttpUrl.PARAM_PASSWORD, pwd);
        param.put("code", verifyCode);
        param.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        return getHttpTaskWhitHead(callback, param, HttpUrl.FORGOT_PASSWORD);
    }

    @Override
    public HttpTask getVerificationCode(String account, int type, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_NAME, account);
        param.put(HttpUrl.PARAM_COMPANY_ID, "" + TBCloudManager.getInstance().getCompanyId());
        param.put("loginType", 3);
        param.put("type", type);
        if (type == 0 || type == 2) {
            return getHttpTask(callback, param, HttpUrl.GET_VERIFICATION_CODE);
        }
        return getHttpTaskWhitHead(callback, param, HttpUrl.GET_VERIFICATION_CODE);
    }

    @Override
    public HttpTask modifyAccount(final String account, String password, String verifyCode,
                                  HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put(HttpUrl.PARAM_USER_NAME, account);
        password = AESCFactory.getMd5().encryptMD5(password);
        param.put(HttpUrl.PARAM_PASSWORD, password);
        param.put("code", verifyCode);
        param.put(HttpUrl.PARAM_USER_ID, getUserId());
        HttpFormatCallback<JsonObject> modifyCallback = new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                mLoginData.setAccount(account);
                saveLoginData();
                if (callback != null) {
                    callback.onSuccess(task, jsonObject);
                }
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }
        };
        return getHttpTaskWhitHead(modifyCallback, param, HttpUrl.MODIFY_ACCOUNT, AppPermissionCode.PERSON_INFO_EDIT);
    }

    @Override
    public HttpTask getDistrictList(int id, HttpFormatCallback<List<District>> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("parentId", id);
        return getHttpTaskWhitHead(callback, param, HttpUrl.DISTRICT_LIST);
    }

    @Override
    public HttpTask addFeedback(String type, String describe, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("type", type);
        param.put("describe", describe);
        param.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        param.put(HttpUrl.PARAM_USER_ID, getUserId());
        return getHttpTaskWhitHead(callback, param, HttpUrl.FEEDBACK_ADD, AppPermissionCode.OTHER_BACK);
    }

    @Override
    public HttpTask refreshToken() {
        if (!init || refreshTokening) {
            return null;
        }
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        refreshTokening = true;
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(HttpUrl.REFRESH_ACCESS_TOKEN);
        // The refresh token, not the access token, goes in the Authorization header of this GET.
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, refreshToken);
        MyLogger.commLog().i("refreshToken start");
        request.setCallback(new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                refreshTokening = false;
                // Only the access token is replaced; the existing refresh token is kept and
                // persisted along with it.
                token = jsonObject.get("token").getAsString();
                if (mLoginData != null) {
                    saveLoginData();
                }
                if (needTcpLogin) {
                    // The cloud session is logged out and then logged in again so it uses the new
                    // access token.
                    TBCloudManager.getInstance().cloudLogout(getAccount(), null);
                    TBCloudManager.getInstance().cloudLogin(token);
                }
                MyLogger.commLog().i("refreshToken onSuccess");

            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                refreshTokening = false;
                MyLogger.commLog().i("refreshToken onFailure:" + code + "==" + response);
                // A failure with code 17, while still logged in and initialized, falls back to
                // `userAutoLogin` with the current token and no callback.
                if (code == 17 && loginStatus && init) {
                    userAutoLogin(null);
                }
            }
        });
        return doGet(request);

    }

    /**
     * Posts the parameters with no Authorization or permission headers.
     */
    private HttpTask getHttpTask(HttpCallback callback, Map<String, Object> param, String url) {
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(url);
        request.setParms(param);
        request.setCallback(callback);
        return doJsonPost(request);
    }

    /**
     * Always adds the token header. The permission codes are tried in the given order against the
     * granted list, and the first match alone becomes the permission header. For example, with
     * codes (`PERSON_INFO_VIEW`, `USER_LIST_VIEW`) and only `USER_LIST_VIEW` granted, the first
     * finds no match and the second yields ",USER_LIST_VIEW".
     */
    private HttpTask getHttpTaskWhitHead(HttpCallback callback, Map<String, Object> param, String url, String... code) {

        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(url);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, token);
        String permissionCode = "";
        if (code != null && code != null) {
            // 只取第一个已授权的权限码
            outer:
            for (int i = 0; i < code.length; i++) {
                for (String temp : TBSdkManager.getTbCloudManager().getAppPermissions()) {
                    if (code[i].equals(temp)) {
                        permissionCode = "," + code[i];
                        break outer;
                    }
                }

            }
        }
        // Stripping the leading comma turns ",USER_LIST_VIEW" into "USER_LIST_VIEW". When no code
        // matched, the string stays empty and no permission header is added.
        if (!TextUtils.isEmpty(permissionCode) && permissionCode.length() > 0) {
            permissionCode = permissionCode.substring(1);
            request.addHead(HttpUrl.PARAM_AUTHORIZATION_CODE, permissionCode);
        }
        request.setParms(param);
        request.setCallback(callback);
        return doJsonPost(request);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public boolean hasLogin() {
        return loginStatus;
    }

    @Override
    public void setLoginStatus(boolean status) {
        this.loginStatus = status;
    }

    @Override
    public String getUserId() {
        // This and the following profile getters return "" instead of null when no user is cached.
        return mLoginData != null ? mLoginData.getUserId() : "";
    }

    @Override
    public String getNickName() {
        return mLoginData != null ? mLoginData.getUserName() : "";
    }

    @Override
    public String getAccount() {
        return mLoginData != null ? mLoginData.getAccount() : "";
    }

    @Override
    public String getEmail() {
        return mLoginData != null ? mLoginData.getEmail() : "";
    }

    @Override
    public String getPhone() {
        return mLoginData != null ? mLoginData.getPhone() : "";
    }

    public String getPassword() {
        // Returns the password field as stored on the cached user.
        return mLoginData != null ? mLoginData.getPassword() : "";
    }

    /**
     * @return 用户类型
     */
    @Override
    public int getUserType() {
        // The stored type is a string parsed with `Integer.valueOf`, which throws
        // `NumberFormatException` on non-numeric text; -1 means no user or no type.
        if (mLoginData != null && mLoginData.getUserType() != null) {
            return Integer.valueOf(mLoginData.getUserType());
        } else {
            return -1;
        }
    }

    @Override
    public String getHeadImgUrl() {
        if (mLoginData == null || mLoginData.getAppUserInfo() == null) {
            return "";
        }
        return mLoginData.getAppUserInfo().getHeadImgUrl();
    }

    @Override
    public TBUser getLoginData() {
        return mLoginData;
    }

    @Override
    public AppUserInfo getAppUserInfo() {
        // With no user, a new empty object is returned each time, so changes to it are not kept.
        // With a user, the cached nested object is returned and may be null.
        return mLoginData == null ? new AppUserInfo() : mLoginData.getAppUserInfo();
    }

    /**
     * Requires a cached user and a context. Copies the current session fields onto the user, then
     * replaces the whole user table with that single row.
     */
    private void saveLoginData() {
        mLoginData.setLoginAccountType(loginAccountType);
        mLoginData.setRefreshToken(refreshToken);
        mLoginData.setToken(token);
        UserDao dao = new UserDao(context);
        dao.deleteAll();
        dao.insert(mLoginData);
    }

    @Override
    public void clearLoginData() {
        token = "";
        refreshToken = "";
        TBSdkManager.getTbCloudManager().clearPushQueue();
        UserDao dao = new UserDao(context);
        dao.deleteAll();
        mLoginData.setRefreshToken("");
        mLoginData.setToken("");
        dao.insert(mLoginData);
    }

    @Override
    public HttpTask updateUserInfo(final AppUserInfo appUserInfo, final HttpFormatCallback<JsonObject> callback) {
        final TBUser user = new TBUser();
        user.setUserId(getUserId());
        // `getUserType` yields -1 when no type is known, and that value is sent as is.
        user.setUserType(getUserType());
        user.setAppUserInfo(appUserInfo);
        String url = HttpUrl.ACCOUNT_MODIFY;
        HttpJsonRequest<TBUser> request = new HttpJsonRequest<>(url);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, token);
        // Unlike `getHttpTaskWhitHead`, this checks a single code directly and adds the header
        // only when `USER_LIST_EDIT` is granted.
        if (TBSdkManager.getTbCloudManager().getAppPermissions().contains(AppPermissionCode.USER_LIST_EDIT)) {
            request.addHead(HttpUrl.PARAM_AUTHORIZATION_CODE, AppPermissionCode.USER_LIST_EDIT);
        }
        request.setParms(user);
        request.setCallback(new HttpFormatCallback<JsonObject>() {
            @Override
            public void onFailure(IHttpBaseTask task, int code, String response) {
                if (callback != null) {
                    callback.onFailure(task, code, response);
                }
            }

            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject jsonObject) {
                // Created on demand so the field-by-field merge below has a target when the cached
                // user had no info object yet.
                if (mLoginData.getAppUserInfo() == null) {
                    mLoginData.setAppUserInfo(new AppUserInfo());
                }
                if (appUserInfo.getSex() != null) {
                    mLoginData.getAppUserInfo().setSex(appUserInfo.getSex());
                }
                if (appUserInfo.getHeight() != null) {
                    mLoginData.getAppUserInfo().setHeight(appUserInfo.getHeight());
                }
                if (appUserInfo.getWeight() != null) {
                    mLoginData.getAppUserInfo().setWeight(appUserInfo.getWeight());
                }
                if (appUserInfo.getBirthday() != null) {
                    mLoginData.getAppUserInfo().setBirthday(appUserInfo.getBirthday());
                }
                saveLoginData();
                if (callback != null) {
                    callback.onSuccess(task, jsonObject);
                }
            }
        });

        return doJsonPost(request);
    }

    @Override
    public HttpTask updateGender(int gender, HttpFormatCallback<JsonObject> callback) {
        // Each of these four helpers sets one field and leaves the rest null, so the success merge
        // in `updateUserInfo` updates only that field locally.
        AppUserInfo appUserInfo = new AppUserInfo();
        appUserInfo.setSex(gender);
        return updateUserInfo(appUserInfo, callback);
    }

    @Override
    public HttpTask updateHeight(int height, HttpFormatCallback<JsonObject> callback) {
        AppUserInfo appUserInfo = new AppUserInfo();
        appUserInfo.setHeight(height);
        return updateUserInfo(appUserInfo, callback);
    }

    @Override
    public HttpTask updateWeight(float weight, HttpFormatCallback<JsonObject> callback) {
        AppUserInfo appUserInfo = new AppUserInfo();
        appUserInfo.setWeight(weight);
        return updateUserInfo(appUserInfo, callback);
    }

    @Override
    public HttpTask updateBirthday(String birthday, HttpFormatCallback<JsonObject> callback) {
        AppUserInfo appUserInfo = new AppUserInfo();
        appUserInfo.setBirthday(birthday);
        return updateUserInfo(appUserInfo, callback);
    }

    /**
     * @return 性别
     */
    @Override
    public int getGender() {
        // Gender, height and weight fall back to 0 when no user, no info or no value is cached.
        if (mLoginData != null && mLoginData.getAppUserInfo() != null && mLoginData.getAppUserInfo().getSex() != null) {
            return mLoginData.getAppUserInfo().getSex();
        }
        return 0;
    }

    @Override
    public int getHeight() {
        if (mLoginData != null && mLoginData.getAppUserInfo() != null && mLoginData.getAppUserInfo().getHeight() != null) {
            return mLoginData.getAppUserInfo().getHeight();
        }
        return 0;
    }

    @Override
    public float getWeight() {
        if (mLoginData != null && mLoginData.getAppUserInfo() != null && mLoginData.getAppUserInfo().getWeight() != null) {
            return mLoginData.getAppUserInfo().getWeight();
        }
        return 0;
    }

    @Override
    public String getBirthday() {
        // Birthday, QQ and WeiXin return "" only when the user or its info object is missing; a
        // missing field itself comes back as is.
        if (mLoginData == null || mLoginData.getAppUserInfo() == null) {
            return "";
        }
        return mLoginData.getAppUserInfo().getBirthday();
    }

    @Override
    public HttpTask updateQQ(String qq, HttpFormatCallback<JsonObject> callback) {
        return null;
    }

    @Override
    public HttpTask updateWeiXin(String weiXin, HttpFormatCallback<JsonObject> callback) {
        return null;
    }

    @Override
    public String getQQ() {
        if (mLoginData == null || mLoginData.getAppUserInfo() == null) {
            return "";
        }
        return mLoginData.getAppUserInfo().getQq();
    }

    @Override
    public String getWeiXin() {
        if (mLoginData == null || mLoginData.getAppUserInfo() == null) {
            return "";
        }
        return mLoginData.getAppUserInfo().getWeiXin();
    }

    @Override
    public HttpTask thirdLogin(String thirdId, String thirdToken, int type, HttpFormatCallback<TBUser> callback) {
        Map<String, Object> param = new HashMap<>(0);
        param.put("thirdId", thirdId);
        param.put("thirdToken", thirdToken);
        param.put("type", type);
        param.put("companyId", TBSdkManager.getTbCloudManager().getCompanyId());//添加app所属厂商Id
        param.put("userType", 2);
        return getHttpTask(getLoginCallback(callback), param, HttpUrl.THIRD_LOGIN);
    }
}
