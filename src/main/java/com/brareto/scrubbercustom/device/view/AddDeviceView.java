/*
 * Callbacks that deliver a device type's classify id and report a successful device add.
 */
package com.brareto.scrubbercustom.device.view;

import com.velrivik.lib.common.libInterface.IView;

public interface AddDeviceView extends IView {

    void onDeviceType(String classifyId);

    void onDeviceAddSucceed();
}
