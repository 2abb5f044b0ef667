package com.brareto.scrubbercustom.statistics.contract;

import com.velrivik.lib.common.libInterface.IView;

import java.math.BigDecimal;

/**
 * 统计中心页面，fragment接口
 *
 */

public interface StatisticsFragmentContract {
    /**
     * mvp view
     */
    interface StatisticsFragmentView extends IView {
        /**
         * 工作统计结果
         */
        void onWokStatisticsSum(BigDecimal time);

        /**
         * 维护统计结果
         */
        void onRepairStatistiSum(BigDecimal sum);

        /**
         * 异常统计结果
         */
        void onTaskAnomalyStatisticsSum(BigDecimal sum);
    }

    /**
     * mvp presenter
     */
    interface IStatisticsFragmentPresenter {
        /**
         * 工作统计
         */
        void workStatisticsSum();

        /**
         * 维护统计
         */
        void repairStatistiSum();

        /**
         * 异常统计
         */
        void taskAnomalyStatisticsSum();
    }
}
