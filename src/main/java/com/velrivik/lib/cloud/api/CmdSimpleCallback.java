package com.velrivik.lib.cloud.api;

import org.json.JSONObject;

/**
 * 命令简单回调
 */
public interface CmdSimpleCallback {
    /**
     * 回调命令执行结果
     *
     * @param code   结果数值
     * @param object 具体结果数据
     */
    void onResult(int code, JSONObject object);
}
