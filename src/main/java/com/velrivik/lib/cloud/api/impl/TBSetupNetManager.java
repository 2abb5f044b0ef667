/*
 * Handles local network setup for a device reached in AP mode: it connects to the device by IP and
 * port, asks it to scan for Wi-Fi networks, and sends it the chosen network's SSID and password.
 * Commands go out through BaseApi's sendLocalCommand, and setPayloadCallback routes each reply to
 * a CmdSimpleCallback. Scan results arrive separately as pipe data. While this manager is
 * registered with TBCloudManager, onPipeData parses each command-81 access point list into
 * wifiInfos, keyed by SSID, and forwards it to scanWifiListCallback. getWifiInfos returns a
 * snapshot of everything gathered so far.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.ITBSetupNetManager;
import com.velrivik.lib.cloud.api.PipeDataCallback;
import com.velrivik.lib.cloud.api.ScanWifiListCallback;
import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.receive.ReceiveCommandCallback;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.entity.ApWifiInfo;
import com.velrivik.lib.cloud.entity.TBDevice;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBSetupNetManager extends BaseApi implements PipeDataCallback, ITBSetupNetManager {


    private static volatile TBSetupNetManager manager;
    private Context context;
    /**
     * Holds the access points reported since the last scan or setup start, keyed by SSID so that a
     * network reported again replaces its earlier entry. Only onPipeData adds to it.
     */
    private Map<String, ApWifiInfo> wifiInfos = new HashMap<>(0);
    private Gson gson = new Gson();
    /**
     * Set by setScanWifiListCallback and startScanWifiList, and read by onPipeData for each batch.
     * It may be null.
     */
    private ScanWifiListCallback scanWifiListCallback;

    static TBSetupNetManager instance() {
        if (manager == null) {
            synchronized (TBSetupNetManager.class) {
                if (manager == null) {
                    manager = new TBSetupNetManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        context = null;
        // Clears the context first, then stopScanWifi hands null to TBCloudManager in place of
        // this manager.
        stopScanWifi();
    }

    /**
     * 设置WiFi列表扫描结果的回调
     *
     * @param callback   扫描回调，为空则无回调
     */
    @Override
    public void setScanWifiListCallback(ScanWifiListCallback callback) {
        scanWifiListCallback = callback;
    }


    /**
     * When the device answers, the command is first passed to removeCommand, then the result code
     * and JSON body go to the callback. A null callback simply drops the reply.
     */
    private void setPayloadCallback(CmdSimpleCallback callback, final ICommand command) {
        command.setPayloadCallback(new ReceiveCommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive cmd) {
                removeCommand(command);
                if (callback != null) callback.onResult(cmd.getResult(), cmd.getJsonObject());
            }
        });
    }

    /**
     * 建立AP模式连接
     *
     * @param ip   设备的本地IP
     * @param port 设备的本地端口
     * @return 连接的设备
     */
    @Override
    public TBDevice connectAp(String ip, int port, DeviceLocalConnectCallback callback) {
        // newTBDevice yields a device that is given only the local address. Pass this same object
        // to startScanWifiList and startSetupNet, which read its local IP and port.
        TBDevice device = TBDevice.newTBDevice();
        device.setLocalPort(port);
        device.setLocalIp(ip);
        TBSdkManager.getTBDeviceManager().connectDevice(device, callback);
        return device;
    }

    /**
     * 让设备扫描可用的wifi列表，结果通过回调返回
     * 适用于局域网模式
     *
     * @param callback 开始扫描WIFI结果回调
     * @param device 已连接的设备，为null时回调扫描失败
     */
    @Override
    public void startScanWifiList(final TBDevice device, final ScanWifiListCallback callback) {
        // The callback is stored before the null check, so it replaces any earlier one even when
        // the call fails at once.
        setScanWifiListCallback(callback);
        if (device == null) {
            if (callback != null) {
                // 262 is the code reported for a missing device. startSetupNet reports the same
                // code.
                callback.scanWifiFailed(262, "");
            }

            return;
        }
        // The manager registers as pipe data receiver before sending 0x50, so the access point
        // lists the device pushes as command 81 are handled by onPipeData.
        TBSdkManager.getTbCloudManager().addPipeDataCallback(this);
        ICommand command = sendLocalCommand(new JSONObject(), 0x50, device.getLocalIp(), device.getLocalPort());
        setPayloadCallback(new CmdSimpleCallback() {
            @Override
            public void onResult(int resultCode, JSONObject data) {
                // Success only acknowledges the scan request, because the list itself arrives
                // later through onPipeData. The old entries are therefore cleared here so that the
                // list starts fresh.
                if (resultCode == 0) {
                    //开始向设备下指令，获取当前网络中的wifi列表，并不断从回调中返回可用连接列表

                    wifiInfos.clear();
                } else {
                    if (callback != null) {
                        callback.scanWifiFailed(resultCode, "");
                    }
                }
            }
        }, command);
    }

    @Override
    public void stopScanWifi() {
        // Hands null to TBCloudManager in place of this manager, the counterpart of the
        // registration in startScanWifiList and startSetupNet.
        TBSdkManager.getTbCloudManager().addPipeDataCallback(null);
    }

    /**
     * 建立AP网络连接之后，可通过此接口发送wifi信息至设备，设备接收后将直接连网
     * wifi信息来源于startScanWifiList 获得的wifi列表
     */
    @Override
    public void startSetupNet(TBDevice device, ApWifiInfo info, CmdSimpleCallback callback) {
        if (device == null) {
            if (callback != null) {
                callback.onResult(262, null);
            }

            return;
        }
        try {
            JSONObject jo = new JSONObject();
            // Command 82 carries the network as ssid and passwd, both taken from the given
            // ApWifiInfo.
            jo.put("ssid", info.getSsid());
            jo.put("passwd", info.getPwd());
            ICommand command = sendLocalCommand(jo, 82, device.getLocalIp(), device.getLocalPort());
            setPayloadCallback(callback, command);

            // After sending, the cache is cleared and the pipe callback registered again, so lists
            // pushed while the device joins the network are gathered afresh.
            wifiInfos.clear();
            TBSdkManager.getTbCloudManager().addPipeDataCallback(this);
        } catch (JSONException e) {
            // Only the put calls can throw here. The failure is reported as result code 1 with no
            // data.
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(1, null);
            }
        }
    }

    @Override
    public List<ApWifiInfo> getWifiInfos() {
        // Returns a new list, so callers can keep or change it without touching the cache. Its
        // order follows the HashMap, not the device's report.
        return new ArrayList<>(wifiInfos.values());
    }


    @Override
    public void onPipeData(ICommandReceive cmd) {

        // Only command 81 is handled and other pipe commands are ignored. Its aplist field is a
        // JSON string that Gson turns into ApWifiInfo objects.
        if (cmd.getCmd() == 81) {
            String json = cmd.getJsonObject().optString("aplist");
            Type type = new TypeToken<List<ApWifiInfo>>() {
            }.getType();
            List<ApWifiInfo> list = gson.fromJson(json, type);
            for (ApWifiInfo info : list) {
                wifiInfos.put(info.getSsid(), info);
            }
            // The callback gets only this batch, while wifiInfos holds the merge of all batches.
            // For example, batches [A,B] then [B,C] pass [B,C] to the callback, but getWifiInfos
            // returns A, B and C.
            if (scanWifiListCallback != null) {
                scanWifiListCallback.scanWifiResult(list);
            }

        }
    }
}
