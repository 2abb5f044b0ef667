/*
 * View callbacks for statistics loading: a success carries a type, a data object and any number of
 * sums, or a failure.
 */
package com.brareto.scrubbercustom.statistics.ui.view;

import com.velrivik.lib.common.libInterface.IView;

import java.math.BigDecimal;

public interface IStatisticsView extends IView {
    void loadStatisticsDataSuccess(int type, Object data, BigDecimal... sums);

    void loadStatisticsDataFailure();
}
