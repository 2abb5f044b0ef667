/*
 * Declares the cloud-session contract: login and logout commands to the cloud and to a local
 * address, and setters for push, connection, kick, deletion, location and permission callbacks.
 * Pipe-data callbacks are added and removed, so several can be registered, while the other
 * callbacks each have a single setter. Login and logout return the command in flight, and the
 * permission queries return an HttpTask, so callers keep a handle to each request. It also carries
 * the auto-login flags, the login-status query and reset, and control of the info push queue.
 */
package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.entity.AppPermission;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.httplib.http.impl.HttpTask;

import java.util.List;

public interface ITBCloudManager {
    /**
     * 主动调用云端登录
     *
     * @param clientId 客户端id
     * @return 当前进行中的登录指令
     */
    ICommand cloudLogin(String clientId);

    /**
     * 主动退出登录，提交退出指令，收到退出成功回复后执行指定操作
     *
     * @param clientId 客户端id
     * @param callback 回调
     * @return 当前进行中的登出指令
     */
    ICommand cloudLogout(String clientId, CmdSimpleCallback callback);

    /**
     * 设置云端推送信息回调，不包括透传数据回调
     *
     * @param callback 回调对象
     * @see PipeDataCallback
     */
    void setServerPushCallback(ServerPushCallback callback);

    /**
     * 设置设备本地连接状态回调
     *
     * @param callback 回调对象
     */
    void setLocalConnectStatusCallback(DeviceLocalConnectCallback callback);

    /**
     * 设置服务器连接状态，这个回调表示是否连接上了云端服务器，不是设备的连接状态
     *
     * @param callback 回调对象
     */
    void setServerConnectCallback(ServerConnectStatusCallback callback);

    /**
     * 添加回调，接收设备的透传数据
     */
    void addPipeDataCallback(PipeDataCallback callback);

    /**
     * 移除透传数据回调
     */
    void removePipeDataCallback(PipeDataCallback callback);

    /**
     * 设置被踢出回调
     *
     * @param callback 回调对象
     */
    void setKickCallback(AccountKickCallback callback);

    /**
     * 设置账户被删除回调
     *
     * @param callback 回调对象
     */
    void setAccountDelCallback(AccountDelCallback callback);

    /**
     * 处理信息推送队列中的下一条
     */
    void nextInfoPushQueue(boolean success);

    /**
     * 设置是否自动发送local登录指令
     */
    void setAutoLocalLogin(boolean autoLocalLogin);

    /**
     * 设置是否自动发送登录指令
     */
    void setAutoCloudLogin(boolean autoCloudLogin);

    /**
     * 是否已经发送过登录指令
     */
    boolean isCloudLogin();

    /**
     * 清除登录状态
     */
    void clearLoginStatus();

    /**
     * 设置设备位置信息更新回调
     */
    void setLocationUpdateCallback(DeviceLocationUpdateCallabck callabck);

    /**
     * 设置App权限更新回调
     */
    void setAppPermissionUpdateCallabck(AppPermissionUpdateCallabck callabck);

    /**
     * 获取当前账户App权限列表
     */
    List<String> getAppPermissions();

    /**
     * 发送get请求，查询当前用户权限
     */
    HttpTask getCurrentAuth(HttpFormatCallback<List<String>> callback);

    /**
     * 发送get请求，查询指定用户权限列表
     */
    HttpTask getPermissionById(String userId, HttpFormatCallback<List<AppPermission>> callback);

    /**
     * 发送get请求，根据code查询权限列表
     */
    HttpTask getAuthByCode(String code, HttpFormatCallback<List<AppPermission>> callback);


    /**
     * 获取公司id
     */
    String getCompanyId();


    /**
     * 获取source
     */
    String getSource();


    /**
     * Declared without documentation, next to nextInfoPushQueue, which steps through the same push
     * queue.
     */
    void clearPushQueue();

    /**
     * Takes an address where cloudLogin takes a client id. Like cloudLogin, it returns the command
     * in flight, and the callback reports connection changes for that address.
     */
    ICommand localLogin(String targetIp, int targetPort, DeviceLocalConnectCallback callback);

    /**
     * Takes the device rather than an address, and returns nothing, so the caller gets no command
     * handle and no result callback.
     */
    void localLogout(TBDevice device);
}
