/*
 * Builds and sends the authorised JSON POST requests for tasks, reports, messages, maintenance and
 * statistics. Each public method puts its parameters in a fresh map (or a paged map from page())
 * and passes them to post(). post() adds the user's token and the permission codes the app holds,
 * then hands the request to doJsonPost from BaseApi. Optional text parameters go through
 * putIfNotEmpty so that they are never sent empty, and the two statistics totals are read through
 * sumCallback. init should run first so that getErrorDes has a context, though getErrorDes falls
 * back to the application.
 */
package com.brareto.data.cloud.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brareto.data.cloud.BraretoUrl;
import com.brareto.data.cloud.ICloudErrorDes;
import com.brareto.data.cloud.StatisticsSumCallback;
import com.brareto.data.entity.AbstractBraretoDevice;
import com.brareto.data.entity.AccountOverViewEntity;
import com.brareto.data.entity.CheckinAddres;
import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.CleanerTask;
import com.brareto.data.entity.CleanerWorkPlanStatistical;
import com.brareto.data.entity.CountByRent;
import com.brareto.data.entity.DeviceClassifyStatistical;
import com.brareto.data.entity.DeviceHealthStatistical;
import com.brareto.data.entity.DeviceWorkPlanStatistical;
import com.brareto.data.entity.RepairRecord;
import com.brareto.data.entity.RepairStatisticsSum;
import com.brareto.data.entity.RepairsRecordDetail;
import com.brareto.data.entity.StatisticsDevice;
import com.brareto.data.entity.StatisticsUser;
import com.brareto.data.entity.Task;
import com.brareto.data.entity.TaskCustomerMsg;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.brareto.data.entity.TaskMsg;
import com.brareto.data.entity.TaskUpdate;
import com.brareto.data.entity.WorkStatistics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.cloud.api.BaseApi;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.cloud.api.HttpPageDataCallback;
import com.velrivik.lib.cloud.api.impl.TBSdkManager;
import com.velrivik.lib.cloud.constant.AppPermissionCode;
import com.velrivik.lib.cloud.constant.HttpUrl;
import com.velrivik.lib.cloud.entity.HttpJsonRequest;
import com.velrivik.lib.common.BaseApplication;
import com.velrivik.lib.httplib.base.HttpCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业任务、统计、维保接口。地址来自 BraretoUrl，调用前须由应用启动时设置 BraretoUrl.setDeviceUrl。
 */
public final class BraretoManager extends BaseApi {
    /**
     * 分页接口每页的条数，页码从1开始
     */
    private static final int PAGE_SIZE = 20;

    /**
     * volatile, so the double-checked locking in instance() never hands out a half-built object.
     */
    private static volatile BraretoManager mManager;
    private Context mContext;

    private BraretoManager() {
    }

    public static BraretoManager instance() {
        // The unlocked first check skips locking once the manager exists; the second check inside
        // the lock stops two threads that both saw null from building two managers.
        if (mManager == null) {
            synchronized (BraretoManager.class) {
                if (mManager == null) {
                    mManager = new BraretoManager();
                }
            }
        }
        return mManager;
    }

    @Override
    public void init(Context context) {
        // Keeps only the application context, so the singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void release() {
        // Only the reference is dropped; the next instance() builds a new manager whose context
        // stays null until init runs again.
        mManager = null;
    }

    public ICloudErrorDes getErrorDes() {
        // Falls back to the application object when init has not run, or after release.
        return new CloudErrorDes(mContext != null ? mContext : BaseApplication.getApp());
    }

