package com.brareto.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.scrubbercustom.AppHost;
import com.brareto.scrubbercustom.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.auth.AuthManager;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.qrcode.core.QRCodeView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;
import standin.map.Geo;

/**
 * The seeded cleaner's app on the host: logs in as the login screen does, opens the home screen and
 * shows the scanner a QR image through the camera's preview frames.
 */
public final class CleanerApp {
    public static final String CLEANER = "13800000002";
    public static final String PASSWORD = "clean123";

    private CleanerApp() {
    }

    /** Logs the cleaner in (location and camera allowed) and opens the home screen. */
    public static AppHost home(CloudStandIn cloud) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        cloud.store().remove("authorizeDevices", "userId", "u1002");
        AppHost host = new AppHost();
        // Starts the push service that the app's start asked for, before the cloud session.
        host.settle();
        final int[] code = {-1};
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(CLEANER, PASSWORD, new HttpFormatCallback<TBUser>() {
            @Override
            public void onSuccess(IHttpBaseTask task, TBUser user) {
                code[0] = 0;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int c, String message) {
                code[0] = c;
            }
        });
        until(host, () -> code[0] != -1);
        assertEquals(0, code[0]);
        until(host, () -> !AuthManager.getInstance().getAuthList().isEmpty());
        host.open(new Intent(app, HomeActivity.class));
        return host;
    }

    /** Runs the app until the condition holds; fails after 30 s. */
    public static void until(AppHost host, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                host.print();
                throw new AssertionError("timed out");
            }
            host.waitFor(0.05);
        }
    }

    public static boolean shows(AppHost host, String key) {
        try {
            host.find(key);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The phone's GPS fix (WGS-84) that the stand-in's map maths turns into this GCJ-02 point. */
    public static void standAt(double gcjLat, double gcjLng) {
        double[] shifted = Geo.wgs84ToGcj02(gcjLat, gcjLng);
        System.setProperty("location.latlng", (2 * gcjLat - shifted[0]) + "," + (2 * gcjLng - shifted[1]));
    }

    public static JsonObject sub(CloudStandIn cloud, String taskId) {
        return cloud.store().find("tasks", "id", taskId).getAsJsonArray("subTasks").get(0).getAsJsonObject();
    }

    public static int status(CloudStandIn cloud, String taskId) {
        return Integer.parseInt(Store.str(sub(cloud, taskId), "status"));
    }

    /**
     * A task for the cleaner like the seeded North Station one, but checked in by the QR code of
     * Harbour Mall's address, received (waiting for check-in) and with the faulty scrubber.
     */
    public static void addQrTask(CloudStandIn cloud) {
        JsonObject t = cloud.store().find("tasks", "id", "t9002").deepCopy();
        t.addProperty("id", "t9003");
        t.addProperty("customer", "Harbour Mall");
        t.addProperty("signType", 0);
        t.addProperty("signAddressId", "a8001");
        t.addProperty("longitude", "121.4737");
        t.addProperty("latitude", "31.2304");
        JsonObject sub = t.getAsJsonArray("subTasks").get(0).getAsJsonObject();
        sub.addProperty("id", "s9103");
        sub.addProperty("status", 1);
        JsonArray devices = new JsonArray();
        devices.add("d4002");
        sub.add("devices", devices);
        cloud.store().table("tasks").add(t);
    }

    /** Shows the scanner on top a QR image of this text, as one camera preview frame (NV21). */
    public static void showQr(AppHost host, String text) throws Exception {
        QRCodeView scanner = find(host.top().getWindow().getDecorView(), QRCodeView.class);
        SurfaceView preview = find(scanner, SurfaceView.class);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        host.settle();
    }

    /** A grey-scale frame with the code in its middle; NV21's chroma half is neutral. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                nv21[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        for (int i = width * height; i < nv21.length; i++) nv21[i] = (byte) 128;
        return nv21;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
