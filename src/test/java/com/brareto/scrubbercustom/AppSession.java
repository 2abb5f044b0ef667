package com.brareto.scrubbercustom;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.CloudStandIn;
import standin.cloud.CloudTcp;

/**
 * The app on its host, used by a person through typed commands (README). Not a test: surefire's
 * includes don't match its name. The screen is a phone's, tall enough for a list's rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AppSession {

    private static CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() {
        cloud = AppHost.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void run() throws Exception {
        // The person at the shell allows the permissions the app asks for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The phone has a camera app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
                org.robolectric.shadows.ShadowResolveInfo.newResolveInfo("Camera", "com.android.camera", "com.android.camera.Camera"));
        AppHost host = new AppHost();
        host.launch();
        System.out.println("commands: show | tap <id|text> | type <id> <text> | drag <id|text> <rows> | back | wait [s] | qr <text> | answer <image file> | wifi <ssid> | cloud <what> <args> | notification | restart | quit");
        host.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            // The line splits into at most three words, so the last word keeps its spaces: "type
            // input_user a b" gives ["type", "input_user", "a b"]. An empty line gives [""], so
            // cmd is empty and only the screen is printed again.
            String[] words = line.trim().split("\\s+", 3);
            String cmd = words[0];
            // arg is the whole rest of the line after the command, trimmed. Commands with one
            // free-form argument, such as qr, wifi or cloud, use it.
            String arg = words.length > 1 ? line.trim().substring(cmd.length()).trim() : "";
            try {
                if (cmd.equals("quit")) {
                    break;
                } else if (cmd.equals("tap")) {
                    host.tap(arg);
                } else if (cmd.equals("drag") && words.length > 2) {
                    host.drag(words[1], Integer.parseInt(words[2]));
                } else if (cmd.equals("type") && words.length > 2) {
                    host.type(words[1], words[2]);
                } else if (cmd.equals("back")) {
                    host.back();
                } else if (cmd.equals("wait")) {
                    host.waitFor(arg.isEmpty() ? 2 : Double.parseDouble(arg));
                } else if (cmd.equals("qr")) {
                    com.brareto.cleaner.CleanerApp.showQr(host, arg);
                } else if (cmd.equals("answer")) {
                    host.answer(new java.io.File(arg));
                } else if (cmd.equals("wifi")) {
                    CloudTcp.of(cloud).unreachable();
                    host.wifi(arg);
                } else if (cmd.equals("cloud")) {
                    System.out.println("sent to " + cloud(arg.split("\\s+")) + " phone(s)");
                } else if (cmd.equals("notification")) {
                    host.openNotification();
                } else if (cmd.equals("restart")) {
                    host.restart();
                } else if (!cmd.equals("show") && !cmd.isEmpty()) {
                    System.out.println("unknown command: " + cmd);
                }
            } catch (Exception e) {
                // A failure in any one command is printed here, such as a bad number or a missing
                // word. The loop then goes on to the next line.
                System.out.println("error: " + e);
            }
            // The screen is printed after every line, including errors and show, which has no
            // branch of its own.
            host.print();
            System.out.print("> ");
            System.out.flush();
        }
        // This is reached on quit or when input ends, since readLine then returns null.
        host.finishAll();
    }

    /** What the running cloud sends by itself (README); returns the number of phones it reached. */
    private static int cloud(String[] w) {
        CloudTcp tcp = CloudTcp.of(cloud);
        // w[0] chooses what to send and w[1] is the first target argument. An empty cloud command
        // gives w = [""] and falls to default, whose exception run prints.
        switch (w[0]) {
            case "points":
                JsonArray points = new JsonArray();
                // Each word from index 2 on is an index=value pair. For example, "points d1 3=on
                // 5=20" builds [{"i":3,"v":"on"},{"i":5,"v":"20"}]. A word without "=" throws and
                // run reports it.
                for (int k = 2; k < w.length; k++) {
                    JsonObject point = new JsonObject();
                    point.addProperty("i", Integer.parseInt(w[k].split("=")[0]));
                    point.addProperty("v", w[k].split("=")[1]);
                    points.add(point);
                }
                return tcp.dataPoints(w[1], points);
            case "location":
                return tcp.location(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "kick":
                return tcp.kick(w[1]);
            case "permissions":
                return tcp.permissions(w[1], Arrays.copyOfRange(w, 2, w.length));
            case "push":
                // Words from index 3 on are joined with single spaces and parsed as one JSON
                // object, so the object may hold spaces, though runs of spaces inside it shrink to
                // one. With only three words the payload is null.
                return tcp.push(w[1], Integer.parseInt(w[2]), w.length < 4 ? null
                        : new JsonParser().parse(String.join(" ", Arrays.copyOfRange(w, 3, w.length))).getAsJsonObject());
            default:
                throw new IllegalArgumentException("cloud points | location | kick | permissions | push");
        }
    }
}
