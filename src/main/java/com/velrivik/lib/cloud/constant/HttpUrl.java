/*
 * Builds the HTTP endpoint addresses from one base address. setBaseUrl stores the base, derives
 * USER_URL (base plus /user-api) and DEVICE_URL (base plus /sweep-machine), and then initUrl joins
 * a fixed path onto one of those prefixes for each endpoint field. Until setBaseUrl runs, both
 * prefixes and every endpoint field are null, so it must be called before any request reads them.
 * Calling it again rebuilds every field from the new base. H5_URL is set on its own and setBaseUrl
 * never touches it.
 */
package com.velrivik.lib.cloud.constant;

/**
 * http接口地址
 */

public class HttpUrl {
    /**
     * These prefixes are private, are assigned only in setBaseUrl and are read through the getters
     * below.
     */
    private static String USER_URL;
    private static String DEVICE_URL;
    private static String H5_URL;

    /**
     * The endpoint fields are public and reassigned on every setBaseUrl call, so a value copied
     * before that call stays null or keeps the old base.
     */
    public static String APP_LOGIN;
    public static String APP_LOGOUT;
    public static String FORGOT_PASSWORD;
    public static String MODIFY_PASSWORD;
    public static String MODIFY_ACCOUNT;
    public static String UPDTAE_HEAD_IMAGE;
    public static String ACCOUNT_MODIFY;
    public static String REGIST_ACCOUNT;
    public static String GET_VERIFICATION_CODE;
    public static String AUTH_CODE;
    public static String ACCOUNT_LIST;
    public static String GET_SELF_INFO;
    public static String GET_ACCOUNT_INFO;
    public static String REFRESH_ACCESS_TOKEN;
    public static String REPORT_TOKEN;
    public static String MODIFY_NICKNAME;
    public static String ACCOUNT_DELETE;

    public static String DEVICE_DAY_WORK_DETAIL;


    public static String BRARETO_LIST_BRARETO;
    public static String BRARETO_HOME_LIST_BRARETO;
    public static String DEVICE_INFO_BRARETO;
    public static String DEVICE_INFO;
    public static String DEVICE_BIND_USER;
    public static String DEVICE_MSG_LIST;
    public static String RENT_MSG_LIST;
    public static String DEVICE_UNBIND;
    public static String DISTRICT_LIST;
    public static String FEEDBACK_ADD;


    public static String CURRENT_AUTH;
    public static String MASTER_ACCOUNT_BIND;
    public static String AUTHORIZE_SEND_CODE;
    public static String AUTHORIZE_DEVICE_LIST;
    public static String REPAIRER_INFO_ADD;
    //分享二维码扫码，得到用户列表。
    public static String SCAN_QR_SHARE_USERS;
    public static String UPLOAD_IMG;
    public static String DEL_IMGS;
    public static String AUTHORIZE_DEVICE_DELETE;
    public static String AUTHORIZE_DEVICE_MODIFY;
    public static String AUTHORIZE_LOGIN_AUTH;


    //第三方登录
    public static String THIRD_LOGIN;

    //设备
    public static String DEVICE_LIST;
    public static String DEVICE_MODIFY_NAME;


    //权限
    public static String CHECK_PERMISSION;

    public static String DEVICE_PROJECT_COUNT;
    public static String DEVICE_DAY_WORK_TOTAL;
    public static String DEVICE_WORK_REPORT;


    //参数
    public static String PARAM_USER_NAME = "userName";
    /**
     * The PARAM_ fields are fixed request parameter or header names, not addresses, and they do
     * not depend on the base.
     */
    public static String PARAM_COMPANY_ID = "companyId";
    public static String PARAM_PASSWORD = "password";
    public static String PARAM_USER_ID = "userId";
    public static String PARAM_PRODUCT_ID = "productId";
    public static String PARAM_DEVICE_ID = "deviceId";
    public static String PARAM_DEVICE_NAME = "deviceName";
    public static String PARAM_DEVICE_UID = "uid";
    /**
     * This value matches the standard HTTP Authorization header name.
     */
    public static String PARAM_AUTHORIZATION = "Authorization";
    public static String PARAM_AUTHORIZATION_CODE = "AuthorizationCode";




    public static String getDeviceUrl() {
        return DEVICE_URL;
    }

    public static String getUserUrl() {
        return USER_URL;
    }

    public static String getH5Url() {
        return H5_URL;
    }

    /**
     * The value is stored exactly as given; nothing is derived from it.
     */
    public static void setH5Url(String h5Url) {
        HttpUrl.H5_URL = h5Url;
    }

