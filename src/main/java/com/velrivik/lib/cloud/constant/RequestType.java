/*
 * Int codes 0, 1 and 2 choosing how an HTTP request is handled.
 */
package com.velrivik.lib.cloud.constant;

/**
 * 定义http请求类型
 */

public class RequestType {
    public static final int NORMAL = 0; //正常
    public static final int ONLY_REQUEST = 1; //只请求不解析
    public static final int REQUEST_ONCE = 2; //请求1次即失败
}
