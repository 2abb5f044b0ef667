/*
 * Holds one sub-account row and can travel through Android Parcels, e.g. in Intent extras.
 * writeToParcel writes the six strings in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. Android uses CREATOR to rebuild
 * instances and arrays.
 */
package com.velrivik.lib.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子账号（人员列表的一行）
 */
public class SubAccount implements Parcelable {
    private String userId;
    private String userName;
    private String account;
    private String phone;
    private String email;
    private String headImg;

    public SubAccount() {
    }

    /**
     * The reads must mirror writeToParcel field for field; a reordered or missing read shifts
     * every later value into the wrong field.
     */
    protected SubAccount(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        account = in.readString();
        phone = in.readString();
        email = in.readString();
        headImg = in.readString();
    }

    public static final Creator<SubAccount> CREATOR = new Creator<SubAccount>() {
        @Override
        public SubAccount createFromParcel(Parcel in) {
            return new SubAccount(in);
        }

        @Override
        public SubAccount[] newArray(int size) {
            return new SubAccount[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(account);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(headImg);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImg() {
        return headImg;
    }
}
