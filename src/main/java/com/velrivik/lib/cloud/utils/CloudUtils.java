/*
 * Stateless helpers for checking string formats, hashing a file and closing streams. Base64Util
 * and getFileMd5 rely on closeStream to close several possibly-null streams in one finally block.
 */
package com.velrivik.lib.cloud.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class CloudUtils {

    /**
     * 判断是不是小数
     */
    public static boolean isDouble(String value) {
        if (value == null || "".equals(value)) {
            return false;
        }
        // An optional sign, then digits with at most one dot; e.g. "-3.5" matches, "1e3" does not.
        String regex = "^[-\\+]?(\\d+(\\.\\d*)?|\\.\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(value).matches();
    }

    /**
     * 判断是不是手机号
     *
     * @param phoneNum 手机号
     * @return 是否符合要求
     */
    public static boolean isMobile(String phoneNum) {
        // The text must be exactly 11 digits: a three-digit prefix from the allowed set, then any
        // 8 digits.
        String PHONE_FORMAT = "^(13[0-9]|14[0-9]|15[0-35-9]|16[6]|17[0345678]|18[0-9]|19[89])\\d{8}$";
        Pattern p = Pattern.compile(PHONE_FORMAT);
        return !TextUtils.isEmpty(phoneNum) && p.matcher(phoneNum).matches();
    }

    public static String getFileMd5(File file) {
        String res = "";
        FileInputStream inputStream = null;
        try {
            // The digest is created before the file check, but a null or missing file still
            // returns "".
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (file == null || !file.exists()) {
                return res;
            }
            inputStream = new FileInputStream(file);
            // The buffer is 10 MiB (1024 × 10240 bytes), so large files need few reads.
            byte[] buf = new byte[1024 * 10240];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                md5.update(buf, 0, len);
            }
            BigInteger bi = new BigInteger(1, md5.digest());
            res = bi.toString(16);
            // BigInteger drops leading zeros. A digest whose first byte is 0x0A prints as 31 hex
            // characters, and one "0" is added to make 32.
            while (res.length() < 32) {
                res = "0" + res;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloudUtils.closeStream(inputStream);
        }
        return res;
    }

    /**
     * 关闭流(流可变)
     *
     * @param stream {@link Closeable}
     */
    public static void closeStream(Closeable... stream) {
        // Each stream is closed separately, so one failed close does not stop the rest. Nulls are
        // skipped, which lets callers pass streams that were never opened.
        for (Closeable closeable : stream) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
