/*
 * Computes MD5 digests through one shared Md5 instance: encryptMD5 hashes the UTF-8 bytes of the
 * text and writes each digest byte as two lowercase hex digits.
 */
package com.velrivik.lib.mina.codec.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class AESCFactory {
    private static final Md5 MD5 = new Md5();

    public static Md5 getMd5() {
        return MD5;
    }

    public static class Md5 {
        /**
         * @return UTF-8 内容的 MD5，32 位小写十六进制；null 按空串处理
         */
        public String encryptMD5(String text) {
            try {
                // A new MessageDigest is fetched on each call, so the shared Md5 keeps no state
                // between callers.
                byte[] digest = MessageDigest.getInstance("MD5")
                        .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Masking each nibble with 0xf keeps it in 0..15 even for negative bytes; for
                    // example, byte -1 (0xFF) gives "ff".
                    sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide MD5, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
    }
}
