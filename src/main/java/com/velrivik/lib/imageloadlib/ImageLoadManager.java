/*
 * Wraps Glide calls for three kinds of image loading into an ImageView, each started by one method
 * of the eagerly created singleton. Circular images use Glide's centre crop and are then wrapped
 * in a circular RoundedBitmapDrawable that is set directly on the view. Rounded-corner images run
 * CenterCrop and then the private RoundedCorners transformation, whose result Glide caches under
 * its id. Local images are loaded without any transformation.
 */
package com.velrivik.lib.imageloadlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Image loading over Glide: round avatars, rounded-corner pictures and local images.
 */
public class ImageLoadManager {

    private static final ImageLoadManager instance = new ImageLoadManager();

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        return instance;
    }

    /**
     * Loads url into imageView cropped to a circle.
     */
    public void loadCircleImage(Context context, String url, final ImageView imageView, int placeholderRes, int errorRes) {
        // asBitmap is needed because the custom target receives a Bitmap to wrap, and centerCrop
        // fills the view before the drawable is made circular.
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(errorRes).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Because setResource is overridden, the view gets the circular drawable
                        // instead of the plain bitmap.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }

    /**
     * Loads a local picture (a file path, Uri, File or resource id) as it is.
     */
    public void loadLocalImage(Context context, Object path, ImageView imageView) {
        // Glide chooses the loader by the runtime type of path; no placeholder or error image is
        // set.
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Loads url centre-cropped with rounded corners of radius px, inset by margin px.
     */
    public void loadImageCorners(Context context, String url, ImageView imageView, int radius, int margin, int placeholderRes, int errorRes) {
        // CenterCrop runs first, so the corners are cut from the already cropped picture at the
        // view's size.
        Glide.with(context).load(url).asBitmap().placeholder(placeholderRes).error(errorRes)
                .transform(new CenterCrop(context), new RoundedCorners(context, radius, margin))
                .into(imageView);
    }

    private static class RoundedCorners extends BitmapTransformation {
        private final int radius;
        private final int margin;

        RoundedCorners(Context context, int radius, int margin) {
            super(context);
            this.radius = radius;
            this.margin = margin;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's size, which here is the size CenterCrop produced.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // A bitmap of that size is reused from Glide's pool when there is one; otherwise a new
            // one is made.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null)
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader pins the image at the output's origin, so drawing only the inset
            // rounded rectangle leaves a margin-wide border undrawn rather than shrinking the
            // picture. For example, a 200 by 200 bitmap with margin 10 and radius 16 draws pixels
            // 10..190 with 16 px corners.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so putting radius and margin in it keeps images
            // with different settings from sharing a cached result.
            return "RoundedCorners(radius=" + radius + ", margin=" + margin + ")";
        }
    }
}
