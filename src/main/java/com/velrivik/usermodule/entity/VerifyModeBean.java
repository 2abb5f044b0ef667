/*
 * Serializable holder for how a user is verified: a mode constant plus both a phone and an email,
 * with getAccount picking the one that matches the mode.
 */
package com.velrivik.usermodule.entity;

import java.io.Serializable;

public class VerifyModeBean implements Serializable {
    public static final int VERIFY_MODE_SMS = 0;
    public static final int VERIFY_MODE_EMAIL = 1;
    private int mMode;
    private String mPhone;
    private String mEmail;

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Any mode other than the two constants is rewritten to SMS here, so a stored value such as 5
     * yields the phone and getMode afterwards returns 0.
     */
    public String getAccount() {
        if (mMode == VERIFY_MODE_SMS) {
            return mPhone;
        } else if (mMode == VERIFY_MODE_EMAIL) {
            return mEmail;
        } else {
            mMode = VERIFY_MODE_SMS;
            return mPhone;
        }
    }
}
