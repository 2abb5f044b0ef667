/*
 * Holds the server endpoint addresses as public static strings, each built by appending a fixed
 * path to one base address. Callers set the base once through setDeviceUrl, which stores it and
 * then rebuilds every endpoint field through initUrl. The field initializers below run when the
 * class loads, while the base is still null, so each endpoint starts as the text null followed by
 * its path. setDeviceUrl must therefore run before any endpoint is read. The class is abstract and
 * has no instance members, so it is used only through its statics.
 */
package com.brareto.data.cloud;

/**
 * URL绑定方法
 * **/
public abstract class BraretoUrl {

    /**
     * Base address shared by all endpoints; it is null until setDeviceUrl runs, and Java string
     * concatenation turns that null into the literal text null.
     */
    private static String DEVICE_URL;
    /**
     * Stores the base and immediately rebuilds every endpoint, so a later call with a new base
     * replaces all of them at once; for example a base B makes TASK_LIST read B/task/taskList. No
     * slash is added or removed, so a base ending in a slash yields a double slash before each
     * path.
     */
    public static void setDeviceUrl(String deviceUrlStr){
        DEVICE_URL = deviceUrlStr;
        initUrl();
    }
    
    /**
     * Reassigns each endpoint field from the current base; any endpoint field added to the class
     * must also be assigned here, otherwise it keeps the value its initializer computed at class
     * load.
     */
    private static void initUrl(){
        CHECK_CLEANER_EXISTS_TASK = DEVICE_URL + "/task/checkCleanerExistsTask";
        CHECK_USER_EXISTS_TASK = DEVICE_URL + "/task/checkUserExistsTask";
        DEVICE_WORK_PLAN_STATISTICAL = DEVICE_URL +"/device/getDeviceWorkPlan";
        DEVICE_HEALTH_STATISTICAL = DEVICE_URL +"/statistics/clientDeviceHealthStatistics";
        DEVICE_GROUPING_STATISTICAL = DEVICE_URL +"/statistics/clientDeviceGroupingStatistics";
        DEVICE_ACCOUNTOVERVIEW = DEVICE_URL + "/device/accountOverView";
        // Builds the same path as DEVICE_WORK_PLAN_STATISTICAL above, so both fields always hold
        // equal strings.
        CLEANER_WORK_PLAN_STATISTICAL = DEVICE_URL +"/device/getDeviceWorkPlan";
        TASK_UPDATE = DEVICE_URL+"/task/update";
        TASK_DETAIL = DEVICE_URL+"/task/detail";
        TASK_COUNT_BY_STATUS = DEVICE_URL+"/task/countByStatus";
        SUB_TASK_LIST = DEVICE_URL+"/task/subTaskList";
        TASK_LIST = DEVICE_URL+"/task/taskList";
        FREE_DEVICE = DEVICE_URL+"/task/freeDevice";
        FREE_USER = DEVICE_URL+"/task/freeUser";
        ACCEPT_TASK = DEVICE_URL+"/task/acceptTask";
        START_TASK = DEVICE_URL+"/task/startTask";
        CANCEL_TASK = DEVICE_URL+"/task/cancelTask";
        END_TASK = DEVICE_URL+"/task/endTask";
        SEND_TASK = DEVICE_URL+"/task/send";
        TASK_MESSAGE = DEVICE_URL+"/task/taskMessage"; 
        TASK_MESSAGE_BYCUSTOMER = DEVICE_URL + "/task/taskMessageByCustomer";
        FAULT_DEVICE_LIST = DEVICE_URL+"/device/faultDeviceList";
        REPAIRS_LIST = DEVICE_URL+"/repair/listRepairs";
        REPAIRS_COUNTBYRENT = DEVICE_URL+"/repair/countByRent";
        REPAIRS_DETAIL = DEVICE_URL+"/repair/detail";
        REPAIRS_DONE = DEVICE_URL+"/repair/done";
		REGION_LIST = DEVICE_URL+"/region/getRegionList";
		CUSTOMER_CHECKIN_ADDRESS = DEVICE_URL+"/region/myRegions";
        WORK_STATISTICS = DEVICE_URL+"/statistics/workStatistics";
        WORK_STATISTICS_SUM = DEVICE_URL+"/statistics/workStatisticsSum";
        TASK_ANOMALY_STATISTICS = DEVICE_URL+"/statistics/taskAnomalyStatistics";
        TASK_ANOMALY_STATISTICS_SUM = DEVICE_URL+"/statistics/taskAnomalyStatisticsSum";
        REPAIR_STATISTICS = DEVICE_URL+"/statistics/repairStatistics";
        REPAIR_STATISTICS_SUM = DEVICE_URL+"/statistics/repairStatisticsSum";
        REPAIR_TYPE_STATISTICS = DEVICE_URL+"/statistics/repairTypeStatistics";
        STATISTICS_USER_LIST = DEVICE_URL+"/statistics/userList";
        STATISTICS_DEVICE_LIST = DEVICE_URL+"/statistics/deviceList";
        STATISTICS_PARTS_LIST = DEVICE_URL+"/statistics/partsList";
        RENT_STATISTICS = DEVICE_URL+"/rent/countGroupByDate";
        RENT_PROFIT = DEVICE_URL+"/rent/profit";
        CHECKIN_BY_CODE = DEVICE_URL + "/task/checkinByCode";
        CHECKIN_BY_ADDRESS = DEVICE_URL + "/task/checkinByAddress";
    }
	/**
	 * Initial values are computed once, at class load, from the still-null base; initUrl later
	 * overwrites them with the same paths.
	 */
	public static String CHECK_CLEANER_EXISTS_TASK = DEVICE_URL + "/task/checkCleanerExistsTask";
	public static String CHECK_USER_EXISTS_TASK = DEVICE_URL + "/task/checkUserExistsTask";



