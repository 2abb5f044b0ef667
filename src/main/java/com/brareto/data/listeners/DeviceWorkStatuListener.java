package com.brareto.data.listeners;

/**
 * 设备工作状态的回调
 */
public interface DeviceWorkStatuListener {
    /**
     * 工作状态发生改变
     * @param statu 设备工作状态
     */
    void statuChanged(int statu);
}
