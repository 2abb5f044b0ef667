/*
 * Holds shared string keys and values for statistics screens, each namespaced under the app
 * package, plus three int codes for day, month and year granularity.
 */
package com.brareto.scrubbercustom.statistics.utils;

public interface StatisticsConstant {

    /**
     * The TYPE_ values have matching KEY_FOR_STATISTICS_BY_TYPE, ACTION_ values have
     * KEY_FOR_STATISTICS_ACTION, and TAG_ values have KEY_FOR_STATISTICS_TAG, judging by their
     * shared prefixes.
     */
    String TYPE_FOR_STATISTICS_DEVICE = "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_DEVICE";
    String TYPE_FOR_STATISTICS_STAFF = "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_STAFF";
    String TYPE_FOR_STATISTICS_COMPONENT = "com.brareto.scrubbercustom.type.TYPE_FOR_STATISTICS_COMPONENT";

    String KEY_FOR_STATISTICS_ACTION = "com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_ACTION";
    String KEY_FOR_STATISTICS_BY_TYPE = "com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_BY_TYPE";
    String KEY_FOR_STATISTICS_TAG = "com.brareto.scrubbercustom.key.KEY_FOR_STATISTICS_TAG";

    String ACTION_FOR_WORK_STATISTICS = "com.brareto.scrubbercustom.action.ACTION_FOR_WORK_STATISTICS";
    String ACTION_FOR_EXCEPTION_STATISTICS = "com.brareto.scrubbercustom.action.ACTION_FOR_EXCEPTION_STATISTICS";
    String ACTION_FOR_MAINTAIN_STATISTICS = "com.brareto.scrubbercustom.action.ACTION_FOR_MAINTAIN_STATISTICS";



    String TAG_FOR_STATISTICS_SINGLE_DEVICE = "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_SINGLE_DEVICE";
    String TAG_FOR_STATISTICS_ALL_DEVICE = "com.brareto.scrubbercustom.tag.TAG_FOR_STATISTICS_ALL_DEVICE";

    /**
     * These three are distinct values 1, 2 and 3.
     */
    int DAY = 1;
    int MONTH = 2;
    int YEAR = 3;
}
