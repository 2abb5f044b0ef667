/*
 * Callbacks for a personnel screen: a loaded page of sub-accounts with its total, an empty list,
 * the end of a refresh, a personnel-has-task notice and a successful delete.
 */
package com.brareto.scrubbercustom.personnel.view;

import com.velrivik.lib.cloud.entity.SubAccount;
import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

/**
 * 描述:人员UI接口
 */
public interface PersonnelView extends IView {
    void onLoadList(int total, List<SubAccount> pageControlBO);

    void onEmptyList();

    void onRefreshComplete();

    void onPersonnelHasTask();

    void onPersonnelDeleteSucceed();
}
