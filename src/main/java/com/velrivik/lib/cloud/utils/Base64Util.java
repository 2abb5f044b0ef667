/*
 * Converts between Base64 text and files, bitmaps and gzip-compressed strings. encodeToString and
 * decode use NO_WRAP and serve as the shared codec for the file and gzip helpers, so their output
 * has no line breaks. Every helper reports failure through its return value ("" for strings, an
 * empty array or false) rather than by throwing, and releases its streams through
 * CloudUtils.closeStream in a finally block.
 */
package com.velrivik.lib.cloud.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Base64Util {

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * 文件转成BASE64字符串
     *
     * @param file 源文件
     */
    public static String file2Base64(String file) {
        // An empty path, a missing file and a read error all give "", so callers cannot tell these
        // cases apart. An existing empty file also encodes to "".
        if (TextUtils.isEmpty(file)) {
            return "";
        }
        final File input = new File(file);
        if (!input.exists()) {
            return "";
        }
        FileInputStream inputStream = null;
        ByteArrayOutputStream os = null;
        try {
            inputStream = new FileInputStream(input);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the whole file into memory in 1 KiB chunks. The loop ends when read returns -1
            // at end of file.
            while ((len = inputStream.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            byte[] data = os.toByteArray();
            os.flush();
            return encodeToString(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            CloudUtils.closeStream(os, inputStream);
        }
    }

    /**
     * BASE64字符串转成文件
     *
     * @param base64 Base 64字符串
     * @param output 目标文件
     */
    public static boolean base642File(String base64, String output) {
        FileOutputStream os = null;
        try {
            final File file = new File(output);
            // Any existing file is replaced, so the result holds only the decoded bytes.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            os = new FileOutputStream(file);
            os.write(decode(base64));
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloudUtils.closeStream(os);
        }
    }

    /**
     * bitmap转base64
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The quality value 100 is ignored for lossless PNG. A null bitmap throws here, is
            // caught below, and gives "".
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            CloudUtils.closeStream(baos);
        }
    }

    public static String compressForGzip(String unGzipStr) {
        if (TextUtils.isEmpty(unGzipStr)) {
            return "";
        }
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            // getBytes uses the platform default charset, so the caller must decode the output of
            // decompressForGzip with the same charset.
            gzip.write(unGzipStr.getBytes());
            // finish writes the gzip trailer into out. Without it, toByteArray would return an
            // incomplete stream that cannot be decompressed.
            gzip.finish();
            byte[] data = out.toByteArray();
            out.flush();
            return encodeToString(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            CloudUtils.closeStream(gzip, out);
        }
    }

    /**
     * The reverse of compressForGzip: it Base64-decodes the text, then inflates it. It returns raw
     * bytes, or an empty array when the input is empty or corrupt.
     */
    public static byte[] decompressForGzip(String gZipStr) {
        if (TextUtils.isEmpty(gZipStr)) {
            return new byte[0];
        }
        byte[] data = decode(gZipStr);
        GZIPInputStream gZip = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bis = new ByteArrayInputStream(data);
            gZip = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num;
            while ((num = gZip.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, num);
            }
            // data is reused. It first holds the compressed input and is replaced here by the
            // inflated bytes.
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            data = new byte[0];
        } finally {
            CloudUtils.closeStream(gZip, bis, bos);
        }
        return data;
    }
}
