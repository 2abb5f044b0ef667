/*
 * Keeps a cached device catalogue for a cloud SDK and sends device requests and commands. Every
 * HTTP call goes through one builder that adds the user's token header and, when the app holds any
 * of the listed permission codes, a permission-code header. Device-list responses rebuild two
 * caches: a map keyed by device id and a list in response order. Lookup, rename and detail
 * callbacks read and update those same cached objects. Successful local-network connections add
 * devices to a separate map keyed by uid. Each device command gets a payload callback that
 * unregisters the command and forwards the result code and JSON to the caller.
 */
package com.velrivik.lib.cloud.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.CmdSimpleCallback;
import com.velrivik.lib.cloud.api.DeviceLocalConnectCallback;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.ITBDeviceManager;
import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.receive.ReceiveCommandCallback;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.entity.DayReportBean;
import com.velrivik.lib.cloud.entity.DayTotalReportBean;
import com.velrivik.lib.cloud.entity.FirmwareUpdateInfo;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.cloud.entity.MonthReportBean;
import com.velrivik.lib.cloud.entity.ProjectBean;
import com.velrivik.lib.cloud.entity.RentMsg;
import com.velrivik.lib.cloud.entity.ShareField;
import com.velrivik.lib.cloud.entity.TBDevice;
import com.velrivik.lib.cloud.entity.TBDeviceMsg;
import com.velrivik.lib.cloud.entity.TBDeviceV1;
import com.velrivik.lib.cloud.entity.TBFamilyUser;
import com.velrivik.lib.cloud.utils.CloudUtils;
import com.velrivik.lib.cloud.utils.MyLogger;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.lib.itv.ITVTools;
import com.velrivik.lib.itv.TBAttribute;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. init must run before anything uses mContext, and release both empties
 * the maps and drops the instance so the next getInstance builds a new one.
 */
