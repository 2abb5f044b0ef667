/*
 * Module constants: fallback coordinates, request codes, and string keys and tags for task ids and
 * refresh events.
 */
package com.brareto.cleaner.utils;

public interface CleanerConstant {
    /**
     * Stored longitude first and different from BaiDuMapManager's own defaults; interface fields
     * are implicitly static final.
     */
    double longitude = 116.403907;
    double latitude = 39.915071;
    int QR_SIGN_REQUEST_CODE = 1001;
    int TASK_DETAIL_REQUEST_CODE = 1002;


    String KEY_FOR_CLEANER_TASK_ID = "com.brareto.cleaner.key.KEY_FOR_CLEANER_TASK_ID";
    String KEY_FOR_CLEANER_SUB_TASK_ID = "com.brareto.cleaner.key.KEY_FOR_CLEANER_SUB_TASK_ID";

    String TAG_FOR_HAS_CLEANER_TASK = "com.brareto.cleaner.tag.TAG_FOR_HAS_CLEANER_TASK";
    String TAG_FOR_NO_CLEANER_TASK = "com.brareto.cleaner.tag.TAG_FOR_NO_CLEANER_TASK";
    String TAG_FOR_REFRESH_TAB_TITLES = "com.brareto.cleaner.tag.TAG_FOR_REFRESH_TAB_TITLES";
    String TAG_FOR_REFRESH_TASK_LIST = "com.brareto.cleaner.tag.TAG_FOR_REFRESH_TASK_LIST";
}
