/*
 * Process-wide connection settings and fixed values. SERVER_IP, SERVER_HOST, SERVER_PORT, openTLS
 * and OS are mutable statics that other code assigns. getServerIP and getServerDomain return the
 * current values, so getServerDomain returns null and SERVER_PORT reads 0 until something sets
 * them.
 */
package com.velrivik.lib.cloud.constant;

/**
 * 常量定义
 */

public class Constant {
    public static String SERVER_IP = "";//服务器IP
    public static String LOCAL_DEFAULT_IP = "192.168.0.100";
    public static String SERVER_HOST;//服务器域名
    public static int SERVER_PORT;//服务器端口
    public static boolean openTLS = true;
    public static final String VER_VOICE_V2_AND_NEW_DISTRIBUTIONBOX = "3.1.0";
    public static final String VER_CURRENT = "3.1.0";//当前版本

    public static String getServerIP() {
        return SERVER_IP;
    }
    public static String getServerDomain() {
        return SERVER_HOST;
    }

    public static final int LOCAL_PORT = 10086;
    /**
     * 包帧间隔200ms
     */
    public static final int INTERVAL_TIME = 200;
    /**
     * 无效编号默认值
     */
    public static final String INVALID_NUM = "-1";

    public static final int TIMEOUT_TIME = 10000;

    public static String OS = "android";
    public static final String AGREEMENT_URL = "https://www.legal-docs.example/docs/legalDoc/#/Template";
    public static final String PRIVACY_URL = "https://www.legal-docs.example/docs/legalDoc/#/Privacy";
}
