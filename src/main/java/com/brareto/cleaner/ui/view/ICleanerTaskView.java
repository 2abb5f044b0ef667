package com.brareto.cleaner.ui.view;

import com.velrivik.lib.common.libInterface.IView;

/**
 * Results of a task load; loadingType identifies which load finished.
 */
public interface ICleanerTaskView extends IView {

    void loadTaskDataSuccess(Object object, int loadingType, int totalPage);
    void loadTaskDataFailure(int loadingType, String message);
}
