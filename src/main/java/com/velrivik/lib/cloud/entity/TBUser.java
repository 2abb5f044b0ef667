/*
 * Stores the logged-in user as a greenDAO entity, one row per user with an auto-increment key.
 * Account details and tokens sit in plain columns. The nested AppUserInfo is kept in a single
 * String column through AppUserInfoConverter, which turns it into JSON with Gson on write and back
 * into an object on read. greenDAO's generated code calls the full-argument constructor when it
 * loads rows, so that constructor's parameters must follow the field order.
 */
package com.velrivik.lib.cloud.entity;

import com.google.gson.Gson;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 登录用户，保存在 user.db
 */
@Entity
public class TBUser {
    /**
     * The key is a boxed Long so a new, unsaved user can have a null id, which lets greenDAO
     * assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String userName;
    private String account;
    private String email;
    private String phone;
    private String password;
    private String token;
    private String refreshToken;
    /**
     * 1 客户，2 保洁员
     */
    private Integer userType;
    /**
     * 0 手机号，1 邮箱
     */
    private int loginAccountType;
    /**
     * columnType String means the database holds only the JSON text. If AppUserInfo's field names
     * change, older rows still parse, but the renamed fields come back null.
     */
    @Convert(converter = AppUserInfoConverter.class, columnType = String.class)
    private AppUserInfo appUserInfo;

    public TBUser() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order.
     */
    public TBUser(Long id, String userId, String userName, String account, String email, String phone,
                  String password, String token, String refreshToken, Integer userType, int loginAccountType,
                  AppUserInfo appUserInfo) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.account = account;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.token = token;
        this.refreshToken = refreshToken;
        this.userType = userType;
        this.loginAccountType = loginAccountType;
        this.appUserInfo = appUserInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public int getLoginAccountType() {
        return loginAccountType;
    }

    public void setLoginAccountType(int loginAccountType) {
        this.loginAccountType = loginAccountType;
    }

    public AppUserInfo getAppUserInfo() {
        return appUserInfo;
    }

    public void setAppUserInfo(AppUserInfo appUserInfo) {
        this.appUserInfo = appUserInfo;
    }

    /**
     * AppUserInfo 以 json 保存
     */
    public static class AppUserInfoConverter implements PropertyConverter<AppUserInfo, String> {
        /**
         * Gson instances are thread-safe, so one shared instance serves both directions.
         */
        private static final Gson GSON = new Gson();

        @Override
        public AppUserInfo convertToEntityProperty(String databaseValue) {
            // A null column gives a null AppUserInfo, not an empty one. JSON keys must match
            // AppUserInfo's field names, e.g. {"sex":1} gives sex 1 and leaves every other field
            // null.
            return databaseValue == null ? null : GSON.fromJson(databaseValue, AppUserInfo.class);
        }

        @Override
        public String convertToDatabaseValue(AppUserInfo entityProperty) {
            // Null is stored as SQL NULL and reads back as null. Gson omits null fields by
            // default, so a profile with only height 170 is stored as {"height":170}.
            return entityProperty == null ? null : GSON.toJson(entityProperty);
        }
    }
}
