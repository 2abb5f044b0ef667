/*
 * Singleton that links the SDK to the cloud platform and to local-network devices over a TCP
 * command channel, and to HTTP endpoints for app permissions. After init registers it with the
 * command manager, incoming commands reach onServerReceiveData and are routed by command number to
 * attribute updates, info pushes, location updates or permission updates; any other command goes
 * to the pipe listeners. Login state lives in flags shared by the login and logout methods, the
 * TCP disconnect handler and a main-looper Handler that retries a cloud login after 10 s or a
 * local login after 15 s. Info pushes other than kicks are queued and handed out one at a time,
 * starting only after nextInfoPushQueue has been called once.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrivik.lib.cloud.api.AccountDelCallback;
import com.velrivik.lib.cloud.api.AccountKickCallback;
import com.velrivik.lib.cloud.api.AppPermissionUpdateCallabck;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.DeviceLocationUpdateCallabck;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.ITBCloudManager;
import com.velrivik.lib.cloud.api.PipeDataCallback;
import com.velrivik.lib.cloud.api.ServerConnectStatusCallback;
import com.velrivik.lib.cloud.api.ServerPushCallback;
import com.velrivik.lib.cloud.command.CommandFactory;
import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.receive.ReceiveCommandCallback;
import com.velrivik.lib.cloud.command.receive.ServerDataCallback;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.constant.Constant;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.entity.AppPermission;
import com.velrivik.lib.cloud.entity.Attribute;
import com.velrivik.lib.cloud.entity.AttributeNormal;
import com.velrivik.lib.cloud.entity.AttributePush;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.cloud.entity.InfoPush;
import com.velrivik.lib.cloud.entity.InfoPushShareDevice;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.cloud.utils.MyLogger;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.http.impl.HttpClient;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.itv.ITVTools;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.itv.Tools;
import com.velrivik.lib.mina.socket.TcpConnectCallback;
import com.velrivik.lib.mina.socket.impl.MinaSocketFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;

/**
 * 云平台对接
 */
