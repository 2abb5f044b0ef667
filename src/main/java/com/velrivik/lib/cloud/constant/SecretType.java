package com.velrivik.lib.cloud.constant;

/**
 * 密码类型
 */

public class SecretType {
    /**
     * 加密公钥
     */
    public static final String PK = "pk";
    /**
     * DK无线通信密钥
     */
    public static final String DK = "dk";
}
