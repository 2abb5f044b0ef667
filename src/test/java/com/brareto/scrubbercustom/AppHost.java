package com.brareto.scrubbercustom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrivik.lib.httplib.http.impl.HttpClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.cloud.CloudStandIn;

/**
 * The host's part of running the app under Robolectric, as Android would: it starts the activities
 * and services the app asks for, finishes and resumes them, and shows a person the screen.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private int shownToasts;
    private int shownOutside;
    private Notification lastNotification;
    /** The screen that opened another app last for a result, and what it asked. */
    private Activity asker;
    private Intent asked;
    /** Intents the app sent to other apps. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the cloud stand-in on free ports (or those named) and points the app's setting at it. */
    public static CloudStandIn startCloud() {
        CloudStandIn cloud = CloudStandIn.start(Integer.getInteger("standin.http", 0),
                Integer.getInteger("standin.tcp", 0), Integer.getInteger("standin.scrubber", 0));
        System.setProperty(ScrubberApplication.CLOUD_SETTING, cloud.setting());
        return cloud;
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return top();
    }

    /** Starts an activity of the app as another app or a notification would, e.g. after a login. */
    public Activity open(Intent intent) {
        start(intent, -1);
        settle();
        return top();
    }

    /** The newest notification the app posted, or null. */
    private static Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Opens the newest notification as a person tapping it would: starts its content intent. */
    public Activity openNotification() {
        Notification notification = notification();
        if (notification == null) throw new IllegalStateException("no notification");
        return open(shadowOf(notification.contentIntent).getSavedIntent());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            // Another app's screen (a browser, the SMS app): not part of this app, so not opened.
            outside.add(intent);
            if (requestCode >= 0) {
                asker = top();
                asked = intent;
            }
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            int at = stack.size() - 1;
            while (at >= 0 && stack.get(at).get().getClass() != cls) at--;
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            if (at >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && at == stack.size() - 1)) {
                // As Android does: what stands above the open screen closes, it gets the intent and resumes.
                while (stack.size() > at + 1) {
                    requestCodes.remove(at + 1);
                    stack.remove(at + 1).stop().destroy();
                }
                stack.get(at).newIntent(intent).resume();
                return;
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread, then starts, finishes and resumes as asked. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            runDue();
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            ShadowApplication shadowApp = shadowOf(app);
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                if (service.getComponent() == null) {
                    outside.add(service);
                    continue;
                }
                try {
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    services.add(Robolectric.buildService(cls, service).create().startCommand(0, 1).get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
                if (next != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /**
     * Runs what is due on the main thread. A runnable that posts itself again (a scroll animation)
     * sees time pass, a frame per 100 tasks, as on a phone; the looper's idle() would run it forever.
     */
    private static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int count = 0;
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (++count % 100 == 0) ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity activity = controller.get();
        boolean wasTop = index == stack.size();
        if (wasTop) controller.pause();
        controller.stop().destroy();
        // A screen that is closing too is not resumed, as on Android.
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
            Activity caller = top();
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(caller).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            stack.get(stack.size() - 1).resume();
        }
    }

    /** The other app the app opened last for a result (album, camera, crop) answers it with that image. */
    public void answer(File image) throws IOException {
        if (asked == null) throw new IllegalStateException("no other app waits to answer");
        answer(asker, asked, image);
        asked = null;
        settle();
    }

    /**
     * That app answers RESULT_OK: it writes the image to the intent's EXTRA_OUTPUT where it names
     * one (camera, crop), else it returns the image's URI as the data (album pick).
     */
    public static void answer(Activity asker, Intent asked, File image) throws IOException {
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = asker.getContentResolver().openOutputStream(output)) {
                java.nio.file.Files.copy(image.toPath(), out);
            }
        }
        shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, output != null ? new Intent() : new Intent().setData(Uri.fromFile(image)));
    }

    /** Waits for the network and timers: runs the main thread for the given seconds. */
    public void waitFor(double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
            settle();
        }
    }

    /** Runs the main thread until the condition holds, at most the given seconds. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            waitFor(0.05);
        }
        return true;
    }

    /**
     * The phone joins that Wi-Fi network at 192.168.4.2 (a scrubber's access point gives
     * 192.168.4.x), and the system says so to the app's receivers.
     */
    public void wifi(String ssid) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"" + ssid + "\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(wifi.addNetwork(network));
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.4.2"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0204a8c0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    public void restart() throws Exception {
        finishAll();
        launch();
    }

    /**
     * Closes every screen once the app's requests still out have their answers: on a phone the
     * closed app's process ends and such answers never arrive.
     */
    public void finishAll() throws Exception {
        Method client = HttpClient.class.getDeclaredMethod("getOkHttpClient");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.invoke(HttpClient.instance())).dispatcher();
        waitUntil(() -> requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 30);
        for (Activity activity : activities()) activity.finish();
        settle();
    }

    private List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** The view tree a person sees on top: a showing popup or dialog, else the top activity. */
    public View window() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The shown view whose id name or text is the given word. */
    public View find(String key) {
        View found = window() == null ? null : find(window(), key);
        if (found == null) throw new IllegalArgumentException("no view " + key);
        return found;
    }

    private View find(View view, String key) {
        if (!view.isShown()) return null;
        if (key.equals(idName(view))) return view;
        if (view instanceof TextView && key.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), key);
                if (child != null) return child;
            }
        }
        return null;
    }

    public void tap(String key) {
        View view = find(key);
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            System.out.println(key + " is disabled");
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
    }

    /**
     * A finger drags that list (a date picker's wheel) by rows of its row height, rests and lifts:
     * positive rows bring later rows up. The list settles as after a person's drag.
     */
    public void drag(String key, int rows) {
        View list = find(key);
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dy = -rows * ((ViewGroup) list).getChildAt(0).getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    public void type(String key, String text) {
        View view = find(key);
        EditText edit = view instanceof EditText ? (EditText) view : firstEdit(view);
        if (edit == null) throw new IllegalArgumentException("no text field " + key);
        edit.setText(text);
        settle();
    }

    private EditText firstEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = firstEdit(group.getChildAt(i));
                if (edit != null) return edit;
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() < 0x7f000000) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Prints the activity, an open dialog or popup, the last toast, another app opened, a new notification and each shown view. */
    public void print() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "(none: the app has ended)" : top().getClass().getSimpleName()).append('\n');
        View window = window();
        if (top() != null && window != top().getWindow().getDecorView()) out.append("(dialog or popup open)\n");
        if (ShadowToast.shownToastCount() > shownToasts) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        shownToasts = ShadowToast.shownToastCount();
        if (outside.size() > shownOutside) out.append("opened outside the app: ").append(outside.get(outside.size() - 1).getAction()).append('\n');
        shownOutside = outside.size();
        Notification notification = notification();
        if (notification != null && notification != lastNotification) {
            out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" - ").append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        lastNotification = notification;
        if (window != null) describe(window, 1, out);
        System.out.print(out);
        System.out.flush();
    }

    private void describe(View view, int depth, StringBuilder out) {
        if (!view.isShown()) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ').trim() : "";
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (id != null || !text.isEmpty()) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (!text.isEmpty()) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth + 1, out);
        }
    }
}
