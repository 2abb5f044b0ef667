/*
 * Single result channel from a model back to whoever started the request.
 */
package com.brareto.cleaner.model;

public interface CommonModelCallBack {
    void onDataLoadSuccess(Object object, int totalPage, int type);
    void onDataLoadFailure(int code, String message);
}
