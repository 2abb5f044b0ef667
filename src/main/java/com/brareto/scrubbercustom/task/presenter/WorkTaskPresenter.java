/*
 * Implements the work-task presenter contract with four empty methods. Fetching, adding, updating
 * or deleting a work task through it does nothing, and the view is never called.
 */
package com.brareto.scrubbercustom.task.presenter;

import com.brareto.data.entity.Task;
import com.brareto.scrubbercustom.task.contract.WorkTaskContract;
import com.velrivik.lib.common.base.BasePresenter;

public class WorkTaskPresenter extends BasePresenter<WorkTaskContract.WorkTaskView> implements WorkTaskContract.IWorkTaskPresenter {

    @Override
    public void getWorkTask(int status) {

    }

    @Override
    public void addWorkTask(Task task) {

    }

    @Override
    public void updateWorkTask(Task task) {

    }

    @Override
    public void delWorkTask(Task task) {

    }

}
