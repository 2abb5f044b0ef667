/*
 * Integer tags sent with each success so one callback can tell requests apart.
 */
package com.brareto.cleaner.model;

public interface ModelType {
    int DEFAULT_TYPE = -1;
    int LOAD_TASK_LIST = 1;
    int LOAD_TASK_DETAIL = 2;
    int RECEIVE_TASK = 3;
    int SIGN_BY_LOCATION = 4;
    int FINISH_TASK = 5;
}
