package com.velrivik.lib.cloud.api;

import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.entity.DayReportBean;
import com.velrivik.lib.cloud.entity.DayTotalReportBean;
import com.velrivik.lib.cloud.entity.FirmwareUpdateInfo;
import com.velrivik.lib.cloud.entity.MonthReportBean;
import com.velrivik.lib.cloud.entity.ProjectBean;
import com.velrivik.lib.cloud.entity.RentMsg;
import com.velrivik.lib.cloud.entity.ShareField;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;
import com.velrivik.lib.cloud.entity.TBFamilyUser;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.itv.TBAttribute;

import java.util.List;

/**
 * 与设备交互相关指令，云端，本地，http
 */
public interface ITBDeviceManager {

    /**
     * 提交连接设备命令
     *
     * @param device   目标设备
     * @param callback 设备回调
     */
    void connectDevice(TBDevice device, DeviceLocalConnectCallback callback);

    /**
     * 断开连接
     *
     * @param device 需要断开的目标设备
     */
    void disconnectDevice(TBDevice device);

    /**
     * 发送数据点
     *
     * @param attributes 需要同步的属性
     * @param isHigh     是否优先提交
     * @param callback   回调
     */
    void sendDataPoint(TBDevice device, List<TBAttribute> attributes, boolean isHigh, CmdSimpleCallback callback);

    /**
     * 本地数据透传
     */
    void sendPipeData(TBDevice device, String data, CmdSimpleCallback callback);

    /**
     * 根据设备唯一标识获取一条设备信息，这里返回的是本地设备
     *
     * @param id 唯一标识
     * @return 一个设备实例，如果没有找到，返回null
     */
    TBDevice getDeviceByDeviceId(String id);

    /**
     * 根据设备唯一uid获取一条设备信息，这里返回的是本地设备
     *
     * @param uid 唯一标识
     * @return 一个设备实例，如果没有找到，返回null
     */
    TBDevice getDeviceByDeviceUid(String uid);

    /**
     * 获取本设备已经绑定的设备列表
     *
     * @param allIncluded true-表示返回内存中所有设备，false-表示仅返回已在线的设备
     */
    List<TBDevice> getDevices(boolean allIncluded);

    /**
     * 根据项目id获取设备列表
     */
    List<TBDevice> getDevicesByProjectId(boolean allIncluded, String projectId);

    /**
     * 根据uid获取本地一条设备
     *
     * @param uid 唯一标识
     * @return 一个设备实例，如果没有找到，返回null
     */
    TBDevice getLocalDevicesByUid(String uid);

    // 网络请求

    /**
     * 根据设备id获取设备信息
     *
     * @param deviceId 目标设备id
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask getDeviceInfoByDeviceId(String deviceId, HttpFormatCallback<TBDevice> callback);

    /**
     * 根据设备uid获取设备信息
     *
     * @param uid      目标uid
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask getDeviceInfoByUid(String uid, HttpFormatCallback<TBDevice> callback);

    /**
     * 修改设备名字
     *
     * @return http网络请求任务
     */
    HttpTask deviceRename(String deviceId, String name, HttpFormatCallback<JsonObject> callback);

