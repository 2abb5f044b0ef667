/*
 * Passes statistics requests from an IStatisticsView to a StatisticsModelImpl and relays the
 * results back. The presenter registers itself as the model's callback, so the model answers
 * through onDataLoadSuccess or onDataLoadFailure. Both dismiss loading and then give the view its
 * data or an error. Only the by-date requests show loading before they call the model, and the
 * common-data requests go straight to it. The view is used without a null check, so it must be set
 * for every request.
 */
package com.brareto.scrubbercustom.statistics.presenter;

import android.content.Context;

import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.scrubbercustom.statistics.model.IStatisticsModel;
import com.brareto.scrubbercustom.statistics.model.StatisticsModelCallBack;
import com.brareto.scrubbercustom.statistics.model.StatisticsModelImpl;
import com.brareto.scrubbercustom.statistics.ui.view.IStatisticsView;
import com.velrivik.lib.common.base.BasePresenter;

import java.math.BigDecimal;

public class StatisticsPresenterImpl extends BasePresenter implements IStatisticsPresenter,
        StatisticsModelCallBack {

    private Context context;

    private IStatisticsView view;

    private IStatisticsModel model;

    public StatisticsPresenterImpl(Context context, IStatisticsView view){
        this.context = context;
        this.view = view;
        // Passing this makes the presenter the model's callback, and each presenter gets its own
        // model.
        this.model = new StatisticsModelImpl(this);
    }

    @Override
    public void getWorkStatisticsCommonData(int dateType, String startTime, String endTime, String deviceId) {
        model.getWorkStatisticsCommonData(dateType,startTime,endTime,deviceId);
    }

    @Override
    public void getWorkStatisticsDataByDate(int dateType, String date, int timeType, String paramKey,
                                            String deviceId, String spKey) {
        view.showLoading();
        model.getWorkStatisticsDataByDate(dateType,date,timeType,paramKey,deviceId,spKey);
    }

    @Override
    public void getExceptionStatisticsCommonData(String deviceId) {
        model.getExceptionStatisticsCommonData(deviceId);
    }

    @Override
    public void getExceptionStatisticsDataByDate(int dateType, String startTime, String endTime) {
        view.showLoading();
        model.getExceptionStatisticsDataByDate(dateType,startTime,endTime);
    }

    @Override
    public void getMaintainStatisticsCommonData(String startTime, String endTime) {
        model.getMaintainStatisticsCommonData(startTime,endTime);
    }

    @Override
    public void getMaintainStatisticsDataByDate(int dateType, String startTime, String endTime,
                                                String deviceId, String permitKey) {
        view.showLoading();
        model.getMaintainStatisticsDataByDate(dateType,startTime,endTime,deviceId,permitKey);
    }

    @Override
    public void onDataLoadSuccess(int tag, Object data, BigDecimal... amount) {
        view.dismissLoading();
        view.loadStatisticsDataSuccess(tag,data,amount);
    }

    @Override
    public void onDataLoadFailure(int errorCode,String errorMsg) {
        view.dismissLoading();
        // The view gets the description BraretoManager gives for errorCode, with an empty second
        // argument, rather than errorMsg.
        view.showErrorMsg(BraretoManager.instance().getErrorDes().getErrorDes(errorCode,""));
        view.loadStatisticsDataFailure();
    }


}
