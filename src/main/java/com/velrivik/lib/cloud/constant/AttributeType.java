/*
 * Integer tags 0 to 6 naming how an attribute value is encoded: string, byte, signed or unsigned
 * 16- or 32-bit integer, or float.
 */
package com.velrivik.lib.cloud.constant;

/**
 * 定义属性数据的类型
 */
public class AttributeType {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_BYTE = 1;
    public static final int TYPE_INT16 = 2;
    public static final int TYPE_INT32 = 3;
    public static final int TYPE_INT16_UNSIGNED = 4;
    public static final int TYPE_INT32_UNSIGNED = 5;
    public static final int TYPE_FLOAT = 6;

}
