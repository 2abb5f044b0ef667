/*
 * Requests three statistics totals from BraretoManager: a repair payment sum, a work time total
 * and a task anomaly amount. It passes one value from each to the attached view. On failure it
 * shows an error description for the code, dismisses loading and passes null. Every view call
 * first checks that mvpView is not null.
 */
package com.brareto.scrubbercustom.statistics.presenter;

import com.brareto.data.cloud.StatisticsSumCallback;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.RepairStatisticsSum;
import com.brareto.scrubbercustom.statistics.contract.StatisticsFragmentContract;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.common.base.BasePresenter;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.math.BigDecimal;

public class StatisticsFragmentPresenter extends BasePresenter<StatisticsFragmentContract.StatisticsFragmentView>
        implements StatisticsFragmentContract.IStatisticsFragmentPresenter {
    @Override
    public void repairStatistiSum() {
        BraretoManager.instance()
                .repairStatisticsSum("", "", new HttpFormatCallback<RepairStatisticsSum>() {
                    @Override
                    public void onSuccess(IHttpBaseTask task, RepairStatisticsSum data) {
                        // On this success path the presenter's own dismissLoading is called;
                        // failure paths dismiss loading through showErrorMsg.
                        dismissLoading();
                        if (mvpView != null) mvpView.onRepairStatistiSum(data.getPaySum());
                    }

                    @Override
                    public void onFailure(IHttpBaseTask task, int errorCode, String errorMessage) {
                        showErrorMsg(BraretoManager.instance().getErrorDes()
                                .getErrorDes(errorCode, "Repair Statistics Sum"));
                        if (mvpView != null) mvpView.onRepairStatistiSum(null);
                    }
                });
    }

    @Override
    public void workStatisticsSum() {
        BraretoManager.instance()
                .workStatisticsSum(1, "", "", "", new StatisticsSumCallback() {
                    @Override
                    public void onFailure(IHttpBaseTask task, int errorCode, String errorMessage) {
                        showErrorMsg(BraretoManager.instance().getErrorDes()
                                .getErrorDes(errorCode, "work Statistics Sum"));
                        if (mvpView != null) mvpView.onWokStatisticsSum(null);
                    }

                    @Override
                    public void onSucess(BigDecimal workTotalTime, BigDecimal softLightAmount) {
                        if (mvpView != null) {
                            mvpView.onWokStatisticsSum(workTotalTime);
                        }

                    }
                });
    }

    @Override
    public void taskAnomalyStatisticsSum() {
        BraretoManager.instance()
                .taskAnomalyStatisticsSum("", new StatisticsSumCallback() {
                    @Override
                    public void onFailure(IHttpBaseTask task, int errorCode, String errorMessage) {
                        showErrorMsg(BraretoManager.instance().getErrorDes()
                                .getErrorDes(errorCode, "Task Anomaly Statistics Sum"));
                        if (mvpView != null) mvpView.onTaskAnomalyStatisticsSum(null);
                    }

                    @Override
                    public void onSucess(BigDecimal amount1, BigDecimal amount2) {
                        // Only the first amount reaches the view.
                        if (mvpView != null) mvpView.onTaskAnomalyStatisticsSum(amount1);
                    }
                });
    }

    /**
     * Loading is dismissed before the message is shown. Nothing happens when no view is attached.
     */
    private void showErrorMsg(String errorMsg) {
        if (mvpView != null) {
            mvpView.dismissLoading();
            mvpView.showErrorMsg(errorMsg);
        }
    }
}