public final class TBDeviceManager extends BaseApi implements ITBDeviceManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile TBDeviceManager mDeviceManager;
    private Context mContext;
    /**
     * Filled only by getDeviceCallback from the last successful list response, keyed by getId(). A
     * later row with the same id replaces the earlier one.
     */
    private Map<String, TBDevice> mDevices = new HashMap<>();
    /**
     * Holds the same rows in response order, duplicates included. getDevices(true) returns this
     * live list, so a caller's reference is cleared and refilled by the next list fetch.
     */
    private List<TBDevice> allDevices = new ArrayList<>();
    /**
     * Devices that connected successfully over the local network, keyed by the uid the device
     * reported on connect.
     */
    private Map<String, TBDevice> mLocalDevices = new HashMap<>();
    private Gson gson = new Gson();
    /**
     * Used only to parse list rows into TBDeviceV1. The gson field above serializes data points
     * for cloud commands.
     */
    private Gson gsonDevice = new Gson();

    private TBDeviceManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    static TBDeviceManager getInstance() {
        if (mDeviceManager == null) {
            synchronized (TBUserManager.class) {
                if (mDeviceManager == null) {
                    mDeviceManager = new TBDeviceManager();
                }
            }
        }
        return mDeviceManager;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void release() {
        mDevices.clear();
        mLocalDevices.clear();
        // allDevices is not cleared here, but it belongs to the instance being dropped, so a new
        // instance starts with empty caches.
        mDeviceManager = null;
    }

    /**
     * Builds a JSON POST with no headers at all, unlike getHttpTaskWhitHead.
     */
    private HttpTask getHttpTask(HttpCallback callback, Map<String, Object> parms, String url) {
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(url);
        request.setParms(parms);
        request.setCallback(callback);
        return doJsonPost(request);
    }

    /**
     * Sends the permission header only for codes the app actually holds. For example, if the
     * request lists A, B and C and the app holds A and C, codeList becomes ",A,C" and the header
     * is "A,C".
     */
    private HttpTask getHttpTaskWhitHead(HttpCallback callback, Map<String, Object> parms,
                                         String url, String... appPermissionCodes) {
        HttpJsonRequest<Map<String, Object>> request = new HttpJsonRequest<>(url);
        // The token header is added on every request, including ones that pass no permission
        // codes.
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
        String codeList = "";
        if (appPermissionCodes != null && appPermissionCodes != null) {
            // The outer loop runs over the requested codes, so the header keeps the caller's
            // order. A code that appears twice in the app's permission list is appended twice.
            for (int i = 0; i < appPermissionCodes.length; i++) {
                for (String s : TBSdkManager.getTbCloudManager().getAppPermissions()) {
                    if (appPermissionCodes[i].equals(s))
                        codeList += "," + appPermissionCodes[i];
                }
            }
        }
        // only send the permission header when the app holds at least one of the codes
        if (!TextUtils.isEmpty(codeList) && codeList.length() > 0) {
            // Drops the leading comma that every append adds.
            codeList = codeList.substring(1);
            request.addHead(HttpUrl.PARAM_AUTHORIZATION_CODE, codeList);
        }
        request.setParms(parms);
        request.setCallback(callback);
        return doJsonPost(request);
    }

    /**
     * Null-safe forward to the caller. Argument checks elsewhere call it with a null task and code
     * 262 before any request exists.
     */
    private void onHttpFailed(IHttpBaseTask task, int errorCode, String msg, HttpCallback httpCallback) {
        if (httpCallback != null) {
            httpCallback.onFailure(task, errorCode, msg);
        }
    }


    @Override
    public List<TBDevice> getDevices(boolean getAllDevice) {
        if (getAllDevice) {
            return allDevices;
        } else {
            return new ArrayList<>(mDevices.values());
        }
    }

    @Override
    public List<TBDevice> getDevicesByProjectId(boolean getAllDevice, String projectId) {
        List<TBDevice> devices = new ArrayList<>();
        if (!TextUtils.isEmpty(projectId)) {
            if (getAllDevice) {
                for (TBDevice device : allDevices) {
                    if (device.getProject() != null && device.getProject().getId().equals(projectId)) {
                        devices.add(device);
                    }
                }
            } else {
                for (TBDevice device : mDevices.values()) {
                    if (device.getProject() != null && device.getProject().getId().equals(projectId)) {
                        devices.add(device);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Shared by the three list requests. On status 0, the parsed rows replace both caches and are
     * also passed to resultCallback.
     */
    private HttpCallback getDeviceCallback(HttpFormatCallback<List<TBDevice>> resultCallback) {
        return new HttpCallback() {
            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String msg) {
                onHttpFailed(task, statusCode, msg, resultCallback);
            }

            @Override
            public void onFormatData(IHttpBaseTask task, String httpResult) {


                // Both caches are emptied before parsing, so a non-zero status or a parse error
                // leaves them empty rather than holding the previous list.
                mDevices.clear();
                allDevices.clear();
                List<TBDevice> devices = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(httpResult);
                    // A response with no status field reads as -1 and takes the failure branch.
                    int resultNo = jsonObject.optInt("status", -1);
                    if (resultNo == 0) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String rows = jsonObject2.optString("rows");
                        TypeToken<List<TBDeviceV1>> typeToken = new TypeToken<List<TBDeviceV1>>() {
                        };
                        Type type = typeToken.getType();
                        // An empty or literal "null" rows value leaves devices as the empty list,
                        // so the caller gets success with no devices.
                        if (!TextUtils.isEmpty(rows) && !"null".equals(rows))
                            devices = gsonDevice.fromJson(rows, type);
                        allDevices.addAll(devices);
                        for (TBDevice device : devices) {
                            mDevices.put(device.getId(), device);
                        }
                        if (resultCallback != null) {
                            resultCallback.onSuccess(task, devices);
                        }
                    } else {
                        // Server status 17 is reported to the caller as 1. Every other non-zero
                        // status is passed through unchanged, with the server's message.
                        onFailure(task, resultNo == 17 ? 1 : resultNo,
                                jsonObject.optString("message"));
                    }
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                    // Unparseable response JSON, or rows that are not devices, are reported with
                    // code 264.
                    onFailure(task, 264, e.toString());
                }
            }
        };
    }

    /**
     * Reads only the id-keyed cache. Returns null for an empty id or for a device not in the last
     * list response.
     */
    @Override
    public TBDevice getDeviceByDeviceId(String deviceId) {
        TBDevice device = null;
        if (!TextUtils.isEmpty(deviceId)) {
            device = mDevices.get(deviceId);
        }
        return device;
    }

    @Override
    public TBDevice getDeviceByDeviceUid(String deviceUid) {
        TBDevice device = null;
        if (!TextUtils.isEmpty(deviceUid)) {
            for (TBDevice d :
                    mDevices.values()) {
                if (deviceUid.equals(d.getDeviceUid())) {
                    device = d;
                    break;
                }
            }
        }
        return device;
    }

    @Override
    public HttpTask getAllDevices(HttpFormatCallback<List<TBDevice>> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        parms.put("pageNumber", 1);
        parms.put("pageSize", 1000);//每页请求的数量
        parms.put("userId", TBSdkManager.getTBUserManager().getUserId());
        return getHttpTaskWhitHead(getDeviceCallback(resultCallback), parms, HttpUrl.BRARETO_LIST_BRARETO,
                AppPermissionCode.DEVICE_LIST, AppPermissionCode.DEVICE_LIST_MY,
                AppPermissionCode.DEVICE_LIST_RENT, AppPermissionCode.INDEX_DEVICE_LIST, AppPermissionCode.INDEX_LOCATION);
    }


    /**
     * 获取首页全部设备
     */
    @Override
    public HttpTask getHomeAllDevices(HttpFormatCallback<List<TBDevice>> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        parms.put("pageNumber", 1);
        parms.put("pageSize", 100);//每页请求的数量
        parms.put("userId", TBSdkManager.getTBUserManager().getUserId());
        return getHttpTaskWhitHead(getDeviceCallback(resultCallback), parms, HttpUrl.BRARETO_HOME_LIST_BRARETO,
                AppPermissionCode.DEVICE_LIST, AppPermissionCode.DEVICE_LIST_MY,
                AppPermissionCode.DEVICE_LIST_RENT, AppPermissionCode.INDEX_DEVICE_LIST, AppPermissionCode.INDEX_LOCATION);
    }

    /**
     * 请求设备列表
     *
     * @param status 设备状态，仅 0-3 时作为过滤条件
     * @param rent   租赁过滤，仅 0-1 时作为过滤条件
     */
    @Override
    public HttpTask getDevices(int status, int rent, HttpFormatCallback<List<TBDevice>> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        parms.put("pageNumber", 1);
        parms.put("pageSize", 100);//每页请求的数量
        parms.put("userId", TBSdkManager.getTBUserManager().getUserId());
        if (status >= 0 && status < 4) {
            parms.put("status", status);
        }
        if (rent >= 0 && rent < 2) {
            parms.put("rent", rent);
        }
        return getHttpTaskWhitHead(getDeviceCallback(resultCallback), parms, HttpUrl.DEVICE_LIST,
                AppPermissionCode.DEVICE_LIST);
    }

    /**
     * 添加设备
     *
     * @param deviceId   设备ID
     * @param deviceUid  设备UID
     * @param deviceName 设备自定义名称
     */
    @Override
    public HttpTask addDevice(String deviceId, String deviceUid, String deviceName, HttpFormatCallback<JsonObject> httpJsonResult) {
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceUid)) {
            onHttpFailed(null, 262, "Argument  is  empty", httpJsonResult);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        if (!TextUtils.isEmpty(deviceId))
            parms.put(HttpUrl.PARAM_DEVICE_ID, deviceId);
        if (!TextUtils.isEmpty(deviceUid))
            parms.put(HttpUrl.PARAM_DEVICE_UID, deviceUid);
        parms.put(HttpUrl.PARAM_USER_ID, TBUserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(deviceName))
            parms.put(HttpUrl.PARAM_DEVICE_NAME, deviceName);
        String httpUrl = HttpUrl.DEVICE_BIND_USER;
        parms.put("checkOnline", 1);
        return getHttpTaskWhitHead(httpJsonResult, parms, httpUrl, AppPermissionCode.PERSON_ORG_VIEW_DEVICE_ADD);
    }

    @Override
    public HttpTask getDeviceInfoByUid(String deviceUid, HttpFormatCallback<TBDevice> resultCallback) {
        if (TextUtils.isEmpty(deviceUid)) {
            onHttpFailed(null, 262, "Argument  is  empty", resultCallback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_DEVICE_UID, deviceUid);
        String httpUrl = HttpUrl.DEVICE_INFO_BRARETO;
        return getHttpTaskWhitHead(getDeviceInfoCallback(resultCallback), parms, httpUrl, AppPermissionCode.DEVICE_LIST_MY_EDIT, AppPermissionCode.DEVICE_LIST_MY_VIEW,
                AppPermissionCode.DEVICE_LIST_RENT_VIEW, AppPermissionCode.DEVICE_REPAIR_VIEW, AppPermissionCode.PERSON_ORG_VIEW_DEVICE_VIEW);
    }

    /**
     * Copies five fields from a fetched device onto the cached instance. Every other field, such
     * as uid, local-online state and project, keeps its cached value.
     */
    private void exchangeDevice(TBDevice newDevice, TBDevice device) {
        device.setDeviceName(newDevice.getDeviceName());
        device.setDataPoints(newDevice.getDataPoints());
        device.setPushSetting(newDevice.getPushSetting());
        device.setRentEndTime(newDevice.getRentEndTime());
        device.setRentStartTime(newDevice.getRentStartTime());
    }

    /**
     * Returns the cached instance, updated in place, when one exists, so code already holding that
     * object sees the new name, data points, push setting and rent times.
     */
    private HttpFormatCallback<TBDeviceV1> getDeviceInfoCallback(HttpFormatCallback<TBDevice> resultCallback) {
        return new HttpFormatCallback<TBDeviceV1>() {
            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(task, statusCode, msg);
                }
            }

            @Override
            public void onSuccess(IHttpBaseTask task, TBDeviceV1 result) {
                TBDevice d = result;
                MyLogger.commLog().i("getDeviceInfoCallback:" + result);
                // The cache is searched with the response's getDeviceId() value. When nothing
                // matches, the freshly parsed object is returned as is.
                TBDevice device = getDeviceByDeviceId(result.getDeviceId());
                if (device != null) {
                    exchangeDevice(result, device);//替换新的信息
                    d = device;
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(task, d);
                }
            }
        };
    }


    @Override
    public HttpTask getDeviceInfoByDeviceId(String deviceId, HttpFormatCallback<TBDevice> resultCallback) {
        if (TextUtils.isEmpty(deviceId)) {
            onHttpFailed(null, 262, "Argument  is  empty", resultCallback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_DEVICE_ID, deviceId);
        String httpUrl = HttpUrl.DEVICE_INFO_BRARETO;
        return getHttpTaskWhitHead(getDeviceInfoCallback(resultCallback), parms, httpUrl, AppPermissionCode.DEVICE_LIST_MY_EDIT, AppPermissionCode.DEVICE_LIST_MY_VIEW, AppPermissionCode.DEVICE_REPAIR_VIEW,
                AppPermissionCode.PERSON_ORG_VIEW_DEVICE_VIEW);
    }

    /**
     * key picks whether val is a device id or a uid. All three strings are required, otherwise the
     * callback gets 262 and null is returned.
     */
    private HttpTask doDeviceRename(String key, String val, String deviceNewName, HttpFormatCallback<JsonObject> httpJsonResult) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val) || TextUtils.isEmpty(deviceNewName)) {
            onHttpFailed(null, 262, "Argument  is  empty", httpJsonResult);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(key, val);
        parms.put("deviceName", deviceNewName);
        return getHttpTaskWhitHead(new HttpFormatCallback<JsonObject>() {
            @Override
            public void onFailure(IHttpBaseTask task, int statusCode, String msg) {
                if (httpJsonResult != null)
                    httpJsonResult.onFailure(task, statusCode, msg);
            }

            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject result) {
                TBDevice device;
                // Any key other than the device-id parameter is treated as a uid lookup.
                if (HttpUrl.PARAM_DEVICE_ID.equals(key)) {
                    device = getDeviceByDeviceId(val);
                } else {
                    device = getDeviceByDeviceUid(val);
                }
                // The cached name changes only after the server confirms the rename. A device that
                // is not cached is simply skipped.
                if (device != null) {
                    device.setDeviceName(deviceNewName);
                }
                if (httpJsonResult != null) {
                    httpJsonResult.onSuccess(task, result);
                }
            }
        }, parms, HttpUrl.DEVICE_MODIFY_NAME, AppPermissionCode.DEVICE_LIST_MY_EDIT);
    }

    @Override
    public HttpTask deviceRenameByUid(String deviceUid, String deviceNewName, HttpFormatCallback<JsonObject> httpJsonResult) {
        return doDeviceRename(HttpUrl.PARAM_DEVICE_UID, deviceUid, deviceNewName, httpJsonResult);
    }

    @Override
    public HttpTask deviceRename(String deviceId, String deviceNewName, HttpFormatCallback<JsonObject> httpJsonResult) {
        return doDeviceRename(HttpUrl.PARAM_DEVICE_ID, deviceId, deviceNewName, httpJsonResult);
    }


    @Override
    public HttpTask getDeviceMsgList(String deviceId, int pageNumber, int pageSize, String orderBy, HttpPageDataCallback<TBDeviceMsg> callback) {
        if (pageSize < 1 || pageNumber < 0) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        if (!TextUtils.isEmpty(deviceId)) {
            parms.put(HttpUrl.PARAM_DEVICE_ID, deviceId);
        }
        parms.put(HttpUrl.PARAM_USER_ID, TBSdkManager.getTBUserManager().getUserId());
        parms.put("pageNumber", pageNumber);
        parms.put("pageSize", pageSize);
        if (!TextUtils.isEmpty(orderBy)) {
            parms.put("orderBy", orderBy);
        }
        String httpUrl = HttpUrl.DEVICE_MSG_LIST;
        return getHttpTaskWhitHead(callback, parms, httpUrl, AppPermissionCode.INFO_LIST_DEVICE);
    }

    @Override
    public HttpTask rentMsgList(int pageNumber, int pageSize, String orderBy, HttpPageDataCallback<RentMsg> callback) {
        if (pageSize < 1 || pageNumber < 0) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_COMPANY_ID, TBSdkManager.getTbCloudManager().getCompanyId());
        parms.put("pageSize", pageSize);
        parms.put("pageNumber", pageNumber);
        parms.put(HttpUrl.PARAM_USER_ID, TBSdkManager.getTBUserManager().getUserId());
        if (!TextUtils.isEmpty(orderBy)) {
            parms.put("orderBy", orderBy);
        }
        String httpUrl = HttpUrl.RENT_MSG_LIST;
        return getHttpTaskWhitHead(callback, parms, httpUrl, AppPermissionCode.INFO_LIST_RENT, AppPermissionCode.INFO_LIST_DEVICE);
    }

    @Override
    public HttpTask delDevice(String deviceId, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = new LinkedHashMap<String, Object>();
        parms.put("uid", deviceId);
        parms.put(HttpUrl.PARAM_USER_ID, TBSdkManager.getTBUserManager().getUserId());
        return getHttpTaskWhitHead(callback, parms, HttpUrl.DEVICE_UNBIND,
                AppPermissionCode.DEVICE_LIST_MY_DEL, AppPermissionCode.PERSON_ORG_VIEW_DEVICE_UNBIND);
    }

    @Override
    public HttpTask deleteUser(String userId, String deviceId, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = new LinkedHashMap<String, Object>();
        parms.put("userId", userId);
        parms.put("deviceId", deviceId);
        return null;
    }

    @Override
    public HttpTask shareDevice(ShareField field, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = new LinkedHashMap<String, Object>();
        // An account that CloudUtils.isMobile accepts goes under "phone". Every other account goes
        // under "email".
        if (CloudUtils.isMobile(field.getAccount()))
            parms.put("phone", field.getAccount());
        else
            parms.put("email", field.getAccount());
        parms.put("deviceId", field.getDeviceId());
        return null;
    }

    @Override
    public HttpTask AcceptShareDevice(String inviteId, int status, HttpFormatCallback<JsonObject> httpJsonResult) {
        Map<String, Object> parms = new LinkedHashMap<String, Object>();
        parms.put("inviteId", inviteId);
        parms.put("type", status);
        return null;
    }


    @Override
    public void sendPipeData(TBDevice device, String hexData, CmdSimpleCallback callback) {
        if (device.isLocalOnline()) {
            Map<String, Object> content = new HashMap<>(0);
            content.put("data", hexData);
            setPayloadCallback(callback, sendLocalCommand(content, 60, device.getLocalIp(), device.getLocalPort()));
        } else {
            if (callback != null)
                callback.onResult(2, null);
        }
    }

    @Override
    public void sendDataPoint(TBDevice device, List<TBAttribute> dataPoint, boolean ackRequire, CmdSimpleCallback callback) {
        try {
            Map<String, Object> content = new HashMap<>(0);
            if (TBSdkManager.getTbCloudManager().isCloudLogin()) {
                String str = gson.toJson(dataPoint);
                // The Gson output is re-parsed into an org.json JSONArray so the payload goes out
                // as nested JSON, not as a string. A JSONException from this step is what the
                // catch block handles.
                content.put("payload", new JSONArray(str));
                content.put("deviceId", device.getId());
                content.put("ackRequire", ackRequire ? 1 : 0);
                ICommand command = sendCommand(content, 60);
                // When no acknowledgement is required, the request config type is set to 1.
                if (!ackRequire) {
                    command.getRequestConfig().setType(1);
                }
                setPayloadCallback(callback, command);
            } else if (device.isLocalOnline()) {
                // On the local route the attribute list is sent hex-encoded by ITVTools under
                // "data", still as command 60.
                content.put("data", ITVTools.parseHex(dataPoint));
                setPayloadCallback(callback, sendLocalCommand(content, 60, device.getLocalIp(), device.getLocalPort()));
            } else {
                if (callback != null)
                    callback.onResult(2, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onResult(262, null);
        }
    }

    /**
     * The registered callback runs for each reply the command receives, and each reply removes the
     * command before forwarding the result code and JSON.
     */
    private void setPayloadCallback(final CmdSimpleCallback callback, final ICommand command) {
        command.setPayloadCallback(new ReceiveCommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive receive) {
                // The command is removed before the caller's callback runs, so it is already
                // unregistered even if that callback throws.
                removeCommand(command);
                if (callback != null)
                    callback.onResult(receive.getResult(), receive.getJsonObject());
            }
        });
    }


    @Override
    public TBDevice getLocalDevicesByUid(String deviceUid) {
        return mLocalDevices.get(deviceUid);
    }

    /**
     * 断开连接
     *
     * @param device 设备实例
     */
    @Override
    public void disconnectDevice(TBDevice device) {
        // The cache entry is removed before logging out. The device's local-online flag is not
        // changed here.
        mLocalDevices.remove(device.getDeviceUid());
        TBSdkManager.getTbCloudManager().localLogout(device);
    }

    @Override
    public void connectDevice(TBDevice device, DeviceLocalConnectCallback callback) {
        if (device == null) {
            if (callback != null)
                callback.onStatusChanged(1, "", null);
            return;
        }
        TBSdkManager.getTbCloudManager().localLogin(device.getLocalIp(), device.getLocalPort(), new DeviceLocalConnectCallback() {
            @Override
            public void onStatusChanged(int result, String msg, JSONObject obj) {
                // On success, uid, version and product id come from the connect response, and the
                // device is stored under that uid.
                if (result == 0) {
                    String deviceId = obj.optString("uid");
                    String deviceType = obj.optString("type");
                    String version = obj.optString("softversion");
                    device.setDeviceUid(deviceId);
                    device.setVersion(version);
                    device.setProductId(deviceType);
                    device.setLocalOnline(true);
                    // The key is the uid the device just reported, which overwrote any uid the
                    // object carried before.
                    mLocalDevices.put(device.getDeviceUid(), device);
                } else {
                    // On failure only the flag changes. An entry stored by an earlier successful
                    // connect stays in the map.
                    device.setLocalOnline(false);
                }
                if (callback != null)
                    callback.onStatusChanged(result, msg, obj);
            }
        });
    }


    @Override
    public void appReqFwupdate(TBDevice device, FirmwareUpdateInfo firmInfo, CmdSimpleCallback callback) {
        if (device.isLocalOnline()) {
            Map<String, Object> content = new HashMap<>(0);
            content.put("fwType", firmInfo.getFwType());
            content.put("fwSize", firmInfo.getFwSize());
            content.put("fwVersion", firmInfo.getFwVersion());
            content.put("md5", firmInfo.getMd5());
            content.put("url", firmInfo.getUrl());
            setPayloadCallback(callback, sendLocalCommand(content, 85, device.getLocalIp(), device.getLocalPort()));
        } else {
            if (callback != null)
                callback.onResult(2, null);
        }
    }

    @Override
    public void appSendFwData(TBDevice device, int index, String data, CmdSimpleCallback callback) {
        if (device.isLocalOnline()) {
            Map<String, Object> content = new HashMap<>(0);
            content.put("pktNr", index);
            content.put("fwData", data);
            ICommand command = sendLocalCommand(content, 86, device.getLocalIp(), device.getLocalPort());
            // The timeout is set to 20 * 1000 = 20000 before the callback is attached.
            command.getRequestConfig().setTimeoutTime(20 * 1000);
            setPayloadCallback(callback, command);
        } else {
            if (callback != null)
                callback.onResult(2, null);
        }
    }

    @Override
    public HttpTask masterAccountbind(String scanDevice, HttpFormatCallback<JsonObject> callback) {
        if (TextUtils.isEmpty(scanDevice)) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_DEVICE_UID, scanDevice);
        String httpUrl = HttpUrl.MASTER_ACCOUNT_BIND;
        return getHttpTaskWhitHead(callback, parms, httpUrl);
    }

    @Override
    public HttpTask scanQrShareUsers(String deviceUid, HttpFormatCallback<JsonObject> callback) {
        if (TextUtils.isEmpty(deviceUid)) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_DEVICE_UID, deviceUid);
        parms.put(HttpUrl.PARAM_USER_ID, TBSdkManager.getTBUserManager().getUserId());
        String httpUrl = HttpUrl.SCAN_QR_SHARE_USERS;
        return getHttpTaskWhitHead(callback, parms, httpUrl);
    }

    @Override
    public HttpTask uploadImg(String imgBase64, HttpFormatCallback<JsonObject> callback) {
        if (TextUtils.isEmpty(imgBase64)) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("image", imgBase64);
        String httpUrl = HttpUrl.UPLOAD_IMG;
        return getHttpTaskWhitHead(callback, parms, httpUrl);
    }

    @Override
    public HttpTask delImgs(String imgIds, HttpFormatCallback<JsonObject> callback) {
        if (TextUtils.isEmpty(imgIds)) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("imageIds", imgIds);

        String httpUrl = HttpUrl.DEL_IMGS;
        return getHttpTaskWhitHead(callback, parms, httpUrl);
    }

    @Override
    public HttpTask repairerInfoAdd(String deviceUid, String repairTypeId, String repairerName, String repairerPhone,
                                    String province, String city, String district, String detailedAddress, String desc,
                                    int status, String imgIds, HttpFormatCallback<JsonObject> httpJsonResult) {
        if (TextUtils.isEmpty(repairTypeId) || TextUtils.isEmpty(repairerName) || TextUtils.isEmpty(repairerPhone) || TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(city) || TextUtils.isEmpty(district) || TextUtils.isEmpty(detailedAddress)) {
            onHttpFailed(null, 262, "Argument  is  empty", httpJsonResult);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put(HttpUrl.PARAM_DEVICE_ID, deviceUid);
        parms.put("repairTypeId", repairTypeId);
        parms.put("repairerName", repairerName);
        parms.put("repairerPhone", repairerPhone);
        parms.put("province", province);
        parms.put("city", city);
        parms.put("district", district);
        parms.put("detailedAddress", detailedAddress);
        parms.put("desc", desc);
        parms.put("status", status);
        parms.put("imageIds", imgIds);
        return getHttpTaskWhitHead(httpJsonResult, parms, HttpUrl.REPAIRER_INFO_ADD);
    }


    //租赁项目列表
    @Override
    public HttpTask getProjectList(String projectName, String orderBy, int pageSize, int pageNumber, HttpPageDataCallback<ProjectBean> callback) {
        if (pageSize < 1 || pageNumber < 0) {
            onHttpFailed(null, 262, "Argument  is  empty", callback);
            return null;
        }
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("pageSize", pageSize);
        parms.put("pageNumber", pageNumber);
        if (!TextUtils.isEmpty(projectName)) {
            parms.put("projectName", projectName);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            parms.put("orderBy", orderBy);
        }
        String httpUrl = HttpUrl.DEVICE_PROJECT_COUNT;
        return getHttpTaskWhitHead(callback, parms, httpUrl, AppPermissionCode.INDEX_PROJECT_COUNT);
    }

    //租赁每日转走总时长
    @Override
    public HttpTask getDeviceWorkTotal(String deviceId, String date, HttpFormatCallback<DayTotalReportBean> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("deviceId", deviceId);
        parms.put("date", date);

        String httpUrl = HttpUrl.DEVICE_DAY_WORK_TOTAL;
        return getHttpTaskWhitHead(resultCallback, parms, httpUrl, AppPermissionCode.DEVICE_LIST_MY_VIEW);
    }

    //租赁每日转走详细信息
    @Override
    public HttpTask getDeviceWorkDetail(String deviceId, String date, HttpFormatCallback<DayReportBean> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("deviceId", deviceId);
        parms.put("date", date);
        String httpUrl = HttpUrl.DEVICE_DAY_WORK_DETAIL;
        return getHttpTaskWhitHead(resultCallback, parms, httpUrl, AppPermissionCode.DEVICE_LIST_MY_VIEW);
    }

    /**
     * 租赁用户获取设备工作报表
     */
    @Override
    public HttpTask getDeviceWorkReport(String deviceId, String date, HttpFormatCallback<MonthReportBean> resultCallback) {
        Map<String, Object> parms = new HashMap<>(0);
        parms.put("deviceId", deviceId);
        parms.put("date", date);
        String httpUrl = HttpUrl.DEVICE_WORK_REPORT;
        return getHttpTaskWhitHead(resultCallback, parms, httpUrl, AppPermissionCode.DEVICE_LIST_MY_VIEW);
    }

    @Override
    public HttpTask updateSharedUserName(TBFamilyUser familyUser, String deviceName, HttpFormatCallback<JsonObject> httpJsonResult) {
        return null;
    }
}
