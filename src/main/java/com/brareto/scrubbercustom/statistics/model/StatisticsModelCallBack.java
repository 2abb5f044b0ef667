/*
 * Receives each model result: a type code, an optional object and optional sums, or an error.
 */
package com.brareto.scrubbercustom.statistics.model;

import java.math.BigDecimal;

/**
 * 统计中心页面回调接口
 *
 */

public interface StatisticsModelCallBack {
    void onDataLoadSuccess(int type, Object staInfoObj, BigDecimal... sums);

    void onDataLoadFailure(int code, String message);
}
