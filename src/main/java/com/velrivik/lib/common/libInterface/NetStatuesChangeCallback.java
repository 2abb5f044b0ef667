/*
 * Callback told of a network status change through a single boolean, isBreak.
 */
package com.velrivik.lib.common.libInterface;

public interface NetStatuesChangeCallback {
    void netStatuesChange(boolean isBreak);
}
