/*
 * Callback for summary statistics: a failure with code and description, or two totals.
 */
package com.brareto.data.cloud;

import com.velrivik.lib.httplib.http.IHttpBaseTask;

import java.math.BigDecimal;

//统计汇总专用的返回
public interface StatisticsSumCallback {
    void onFailure(IHttpBaseTask task, int code, String errorDes);
    void onSucess(BigDecimal sum, BigDecimal perUserSum);
}
