/*
 * Declares both sides of the create-or-edit task screen: the presenter loads devices and cleanup
 * crews for a TaskDetail and saves it with chosen cleaners, and the view receives the results.
 */
package com.brareto.scrubbercustom.task.contract;

import com.brareto.data.entity.Cleaner;
import com.brareto.data.entity.TaskDetail;
import com.brareto.data.entity.TaskDevice;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface NewTaskContract {

    interface INewTaskPresenter {

        void createOrEditTask(TaskDetail taskDetail, List<Cleaner> cleanerList);

        void getCleanupCrews(TaskDetail taskDetail);

        void getDevice(TaskDetail taskDetail);

    }

    interface INewTaskView extends IView {

        void onGetDevice(List<TaskDevice> taskDeviceList);

        void onGetCleanupCrews(List<Cleaner> list);

        void createSucceed();
    }
}
