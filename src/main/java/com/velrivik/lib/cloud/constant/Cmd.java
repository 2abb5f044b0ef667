/*
 * Integer command codes for the device and cloud protocol, grouped as common, worksheet,
 * credential sync, remote and HOLO messages. Every value is a static final int, so each one is a
 * compile-time constant that can be a switch case label. No two values in the class are equal, so
 * one switch can dispatch any incoming code. Within a group the codes are not in numeric order,
 * and the groups' ranges interleave.
 */
package com.velrivik.lib.cloud.constant;

/**
 * common protocol
 * define: CMD
 */

public class Cmd {
    public static final int VIHOME_CMD_RK = 0x00;               //（密钥协商） 上电使用/未连接时使用
    public static final int VIHOME_CMD_HB = 0x03;               //（心跳） 网络连接中使用
    public static final int VIHOME_CMD_UDP = 0x0B;              //（透传类报文） 数据采集传输使用
    public static final int VIHOME_CMD_CL = 0x0D;               //（能力查询） 联网设备在线状态更新推送
    public static final int VIHOME_CMD_NICKNAME = 0x14;         //（门锁用户昵称同步）
    public static final int VIHOME_CMD_MP = 0x15;               //（设备数据点查询）
    public static final int VIHOME_CMD_FP = 0x20;               //（文件传输配置）
    /**
     * This code has the same comment as VIHOME_FACTORY_RESETTING, but the values differ (0x1F and
     * 0x32), so a handler must match each one separately.
     */
    public static final int VIHOME_CMD_RST = 0x1F;                     //恢复出厂重置上报
    public static final int VIHOME_CMD_CSC = 0x1E;                     //设备升级

    /**
     * worksheet protocol
     * define: SNS
     */

    public static final int VIHOME_PUSH_DATA_POINT_UPDATE = 0x34;                   //tcp数据点更新同步
    public static final int VIHOME_PUSH_READ_TABLE = 0x33;                          //数据点表读取
    /**
     * This is a different code from VIHOME_CMD_RST, even though the comment is the same.
     */
    public static final int VIHOME_FACTORY_RESETTING = 0x32;                          //恢复出厂重置上报
    public static final int VIHOME_UPDATE_FIRMWARE = 0x3F;                          //终端设备升级开始通知
    public static final int VIHOME_CMD_LO = 0x2B;                          //门锁临时密码的有效期

    /**
    * 同步凭证类型
     */
    public static final int VIHOME_AUTH_UPDATE = 0x4E;                          //凭证同步


    /**
     * remote protocol
     * define: SNS
     */
    public static final int VIHOME_BIND_DEVICE = 0x05;                  //传送token
    public static final int VIHOME_ACCEPT_SHARE_DEVIC = 0x27;                 //接受共享设备
    public static final int VIHOME_SHARE_DEVICE = 0x24;                 //共享设备
    /**
     * VIHOME_INFO_PUSH, VIHOME_REPORT_TOKEN and VIHOME_REPORT_LOCK_REMIND have the same comment
     * but are three separate codes: 0x25, 0x26 and 0x28.
     */
    public static final int VIHOME_INFO_PUSH = 0x25;                 //推送
    public static final int VIHOME_REPORT_TOKEN = 0x26;                 //推送
    public static final int VIHOME_REPORT_LOCK_REMIND = 0x28;                 //推送
    public static final int VIHOME_BIND_DEVICE_STATUS = 0x1D;                 //绑定设备状态
    public static final int VIHOME_DATA_TO_DEVICE = 0x3C;                 //数据云平台下发
    public static final int VIHOME_GET_HEAD_IMAGE = 0x2A;                       //获取头像信息
    public static final int VIHOME_UPLOAD_HEAD_IMAGE = 0x29;                       //上传头像信息

    public static final int VIHOME_GET_TEMPORARY_PASSWORD = 0x18;                       //获取临时密码
    public static final int VIHOME_CANCEL_TEMPORARY_PASSWORD = 0x19;                       //删除临时密码
    public static final int VIHOME_DELETE_USER = 0x1A;
    public static final int VIHOME_QUERY_DATA = 0x1B;
    public static final int VIHOME_UPDATE_LOCKUSER_NICKNAME = 0x3E;
    public static final int VIHOME_UPDATE_DEVICE_NAME = 0x2E;
    public static final int VIHOME_READ_TAB = 0x2D;
    public static final int VIHOME_MODIFY_ACCOUNT = 0x2C;
    public static final int VIHOME_DELETE_DEVICE = 0x2F;

    /**
     * HOLO protocol
     * */
    public static final int VIHOME_AP_SCAN_WIFI_LIST = 0x50;      //(AP配网，请求Wi-Fi列表)
    /**
     * The HOLO codes start at 0x50, above every other value here, so they cannot overlap any other
     * group.
     */
    public static final int VIHOME_AP_SEND_WIFI_LIST = 0x51;      //(AP配网，发送Wi-Fi列表)
    public static final int VIHOME_AP_STEUP_NET = 0x52;      //(配置网络)
    public static final int VIHOME_APP_REQ_FWUPDATE = 0x55;      // 系统升级请求
    public static final int VIHOME_APP_SEND_FWDATA = 0x56;    // 发送固件位置
}
