package com.velrivik.lib.cloud.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.AuthorizeDevice;
import com.velrivik.lib.httplib.http.impl.HttpTask;

import java.util.List;

/**
 * HTTP calls for authorised devices: send a code to a device uid, then list, modify or delete
 * authorisations. init takes the Application context, and release pairs with it.
 */
public interface ITBEquipmentValidationManager {

    /**
     * 初始化操作
     *
     * @param context Application上下文对象
     */
    void init(Context context);

    /**
     * 释放操作
     */
    void release();

    /**
     * 发送设备验证码
     *
     * @param uid      设备uid
     * @param callback http回调
     * @return http任务
     */
    HttpTask authorizeSendCode(String uid, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取授权设备列表
     */
    HttpTask authorizeDeviceList(HttpFormatCallback<List<AuthorizeDevice>> callback);

    /**
     * 删除已授权设备
     */
    HttpTask authorizeDeviceDelete(String uid, HttpFormatCallback<JsonObject> callback);

    /**
     * 修改授权设备
     *
     * @param uid      设备id
     * @param code     验证码
     * @param callback http回调
     * @return http任务
     */
    HttpTask authorizeDeviceModify(String uid, String code, HttpFormatCallback<JsonObject> callback);
}
