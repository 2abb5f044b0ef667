/*
 * Banner image loader that scales each image to fit inside the view without cropping and hands the
 * path to ImageLoadManager's local-image loading.
 */
package com.velrivik.lib.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.velrivik.lib.imageloadlib.ImageLoadManager;
import com.youth.banner.loader.ImageLoader;

/**
 * @Description: banner imageload
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoadManager.getInstance().loadLocalImage(context,path,imageView);
    }
}
