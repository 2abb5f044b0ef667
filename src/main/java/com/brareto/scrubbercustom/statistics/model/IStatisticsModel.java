/*
 * Declares the six statistics requests, a summary and a dated list each for work, exceptions and
 * maintenance. Every method is void because results come back through a callback.
 */
package com.brareto.scrubbercustom.statistics.model;

/**
 * 统计中心数据model接口
 *
 */

public interface IStatisticsModel {

    void getWorkStatisticsCommonData(int type, String startDate, String endDate, String staffId);

    void getWorkStatisticsDataByDate(int page, String startDate, int type, String endDate, String keyword, String staffId);

    void getExceptionStatisticsCommonData(String staffId);

    void getExceptionStatisticsDataByDate(int type, String endDate, String keyword);

    void getMaintainStatisticsCommonData(String startDate, String endDate);

    void getMaintainStatisticsDataByDate(int type, String startDate, String endDate, String keyword, String staffId);
}