    /**
     * 局域网模式下设备只给出产品 id，换成型号名；未知的 id 原样返回
     */
    public String getModelByProductId(String productId) {
        // Null and empty input both give "", not null.
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        // Product ids are compared as exact strings against 13 known ids.
        switch (productId) {
            case AbstractBraretoDevice.PID_GT110i:
                return "GT110i";
            case AbstractBraretoDevice.PID_GTS1200i_C:
                return "GTS1200i-C";
            case AbstractBraretoDevice.PID_GT110:
                return "GT110";
            case AbstractBraretoDevice.PID_GT70:
                return "GT70";
            case AbstractBraretoDevice.PID_GTS1200:
                return "GTS1200";
            case AbstractBraretoDevice.PID_GTS1900:
                return "GTS1900";
            case AbstractBraretoDevice.PID_GTS1450:
                return "GTS1450";
            case AbstractBraretoDevice.PID_GT30i:
                return "GT30i";
            case AbstractBraretoDevice.PID_GT50i:
                return "GT50i";
            case AbstractBraretoDevice.PID_GT180:
                return "GT180";
            case AbstractBraretoDevice.PID_GT115i:
                return "GT115i";
            case AbstractBraretoDevice.PID_GT115i_C:
                return "GT115i-C";
            case AbstractBraretoDevice.PID_GT55:
                return "GT55";
            default:
                return productId;
        }
    }

    /**
     * 带用户 token 提交；权限头只列出应用当前持有的那些权限码
     */
    private void post(HttpCallback callback, Object parms, String url, String... appPermissionCodes) {
        HttpJsonRequest<Object> request = new HttpJsonRequest<>(url);
        request.addHead(HttpUrl.PARAM_AUTHORIZATION, TBSdkManager.getTBUserManager().getToken());
        // Each held code is appended with a leading comma, and the first comma is cut off below;
        // for codes A and B with only B held, this gives ",B" and then "B".
        String codeList = "";
        if (appPermissionCodes != null) {
            List<String> held = TBSdkManager.getTbCloudManager().getAppPermissions();
            for (String code : appPermissionCodes) {
                // A null list of held permissions means no code is sent.
                if (held != null && held.contains(code)) {
                    codeList += "," + code;
                }
            }
        }
        // With no held code, the header is left out entirely instead of being sent empty.
        if (!TextUtils.isEmpty(codeList)) {
            request.addHead(HttpUrl.PARAM_AUTHORIZATION_CODE, codeList.substring(1));
        }
        request.setParms(parms);
        request.setCallback(callback);
        doJsonPost(request);
    }

    /**
     * Every request gets its own map, so parameters never carry over between calls.
     */
    private Map<String, Object> params() {
        return new HashMap<>();
    }

    private Map<String, Object> page(int page) {
        Map<String, Object> parms = new HashMap<>();
        // Every paged request asks for PAGE_SIZE rows; only the page number varies.
        parms.put("pageNumber", page);
        parms.put("pageSize", PAGE_SIZE);
        return parms;
    }

    private static void putIfNotEmpty(Map<String, Object> parms, String key, String value) {
        // Null or "" leaves the key out of the request body instead of sending an empty value.
        if (!TextUtils.isEmpty(value)) {
            parms.put(key, value);
        }
    }

    /**
     * 汇总接口的两个数值（按 firstKey、secondKey 取）交给 StatisticsSumCallback
     */
    private HttpCallback sumCallback(final String firstKey, final String secondKey, final StatisticsSumCallback callback) {
        return new HttpFormatCallback<JsonObject>() {
            @Override
            public void onSuccess(IHttpBaseTask task, JsonObject data) {
                // Both keys are read from the same data object, and a missing one gives zero, so
                // {"time": 12.5} alone yields 12.5 and 0.
                callback.onSucess(decimal(data, firstKey), decimal(data, secondKey));
            }

            @Override
            public void onFailure(IHttpBaseTask task, int code, String msg) {
                // Failures are passed on unchanged, with the task, code and message.
                callback.onFailure(task, code, msg);
            }
        };
    }

    private static BigDecimal decimal(JsonObject data, String key) {
        JsonElement e = data == null ? null : data.get(key);
        // A JSON null and an absent key both count as zero; a null data object makes both totals
        // zero.
        if (e == null || e.isJsonNull()) {
            return BigDecimal.ZERO;
        }
        return e.getAsBigDecimal();
    }

    // ---------------- 人员 ----------------