	//报表相关
	public static String DEVICE_WORK_PLAN_STATISTICAL = 		DEVICE_URL +"/device/getDeviceWorkPlan";
	public static String DEVICE_GROUPING_STATISTICAL = 		DEVICE_URL +"/statistics/clientDeviceGroupingStatistics";
	public static String DEVICE_HEALTH_STATISTICAL = 		DEVICE_URL +"/statistics/clientDeviceHealthStatistics";
    public static String DEVICE_ACCOUNTOVERVIEW = DEVICE_URL + "/device/accountOverView";
	public static String CLEANER_WORK_PLAN_STATISTICAL = 		DEVICE_URL +"/device/getDeviceWorkPlan";
	
	
    /**
     * Each path below must match the one assigned to the same field in initUrl, since the two
     * lists are kept separately.
     */
    public static String TASK_UPDATE = DEVICE_URL+"/task/update";
    public static String TASK_DETAIL = DEVICE_URL+"/task/detail";
    public static String TASK_COUNT_BY_STATUS = DEVICE_URL+"/task/countByStatus";
    public static String SUB_TASK_LIST = DEVICE_URL+"/task/subTaskList";
    public static String TASK_LIST = DEVICE_URL+"/task/taskList";
    public static String FREE_DEVICE = DEVICE_URL+"/task/freeDevice";
    public static String FREE_USER = DEVICE_URL+"/task/freeUser";
    public static String ACCEPT_TASK = DEVICE_URL+"/task/acceptTask";
    public static String START_TASK = DEVICE_URL+"/task/startTask";
    public static String CANCEL_TASK = DEVICE_URL+"/task/cancelTask";
    public static String END_TASK = DEVICE_URL+"/task/endTask";
    public static String SEND_TASK = DEVICE_URL+"/task/send";
    public static String TASK_MESSAGE = DEVICE_URL+"/task/taskMessage";
    public static String TASK_MESSAGE_BYCUSTOMER = DEVICE_URL + "/task/taskMessageByCustomer";

    public static String FAULT_DEVICE_LIST = DEVICE_URL+"/device/faultDeviceList";

    /**
     * Repair endpoints sit under /repair, while the two region lookups that follow share this
     * group but use /region.
     */
    public static String REPAIRS_LIST = DEVICE_URL+"/repair/listRepairs";
    public static String REPAIRS_COUNTBYRENT = DEVICE_URL+"/repair/countByRent";
    public static String REPAIRS_DETAIL = DEVICE_URL+"/repair/detail";
    public static String REPAIRS_DONE = DEVICE_URL+"/repair/done";
    public static String REGION_LIST = DEVICE_URL+"/region/getRegionList";
    public static String CUSTOMER_CHECKIN_ADDRESS = DEVICE_URL+"/region/myRegions";


    public static String  WORK_STATISTICS = DEVICE_URL+"/statistics/workStatistics";
    public static String  WORK_STATISTICS_SUM = DEVICE_URL+"/statistics/workStatisticsSum";

    public static String  TASK_ANOMALY_STATISTICS = DEVICE_URL+"/statistics/taskAnomalyStatistics";
    public static String  TASK_ANOMALY_STATISTICS_SUM = DEVICE_URL+"/statistics/taskAnomalyStatisticsSum";

    public static String  REPAIR_STATISTICS = DEVICE_URL+"/statistics/repairStatistics";
    public static String  REPAIR_STATISTICS_SUM = DEVICE_URL+"/statistics/repairStatisticsSum";

    public static String  REPAIR_TYPE_STATISTICS = DEVICE_URL+"/statistics/repairTypeStatistics";

    public static String  STATISTICS_USER_LIST = DEVICE_URL+"/statistics/userList";

    public static String  STATISTICS_DEVICE_LIST = DEVICE_URL+"/statistics/deviceList";

    public static String  STATISTICS_PARTS_LIST = DEVICE_URL+"/statistics/partsList";

    public static String RENT_STATISTICS = DEVICE_URL + "/rent/countGroupByDate";

    public static String RENT_PROFIT = DEVICE_URL + "/rent/profit";
    /**
     * Like every field here these are public and not final, so any code may reassign them, and the
     * next setDeviceUrl call overwrites such changes.
     */
    public static String CHECKIN_BY_CODE =  DEVICE_URL + "/task/checkinByCode";
    public static String CHECKIN_BY_ADDRESS =  DEVICE_URL + "/task/checkinByAddress";

}
