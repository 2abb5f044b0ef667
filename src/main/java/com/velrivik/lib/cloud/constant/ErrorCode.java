package com.velrivik.lib.cloud.constant;

/**
 * server error code
 * */

public interface ErrorCode {
    /**
     * Interface fields are implicitly public static final.
     */
    int SUCCESS = 0x00;
    int FAIL = 0x01;

    int UNLOGIN = 0x02;                 //账号未登录

    int REPEAT_BINDING = 0x03;          //重复绑定

    int DEVICE_PASSWORD_ERROR = 0x04;   //设备登录密码错误

    int RESTORE_FACTORY_SETTINGS = 0x05;//恢复出厂设置

    int PASSWORD_ERROR = 0x0C;          //账号密码错误

    int ACCOUNT_REGISTERED = 0x0D;      //账号已注册

    int VERIFICATION_CODE_EXPIRED = 0x0E;//验证码已过期

    int VERIFICATION_CODE_ERROR = 0x0F;  //验证码错误

    int SESSIONID_FAILURE = 0x11;       //会话ID失效

    int DECRYPTION_FAILURE = 0x12;      //解密失败

    int CRC_CHECK_FAILURE = 0x14;       //CRC校验不通过

    int PASSWORDS_DIFFER = 0x15;        //密码输入不一致

    int ACCOUNT_NOT_EXIST = 0x16;       //账号不存在

    int OLD_PASSWORD_ERROR = 0x17;      //原密码错误

    int VERIFICATION_CODE_LIMIT = 0x1A; //验证码发送超限

    int VERIFICATION_CODE_SEND_ERROR = 0x1B;//验证码发送失败

    /**
     * This block runs from 0x103 to 0x10A (259 to 266), above every other hex code here.
     */
    int SESSION_INVALID = 0x105;        //Session无效

    int ARGUMENT_EMPTY = 0x106;         //参数为空

    int TIMEOUT = 0x104;                //执行命令超时

    int NET_EXCEPTION = 0x103;          //网络异常

    int DTAT_FORMAT_EXCEPTION = 0x108;  //数据格式异常

    int NOT_NET_CONNECTET = 0x107;      //网络不可用

    int SERVER_ERROR = 0x109;           //服务器内部错误

    int SOCKET_DISPOSING = 0x10A;       //socket错误

    /**
     * This is decimal 403 (0x193), unlike the hex values around it, and lies outside both hex
     * blocks.
     */
    int NOT_PERMISSION = 403;           //没有权限

    int UNBIND = 0x24;                  //账号没有绑定该设备

    int REQUEST_TIME_ERROR = 0x27;      //请求时间错误

    int ACCOUNT_KIKT = 0x31;

    int NO_RIGHT = 0x1E;                //没有该操作权限

    int HAS_DEAL_WITH = 0x1F;           //所处状态已经处理

    int FILE_ERROR = 0x20;              //文件不存在

    int NON_IMAGE_FILE = 0x21;          //非图片文件

    int DEVICE_OFFLINE = 0x28;

    int DEVICE_UPGRADING = 0x29;        //正在升级

    int DEVICE_UPGRADE_DOEN = 0x2A;     //终端正在升级

    int TASK_RELEVANCE = 0x2F;

    int BOUND_BY_OTHERS = 0x2D;         //已被其它账号绑定

    int NO_DATA = 0x2E;                  //无数据

    /**
     * The leading zero changes nothing: 0x032 is 0x32, i.e. 50. Likewise 0x036 below is 54.
     */
    int ACCOUNT_DEL = 0x032;

    int ACCOUNT_EXITS = 0x2B;           //账号已经存在

    int NON_SUPPORTING_DEVICE = 0x30;   //不支持该设备

    int ACCOUNT_FORMAT_ERROR = 0x19;    //账号格式错误

    int AUTHORIZED_LOGIN = 0x036;       //已授权登录

    int INVITE_YOURSELF = 0x1C;         //不能邀请自己

    int DEVICE_HAS_SHARED = 0x1D;       //设备已被邀请
}
