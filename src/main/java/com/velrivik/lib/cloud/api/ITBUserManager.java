package com.velrivik.lib.cloud.api;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.AppUserInfo;
import com.velrivik.lib.cloud.entity.District;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.httplib.http.impl.HttpTask;

import java.util.List;

/**
 * 用户账户相关指令，云端，本地，http
 */
public interface ITBUserManager {

    /**
     * Account type codes, 1 for admin and 2 for an ordinary user. getUserType returns an int in
     * the same form.
     */
    int LOGIN_TYPE_ADMIN = 1;
    int LOGIN_TYPE_USER = 2;

    /**
     * Values for the operationStatus argument of getVerificationCode, one for each flow that needs
     * a code: register, reset password, forgotten password and account change. Passing any other
     * number is not covered by these constants.
     */
    int VERIFICATION_CODE_REGISTER = 0;
    int VERIFICATION_CODE_RESET_PASSWORD = 1;
    int VERIFICATION_CODE_FORGOT_PASSWORD = 2;
    int VERIFICATION_CODE_MODIFY_ACCOUNT = 3;

    /**
     * @return true表示已经登录
     */
    boolean hasLogin();

    /**
     * 清空本地用户登录信息数据
     */
    void clearLoginData();

    /**
     * @return 获取当前登录者的uid，如果没有查询过用户信息，返回null
     */
    String getUserId();

    /**
     * @return 获取token，如果没有获取到，返回null
     */
    String getToken();

    /**
     * @return 获取手机号，如果没有获取到，返回null
     */
    String getPhone();

    /**
     * @return 获取账户昵称，如果没有获取到，返回null
     */
    String getNickName();

    /**
     * @return 获取头像，如果没有获取到，返回null
     */
    String getHeadImgUrl();

    /**
     * @return 获取账户类型
     */
    int getUserType();

    /**
     * @return 获取账户名，如果没有获取到，返回null
     */
    String getAccount();

    /**
     * @return 获取邮箱，如果没有获取到，返回null
     */
    String getEmail();

    /**
     * Sets the state reported by hasLogin directly. clearLoginData is the separate call that
     * empties the stored login data.
     */
    void setLoginStatus(boolean hasLogin);

    /**
     * Marks whether a TCP login is still to be sent.
     */
    void setNeedTcpLogin(boolean needTcpLogin);

    /**
     * 获取用户信息，这里是登录信息，而不是用户详细信息
     * @return 用户登录信息相关
     */
    TBUser getLoginData();

    /**
     * @return 获取用户相关信息，如果还没有获取到信息，返回null
     */
    AppUserInfo getAppUserInfo();

    // 网络请求

    /**
     * 账号登录
     *
     * @param account  账号
     * @param password 密码
     * @param callback http回调
     * @return http任务
     */
    HttpTask userLogin(String account, String password, HttpFormatCallback<TBUser> callback);

    /**
     * 账号登出
     *
     * @param callback http回调
     * @return http任务
     */
    HttpTask userLogout(HttpFormatCallback<JsonObject> callback);

    /**
     * 上报token
     *
     * @return http任务
     */
    HttpTask reportToken(HttpFormatCallback<JsonObject> callback);

    /**
     * 刷新token
     *
     * @return http任务
     */
    HttpTask refreshToken();

    /**
     * 自动登录
     *
     * @param callback    http回调
     * @return http任务
     */
    HttpTask userAutoLogin(HttpFormatCallback<TBUser> callback);

    /**
     * 第三方登录
     *
     * @param openId   第三方授权id
     * @param appToken 第三方返回的token
     * @param type     登录类型
     * @param callback http回调
     * @return http任务
     */
    HttpTask thirdLogin(String openId, String appToken, int type, HttpFormatCallback<TBUser> callback);

    /**
     * 查询账户信息
     *
     * @param callback http回调
     * @return http任务
     */
    HttpTask getUserInfo(HttpFormatCallback<TBUser> callback);

    /**
     * 根据账号id和密码登录app
     *
     * @param autoId   账号id
     * @param password 登录密码
     * @param callback http回调
     * @return http任务
     */
    HttpTask userLoginWithPhoneId(String autoId, String password, HttpFormatCallback<TBUser> callback);

    /**
     * 注册用户
     *
     * @param phoneId  用户的手机号或者邮箱
     * @param password 本次注册设置的密码
     * @param smsCode  验证码
     * @param callback http回调
     * @return http任务
     */
    HttpTask regist(String phoneId, String password, String smsCode, HttpFormatCallback<JsonObject> callback);