    /**
     * 删除人员前检查其是否还有任务，data.code：0 无任务，1 有任务
     */
    public void checkCleanerExistsTask(String userId, HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = params();
        parms.put("userId", userId);
        // Requires the delete permission code, because this check runs before a person is removed.
        post(callback, parms, BraretoUrl.CHECK_CLEANER_EXISTS_TASK, AppPermissionCode.USER_LIST_DEL);
    }

    // ---------------- 首页报表 ----------------

    public void deviceWorkPlanStatistical(HttpFormatCallback<DeviceWorkPlanStatistical> callback) {
        Map<String, Object> parms = params();
        // type 1 counts plans per device; cleanerWorkPlanStatistical sends 2.
        parms.put("type", 1);
        post(callback, parms, BraretoUrl.DEVICE_WORK_PLAN_STATISTICAL, AppPermissionCode.INDEX_DEVICE_PLAN);
    }

    /**
     * 与设备计划同一地址，type 2 表示按保洁员统计
     */
    public void cleanerWorkPlanStatistical(HttpFormatCallback<CleanerWorkPlanStatistical> callback) {
        Map<String, Object> parms = params();
        parms.put("type", 2);
        post(callback, parms, BraretoUrl.CLEANER_WORK_PLAN_STATISTICAL, AppPermissionCode.INDEX_CLEAN_PLAN);
    }

    public void deviceHealthStatistical(HttpFormatCallback<DeviceHealthStatistical> callback) {
        post(callback, params(), BraretoUrl.DEVICE_HEALTH_STATISTICAL, AppPermissionCode.INDEX_DEVICE_HEALTH);
    }

    public void deviceGroupingStatistics(HttpFormatCallback<DeviceClassifyStatistical> callback) {
        post(callback, params(), BraretoUrl.DEVICE_GROUPING_STATISTICAL, AppPermissionCode.INDEX_DEVICE_CLASS);
    }

    public void accountOverView(HttpFormatCallback<AccountOverViewEntity> callback) {
        // Either code is enough for the header; both are listed if the app holds both.
        post(callback, params(), BraretoUrl.DEVICE_ACCOUNTOVERVIEW, AppPermissionCode.INDEX_STATUS, AppPermissionCode.INDEX_DEVICE);
    }

    // ---------------- 任务 ----------------

    /**
     * 新建（update 无 id）或编辑任务；appPermissionCode 为 TASK_LIST_ADD 或 TASK_LIST_EDIT
     */
    public void taskUpdate(TaskUpdate update, HttpFormatCallback<JsonObject> callback, String appPermissionCode) {
        // The update entity itself is the request body, not a parameter map.
        post(callback, update, BraretoUrl.TASK_UPDATE, appPermissionCode);
    }

    /**
     * userId 为空时返回全部保洁员；保洁员端传自己的 id，只返回自己的子任务
     */
    public void taskDetail(String taskId, String userId, HttpFormatCallback<TaskDetail> callback) {
        Map<String, Object> parms = params();
        parms.put("taskId", taskId);
        putIfNotEmpty(parms, "userId", userId);
        post(callback, parms, BraretoUrl.TASK_DETAIL, AppPermissionCode.TASK_LIST_VIEW, AppPermissionCode.TASK_LIST);
    }

    /**
     * 各状态的任务数：0、1、2、3 及 100（异常）
     */
    public void taskCountByStatus(HttpFormatCallback<Map<Integer, Integer>> callback) {
        // No parameters are sent; the response maps each status code to its count.
        post(callback, params(), BraretoUrl.TASK_COUNT_BY_STATUS, AppPermissionCode.TASK_LIST, AppPermissionCode.INDEX_TASK);
    }

    /**
     * 保洁员自己的子任务；isLatestTask 为 true 时不分状态，按最新排列
     */
    public void subTaskList(int status, boolean isLatestTask, int page, HttpPageDataCallback<CleanerTask> callback) {
        Map<String, Object> parms = page(page);
        parms.put("status", status);
        // status is sent even when isLatestTask is true.
        parms.put("isLatestTask", isLatestTask);
        post(callback, parms, BraretoUrl.SUB_TASK_LIST, AppPermissionCode.TASK_LIST);
    }

