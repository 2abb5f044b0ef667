package com.brareto.data.cloud.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brareto.data.R;
import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskCleanerUpdate;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.data.entity.TaskDeviceUpdate;
import com.brareto.data.entity.TaskUpdate;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class BraretoManagerTest {

    private static CloudStandIn standIn;

    @BeforeClass
    public static void startCloud() {
        standIn = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", standIn.setting());
    }

    @AfterClass
    public static void stopCloud() {
        standIn.stop();
    }

    /** Success data, or the failure code, of one callback, waited for on the main looper. */
    static void idle() {
        // Runs what the network threads posted to the main looper, then sleeps 20 ms so the next
        // answer can arrive; 500 rounds give a wait of at least 10 s.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * code starts at -100 to mean no answer yet; success sets it to 0 and a failure sets the
     * cloud's code.
     */
    abstract static class Wait<T> extends HttpFormatCallback<T> {
        T data;
        int code = -100;

        @Override
        public void onSuccess(IHttpBaseTask task, T data) {
            this.data = data;
            code = 0;
        }

        @Override
        public void onFailure(IHttpBaseTask task, int code, String msg) {
            this.code = code;
        }

        /**
         * Stops after 500 rounds even without an answer; code then stays -100, so get() fails its
         * assert instead of hanging.
         */
        Wait<T> await() {
            for (int i = 0; i < 500 && code == -100; i++) {
                idle();
            }
            return this;
        }

        T get() {
            assertEquals("status", 0, await().code);
            return data;
        }
    }

    /**
     * rows stays null until an answer arrives; a failure gives an empty list, so a failed page
     * reads as no rows rather than a timeout.
     */
    abstract static class WaitPage<T> extends HttpPageDataCallback<T> {
        List<T> rows;

        @Override
        public void onSuccess(IHttpBaseTask task, int total, List<T> data) {
            rows = data;
        }

        @Override
        public void onFailure(IHttpBaseTask task, int code, String msg) {
            rows = Collections.emptyList();
        }

        List<T> get() {
            for (int i = 0; i < 500 && rows == null; i++) {
                idle();
            }
            return rows;
        }
    }

    @Test
    public void customerTakesATaskFromCreationToItsEnd() {
        // the app's start (ScrubberApplication) has pointed HttpUrl and BraretoUrl at the stand-in
        Context app = RuntimeEnvironment.getApplication();
        BraretoManager manager = BraretoManager.instance();
        // Wait is abstract, so each wait is an empty anonymous subclass made with the braces.
        Wait<TBUser> login = new Wait<TBUser>() {};
        TBSdkManager.getTBUserManager().userLogin("13800000001", "owner123", login);
        login.get();

        Wait<Map<Integer, Integer>> before = new Wait<Map<Integer, Integer>>() {};
        manager.taskCountByStatus(before);
        // The count of status 0 before creation, kept so the check after creation can expect
        // exactly one more.
        int waiting = before.get().get(0);

        String start = "2030-03-01 08:00", end = "2030-03-01 11:00";
        Wait<List<TaskDevice>> devices = new Wait<List<TaskDevice>>() {};
        // Both searches use the task's time window and are sent before either get(), so their
        // requests are in flight together.
        manager.freeDeviceList("", start, end, "121.4737", "31.2304", "", devices);
        Wait<List<Cleaner>> cleaners = new Wait<List<Cleaner>>() {};
        manager.freeUserList("", start, end, "", "", cleaners);
        String deviceId = devices.get().get(0).getDeviceId();
        TaskDeviceUpdate device = new TaskDeviceUpdate();
        device.setDeviceId(deviceId);
        TaskCleanerUpdate cleaner = new TaskCleanerUpdate();
        cleaner.setAccountId(cleaners.get().get(0).getAccountId());
        cleaner.setDeviceList(Collections.singletonList(device));
        TaskUpdate update = new TaskUpdate();
        update.setCustomer("Harbour Mall");
        update.setTelephone("021-5550101");
        update.setStartTime(start);
        update.setEndTime(end);
        update.setSignType(1);
        update.setAddress("88 Harbour Road");
        update.setLongitude("121.4737");
        update.setLatitude("31.2304");
        update.setAccountList(Collections.singletonList(cleaner));
        Wait<JsonObject> created = new Wait<JsonObject>() {};
        manager.taskUpdate(update, created, AppPermissionCode.TASK_LIST_ADD);
        // The created task's id is read from the "taskId" field of the JSON answer.
        String taskId = created.get().get("taskId").getAsString();

        WaitPage<Task> waitingTasks = new WaitPage<Task>() {};
        manager.taskList(0, 1, waitingTasks);
        List<String> ids = new ArrayList<>();
        for (Task t : waitingTasks.get()) ids.add(t.getTaskId());
        assertTrue(ids.contains(taskId));
        Wait<Map<Integer, Integer>> after = new Wait<Map<Integer, Integer>>() {};
        manager.taskCountByStatus(after);
        // One new task raises the status-0 count by exactly one, e.g. from 3 to 4.
        assertEquals(waiting + 1, (int) after.get().get(0));

        Wait<JsonObject> accepted = new Wait<JsonObject>() {};
        // Accept, start and end are each waited for before the next, because each step needs the
        // status the step before it set.
        manager.acceptTask(taskId, "", accepted);
        accepted.get();
        Wait<JsonObject> started = new Wait<JsonObject>() {};
        manager.startTask(taskId, "", started);
        started.get();
        Wait<JsonObject> ended = new Wait<JsonObject>() {};
        manager.endTask(taskId, "", ended);
        ended.get();

        Wait<TaskDetail> detail = new Wait<TaskDetail>() {};
        manager.taskDetail(taskId, "", detail);
        TaskDetail done = detail.get();
        // The task's status is the number 3, while the cleaner's status is the string "3".
        assertEquals(3, done.getStatus());
        assertEquals("3", done.getAccountList().get(0).getStatus());
        assertEquals(deviceId, done.getAccountList().get(0).getDeviceList().get(0).getDeviceId());
        assertNotNull(done.getFinishTime());

        // a finished task cannot be cancelled: status 4, worded by CloudErrorDes
        Wait<JsonObject> cancel = new Wait<JsonObject>() {};
        manager.cancelTask(taskId, cancel);
        // await() is used instead of get(), since get() would fail on the expected non-zero code
        // 4.
        assertEquals(4, cancel.await().code);
        assertEquals(app.getString(R.string.error_4), manager.getErrorDes().getErrorDes(cancel.code, ""));
    }
}
