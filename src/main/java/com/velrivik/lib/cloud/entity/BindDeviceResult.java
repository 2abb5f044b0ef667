/*
 * Gson-mapped result of binding a device: each nested record comes from the JSON key in its
 * @SerializedName, while code and status map by their own field names; the class holds data only.
 */
package com.velrivik.lib.cloud.entity;

import com.google.gson.annotations.SerializedName;

public class BindDeviceResult {
    /**
     * Java field names differ from the JSON keys, so fields can be renamed freely, but changing an
     * annotation string changes which key is read.
     */
    @SerializedName("d_device_fields")
    private TBDeviceFields mDeviceField;
    @SerializedName("d_device")
    private TBDevice mDevice;
    @SerializedName("d_gateway")
    private TBGateway mGateway;
    @SerializedName("d_device_user_bind")
    private TBDeviceUserBind mDeviceUserBind;
    /**
     * No annotation, so Gson reads it from a JSON key named code.
     */
    private String code;
    /**
     * Starts at 1; Gson builds this class through its no-argument constructor, so a response
     * without a status key keeps 1.
     */
    private int status = 1;
    @SerializedName("t_message_push_setting")
    private MessagePushSetting mMessagePushSetting;
    @SerializedName("u_family_user")
    private TBFamilyUser mFamilyUser;

    public TBDeviceFields getDeviceField() {
        return mDeviceField;
    }

    public void setDeviceField(TBDeviceFields mDeviceField) {
        this.mDeviceField = mDeviceField;
    }

    public TBDevice getDevice() {
        return mDevice;
    }

    public void setDevice(TBDevice mDevice) {
        this.mDevice = mDevice;
    }

    public TBGateway getGateway() {
        return mGateway;
    }

    public void setGateway(TBGateway mGateway) {
        this.mGateway = mGateway;
    }

    public TBDeviceUserBind getDeviceUserBind() {
        return mDeviceUserBind;
    }

    public void setDeviceUserBind(TBDeviceUserBind mDeviceUserBind) {
        this.mDeviceUserBind = mDeviceUserBind;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MessagePushSetting getMessagePushSetting() {
        return mMessagePushSetting;
    }

    public void setMessagePushSetting(MessagePushSetting mMessagePushSetting) {
        this.mMessagePushSetting = mMessagePushSetting;
    }

    public TBFamilyUser getFamilyUser() {
        return mFamilyUser;
    }

    public void setFamilyUser(TBFamilyUser mFamilyUser) {
        this.mFamilyUser = mFamilyUser;
    }
}