    /**
     * status -1 为全部
     */
    public void taskList(int status, int page, HttpPageDataCallback<Task> callback) {
        Map<String, Object> parms = page(page);
        parms.put("status", status);
        post(callback, parms, BraretoUrl.TASK_LIST, AppPermissionCode.TASK_LIST, AppPermissionCode.INDEX_TASK);
    }

    /**
     * 任务时间段内空闲的设备，按与任务地址的距离排列；编辑时传 taskId，本任务占用的设备也算空闲
     */
    public void freeDeviceList(String userId, String startTime, String endTime, String longitude, String latitude,
                               String taskId, HttpFormatCallback<List<TaskDevice>> callback) {
        Map<String, Object> parms = params();
        parms.put("userId", userId);
        parms.put("startTime", startTime);
        parms.put("endTime", endTime);
        // Coordinates arrive as strings and are left out when empty instead of being sent as "".
        putIfNotEmpty(parms, "longitude", longitude);
        putIfNotEmpty(parms, "latitude", latitude);
        putIfNotEmpty(parms, "taskId", taskId);
        // Uses the same codes as freeUserList and getCheckinAddress, so this lookup works while
        // adding or editing a task.
        post(callback, parms, BraretoUrl.FREE_DEVICE, AppPermissionCode.TASK_LIST_ADD, AppPermissionCode.TASK_LIST_EDIT);
    }

    public void freeUserList(String userId, String startTime, String endTime, String taskId, String keyword,
                             HttpFormatCallback<List<Cleaner>> callback) {
        Map<String, Object> parms = params();
        parms.put("userId", userId);
        parms.put("startTime", startTime);
        parms.put("endTime", endTime);
        putIfNotEmpty(parms, "taskId", taskId);
        putIfNotEmpty(parms, "keyword", keyword);
        post(callback, parms, BraretoUrl.FREE_USER, AppPermissionCode.TASK_LIST_ADD, AppPermissionCode.TASK_LIST_EDIT);
    }

    /**
     * Shared body for the task action calls: taskId is always sent, subTaskId only when it is not
     * empty.
     */
    private Map<String, Object> taskParams(String taskId, String subTaskId) {
        Map<String, Object> parms = params();
        parms.put("taskId", taskId);
        putIfNotEmpty(parms, "subTaskId", subTaskId);
        return parms;
    }

    /**
     * subTaskId 为空时对任务的全部保洁员操作
     */
    public void acceptTask(String taskId, String subTaskId, HttpFormatCallback<JsonObject> callback) {
        post(callback, taskParams(taskId, subTaskId), BraretoUrl.ACCEPT_TASK, AppPermissionCode.TASK_LIST_RECEIVE);
    }

    public void startTask(String taskId, String subTaskId, HttpFormatCallback<JsonObject> callback) {
        post(callback, taskParams(taskId, subTaskId), BraretoUrl.START_TASK, AppPermissionCode.TASK_LIST_START);
    }

    public void endTask(String taskId, String subTaskId, HttpFormatCallback<JsonObject> callback) {
        post(callback, taskParams(taskId, subTaskId), BraretoUrl.END_TASK, AppPermissionCode.TASK_LIST_FINISH);
    }

    public void cancelTask(String taskId, HttpFormatCallback<JsonObject> callback) {
        // Passes null for subTaskId, so cancel and resend always act on the whole task.
        post(callback, taskParams(taskId, null), BraretoUrl.CANCEL_TASK, AppPermissionCode.TASK_LIST_CANCEL);
    }

    /**
     * 再次通知任务的保洁员
     */
    public void sendTask(String taskId, HttpFormatCallback<JsonObject> callback) {
        post(callback, taskParams(taskId, null), BraretoUrl.SEND_TASK, AppPermissionCode.TASK_LIST_SEND);
    }

    /**
     * 二维码打卡：qrId 为打卡地址 id，经纬度为 gcj02
     */
    public void checkinByCode(String subTaskId, String qrId, double longitude, double latitude,
                              HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = params();
        parms.put("subTaskId", subTaskId);
        // The server's key for the scanned id is signAddressId.
        parms.put("signAddressId", qrId);
        // Coordinates go in as double values here, unlike the string coordinates of
        // freeDeviceList.
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        post(callback, parms, BraretoUrl.CHECKIN_BY_CODE, AppPermissionCode.TASK_LIST_START);
    }