    /**
     * This holds the base exactly as passed, without the /user-api or /sweep-machine suffix.
     */
    private static String BASE_URL;

    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * 设置基础地址
     * @param baseUrl server api base url
     */
    public static void setBaseUrl(String baseUrl) {
        // Example: with base B, USER_URL becomes B/user-api and APP_LOGIN becomes
        // B/user-api/appLogin/login. Plain concatenation means a base ending in a slash produces a
        // double slash, and a null base produces strings that begin with null.
        HttpUrl.BASE_URL = baseUrl;
        HttpUrl.USER_URL = baseUrl + "/user-api";
        HttpUrl.DEVICE_URL = baseUrl + "/sweep-machine";
        HttpUrl.USER_URL = baseUrl + "/user-api";
        // This must run after both prefixes are assigned, because initUrl only reads them. Run
        // earlier, it would build every path on null.
        initUrl();
    }

    private static void initUrl() {
        APP_LOGIN = USER_URL + "/appLogin/login";
        APP_LOGOUT = USER_URL + "/appLogin/logout";
        FORGOT_PASSWORD = USER_URL + "/account/fetchPwd";
        MODIFY_PASSWORD = USER_URL + "/account/modifyPassword";
        MODIFY_ACCOUNT = USER_URL + "/account/modifyAccount";
        UPDTAE_HEAD_IMAGE = USER_URL + "/account/headImg";
        ACCOUNT_MODIFY = USER_URL + "/account/modify";
        REGIST_ACCOUNT = USER_URL + "/account/regist";
        ACCOUNT_LIST = USER_URL + "/account/listAccountPagination";
        GET_VERIFICATION_CODE = USER_URL + "/account/verification/getCode";
        GET_SELF_INFO = USER_URL + "/account/getSelfInfo";
        GET_ACCOUNT_INFO=USER_URL + "/account/detail";
        REFRESH_ACCESS_TOKEN = USER_URL + "/appLogin/refreshAccessToken";
        REPORT_TOKEN = USER_URL + "/account/reportToken";
        MODIFY_NICKNAME = USER_URL + "/account/modifyNickName";
        ACCOUNT_DELETE = USER_URL + "/account/delete";

        // The device endpoints use DEVICE_URL, but the block is not split by prefix: THIRD_LOGIN
        // and the AUTHORIZE_ fields further down go back to USER_URL.
        BRARETO_LIST_BRARETO = DEVICE_URL + "/device/deviceList";
        BRARETO_HOME_LIST_BRARETO = DEVICE_URL + "/homepage/device/list";
        DEVICE_INFO_BRARETO = DEVICE_URL + "/device/deviceInfo";
        // DEVICE_INFO and DEVICE_INFO_BRARETO are different paths (/deviceInfo and
        // /device/deviceInfo) under the same prefix.
        DEVICE_INFO = DEVICE_URL + "/deviceInfo";
        DEVICE_BIND_USER = DEVICE_URL + "/bindUser";
        DEVICE_MSG_LIST = DEVICE_URL + "/device/deviceMsgList";
        RENT_MSG_LIST = DEVICE_URL + "/device/orderMsgList";
        DEVICE_UNBIND = DEVICE_URL + "/unbind";
        DISTRICT_LIST = DEVICE_URL + "/district/list";
        FEEDBACK_ADD = DEVICE_URL + "/feedback/addFeedback";

        THIRD_LOGIN = USER_URL + "/account/thirdPartyLogin";
        AUTHORIZE_SEND_CODE = USER_URL + "/account/authorize/sendCode";
        AUTHORIZE_LOGIN_AUTH = USER_URL + "/appLogin/loginAuth";
        AUTHORIZE_DEVICE_LIST = USER_URL + "/authorizeDevice/authorizeDeviceList";
        AUTHORIZE_DEVICE_DELETE = USER_URL + "/authorizeDevice/delete";
        AUTHORIZE_DEVICE_MODIFY = USER_URL + "/authorizeDevice/modify";
        DEVICE_LIST = DEVICE_URL + "/newdevice/findMyDevices";
        DEVICE_MODIFY_NAME = DEVICE_URL + "/device/modifyDeviceName";
        // DEVICE_UNBIND, and on the next line DEVICE_BIND_USER, are assigned a second time in this
        // method. After initUrl they hold the /device/unbind and /device/bindUser paths, and the
        // values set above are overwritten.
        DEVICE_UNBIND = DEVICE_URL + "/device/unbind";
        DEVICE_BIND_USER = DEVICE_URL + "/device/bindUser";

        // The permission endpoints sit under USER_URL at /custAuth, not under DEVICE_URL.
        CHECK_PERMISSION = USER_URL + "/custAuth/getChildren";
        AUTH_CODE = USER_URL + "/custAuth/authByCode";
        CURRENT_AUTH = USER_URL + "/custAuth/currentAuth";

        DEVICE_PROJECT_COUNT = DEVICE_URL + "/device/project/count";
        DEVICE_DAY_WORK_TOTAL = DEVICE_URL + "/device/daywork/total";
        DEVICE_DAY_WORK_DETAIL = DEVICE_URL + "/device/daywork/detail";
        DEVICE_WORK_REPORT = DEVICE_URL + "/device/work/report";



    }
}
