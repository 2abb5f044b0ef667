/*
 * String permission codes, each holding its own field name, arranged as a tree by name: a child is
 * its parent's code plus an underscore and a suffix, as in PERSON_ORG, PERSON_ORG_VIEW,
 * PERSON_ORG_VIEW_INFO, PERSON_ORG_VIEW_INFO_DEL. The top-level codes are INDEX, DEVICE, TASK,
 * INFO, USER, PERSON, REGION, STAT and OTHER, and the class holds nothing but these static fields.
 */
package com.velrivik.lib.cloud.constant;

/**
 * The fields are not final, so they are not compile-time constants and cannot be used as switch
 * case labels; compare them with equals, and note that any code can reassign one.
 */
public class AppPermissionCode {
    //查看
    public static String INDEX = "INDEX";
    /**
     * A shared prefix does not always mean a parent: INDEX_DEVICE_HEALTH, _LIST, _CLASS and _PLAN
     * all start with INDEX_DEVICE, so a plain startsWith test would put them under it, while
     * INDEX_PROJECT_USE, _COUNT and _AREA share INDEX_PROJECT, which is not declared.
     */
    public static String INDEX_STATUS = "INDEX_STATUS";
    public static String INDEX_PROJECT_USE = "INDEX_PROJECT_USE";
    public static String INDEX_LOCATION = "INDEX_LOCATION";
    public static String INDEX_DEVICE = "INDEX_DEVICE";
    public static String INDEX_DEVICE_HEALTH = "INDEX_DEVICE_HEALTH";
    public static String INDEX_CLEAN_PLAN = "INDEX_CLEAN_PLAN";
    public static String INDEX_INFO = "INDEX_INFO";
    public static String INDEX_DEVICE_LIST = "INDEX_DEVICE_LIST";
    public static String INDEX_TASK = "INDEX_TASK";
    public static String INDEX_DEVICE_CLASS = "INDEX_DEVICE_CLASS";
    public static String INDEX_PROJECT_COUNT = "INDEX_PROJECT_COUNT";
    public static String INDEX_PROJECT_AREA = "INDEX_PROJECT_AREA";
    public static String INDEX_DEVICE_PLAN = "INDEX_DEVICE_PLAN";

    /**
     * DEVICE_LIST_MY has VIEW, EDIT and DEL leaves, DEVICE_LIST_RENT and DEVICE_REPAIR have only
     * VIEW, and DEVICE_ALARM has none.
     */
    public static String DEVICE = "DEVICE";
    public static String DEVICE_LIST = "DEVICE_LIST";
    public static String DEVICE_LIST_MY = "DEVICE_LIST_MY";
    public static String DEVICE_LIST_MY_VIEW = "DEVICE_LIST_MY_VIEW";
    public static String DEVICE_LIST_MY_EDIT = "DEVICE_LIST_MY_EDIT";
    public static String DEVICE_LIST_MY_DEL = "DEVICE_LIST_MY_DEL";
    public static String DEVICE_LIST_RENT = "DEVICE_LIST_RENT";
    public static String DEVICE_LIST_RENT_VIEW = "DEVICE_LIST_RENT_VIEW";
    public static String DEVICE_REPAIR = "DEVICE_REPAIR";
    public static String DEVICE_REPAIR_VIEW = "DEVICE_REPAIR_VIEW";
    public static String DEVICE_ALARM = "DEVICE_ALARM";

    /**
     * TASK_LIST has nine suffixed codes, one per action: ADD, EDIT, CANCEL, SEND, VIEW, RECEIVE,
     * START, FINISH and HELP.
     */
    public static String TASK = "TASK";
    public static String TASK_LIST = "TASK_LIST";
    public static String TASK_LIST_ADD = "TASK_LIST_ADD";
    public static String TASK_LIST_EDIT = "TASK_LIST_EDIT";
    public static String TASK_LIST_CANCEL = "TASK_LIST_CANCEL";
    public static String TASK_LIST_SEND = "TASK_LIST_SEND";
    public static String TASK_LIST_VIEW = "TASK_LIST_VIEW";
    public static String TASK_LIST_RECEIVE = "TASK_LIST_RECEIVE";
    public static String TASK_LIST_START = "TASK_LIST_START";
    public static String TASK_LIST_FINISH = "TASK_LIST_FINISH";
    public static String TASK_LIST_HELP = "TASK_LIST_HELP";