    /**
     * 根据uid修改设备名
     *
     * @return http网络请求任务
     */
    HttpTask deviceRenameByUid(String deviceUid, String name, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取已绑定设备列表
     *
     * @param page     当前请求页数
     * @param pageSize 当前一页的大小
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask getDevices(int page, int pageSize, HttpFormatCallback<List<TBDevice>> callback);

    /**
     * 获取已绑定设备列表
     *
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask getAllDevices(HttpFormatCallback<List<TBDevice>> callback);

    /**
     * 根据家庭id获取设备列表
     *
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask getHomeAllDevices(HttpFormatCallback<List<TBDevice>> callback);

    /**
     * 添加设备到当前账号下
     *
     * @param id       设备id或uid
     * @param name     设备名
     * @param type     取值1-表示设备id 2-表示设备uid
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask addDevice(String id, String name, String type, HttpFormatCallback<JsonObject> callback);

    /**
     * 删除设备
     *
     * @param id       设备id或设备uid
     * @param callback 回调
     * @return http网络请求任务
     */
    HttpTask delDevice(String id, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取设备工作报告
     *
     * @param deviceId 设备id或uid
     * @param month    月份
     * @param callback 回调
     */
    HttpTask getDeviceWorkReport(String deviceId, String month, HttpFormatCallback<MonthReportBean> callback);

    /**
     * 获取设备当日小时工作报告
     *
     * @param deviceId 设备id或uid
     * @param date     日期
     * @param callback 回调
     */
    HttpTask getDeviceWorkDetail(String deviceId, String date, HttpFormatCallback<DayReportBean> callback);

    /**
     * 设备报表总结
     *
     * @param deviceId 设备id或uid
     * @param date     日期
     * @param callback 回调
     */
    HttpTask getDeviceWorkTotal(String deviceId, String date, HttpFormatCallback<DayTotalReportBean> callback);

    /**
     * 删除图片
     *
     * @param imageId  需要删除的图片ID，多个用","分割
     * @param callback
     */
    HttpTask delImgs(String imageId, HttpFormatCallback<JsonObject> callback);


    /**
     * 设备固件更新,应用发起固件更新消息
     */
    void appReqFwupdate(TBDevice tbDevice, FirmwareUpdateInfo fwInfo, CmdSimpleCallback callback);


    /**
     * 应用需要回复设备固件更新部分信息
     */
    void appSendFwData(TBDevice tbDevice, int remainStatus, String data, CmdSimpleCallback callback);


    /**
     * 请求维修工信息
     *
     * @param province 省
     * @param deviceId 设备id
     * @param desc     描述
     * @param callback
     */
    HttpTask repairerInfoAdd(String province, String deviceId, String desc, String city,
                             String region, String addr, String flag, String express, String date, int userId, String name, HttpFormatCallback<JsonObject> callback);

    /**
     * 上传图片
     *
     * @param imgUrl
     * @param callback
     */
    HttpTask uploadImg(String imgUrl, HttpFormatCallback<JsonObject> callback);

    /**
     * 获取工程列表
     *
     * @param projectName
     * @param uid
     * @param page
     * @param pageSize
     * @param callback
     */
    HttpTask getProjectList(String projectName, String uid, int page, int pageSize, HttpPageDataCallback<ProjectBean> callback);

    /**
     * 分享设备
     *
     * @param shareField 设备分享内容
     * @param callback   回调
     * @return http请求任务
     */
    HttpTask shareDevice(ShareField shareField, HttpFormatCallback<JsonObject> callback);


    /**
     * 接受或拒绝分享设备
     *
     * @param otherId  其他人id
     * @param status   0表示拒绝分享，1表示接受分享
     * @param callback 回调
     * @return http请求任务
     */
    HttpTask AcceptShareDevice(String otherId, int status, HttpFormatCallback<JsonObject> callback);


    /**
     * 删除关联用户
     *
     * @param deviceUid 设备UID
     * @param deviceId  用户id
     * @param callback  http结果回调
     */
    HttpTask deleteUser(String deviceUid, String deviceId, HttpFormatCallback<JsonObject> callback);

    /**
     * 修改共享人备注
     *
     * @param user     修改备注用户信息
     * @param userName 新备注名
     */
    HttpTask updateSharedUserName(TBFamilyUser user, String userName, HttpFormatCallback<JsonObject> callback);

    /**
     * 扫码获取分享设备详细信息
     *
     * @param value    扫码结果
     * @param callback 回调
     */
    HttpTask scanQrShareUsers(String value, HttpFormatCallback<JsonObject> callback);

    /**
     * 查询租赁消息列表
     */
    HttpTask rentMsgList(int page, int pageSize, String type, HttpPageDataCallback<RentMsg> callback);

    /**
     * 查询设备消息数据列表
     */
    HttpTask getDeviceMsgList(String deviceId, int page, int pageSize, String type, HttpPageDataCallback<TBDeviceMsg> callback);

    /**
     * 主账号绑定
     *
     * @param masterUid 主账号uid
     * @return
     */
    HttpTask masterAccountbind(String masterUid, HttpFormatCallback<JsonObject> callback);

}