public class TBCloudManager extends BaseApi implements ServerDataCallback,
        TcpConnectCallback, ITBCloudManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile TBCloudManager mManager;
    private Context mContext;
    private String companyId;
    private GlobalHttplCallback mGlobalHttplCallback;

    private Map<String, Integer> connectFailCount = new HashMap<>();
    private ServerConnectStatusCallback mServerConnectCallback;
    private DeviceLocalConnectCallback mLocalConnectStatusCallback;
    private DeviceLocationUpdateCallabck mLocationUpdateCallback;
    private AppPermissionUpdateCallabck mAppPermissionUpdateCallabck;

    private AccountKickCallback mKickCallback;
    private ServerPushCallback mServerPushCallback;
    /**
     * Copy-on-write so that listeners can be added or removed while onServerReceiveData is
     * iterating, without a ConcurrentModificationException.
     */
    private List<PipeDataCallback> pipeDataCallbacks = new CopyOnWriteArrayList<>();

    private Gson mGson = new Gson();
    /**
     * True while a cloud login command is waiting for its reply; cloudLogin refuses a second
     * request until the reply, a logout or clearLoginStatus resets it.
     */
    private boolean isLoging;
    /**
     * Set true only by a successful cloud login reply; cleared by failure, disconnect,
     * clearLoginStatus and release.
     */
    private boolean cloudLogin;
    /**
     * When true, a failed cloud login or a server disconnect triggers another login. cloudLogout
     * sets it false and a successful login sets it back to true.
     */
    private boolean autoCloudLogin = true;
    /**
     * When true, a failed local login or a device disconnect schedules a local login again after
     * 15 s.
     */
    private boolean autoLocalLogin;
    private boolean init;//是否初始化
    private String source;

    /**
     * Replaced wholesale by getCurrentAuth and by command 78; getAppPermissions returns this same
     * list object, so holders of it see later updates.
     */
    private ArrayList<String> mAppPermissionCodes = new ArrayList<>();

    /**
     * Bounded to 100 entries; offer returns false and the push is dropped once the queue is full.
     */
    private BlockingQueue<InfoPush<JsonObject>> infoPushQueue = new LinkedBlockingQueue<>(100);
    /**
     * Stays false until nextInfoPushQueue is first called, so pushes only accumulate before the
     * caller is ready; clearPushQueue resets it.
     */
    private boolean startPushQueue = false;

    private TBCloudManager() {
    }

    /**
     * Lazily creates the single instance under a class lock, checking twice so that only the first
     * caller pays for synchronization.
     */
    static TBCloudManager getInstance() {
        if (mManager == null) {
            synchronized (TBCloudManager.class) {
                if (mManager == null) {
                    mManager = new TBCloudManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 初始化接口
     * @param context
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 初始化接口
     * @param mContext 全局上下文
     * @param source 用于sdk不同业务场景配置
     * @param companyId 家居sdk用户分配id
     */
    public void init(Context mContext, String source, String companyId) {
        // Later calls are ignored and keep the first context, source and companyId until release
        // resets the flag.
        if (!init) {
            init = true;
            this.mContext = mContext;
            this.companyId = companyId;
            this.source = source;
            CommandFactory.init(mContext, source, companyId);
            // Without these registrations onServerReceiveData and onTcpDisConnect are never
            // called, so pushes and auto-reconnect would not work.
            CommandFactory.getCommandManager().addDataCallback(this);
            CommandFactory.getCommandManager().setTcpConnectCallback(this);
            mGlobalHttplCallback = new GlobalHttplCallback();
            // The global HTTP callback is created here, so kick and account-delete listeners set
            // before init are not forwarded to it by their setters.
            HttpClient.instance().setGlobalHttpNormalCallback(mGlobalHttplCallback);
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        if (mGlobalHttplCallback != null) {
            mGlobalHttplCallback.release();
        }
        mGlobalHttplCallback = null;
        pipeDataCallbacks.clear();
        HttpClient.instance().release();
        // Drops any pending cloud retry runnable and local login message so that no login fires
        // after release.
        mHandler.removeCallbacksAndMessages(null);
        connectFailCount.clear();
        isLoging = false;
        cloudLogin = false;
        CommandFactory.release();
        clearPushQueue();
        // Cleared last so that init can run again with a fresh setup.
        init = false;
    }

    /**
     * 是否已登录云平台
     *
     * @return
     */
    @Override
    public boolean isCloudLogin() {
        return cloudLogin;
    }

    /**
     * 设置用户在另一台手机登录时,token被顶号的回调
     *
     * @param callback
     */
    @Override
    public void setKickCallback(final AccountKickCallback callback) {
        mKickCallback = callback;
        // Forwarded only when init has already created the global HTTP callback.
        if (mGlobalHttplCallback != null) {
            mGlobalHttplCallback.setKickCallback(mKickCallback);
        }
    }

    /**
     * 设置服务器推送回调
     *
     * @param callback
     */
    @Override
    public void setServerPushCallback(final ServerPushCallback callback) {
        this.mServerPushCallback = callback;
    }

    /**
     * 设置局域网设备连接状态变化回调
     *
     * @param callback
     */
    @Override
    public void setLocalConnectStatusCallback(final DeviceLocalConnectCallback callback) {
        mLocalConnectStatusCallback = callback;
    }

    /**
     * 设备定位变化回调
     * @param callback
     */
    @Override
    public void setLocationUpdateCallback(final DeviceLocationUpdateCallabck callback) {
        mLocationUpdateCallback = callback;
    }

    /**
     * 应用权限更新回调
     * @param callback
     */
    @Override
    public void setAppPermissionUpdateCallabck(final AppPermissionUpdateCallabck callback) {
        mAppPermissionUpdateCallabck = callback;
    }


    /**
     * Adapts a CmdSimpleCallback to the command's payload callback, passing the result code and
     * JSON; a null callback makes replies ignored.
     */
    private void setCallback(final CmdSimpleCallback callback, final ICommand command) {
        command.setPayloadCallback(new ReceiveCommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive cmd) {
                if (callback != null) {
                    callback.onResult(cmd.getResult(), cmd.getJsonObject());
                }
            }
        });
    }

    /**
     * 云平台登录
     *
     * @param token 全局token
     * @return
     */
    @Override
    public ICommand cloudLogin(String token) {
        // Returns null when a login is already in flight or the token is null or empty, so callers
        // must check for null.
        if (isLoging || TextUtils.isEmpty(token)) {
            return null;
        }
        this.isLoging = true;
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("token", token);
        // Cached keys are dropped before logging in so that the new session does not reuse old
        // ones.
        KeyCache.instance().clearAll();
        // Command 13 is also the local login command; here it goes to the cloud server.
        final ICommand command = sendCommand(args, 13);
        command.setPayloadCallback(new ReceiveCommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive cmd) {
                // Any reply ends the in-flight state and cancels a queued retry, so at most one
                // retry is pending.
                isLoging = false;
                mHandler.removeCallbacks(mReConnectRunnable);
                if (cmd.getResult() == 0) {
                    cloudLogin = true;
                    autoCloudLogin = true;
                    removeCommand(command);
                    if (mServerConnectCallback != null) {
                        mServerConnectCallback.onStatusChanged(0);
                    }
                    // The heartbeat starts only after a successful login; onTcpDisConnect and
                    // clearLoginStatus stop it.
                    CommandFactory.getHeartbeatManager().start("");
                } else {
                    // A failure schedules a retry in 10 s only when auto cloud login is on, then
                    // reports status 1.
                    autoConnectCloud();
                    cloudLogin = false;
                    if (mServerConnectCallback != null) {
                        mServerConnectCallback.onStatusChanged(1);
                    }
                }
            }
        });
        return command;
    }

    /**
     * 局域网登录
     *
     * @param ip      （getLocalIp or getHost）
     * @param port    (getLocalPort)
     * @param callback (可以单独监听局域网登录是否成功)
     * @return
     */
    @Override
    public ICommand localLogin(String ip, final int port, final DeviceLocalConnectCallback callback) {
        LinkedHashMap<String, Object> args = new LinkedHashMap<>();
        // Any cached session id for this ip and port is removed so that the login starts a new
        // session.
        KeyCache.instance().removeSessionId(ip, port);
        final ICommand command = sendLocalCommand(args, 13, ip, port);
        command.setPayloadCallback(new ReceiveCommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive cmd) {
                // The global listener and the per-call listener both get 0 on success and 1 on
                // failure, with the device IP and reply JSON.
                if (cmd.getResult() == 0) {
                    removeCommand(command);
                    if (mLocalConnectStatusCallback != null) {
                        mLocalConnectStatusCallback.onStatusChanged(0, command.getIp(), cmd.getJsonObject());
                    }
                    if (callback != null) {
                        callback.onStatusChanged(0, command.getIp(), cmd.getJsonObject());
                    }
                    CommandFactory.getHeartbeatManager().start("");
                    // Set only after a success, so a first failed local login retries only if
                    // setAutoLocalLogin(true) was called before.
                    autoLocalLogin = true;
                } else {
                    // The retry uses the ip and port carried by the reply.
                    autoLocalConnect(cmd.getIp(), cmd.getPort());
                    if (mLocalConnectStatusCallback != null) {
                        mLocalConnectStatusCallback.onStatusChanged(1, command.getIp(), cmd.getJsonObject());
                    }
                    if (callback != null) {
                        callback.onStatusChanged(1, command.getIp(), cmd.getJsonObject());
                    }
                }
            }
        });
        return command;
    }

    /**
     * 局域网注销登录(关闭socket连接)
     * @param device
     */
    @Override
    public void localLogout(TBDevice device) {
        // Cancels every pending local login message, for all devices, and turns off auto local
        // login before disconnecting, so the disconnect does not schedule a new login.
        mHandler.removeMessages(1);
        autoLocalLogin = false;
        MinaSocketFactory.getMinaSocket().disconnect(device.getLocalIp(), device.getLocalPort());
    }

    /**
     * 云平台注销登录（清空全局token 平台连接）
     *
     * @param account  用户名
     * @param callback
     * @return
     */
    @Override
    public ICommand cloudLogout(String account, final CmdSimpleCallback callback) {
        // Retries are cancelled and auto login is disabled first, so the socket disconnect below
        // reaches onTcpDisConnect with autoCloudLogin false and no login is sent again.
        mHandler.removeCallbacks(mReConnectRunnable);
        autoCloudLogin = false;
        isLoging = false;
        // When not logged in, only local state is cleared, null is returned and the callback is
        // never called.
        if (cloudLogin) {
            Map<String, Object> args = new LinkedHashMap<>();
            args.put("account", account);
            args.put("token", "");
            // Command 43 is sent with the account and an empty token.
            ICommand command = sendCommand(args, 43);
            command.setPayloadCallback(new ReceiveCommandCallback() {
                @Override
                public void onProgressMessage(ICommandReceive cmd) {
                    // Runs for any reply, success or not: the socket is closed, queued pushes are
                    // dropped and login state is cleared before the caller is told the result.
                    MinaSocketFactory.getMinaSocket().disconnect(cmd.getIp(), cmd.getPort());
                    clearPushQueue();
                    clearLoginStatus();
                    if (callback != null) {
                        callback.onResult(cmd.getResult(), cmd.getJsonObject());
                    }
                }
            });
            return command;
        }
        clearLoginStatus();
        return null;
    }

    /**
     * 根据id获取对应权限
     * @param code
     * @param callback
     * @return
     */
    @Override
    public HttpTask getPermissionById(String code, final HttpFormatCallback<List<AppPermission>> callback) {
        Map<String, Object> args = new HashMap<>(0);
        args.put("id", code);
        // The wrapper only forwards both outcomes, so callback must not be null.
        return getHttpTaskWhitHead(new HttpFormatCallback<List<AppPermission>>() {
            @Override
            public void onFailure(IHttpBaseTask task, int httpStatus, String err) {
                callback.onFailure(task, httpStatus, err);
            }

            @Override
            public void onSuccess(IHttpBaseTask task, List<AppPermission> obj) {
                callback.onSuccess(task, obj);
            }
        }, args, HttpUrl.CHECK_PERMISSION);
    }

    /**
     * 根据授权码获取对应权限
     * @param authCode 授权码
     * @param callback
     * @return
     */
    @Override
    public HttpTask getAuthByCode(String authCode, final HttpFormatCallback<List<AppPermission>> callback) {
        Map<String, Object> args = new HashMap<>(0);
        args.put("code", authCode);
        return getHttpTaskWhitHead(new HttpFormatCallback<List<AppPermission>>() {
            @Override
            public void onFailure(IHttpBaseTask task, int httpStatus, String err) {
                callback.onFailure(task, httpStatus, err);
            }

            @Override
            public void onSuccess(IHttpBaseTask task, List<AppPermission> obj) {
                callback.onSuccess(task, obj);
            }
        }, args, HttpUrl.AUTH_CODE);
    }

    /**
     * 获取已拥有权限
     * @param callback
     * @return
     */
    @Override
    public HttpTask getCurrentAuth(final HttpFormatCallback<List<String>> callback) {
        Map<String, Object> args = new HashMap<>(0);
        // The server answers with one comma-separated string, for example "a,b" becomes the list
        // [a, b]; an empty answer gives an empty list.
        return getHttpTaskWhitHead(new HttpFormatCallback<String>() {

            @Override
            public void onFailure(IHttpBaseTask task, int httpStatus, String err) {
                callback.onFailure(task, httpStatus, err);
            }

            @Override
            public void onSuccess(IHttpBaseTask task, String obj) {
                // The shared list is refilled in place and then passed to the caller, so the
                // caller gets the same object as getAppPermissions.
                mAppPermissionCodes.clear();
                if (!TextUtils.isEmpty(obj)) {
                    mAppPermissionCodes.addAll(Arrays.asList(obj.split(",")));
                }
                callback.onSuccess(task, mAppPermissionCodes);
            }
        }, args, HttpUrl.CURRENT_AUTH);
    }

    /**
     * Builds a JSON POST to the url that carries the current user token in the authorization
     * header and posts it through doJsonPost.
     */
    private HttpTask getHttpTaskWhitHead(HttpCallback callback,
                                         Map<String, Object> params, String url) {
        HttpJsonRequest request = new HttpJsonRequest(url);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
        request.setParms(params);
        request.setCallback(callback);
        return doJsonPost(request);
    }


    /**
     * 清理
     */
    @Override
    public void clearLoginStatus() {
        // Leaves autoCloudLogin alone, so a later server disconnect can still start a new login.
        CommandFactory.getHeartbeatManager().stop();
        KeyCache.instance().clearAll();
        cloudLogin = false;
        isLoging = false;
    }

    /**
     * 获取公司唯一标识
     *
     * @return
     */
    @Override
    public String getCompanyId() {
        return companyId;
    }


    /**
     * 获取此条SDK标识
     *
     * @return
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public List<String> getAppPermissions() {
        return mAppPermissionCodes;
    }

    /**
     * 获取下一条推送
     */
    @Override
    public void nextInfoPushQueue(boolean remove) {
        MyLogger.commLog().i("nextInfoPushQueue:" + infoPushQueue.size());
        // The first call turns on dispatch so that later addInfoPushQueue calls can deliver right
        // away.
        startPushQueue = true;
        if (remove) {
            // remove=true drops the head, the push just handled; with false the current head is
            // delivered again.
            infoPushQueue.poll();
        }
        MyLogger.commLog().i("nextInfoPushQueue22:" + infoPushQueue.size());
        if (!infoPushQueue.isEmpty()) {
            // element only peeks, so the delivered push stays at the head until the next call with
            // remove=true.
            handleProgressMessage(infoPushQueue.element());
        }
    }

    /**
     * 清理消息推送队列
     */
    @Override
    public void clearPushQueue() {
        startPushQueue = false;
        infoPushQueue.clear();
    }

    /**
     * 添加要推送的消息
     *
     * @param push
     */
    public void addInfoPushQueue(InfoPush<JsonObject> push) {
        infoPushQueue.offer(push);
        MyLogger.commLog().i("addInfoPushQueue:" + infoPushQueue.size());
        // A push is delivered at once only when it is the sole entry, the user is logged in and
        // dispatch is on. Example: an empty queue gets a push, size becomes 1 and it is delivered;
        // a second push makes size 2 and waits for nextInfoPushQueue.
        if (TBUserManager.getInstance().hasLogin() && infoPushQueue.size() == 1 && startPushQueue) {
            handleProgressMessage(push);
        }
    }

    private void handleProgressMessage(final InfoPush<JsonObject> push) {
        // Type 1 is parsed into a share-device object, type 6 passes the raw JSON, type 7 logs the
        // account out, and every other type goes to otherPush.
        switch (push.getInfoType()) {
            case 1: //分享了设备
                Gson gson = new Gson();
                InfoPushShareDevice infoPushShareDevice = gson.fromJson(push.getData().toString(), InfoPushShareDevice.class);
                if (mServerPushCallback != null) {
                    mServerPushCallback.shareDevice(infoPushShareDevice);
                }
                break;
            case 6:
                if (mServerPushCallback != null) {
                    mServerPushCallback.notices(push.getData());
                }
                break;
            // onServerReceiveData handles type 7 before queuing, so this case is reached only if
            // such a push enters the queue some other way.
            case 7: //账号被踢 提示用户退出
                doAccountKick(49);
                break;
            default:
                if (mServerPushCallback != null) {
                    mServerPushCallback.otherPush(push);
                }
                break;
        }
    }

    /**
     * Cached keys are cleared, the cloud session is logged out, the user is marked logged out, and
     * the kick listener gets the reason code; both callers pass 49.
     */
    private void doAccountKick(int reasonCode) {
        KeyCache.instance().clearAll();
        //退出账号
        cloudLogout(TBSdkManager.getTBUserManager().getAccount(), null);
        TBSdkManager.getTBUserManager().setLoginStatus(false);
        if (mKickCallback != null) {
            mKickCallback.onAccountKick(reasonCode);
        }
    }

    /**
     * Bound to the main looper, so delayed local logins and cloud retries run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                MyLogger.commLog().i("cmd localLogin");
                // Removing other queued what=1 messages keeps one local login per firing even if
                // several were scheduled.
                mHandler.removeMessages(1);
                // msg.obj holds the ip and arg1 the port set by autoLocalConnect; no per-call
                // callback, so only the global local listener hears the result.
                localLogin(msg.obj.toString(), msg.arg1, null);
            }
        }
    };

    private void updateDataPoint(ICommandReceive cmd) {
        // Replies with a non-zero result carry no usable data and are ignored.
        if (cmd.getResult() != 0) {
            return;
        }
        Map<Integer, Attribute> attributes = new HashMap<>(0);
        AttributePush attributePush = null;
        // Reports from the server IP are JSON parsed into AttributePush; reports from a device
        // carry a hex string in "data" that is decoded to points.
        if (Constant.getServerIP().equals(cmd.getIp())) {
            //如果是服务器的属性上报
            attributePush = gson.fromJson(cmd.getJsonObject().toString(), AttributePush.class);
            for (AttributeNormal attributeNormal : attributePush.getData()) {
                Attribute data = new Attribute();
                data.setValue(attributeNormal.getV());
                data.setDeviceId(attributePush.getDeviceId());
                data.setPointIndex(attributeNormal.getI());
                // Keyed by point index, so a repeated index keeps only its last value.
                attributes.put(data.getPointIndex(), data);
            }
        } else {
            List<TBAttribute> points = ITVTools.getPoints(
                    Tools.hexStringToBytes(cmd.getJsonObject().optString("data")));
            Log.i("tag", "updateDataPoint: " + points.toString());
            for (TBAttribute p : points) {
                Attribute data = new Attribute();
                data.setValue(String.valueOf(p.getV()));
                data.setPointIndex(p.getI());
                attributes.put(data.getPointIndex(), data);
            }
        }
        // Server reports find the device by its deviceId; if that fails, or the report came from a
        // device, the device is looked up by the reply's uid.
        TBDevice deviceId = null;
        if (attributePush != null) {
            deviceId = TBDeviceManager.getInstance().getDeviceByDeviceId(attributePush.getDeviceId());
        }
        if (deviceId == null) {
            deviceId = TBSdkManager.getTBDeviceManager()
                    .getLocalDevicesByUid(cmd.getUid());
        }
        // Listeners are notified only when at least one attribute was parsed and a device was
        // found.
        if (attributes.size() > 0 && deviceId != null) {
            deviceId.notifyDataPointUpdate(attributes);
        }
    }


    @Override
    public void onServerReceiveData(ICommandReceive cmd) {
        // Command 52 carries attribute reports, 37 info pushes, 59 location updates and 78
        // permission updates; anything else goes to every pipe listener.
        switch (cmd.getCmd()) {
            case 52:
                updateDataPoint(cmd);
                break;
            case 37: {
                // The TypeToken keeps the generic JsonObject parameter, which a plain class
                // literal would lose when Gson parses.
                Type jType = new TypeToken<InfoPush<JsonObject>>() {
                }.getType();
                InfoPush<JsonObject> infoPush = mGson.fromJson(cmd.getJsonObject().toString(), jType);
                //被踢下线立即处理，其余推送进入队列
                if (infoPush.getInfoType() == 7) {
                    doAccountKick(49);
                } else {
                    addInfoPushQueue(infoPush);
                }
                break;
            }
            case 59: {
                try {
                    // getJSONObject throws JSONException when "data" is missing, which is caught
                    // and printed; optDouble yields NaN for a missing coordinate.
                    String uid = cmd.getJsonObject().optString("uid");
                    TBDevice device = TBDeviceManager.getInstance().getDeviceByDeviceUid(uid);
                    if (device != null) {
                        device.setLatitude(cmd.getJsonObject().getJSONObject("data").optDouble("latitude"));
                        device.setLongitude(cmd.getJsonObject().getJSONObject("data").optDouble("longitude"));
                        if (mLocationUpdateCallback != null) {
                            mLocationUpdateCallback.onLocationUpdate(device);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 78:
                // Same comma-split as getCurrentAuth: an empty string clears the list, and the
                // listener gets the shared list.
                String codes = cmd.getJsonObject().optString("data");
                mAppPermissionCodes.clear();
                if (!TextUtils.isEmpty(codes)) {
                    mAppPermissionCodes.addAll(Arrays.asList(codes.split(",")));
                }
                if (mAppPermissionUpdateCallabck != null) {
                    mAppPermissionUpdateCallabck.onPermissionUpdate(mAppPermissionCodes);
                }
                break;
            default:
                // Null entries are skipped; a listener added twice is called twice.
                for (PipeDataCallback callback : pipeDataCallbacks) {
                    if (callback != null) {
                        callback.onPipeData(cmd);
                    }
                }
                break;
        }
    }

    @Override
    public void setServerConnectCallback(ServerConnectStatusCallback callback) {
        mServerConnectCallback = callback;
    }

    @Override
    public void setAutoCloudLogin(boolean auto) {
    }

    @Override
    public void onTcpConnect(String ip, int port) {

    }

    @Override
    public void onTcpDisConnect(String ip, int port) {
        MyLogger.commLog().i("onTcpDisConnect:" + ip);
        // The heartbeat stops on any disconnect, cloud or local.
        CommandFactory.getHeartbeatManager().stop();
        if (Constant.getServerIP().equals(ip)) {
            // If auto login is on, a login is sent right away with the current token; the isLoging
            // guard drops it when one is already in flight.
            if (autoCloudLogin) {
                cloudLogin(TBSdkManager.getTBUserManager().getToken());
            }
            cloudLogin = false;
        } else {
            // Any other address is treated as a local device and gets a delayed login if auto
            // local login is on.
            autoLocalConnect(ip, port);
        }
    }

    @Override
    public void setAutoLocalLogin(boolean auto) {
        autoLocalLogin = auto;
    }

    /**
     * Posts the retry runnable 10 s later; with auto login off a failed login is not retried.
     */
    private void autoConnectCloud() {
        if (autoCloudLogin) {
            mHandler.postDelayed(mReConnectRunnable, 1000 * 10);
        }
    }

    /**
     * Queues a what=1 message carrying ip and port 15 s later, which mHandler turns into a
     * localLogin call.
     */
    private void autoLocalConnect(String ip, int port) {
        if (autoLocalLogin) {
            Message message = mHandler.obtainMessage(1);
            message.obj = ip;
            message.arg1 = port;
            mHandler.sendMessageDelayed(message, 1000 * 15);
        }
    }


    private Gson gson = new Gson();
    /**
     * Removes other queued copies of itself before logging in again with the current user token,
     * so only one retry is pending.
     */
    private Runnable mReConnectRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mReConnectRunnable);
            cloudLogin(TBSdkManager.getTBUserManager().getToken());
        }
    };

    /**
     * 添加管道数据推送监听
     * @param callback
     */
    @Override
    public void addPipeDataCallback(PipeDataCallback callback) {
        // Duplicates are allowed; remove takes out only the first matching entry.
        pipeDataCallbacks.add(callback);
    }

    /**
     * 移除管道数据推送监听
     * @param callback
     */
    @Override
    public void removePipeDataCallback(PipeDataCallback callback) {
        pipeDataCallbacks.remove(callback);
    }

    /**
     * 服务器注销账号回调
     * @param delCallback
     */
    @Override
    public void setAccountDelCallback(AccountDelCallback delCallback) {
        // Ignored when init has not created the global HTTP callback.
        if (mGlobalHttplCallback != null) {
            mGlobalHttplCallback.setDelCallback(delCallback);
        }
    }
}
