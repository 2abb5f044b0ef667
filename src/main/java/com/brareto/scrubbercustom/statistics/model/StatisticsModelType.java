package com.brareto.scrubbercustom.statistics.model;

/**
 * 统计中心数据类型
 *
 */

public interface StatisticsModelType {
    /**
     * 工作公共数据
     */
    int WORK_COMMON = 1;

    /**
     * 工作分页数据
     */
    int WORK_DATE = 2;

    /**
     * 异常公共数据
     */
    int EXCEPTION_COMMON = 3;

    /**
     * 异常分页数据
     */
    int EXCEPTION_DATE = 4;

    /**
     * 维护公共数据
     */
    int MAINTAIN_COMMON = 5;

    /**
     * 维护分页数据
     */
    int MAINTAIN_DATE = 6;
}
