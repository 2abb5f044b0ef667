/*
 * Presenter for the home view; loadData does nothing and never calls onLoadData.
 */
package com.brareto.scrubbercustom.home.presenter;

import com.brareto.scrubbercustom.home.contract.HomeContract;
import com.velrivik.lib.common.base.BasePresenter;

public class HomePresenter extends BasePresenter<HomeContract.IHomeView> implements HomeContract.IHomePresenter{

    @Override
    public void loadData() {
    }
}
