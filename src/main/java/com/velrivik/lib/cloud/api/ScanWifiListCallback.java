package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.entity.ApWifiInfo;

import java.util.List;

/**
 * Wifi扫描回调
 */
public interface ScanWifiListCallback {
    /**
     * 检索到指定设备附近网络列表
     *
     * @param wifiInfos 检索到可用的wifi信息
     */
    void scanWifiResult(List<ApWifiInfo> wifiInfos);

    /**
     * 配网检索WIFI环境执行失败
     *
     * @param code    错误码
     * @param message 错误内容
     */
    void scanWifiFailed(int code, String message);
}
