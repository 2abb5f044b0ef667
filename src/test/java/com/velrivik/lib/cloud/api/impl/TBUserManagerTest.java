/*
 * Tests TBUserManager's HTTP account flows against a CloudStandIn started once per class, checking
 * the callback results together with what ends up in the local UserDao database and in the
 * server's Store. Result, package-private so TBDeviceManagerTest uses it too, records one
 * callback's outcome and whether it ran on the main looper; each test passes it to a manager call
 * and blocks in CloudTestSupport.await until done() is true. Several tests edit Store rows
 * directly, expiring or flagging a token, to force the SDK down its refresh, account-deleted or
 * failure paths. tearDown releases the SDK after each test.
 */
package com.velrivik.lib.cloud.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.db.UserDao;
import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.cloud.entity.TBUser;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudStandIn;
import standin.cloud.Store;

@RunWith(RobolectricTestRunner.class)
public class TBUserManagerTest {
    private static CloudStandIn cloud;
    private Context context;

    @BeforeClass
    public static void startCloud() {
        cloud = CloudStandIn.start(0, 0, 0);
        System.setProperty("cloud.standin", cloud.setting());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void setUp() {
        context = CloudTestSupport.startSdk();
    }

    @After
    public void tearDown() {
        TBSdkManager.release();
    }

    /** Collects one callback's outcome. */
    static class Result<T> extends HttpFormatCallback<T> {
        T data;
        /**
         * done() treats -1 as pending, so only a code other than -1 ends the await.
         */
        int code = -1;
        String message;
        /**
         * Set in both callbacks; login requires that results are delivered on the main looper.
         */
        boolean onMainThread;

        @Override
        public void onSuccess(IHttpBaseTask task, T d) {
            data = d;
            code = 0;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(IHttpBaseTask task, int c, String msg) {
            code = c;
            message = msg;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            return code != -1;
        }
    }

    private static class UserResult extends Result<TBUser> {
    }

    private static class JsonResult extends Result<JsonObject> {
    }

    /**
     * Fails the test with the server's message on any code but 0, checks delivery on the main
     * looper, and returns the user from the callback.
     */
    private TBUser login(String account, String password) throws Exception {
        UserResult r = new UserResult();
        TBSdkManager.getTBUserManager().userLoginWithPhoneId(account, password, r);
        CloudTestSupport.await(r::done);
        assertEquals(r.message, 0, r.code);
        assertTrue(r.onMainThread);
        return r.data;
    }

    @Test
    public void loginStoresTheUserInTheUserDatabase() throws Exception {
        login("13800000001", "owner123");

        // One login must leave exactly one row; its token is then looked up in the Store, showing
        // that the saved token and refresh token are the server's.
        List<TBUser> rows = new UserDao(context).loadAll();
        assertEquals(1, rows.size());
        TBUser stored = rows.get(0);
        assertEquals("u1001", stored.getUserId());
        assertEquals("Lin Owner", stored.getUserName());
        assertEquals(Integer.valueOf(1), stored.getUserType());
        assertEquals("Lin Cleaning Co.", stored.getAppUserInfo().getCompany());
        JsonObject tokens = cloud.store().find("tokens", "token", stored.getToken());
        assertEquals("u1001", Store.str(tokens, "userId"));
        assertEquals(Store.str(tokens, "refreshToken"), stored.getRefreshToken());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        UserResult r = new UserResult();
        TBSdkManager.getTBUserManager().userLoginWithPhoneId("13800000002", "wrong", r);
        CloudTestSupport.await(r::done);

        // A refused login yields 13 and leaves no session behind.
        assertEquals(13, r.code);
        assertEquals(false, TBSdkManager.getTBUserManager().hasLogin());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        login("13800000002", "clean123");
        String oldToken = TBSdkManager.getTBUserManager().getToken();
        // Setting expiresAt to 0 expires the token in the Store, so the next request gets 17 and
        // the SDK must refresh the token and replay the request.
        cloud.store().find("tokens", "token", oldToken).addProperty("expiresAt", 0L);

        JsonResult r = new JsonResult();
        TBSdkManager.getTBUserManager().modifyNickname("u1002", "Wu Senior", r);
        CloudTestSupport.await(r::done);
        // The login's own follow-up requests (permissions, token report) can still be under way
        // with the old token; their 17 starts one more refresh, so the app's token is read once it
        // is the cloud's again.
        CloudTestSupport.await(() -> cloud.store().find("tokens", "token", TBSdkManager.getTBUserManager().getToken()) != null);

        assertEquals(r.message, 0, r.code);
        String newToken = TBSdkManager.getTBUserManager().getToken();
        // The replayed request succeeds under a new token that the Store maps to the same user,
        // and the nickname change reaches the Store's account row.
        assertNotEquals(oldToken, newToken);
        assertEquals("u1002", Store.str(cloud.store().find("tokens", "token", newToken), "userId"));
        assertEquals("Wu Senior", Store.str(cloud.store().find("accounts", "userId", "u1002"), "userName"));
    }

    @Test
    public void refreshedTokenIsStored() throws Exception {
        login("13800000002", "clean123");
        // Same expiry step as the previous test; here the refreshed token must also be written to
        // UserDao, not only kept in memory.
        cloud.store().find("tokens", "token", TBSdkManager.getTBUserManager().getToken()).addProperty("expiresAt", 0L);

        JsonResult r = new JsonResult();
        TBSdkManager.getTBUserManager().addFeedback("1", "The brush squeaks", r);
        CloudTestSupport.await(r::done);

        assertEquals(r.message, 0, r.code);
        assertEquals(TBSdkManager.getTBUserManager().getToken(), new UserDao(context).loadAll().get(0).getToken());
    }

    @Test
    public void staffNicknameLeavesTheOwnersNameAlone() throws Exception {
        login("13800000001", "owner123");

        JsonResult r = new JsonResult();
        // The owner renames another account; the owner's own nickname, in memory and in UserDao,
        // must stay unchanged.
        TBSdkManager.getTBUserManager().modifyNickname("u1002", "Wu Senior", r);
        CloudTestSupport.await(r::done);

        assertEquals(r.message, 0, r.code);
        assertEquals("Lin Owner", TBSdkManager.getTBUserManager().getNickName());
        assertEquals("Lin Owner", new UserDao(context).loadAll().get(0).getUserName());
    }

    @Test
    public void changedGenderIsStored() throws Exception {
        login("13800000002", "clean123");

        JsonResult r = new JsonResult();
        // The new gender must be persisted in the stored user's AppUserInfo.
        TBSdkManager.getTBUserManager().updateGender(1, r);
        CloudTestSupport.await(r::done);

        assertEquals(r.message, 0, r.code);
        assertEquals(Integer.valueOf(1), new UserDao(context).loadAll().get(0).getAppUserInfo().getSex());
    }

    @Test
    public void unknownPhoneGets54AndACodeAuthorisesIt() throws Exception {
        UserResult first = new UserResult();
        TBSdkManager.getTBUserManager().userLoginWithPhoneId("13800000003", "guard123", first);
        CloudTestSupport.await(first::done);
        assertEquals(54, first.code);
        // This failure message is itself JSON, and its data.email field is checked.
        assertEquals("guarded@example.com", new JSONObject(first.message).getJSONObject("data").getString("email"));

        JsonResult sent = new JsonResult();
        TBSdkManager.getTBEquipmentValidationManager().authorizeSendCode("13800000003", sent);
        CloudTestSupport.await(sent::done);
        assertEquals(0, sent.code);
        // The sent code is read straight from the Store's verificationCodes row, then used in
        // authorizeLoginAuth; the phone id built by AppTool must afterwards be recorded in
        // authorizeDevices.
        String code = Store.str(cloud.store().find("verificationCodes", "account", "13800000003"), "code");

        UserResult second = new UserResult();
        TBSdkManager.getTBUserManager().authorizeLoginAuth("13800000003", code, second);
        CloudTestSupport.await(second::done);
        assertEquals(second.message, 0, second.code);
        assertEquals("u1003", new UserDao(context).loadAll().get(0).getUserId());
        String phoneId = AppTool.buildDeviceUUID(context);
        assertNotNull(cloud.store().find("authorizeDevices", "phoneId", phoneId));
    }

    @Test
    public void customerAddsStaffAndSeesItInTheList() throws Exception {
        login("13800000001", "owner123");
        JsonResult added = new JsonResult();
        TBSdkManager.getTBUserManager().addNewAccount("13800000009", "staff99", "Ma Staff", false, added);
        CloudTestSupport.await(added::done);
        assertEquals(added.message, 0, added.code);

        // A one-element array lets the anonymous callback hand the page back; the await ends once
        // it is set.
        final List<SubAccount>[] rows = new List[1];
        TBSdkManager.getTBUserManager().getAccountList(1, 10, new HttpPageDataCallback<SubAccount>() {
            @Override
            public void onSuccess(IHttpBaseTask task, int total, List<SubAccount> data) {
                rows[0] = data;
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        CloudTestSupport.await(() -> rows[0] != null);
        // Page 1 with size 10 returns two rows with the new account second, and the Store keeps
        // its password as CloudStandIn.md5 of the plain text.
        assertEquals(2, rows[0].size());
        assertEquals("Ma Staff", rows[0].get(1).getUserName());
        assertEquals(CloudStandIn.md5("staff99"),
                Store.str(cloud.store().find("accounts", "account", "13800000009"), "password"));
    }

    @Test
    public void deletedAccountIsReportedInsteadOfAnswered() throws Exception {
        login("13800000002", "clean123");
        AtomicBoolean deleted = new AtomicBoolean();
        TBSdkManager.getTbCloudManager().setAccountDelCallback(() -> deleted.set(true));
        // Flagging the token as deleted makes the next request trigger the account-deleted
        // callback; r.code is still -1 at that point, so the request's own callback has not been
        // called.
        cloud.store().find("tokens", "token", TBSdkManager.getTBUserManager().getToken()).addProperty("deleted", true);

        UserResult r = new UserResult();
        TBSdkManager.getTBUserManager().getUserInfo(r);
        CloudTestSupport.await(deleted::get);
        assertEquals(-1, r.code);
    }

    @Test
    public void unreachableCloudIsANetworkFailure() throws Exception {
        int closedPort;
        // Binding port 0 yields a free port; closing the socket at once leaves nothing listening
        // there, and the base URL is pointed at it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpUrl.setBaseUrl("http://127.0.0.1:" + closedPort);

        UserResult r = new UserResult();
        TBSdkManager.getTBUserManager().userLoginWithPhoneId("13800000001", "owner123", r);
        CloudTestSupport.await(r::done);
        // The connection failure must be reported through onFailure with code 0x103.
        assertEquals(0x103, r.code);
    }
}