    /**
     * 定位打卡：须在任务地址附近，经纬度为 gcj02
     */
    public void checkinByAddress(String subTaskId, double longitude, double latitude,
                                 HttpFormatCallback<JsonObject> callback) {
        Map<String, Object> parms = params();
        parms.put("subTaskId", subTaskId);
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        post(callback, parms, BraretoUrl.CHECKIN_BY_ADDRESS, AppPermissionCode.TASK_LIST_START);
    }

    public void getCheckinAddress(String userId, HttpFormatCallback<List<CheckinAddres>> callback) {
        Map<String, Object> parms = params();
        parms.put("userId", userId);
        post(callback, parms, BraretoUrl.CUSTOMER_CHECKIN_ADDRESS, AppPermissionCode.TASK_LIST_ADD, AppPermissionCode.TASK_LIST_EDIT);
    }

    // ---------------- 消息 ----------------

    /**
     * 保洁员的任务消息
     */
    public void taskMessageList(int page, HttpPageDataCallback<TaskMsg> callback) {
        // Same paged body as taskMessageByCustomerList; only the address and the entity type
        // differ.
        post(callback, page(page), BraretoUrl.TASK_MESSAGE, AppPermissionCode.INFO_LIST_TASK);
    }

    /**
     * 客户的任务消息
     */
    public void taskMessageByCustomerList(int page, HttpPageDataCallback<TaskCustomerMsg> callback) {
        post(callback, page(page), BraretoUrl.TASK_MESSAGE_BYCUSTOMER, AppPermissionCode.INFO_LIST_TASK);
    }

    // ---------------- 维保 ----------------

    public void repairsList(boolean rent, int page, HttpPageDataCallback<RepairRecord> callback) {
        Map<String, Object> parms = page(page);
        // The boolean is sent as 1 or 0.
        parms.put("rent", rent ? 1 : 0);
        post(callback, parms, BraretoUrl.REPAIRS_LIST, AppPermissionCode.DEVICE_REPAIR, AppPermissionCode.DEVICE_REPAIR_VIEW);
    }

    public void countByRent(HttpFormatCallback<List<CountByRent>> callback) {
        post(callback, params(), BraretoUrl.REPAIRS_COUNTBYRENT, AppPermissionCode.DEVICE_REPAIR, AppPermissionCode.DEVICE_REPAIR_VIEW);
    }

    public void repairsDetail(String repairId, HttpFormatCallback<RepairsRecordDetail> callback) {
        Map<String, Object> parms = params();
        parms.put("repairId", repairId);
        post(callback, parms, BraretoUrl.REPAIRS_DETAIL, AppPermissionCode.DEVICE_REPAIR_VIEW, AppPermissionCode.DEVICE_REPAIR);
    }

    // ---------------- 统计 ----------------

    /**
     * 工作量图表。type 1 按设备（rent、deviceId 可选），2 按人员（staffId 可选）；
     * dateType 1 按日（date 为 yyyy-MM），2 按月（date 为 yyyy），3 按年（date 为空）
     */
    public void workStatistics(int type, String date, int dateType, String rent, String deviceId, String staffId,
                               HttpFormatCallback<List<WorkStatistics>> callback) {
        Map<String, Object> parms = params();
        parms.put("type", type);
        // dateType is always sent; date is dropped when empty, which fits dateType 3.
        parms.put("dateType", dateType);
        putIfNotEmpty(parms, "date", date);
        // rent is a string here and is omitted when empty, unlike the 1/0 int sent by repairsList.
        putIfNotEmpty(parms, "rent", rent);
        putIfNotEmpty(parms, "deviceId", deviceId);
        putIfNotEmpty(parms, "staffId", staffId);
        // Only STAT_WORK is checked, for both the chart and workStatisticsSum.
        post(callback, parms, BraretoUrl.WORK_STATISTICS, AppPermissionCode.STAT_WORK);
    }

