/*
 * Contract for turning a numeric error code into display text.
 */
package com.brareto.data.cloud;

public interface ICloudErrorDes {
    String getErrorDes(int code, String defaultStr);
    String getErrorDes(int code, int resId);
}
