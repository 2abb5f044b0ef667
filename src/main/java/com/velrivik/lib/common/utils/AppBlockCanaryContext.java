package com.velrivik.lib.common.utils;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * @Description: 卡顿监控配置
 */
public class AppBlockCanaryContext extends BlockCanaryContext {
    /**
     * Implement in your project.
     *
     * @return Root dir in sdcard.
     */
    @Override
    public String providePath() {
        // Folder for block logs, taken as relative to external storage.
        return "/blockcanary/performanc";
    }

    /**
     * Config block threshold (in millis), dispatch over this duration is regarded as a BLOCK. You may set it
     * from performance of device.
     *
     * @return threshold in mills
     */
    @Override
    public int provideBlockThreshold() {
        // A main-thread dispatch taking over 1000 ms, one second, is logged as a block.
        return 1000;
    }

    /**
     * Block notifications are not shown.
     */
    @Override
    public boolean displayNotification() {
        return false;
    }
}