    /**
     * 工作量汇总：工作时长（小时）和设备数或人员数
     */
    public void workStatisticsSum(int type, String rent, String deviceId, String staffId, StatisticsSumCallback callback) {
        Map<String, Object> parms = params();
        parms.put("type", type);
        putIfNotEmpty(parms, "rent", rent);
        putIfNotEmpty(parms, "deviceId", deviceId);
        putIfNotEmpty(parms, "staffId", staffId);
        // time and num are the keys of the two totals, passed to the callback in that order.
        post(sumCallback("time", "num", callback), parms, BraretoUrl.WORK_STATISTICS_SUM, AppPermissionCode.STAT_WORK);
    }

    /**
     * 异常工单图表，参数同 workStatistics
     */
    public void taskAnomalyStatistics(int dateType, String date, String staffId, HttpFormatCallback<List<WorkStatistics>> callback) {
        Map<String, Object> parms = params();
        parms.put("dateType", dateType);
        putIfNotEmpty(parms, "date", date);
        putIfNotEmpty(parms, "staffId", staffId);
        // Unlike workStatistics, no type, rent or deviceId is sent; only staffId narrows the
        // chart.
        post(callback, parms, BraretoUrl.TASK_ANOMALY_STATISTICS, AppPermissionCode.STAT_ANOM);
    }

    /**
     * 异常工单数和工单总数
     */
    public void taskAnomalyStatisticsSum(String staffId, StatisticsSumCallback callback) {
        Map<String, Object> parms = params();
        putIfNotEmpty(parms, "staffId", staffId);
        // The anomaly count comes first, the total second.
        post(sumCallback("anomalyNum", "totalNum", callback), parms, BraretoUrl.TASK_ANOMALY_STATISTICS_SUM, AppPermissionCode.STAT_ANOM);
    }

    /**
     * 维保费用图表；partsId "0" 或空为全部配件
     */
    public void repairStatistics(int dateType, String date, String rent, String deviceId, String partsId,
                                 HttpFormatCallback<List<WorkStatistics>> callback) {
        Map<String, Object> parms = params();
        parms.put("dateType", dateType);
        putIfNotEmpty(parms, "date", date);
        putIfNotEmpty(parms, "rent", rent);
        putIfNotEmpty(parms, "deviceId", deviceId);
        putIfNotEmpty(parms, "partsId", partsId);
        // An empty partsId is dropped; "0" is sent as it is.
        post(callback, parms, BraretoUrl.REPAIR_STATISTICS, AppPermissionCode.STAT_REPAIR);
    }

    public void repairStatisticsSum(String deviceId, String partsId, HttpFormatCallback<RepairStatisticsSum> callback) {
        Map<String, Object> parms = params();
        putIfNotEmpty(parms, "deviceId", deviceId);
        putIfNotEmpty(parms, "partsId", partsId);
        post(callback, parms, BraretoUrl.REPAIR_STATISTICS_SUM, AppPermissionCode.STAT_REPAIR);
    }

    public void statisticsUserList(HttpFormatCallback<List<StatisticsUser>> callback) {
        // Takes no parameters; only the STAT code goes in the header.
        post(callback, params(), BraretoUrl.STATISTICS_USER_LIST, AppPermissionCode.STAT);
    }

    /**
     * type 1 只含自有设备，2 含自有和租赁设备
     */
    public void statisticsDeviceList(int type, HttpFormatCallback<List<StatisticsDevice>> callback) {
        Map<String, Object> parms = params();
        // type goes in as an int.
        parms.put("type", type);
        post(callback, parms, BraretoUrl.STATISTICS_DEVICE_LIST, AppPermissionCode.STAT);
    }

    /**
     * 配件 id -> 名称，"0" 为全部
     */
    public void statisticsPartsList(HttpFormatCallback<LinkedHashMap<String, String>> callback) {
        // The callback type is a LinkedHashMap, which keeps its keys in insertion order.
        post(callback, params(), BraretoUrl.STATISTICS_PARTS_LIST, AppPermissionCode.STAT, AppPermissionCode.STAT_REPAIR);
    }
}
