package com.velrivik.settingmodule;

import android.content.Context;

import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.common.utils.SPHelper;

public class SettingPresenter extends BasePresenter<SettingView> {


    public void checkUpgrade(Context context) {
        showLoading();
    }

    /**
     * Reads the persisted "app_update" flag, or false when it was never stored.
     */
    public boolean hasAppUpdate() {
        return SPHelper.getBoolean("app_update",false);
    }
}
