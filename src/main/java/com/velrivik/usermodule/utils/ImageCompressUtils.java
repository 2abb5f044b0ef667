/*
 * Decodes, downsamples and JPEG-encodes images from files or bitmaps and writes the results to
 * disk. The ratio methods pick a BitmapFactory sample size from the image's bounds so that the
 * longer side comes near the given limit. compressAndGenImage then lowers JPEG quality in steps of
 * ten until the bytes fit a size in kilobytes, while storeImage writes at full quality. The
 * file-path variants can delete the source, and this happens only after the output was written,
 * since an exception leaves the method first.
 */
package com.velrivik.usermodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩处理工具类
 */

public class ImageCompressUtils {

    /**
     * Decodes the whole file at full size with no downsampling, in RGB_565 so each pixel takes two
     * bytes instead of four. decodeFile returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * Writes the bitmap as JPEG at quality 100. The stream is closed in finally even if compress
     * throws, and close failures are ignored.
     */
    public void storeImage(Bitmap image, String filePath) throws FileNotFoundException {
        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 根据宽度压缩图片
     * @param srcPath 源图片路径
     * @param widthRatio 宽度比例
     * @return bitmap
     */
    public static Bitmap ratio(String srcPath, float widthRatio, float heightRatio) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 此时返回bm为空
        BitmapFactory.decodeFile(srcPath, newOpts);
        // 缩放比
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 按指定宽度按比例缩放
        int be;
        // Only the longer side is tested against its own limit; a square image is tested by its
        // height. For example, 4000x3000 with widthRatio 1000 gives be = 4, a quarter of each side.
        if (w > h && w > widthRatio) {
            // The division is done in float and then truncated. For example, 1500x1000 with
            // widthRatio 1000 gives 1.5 and be = 1, so the image is not downsampled at all.
            be = (int) (newOpts.outWidth / widthRatio);
        } else if (w <= h && h > heightRatio){
            be = (int) (newOpts.outHeight / heightRatio);
        }else {
            be = 1;
        }
        // Catches a non-positive quotient, which a negative limit yields; for example, 800 / -2
        // gives -400, which becomes 1.
        if (be <= 0)
            be = 1;
        // BitmapFactory applies the sample size as a power of two, rounding down, so be = 3
        // decodes at half size per side.
        newOpts.inSampleSize = be;
        // 重新读入图片
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * 根据宽度压缩图片
     * @return bitmap
     */
    public static Bitmap ratio(Bitmap image, float widthRatio, float heightRatio) {
        // Encodes to JPEG in memory at full quality. Only when that exceeds 1024 whole kilobytes
        // (at least 1,049,600 bytes) is it re-encoded, once, at quality 50, with no further size
        // check.
        ByteArrayOutputStream newOs = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, newOs);
        // 压缩质量
        if (newOs.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,进行压缩
            newOs.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, newOs);// 以50%质量重新压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(newOs.toByteArray());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // This pass reads only the bounds from the encoded bytes and advances the stream to its
        // end.
        BitmapFactory.decodeStream(isBm, null, opt);
        opt.inJustDecodeBounds = false;
        int w = opt.outWidth;
        int h = opt.outHeight;
        int be;
        // Same sample-size rule as the file variant, applied to the bounds of the re-encoded JPEG
        // rather than to the bitmap's own size.
        if (w > h && w > widthRatio) {
            be = (int) (opt.outWidth / widthRatio);
        } else if (w <= h && h > heightRatio){
            be = (int) (opt.outHeight / heightRatio);
        }else {
            be = 1;
        }
        if (be <= 0)
            be = 1;
        opt.inSampleSize = be;
        // 压缩好比例大小后不再进行质量压缩
        isBm = new ByteArrayInputStream(newOs.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, opt);
    }

    /**
     * 压缩将生成的缩略图存到本地
     * @param image 源图片
     * @param outPath 输出路径
     * @param maxSize 最大尺寸，单位 kb
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();// 输出流
        // 剩余质量百分比
        int options = 100;
        // Sizes are compared in whole kilobytes, so 200.9 KB counts as 200 and fits a maxSize of
        // 200. Each loop pass re-encodes ten points lower, down to quality 0 at most. For example,
        // with maxSize 200 and encodings of 350, 250 and 180 KB, the loop stops at quality 80.
        image.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
        // 循环判断压缩后图片是否大于maxSize,大于则继续压缩，质量降到0为止
        while (outputStream.toByteArray().length / 1024 > maxSize && options > 0) {
            // 重置baos即清空baos
            outputStream.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
        }
        // The buffer holds the last encoding even if quality reached 0 while still over maxSize.
        // The file at outPath is created or truncated and is closed in finally.
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(outputStream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * 按原比例压缩将生成的缩略图存到本地
     * @param srcPath 源图片路径
     * @param widthRatio 要压缩的宽度
     * @param outPath 输出路径
     * @param maxSize 最大尺寸，单位 kb
     * @param deleteSrc 是否删除源文件
     */
    public static void compressAndGenImage(String srcPath, float widthRatio,float heightRatio, String outPath, int maxSize, boolean deleteSrc) throws IOException {
        // Downsamples while decoding, then runs the quality loop. The source is removed only after
        // the output was written, since an IOException leaves before this point.
        Bitmap bitmap = ratio(srcPath, widthRatio, heightRatio);
        compressAndGenImage(bitmap, outPath, maxSize);
        if (deleteSrc) {
            File souceFile = new File(srcPath);
            if (souceFile.exists()) {
                souceFile.delete();
            }
        }
    }

    /**
     * 按原比例压缩将生成的缩略图存到本地
     * @param srcPath 源图片路径
     * @param outPath 输出路径
     * @param maxSize 最大尺寸，单位 kb
     * @param deleteSrc 是否删除源文件
     */
    public static void compressAndGenImage(String srcPath, String outPath, int maxSize, boolean deleteSrc) throws IOException {
        // Decodes at full resolution, so only JPEG quality is reduced, not pixel size.
        Bitmap bitmap = getBitmap(srcPath);
        compressAndGenImage(bitmap, outPath, maxSize);
        if (deleteSrc) {
            File souceFile = new File(srcPath);
            if (souceFile.exists()) {
                souceFile.delete();
            }
        }
    }

    /**
     * 根据宽度按比例压缩生成缩略图
     * @param image 源位图
     * @param outPath 输出路径
     * @param widthRatio 要压缩的宽度
     */
    public void ratioAndGenThumb(Bitmap image, String outPath, float widthRatio, float heightRatio) throws FileNotFoundException {
        // Downsamples through an in-memory JPEG round trip, then writes at quality 100 with no
        // size limit.
        Bitmap bitmap = ratio(image, widthRatio, heightRatio);
        storeImage(bitmap, outPath);
    }

    /**
     * 根据宽度按比例压缩生成缩略图
     * @param srcPath 源图片路径
     * @param widthRatio 要压缩的宽度
     * @param outPath 输出路径
     * @param deleteSrc 是否删除源文件
     */
    public void ratioAndGenThumb(String srcPath, String outPath, float widthRatio, float heightRatio, boolean deleteSrc) throws FileNotFoundException {
        // Unlike compressAndGenImage, this writes at quality 100 with no size cap. Deletion of the
        // source follows the write.
        Bitmap bitmap = ratio(srcPath, widthRatio, heightRatio);
        storeImage(bitmap, outPath);
        if (deleteSrc) {
            File souceFile = new File(srcPath);
            if (souceFile.exists()) {
                souceFile.delete();
            }
        }
    }
}
