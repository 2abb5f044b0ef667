// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi, not served and native-only): a View
// that keeps one BaiduMap and draws it plainly: no tiles, only a plain ground, the markers, the
// my-location dot and the scale. A tap goes to the marker under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    /** Scale-bar metres per map level 3..21, as the SDK's getMapLevel reports them. */
    private static final int[] SCALE = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000,
            10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.init(context);
        map = new BaiduMap(this, null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        BitmapDescriptorFactory.init(context);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The scale bar's length in metres at the current level (5 m at level 21). */
    public int getMapLevel() {
        int level = Math.round(map.getMapStatus().zoom);
        return SCALE[Math.max(0, Math.min(SCALE.length - 1, level - 3))];
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        // onPause only sets a flag that onDraw never reads, so drawing carries on; the SDK's
        // MapView pauses its rendering while paused.
        paused = true;
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.width = w;
        map.height = h;
        if (!map.loaded && w > 0 && h > 0) {
            map.loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.notifyLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat ground colour is drawn, with no map tiles, unlike the SDK's MapView, which
        // renders the base map.
        canvas.drawColor(Color.rgb(236, 234, 226));
        for (Marker m : map.getMarkers()) {
            Rect r = map.markerBounds(m);
            if (m.getIcon() != null) {
                canvas.drawBitmap(m.getIcon().getBitmap(), r.left, r.top, null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(r.centerX(), r.bottom, 6, paint);
            }
        }
        MyLocationData me = map.getLocationData();
        if (map.isMyLocationEnabled() && me != null) {
            Point p = map.getProjection().toScreenLocation(new LatLng(me.latitude, me.longitude));
            MyLocationConfiguration c = map.getLocationConfiguration();
            Bitmap icon = c != null && c.customMarker != null ? c.customMarker.getBitmap() : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                paint.setColor(Color.rgb(38, 165, 255));
                canvas.drawCircle(p.x, p.y, 10, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        int metres = getMapLevel();
        canvas.drawText(metres >= 1000 ? metres / 1000 + " km" : metres + " m", 12, getHeight() - 12, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled; moves and pinches neither pan nor zoom, unlike the SDK's MapView,
        // which supports those gestures.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onTap((int) event.getX(), (int) event.getY());
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
