/*
 * Static validators for sign-up and profile fields; each checks one value and returns false for
 * null or empty input. The regex checks use matches(), so the whole string must fit the pattern.
 */
package com.velrivik.lib.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class UserVerifyUtil {
    /**
     * 检查两次密码是否一致
     * @param password
     * @param confirPassword
     * @return
     */
    public static boolean iSPasswordConsistent(String password, String confirPassword)
    {
        // A null or empty password is never consistent, and a null confirmation fails equals.
        return !TextUtils.isEmpty(password) && password.equals(confirPassword);
    }

    /**
     * 验证密码格式是否正确
     * @param password
     * @return
     */
    public static boolean isPassword(String password)
    {
        Pattern p = Pattern.compile("^[0-9a-zA-Z]{6,20}$");
        // Accepts 6 to 20 ASCII letters or digits: "abc123" passes, while "abc12" and "abc_123"
        // fail.
        return !TextUtils.isEmpty(password) && password.length() > 5 && password.length() < 21 && p.matcher(password).matches();
    }

    /**
     * 验证昵称格式
     * @param nickname
     * @return
     */
    public static boolean isNickName(String nickname)
    {
        // Any characters are allowed; only a length of 1 to 30 is checked.
        return !TextUtils.isEmpty(nickname) && nickname.length() < 31;
    }

    /**
     * 手机号格式验证
     * @param mobile
     * @return
     */
    public static boolean isMobileNumber(String mobile)
    {
        Pattern p = Pattern.compile("^(13[0-9]|14[0-9]|15[0-35-9]|16[6]|17[0345678]|18[0-9]|19[89])\\d{8}$");
        return !TextUtils.isEmpty(mobile) && p.matcher(mobile).matches();
    }

    public static boolean checkTelephone(String value)
    {
        /**
         * 验证固定电话
         */
        String phone = "^(0\\d{2}(-?)\\d{8}((-?)\\d{1,4})?)|(0\\d{3}(-?)\\d{7,8}((-?)\\d{1,4})?)$";
        // Allows a 0-led area code of 3 digits followed by 8 digits, or of 4 digits followed by 7
        // or 8 digits. Each form takes an optional hyphen and an optional 1 to 4 digit extension;
        // "010-12345678" passes.
        Pattern pattern = Pattern.compile(phone);
        return !TextUtils.isEmpty(value) && pattern.matcher(value).matches();
    }

    public static boolean isEmail(String mEmail) {
        String regex="^[A-Z0-9a-z._%+-]{3,18}+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        Pattern p = Pattern.compile(regex);
        return !TextUtils.isEmpty(mEmail) &&  p.matcher(mEmail).matches();
    }


}
