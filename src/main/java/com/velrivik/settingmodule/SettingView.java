/*
 * Adds to the base view a toast that is shown from a string resource id.
 */
package com.velrivik.settingmodule;

import com.velrivik.lib.common.libInterface.IView;

public interface SettingView extends IView {
    void showToast(int id);
}