    /**
     * 用户修改账号
     *
     * @param phoneId  用户的手机号或者邮箱
     * @param password 密码
     * @param smsCode  验证码
     * @param callback http回调
     * @return http任务
     */
    HttpTask modifyAccount(String phoneId, String password, String smsCode, HttpFormatCallback<JsonObject> callback);

    /**
     * APP发送请求验证码请求
     *
     * @param phoneId         用户的手机号或者邮箱
     * @param operationStatus 验证码类型，参考VERIFICATION_CODE_开头的常量
     * @param callback        http回调
     * @return http任务
     */
    HttpTask getVerificationCode(String phoneId, int operationStatus, HttpFormatCallback<JsonObject> callback);

    /**
     * 忘记密码
     *
     * @param phoneId  手机号
     * @param smsCode  验证码
     * @param password 密码
     * @param callback http回调
     * @return http任务
     */
    HttpTask forgotPassword(String phoneId, String smsCode, String password, HttpFormatCallback<JsonObject> callback);

    /**
     * 用户修改密码
     *
     * @param oldPassword 老的密码
     * @param newPassword 新设置的密码
     * @param callback    http回调
     * @return http任务
     */
    HttpTask modifyPassword(String oldPassword, String newPassword, HttpFormatCallback<JsonObject> callback);

    /**
     * 修改头像
     *
     * @param imgPath  用户头像
     * @param callback http回调
     * @return http任务
     */
    HttpTask modifyAvatar(String imgPath, HttpFormatCallback<String> callback);

    /**
     * 修改昵称
     *
     * @param name     昵称
     * @param callback http回调
     * @return http任务
     */
    HttpTask modifyNickname(String userId, String name, HttpFormatCallback<JsonObject> callback);

    /**
     * 用户反馈信息
     *
     * @param content  反馈内容
     * @param callback http回调
     * @return http任务
     */
    HttpTask addFeedback(String content, String account, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取省市区信息
     *
     * @param code     区域代码
     * @param callback http回调
     * @return http任务
     */
    HttpTask getDistrictList(int code, HttpFormatCallback<List<District>> callback);

    /**
     * 注销账号
     *
     * @param callback http回调
     */
    HttpTask accountDelete(String password, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取子账户列表
     *
     * @param page     当前页码
     * @param pageSize 页面大小
     * @param callback
     */
    HttpTask getAccountList(int page, int pageSize, HttpPageDataCallback<SubAccount> callback);

    /**
     * 获取指定用户详细信息
     *
     * @param account  账号
     * @param callback http回调
     */
    HttpTask getAccountInfo(String account, HttpFormatCallback<TBUser> callback);

    /**
     * 添加新账户
     *
     * @param account  账号
     * @param password 密码
     * @param name     昵称
     * @param isSms    账号类型
     * @param callback http回调
     * @return http任务
     */
    HttpTask addNewAccount(String account, String password, String name, boolean isSms, HttpFormatCallback<JsonObject> callback);

    /**
     * 用户授权登录App
     *
     * @param uuid     uuid
     * @param deviceId 设备id
     * @param callback 回调
     * @return http任务
     */
    HttpTask authorizeLoginAuth(String uuid, String deviceId, HttpFormatCallback<TBUser> callback);

    /**
     * Profile getters. Each field has a matching update call below that sends one HTTP request for
     * that field alone. Gender is a plain int, and no value set is defined in this interface.
     */
    int getGender();

    String getQQ();

    String getWeiXin();

    /**
     * Weight is a float and height an int. updateWeight and updateHeight take the same types, so
     * the values round-trip without conversion.
     */
    float getWeight();

    int getHeight();

    /**
     * Birthday is a plain string, and this interface fixes no date format. updateBirthday takes
     * the same string form.
     */
    String getBirthday();

    /**
     * Changes only gender. The other profile fields are left to their own update calls.
     */
    HttpTask updateGender(int gender, HttpFormatCallback<JsonObject> callback);

    HttpTask updateQQ(String qq, HttpFormatCallback<JsonObject> callback);

    HttpTask updateWeiXin(String weiXin, HttpFormatCallback<JsonObject> callback);

    HttpTask updateWeight(float weight, HttpFormatCallback<JsonObject> callback);

    HttpTask updateHeight(int height, HttpFormatCallback<JsonObject> callback);

    HttpTask updateBirthday(String birthday, HttpFormatCallback<JsonObject> callback);

    /**
     * Sends a whole AppUserInfo in one request, instead of one field per call as the methods above
     * do.
     */
    HttpTask updateUserInfo(AppUserInfo userInfo, HttpFormatCallback<JsonObject> callback);
}