    /**
     * INFO_LIST comes after the three codes that extend it, so declaration order is not
     * parent-first and should not be relied on.
     */
    public static String INFO = "INFO";
    public static String INFO_LIST_TASK = "INFO_LIST_TASK";
    public static String INFO_LIST_DEVICE = "INFO_LIST_DEVICE";
    public static String INFO_LIST_RENT = "INFO_LIST_RENT";
    public static String INFO_LIST = "INFO_LIST";

    public static String USER = "USER";
    public static String USER_CLEAN = "USER_CLEAN";
    public static String USER_CLEAN_ADD = "USER_CLEAN_ADD";
    public static String USER_LIST = "USER_LIST";
    public static String USER_LIST_VIEW = "USER_LIST_VIEW";
    public static String USER_LIST_ADD = "USER_LIST_ADD";
    public static String USER_LIST_EDIT = "USER_LIST_EDIT";
    public static String USER_LIST_DEL = "USER_LIST_DEL";

    public static String PERSON = "PERSON";
    public static String PERSON_INFO = "PERSON_INFO";
    public static String PERSON_INFO_VIEW = "PERSON_INFO_VIEW";
    public static String PERSON_INFO_EDIT = "PERSON_INFO_EDIT";

    /**
     * The deepest branch: PERSON_ORG_VIEW splits into INFO, DEVICE and AUTH, each with its own
     * leaves, so names reach five segments, for example PERSON_ORG_VIEW_DEVICE_UNBIND.
     */
    public static String PERSON_ORG = "PERSON_ORG";
    public static String PERSON_ORG_VIEW = "PERSON_ORG_VIEW";
    public static String PERSON_ORG_ADD = "PERSON_ORG_ADD";
    public static String PERSON_ORG_EDIT = "PERSON_ORG_EDIT";
    public static String PERSON_ORG_DEL = "PERSON_ORG_DEL";
    public static String PERSON_ORG_VIEW_INFO = "PERSON_ORG_VIEW_INFO";
    public static String PERSON_ORG_VIEW_INFO_DEL = "PERSON_ORG_VIEW_INFO_DEL";
    public static String PERSON_ORG_VIEW_INFO_ADD = "PERSON_ORG_VIEW_INFO_ADD";
    public static String PERSON_ORG_VIEW_INFO_EDIT = "PERSON_ORG_VIEW_INFO_EDIT";
    public static String PERSON_ORG_VIEW_DEVICE = "PERSON_ORG_VIEW_DEVICE";
    public static String PERSON_ORG_VIEW_DEVICE_VIEW = "PERSON_ORG_VIEW_DEVICE_VIEW";
    public static String PERSON_ORG_VIEW_DEVICE_UNBIND = "PERSON_ORG_VIEW_DEVICE_UNBIND";
    public static String PERSON_ORG_VIEW_DEVICE_ADD = "PERSON_ORG_VIEW_DEVICE_ADD";
    public static String PERSON_ORG_VIEW_AUTH = "PERSON_ORG_VIEW_AUTH";
    public static String PERSON_ORG_VIEW_AUTH_EDIT = "PERSON_ORG_VIEW_AUTH_EDIT";

    /**
     * REGION_MANAGE has five leaves: ADD, PRINT, EDIT, DEL and DOWN.
     */
    public static String REGION = "REGION";
    public static String REGION_MANAGE = "REGION_MANAGE";
    public static String REGION_MANAGE_ADD = "REGION_MANAGE_ADD";
    public static String REGION_MANAGE_PRINT = "REGION_MANAGE_PRINT";
    public static String REGION_MANAGE_EDIT = "REGION_MANAGE_EDIT";
    public static String REGION_MANAGE_DEL = "REGION_MANAGE_DEL";
    public static String REGION_MANAGE_DOWN = "REGION_MANAGE_DOWN";

    public static String STAT = "STAT";
    //项目完成情况
    public static String STAT_WORK = "STAT_WORK";
    //维修完成/需求情况
    public static String STAT_REPAIR = "STAT_REPAIR";
    //设备异常情况
    public static String STAT_ANOM = "STAT_ANOM";


    public static String OTHER = "OTHER";
    public static String OTHER_TROU = "OTHER_TROU";
    public static String OTHER_BACK = "OTHER_BACK";
    public static String OTHER_HELP = "OTHER_HELP";
}
