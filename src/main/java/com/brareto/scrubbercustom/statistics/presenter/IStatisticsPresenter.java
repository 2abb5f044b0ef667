/*
 * Declares the statistics requests a presenter takes: work, exception and maintenance data, each
 * as a common-data request and as a request filtered by date type.
 */
package com.brareto.scrubbercustom.statistics.presenter;

public interface IStatisticsPresenter {

    void getWorkStatisticsCommonData(int dateType,String startTime,String endTime,String deviceId);

    void getWorkStatisticsDataByDate(int dateType,String date,int year,String operateType,String deviceId,String areaType);

    void getExceptionStatisticsCommonData(String date);

    void getExceptionStatisticsDataByDate(int dateType,String startTime,String endTime);

    void getMaintainStatisticsCommonData(String startTime,String endTime);

    void getMaintainStatisticsDataByDate(int dateType,String date,String time,String deviceId,String maKey);
}
