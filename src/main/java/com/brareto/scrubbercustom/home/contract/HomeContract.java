/*
 * Contract for the home screen: the presenter's loadData answers through onLoadData with a total
 * and a time string.
 */
package com.brareto.scrubbercustom.home.contract;

import com.velrivik.lib.common.libInterface.IView;

public interface HomeContract {
    interface IHomeView extends IView {
        void onLoadData(int total, String time);
    }

    interface IHomePresenter {
        void loadData();
    }
}
