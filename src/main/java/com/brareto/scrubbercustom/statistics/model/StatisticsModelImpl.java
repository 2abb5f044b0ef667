/*
 * Fetches statistics from the remote manager and hands each result to the one callback given at
 * construction. Every method starts a single request on BraretoManager.instance() with an
 * anonymous callback. On success it forwards the data with a StatisticsModelType code so the
 * receiver can tell the six requests apart. Every failure forwards the error code and message
 * unchanged. Work and exception summaries pass a null object and two BigDecimal sums, while list
 * requests and the repair summary pass the data object and no sums.
 */
package com.brareto.scrubbercustom.statistics.model;

import com.brareto.data.cloud.StatisticsSumCallback;
import com.brareto.data.cloud.impl.BraretoManager;
import com.brareto.data.entity.RepairStatisticsSum;
import com.brareto.data.entity.WorkStatistics;
import com.velrivik.lib.cloud.api.HttpFormatCallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.math.BigDecimal;
import java.util.List;

/**
 * 统计中心页面的具体model
 *
 */

public class StatisticsModelImpl implements IStatisticsModel {
    /**
     * Shared by all requests and only set in the constructor; results of overlapping requests all
     * arrive here and are told apart only by the type code.
     */
    private StatisticsModelCallBack callBack;

    public StatisticsModelImpl(StatisticsModelCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void getWorkStatisticsCommonData(int type, String startDate, String endDate, String staffId) {
        BraretoManager.instance().workStatisticsSum(type, startDate, endDate, staffId, new StatisticsSumCallback() {
            @Override
            public void onSucess(BigDecimal time, BigDecimal cleanArea) {
                // Sums keep their argument order, so for WORK_COMMON sums[0] is the time and
                // sums[1] the cleaned area.
                callBack.onDataLoadSuccess(StatisticsModelType.WORK_COMMON, null, time, cleanArea);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }
        });
    }

    @Override
    public void getWorkStatisticsDataByDate(int page, String startDate, int type, String endDate, String keyword, String staffId) {
        BraretoManager.instance().workStatistics(page, startDate, type, endDate, keyword, staffId, new HttpFormatCallback<List<WorkStatistics>>() {
            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }

            @Override
            public void onSuccess(IHttpBaseTask task, List<WorkStatistics> formatData) {
                // No sums are passed, so the receiver gets a zero-length sums array, not null, and
                // must read the list from staInfoObj.
                callBack.onDataLoadSuccess(StatisticsModelType.WORK_DATE, formatData);
            }
        });
    }

    @Override
    public void getExceptionStatisticsCommonData(String staffId) {
        BraretoManager.instance().taskAnomalyStatisticsSum(staffId, new StatisticsSumCallback() {
            @Override
            public void onSucess(BigDecimal firstSum, BigDecimal secondSum) {
                // Same two-sum shape as the work summary: sums[0] holds firstSum and sums[1] holds
                // secondSum.
                callBack.onDataLoadSuccess(StatisticsModelType.EXCEPTION_COMMON, null, firstSum, secondSum);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }
        });
    }

    @Override
    public void getExceptionStatisticsDataByDate(int page, String startDate, String endDate) {
        // The exception list uses WorkStatistics elements, the same type the work and repair lists
        // use.
        BraretoManager.instance().taskAnomalyStatistics(page, startDate, endDate, new HttpFormatCallback<List<WorkStatistics>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<WorkStatistics> formatData) {
                callBack.onDataLoadSuccess(StatisticsModelType.EXCEPTION_DATE, formatData);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }
        });
    }

    @Override
    public void getMaintainStatisticsCommonData(String startDate, String endDate) {
        BraretoManager.instance().repairStatisticsSum(startDate, endDate, new HttpFormatCallback<RepairStatisticsSum>() {
            @Override
            public void onSuccess(IHttpBaseTask task, RepairStatisticsSum formatData) {
                // Unlike the other summaries, the repair summary arrives as one
                // RepairStatisticsSum object in staInfoObj, with an empty sums array.
                callBack.onDataLoadSuccess(StatisticsModelType.MAINTAIN_COMMON, formatData);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }
        });
    }

    @Override
    public void getMaintainStatisticsDataByDate(int page, String startDate, String endDate, String keyword, String staffId) {
        // Page, date range, keyword and staff filter are passed straight through without checks,
        // and MAINTAIN_DATE marks the result.
        BraretoManager.instance().repairStatistics(page, startDate, endDate, keyword, staffId, new HttpFormatCallback<List<WorkStatistics>>() {
            @Override
            public void onSuccess(IHttpBaseTask task, List<WorkStatistics> formatData) {
                callBack.onDataLoadSuccess(StatisticsModelType.MAINTAIN_DATE, formatData);
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String message) {
                callBack.onDataLoadFailure(errorCode, message);
            }
        });
    }
}
