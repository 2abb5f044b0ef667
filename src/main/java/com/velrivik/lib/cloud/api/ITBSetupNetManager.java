package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.entity.ApWifiInfo;
import com.velrivik.lib.cloud.entity.TBDevice;

import java.util.List;

/**
 * Network setup: scan Wi-Fi near a device, then send the chosen ApWifiInfo with startSetupNet.
 * Scan results reach a ScanWifiListCallback, and getWifiInfos returns the current list. connectAp
 * reaches a device hotspot directly by IP and port.
 */
public interface ITBSetupNetManager {

    // 配网

    /**
     * 开始配网
     *
     * @param device               目标设置
     * @param apWifiInfo           需要配置的目标信息
     * @param callback             配置成功或失败后回调
     */
    void startSetupNet(TBDevice device, ApWifiInfo apWifiInfo, CmdSimpleCallback callback);


    /**
     * 检索指定设备附近网络列表
     *
     * @param device   目标设备
     * @param callback 检索到wifi后回调
     */
    void startScanWifiList(TBDevice device, ScanWifiListCallback callback);

    /**
     * 停止wifi的扫描动作{@link #startScanWifiList(TBDevice, ScanWifiListCallback)}
     */
    void stopScanWifi();

    /**
     * 当前扫描出来的附近wifi列表
     * @return 当前扫描出来的附近wifi列表
     */
    List<ApWifiInfo> getWifiInfos();

    /**
     * 直连设备热点
     *
     * @param targetIp 目标IP
     * @param targetPort 目标端口
     * @param callback
     * @return 直连的设备信息
     */
    TBDevice connectAp(String targetIp, int targetPort, DeviceLocalConnectCallback callback);

    /**
     * Wifi扫描回调
     *
     * @param callback 扫描wifi回调
     */
    void setScanWifiListCallback(ScanWifiListCallback callback);

}
