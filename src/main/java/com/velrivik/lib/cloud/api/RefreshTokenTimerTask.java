/*
 * Runnable whose each run asks the SDK's user manager to refresh the token.
 */
package com.velrivik.lib.cloud.api;

import com.velrivik.lib.cloud.api.impl.TBSdkManager;

/**
 * 定时刷新token的任务
 */
public class RefreshTokenTimerTask implements Runnable {

    @Override
    public void run() {
        TBSdkManager.getTBUserManager().refreshToken();
    }
}
