/*
 * Builds the default data for statistics views: empty device groups, preset staff and component
 * lists with the first item selected, zero-padded month and day strings, a range of year strings,
 * and placeholder chart series for day, month or year views. Every method is static and returns a
 * new list on each call.
 */
package com.brareto.scrubbercustom.statistics.utils;

import com.brareto.data.entity.WorkStatistics;
import com.brareto.scrubbercustom.R;
import com.brareto.scrubbercustom.statistics.model.entity.DeviceChild;
import com.brareto.scrubbercustom.statistics.model.entity.StaffComponent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 事件统计视图 统计分页，初始化数据工具类
 */
public class StatisticsInitDataUtils {

    /**
     * 统计页面 数据 视图初始化
     * @return
     */
    public static List<List<DeviceChild>> getChildDevicesData() {

        // Returns three empty groups in a fixed order, so callers that index the groups depend on
        // this add order.
        List<List<DeviceChild>> deviceChildren = new ArrayList<>();

        List<DeviceChild> haveDevicePairedList = new ArrayList<>();
        List<DeviceChild> noDevicePairedList = new ArrayList<>();
        List<DeviceChild> preparedDevicePairedList = new ArrayList<>();

        /**
         * 插入所有的子布局数据
         */
        deviceChildren.add(haveDevicePairedList);
        deviceChildren.add(noDevicePairedList);
        deviceChildren.add(preparedDevicePairedList);
        return deviceChildren;
    }

    /**
     * 统计页面 员工 视图数据初始化
     * @return
     */
    public static List<StaffComponent> getStaffListData() {
        List<StaffComponent> list = new ArrayList<>();
        StaffComponent staff_1 = new StaffComponent();
        // The single default entry has a null id and starts selected.
        staff_1.setId(null);
        staff_1.setName("所有人员");
        staff_1.setSelected(true);
        list.add(staff_1);
        return list;
    }

    /**
     * 统计页面 零件 视图数据初始化
     * @return
     */
    public static List<StaffComponent> getComponentListData() {
        List<StaffComponent> list = new ArrayList<>();

        StaffComponent staff_1 = new StaffComponent();
        // Ids "0" to "5" follow list order, and only the first entry starts selected.
        staff_1.setId("0");
        staff_1.setName("所有零件");
        staff_1.setDeviceIconResId(R.drawable.statistics_allparts_icon);
        staff_1.setSelected(true);

        StaffComponent staff_2 = new StaffComponent();
        staff_2.setId("1");
        staff_2.setDeviceIconResId(R.drawable.statistics_cleaning_icon);
        staff_2.setName("清扫集成系统");

        StaffComponent staff_3 = new StaffComponent();
        staff_3.setId("2");
        staff_3.setDeviceIconResId(R.drawable.statistics_sewage_icon);
        staff_3.setName("污水循环系统");

        StaffComponent staff_4 = new StaffComponent();
        staff_4.setId("3");
        staff_4.setDeviceIconResId(R.drawable.statistics_light_icon);
        staff_4.setName("内置照明灯");

        StaffComponent staff_5 = new StaffComponent();
        staff_5.setId("4");
        staff_5.setDeviceIconResId(R.drawable.statistics_tires_icon);
        staff_5.setName("防打滑轮胎");

        StaffComponent staff_6 = new StaffComponent();
        staff_6.setId("5");
        staff_6.setDeviceIconResId(R.drawable.statistics_other_icon);
        staff_6.setName("其他");

        list.add(staff_1);
        list.add(staff_2);
        list.add(staff_3);
        list.add(staff_4);
        list.add(staff_5);
        list.add(staff_6);
        return list;
    }

    //获取指定年份及其之前30年的年份
    public static List<String> getYears(int year) {
        List<String> list = new ArrayList<>();
        // The range is inclusive, so it returns 31 strings from year-30 up to year in ascending
        // order.
        for (int i = year-30; i <= year; i++) {
           list.add(i+"");
        }
        return list;
    }

    //获取所有月份
    public static List<String> getMonths() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Months are zero-padded, giving "01" to "09" and then "10" to "12".
            if (i < 10) {
                list.add("0"+i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    //返回某月对应的所有天
    public static List<String> getDays(int year, int month) {
        // Returns 28 to 31 zero-padded strings, depending on the month length from
        // getMonthLastDay.
        int maxDay = getMonthLastDay(year, month);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            if (i < 10) {
                list.add("0"+i);
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    //获得某年某月的天数
    public static int getMonthLastDay(int year, int month) {
        // The month parameter is 1-based and is converted for Calendar below.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.YEAR,year);
        //月份比较特殊，month是从0开始的
        time.set(Calendar.MONTH,month-1);
        //赋值为1,即当月第一天
        time.set(Calendar.DATE,1);
        //回滚一天,即当月最后一天
        time.roll(Calendar.DATE,-1);
        int maxDate = time.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 统计图 天 数据初始化
     * @return
     */
    public static List<WorkStatistics> getDayDataList(int year, int month) {
        List<WorkStatistics> list = new ArrayList<>();
        int num = DateUtils.getDaysFromMonth(year, month);
        // Each series starts with an entry at index -1 with value 10, followed by zero-valued
        // entries for indices 0 to num-1, so the list holds num+1 items.
        list.add(new WorkStatistics(-1, 10f));
        for (int index = 0; index < num; index ++) {
           list.add(new WorkStatistics(index, 0f));
        }
        return list;
    }

    /**
     * 统计图 月 数据初始化
     * @return
     */
    public static List<WorkStatistics> getMonthDataList() {
        List<WorkStatistics> list = new ArrayList<>();
        list.add(new WorkStatistics(-1, 10f));
        for (int index = 0; index < 12; index ++) {
            list.add(new WorkStatistics(index, 0f));
        }
        return list;
    }

    /**
     * 统计图 年 数据初始化
     * @return
     */
    public static List<WorkStatistics> getYearDataList(int startYear, int endYear) {
        // The count is inclusive: startYear equal to endYear gives num 1, which makes two entries
        // counting the leading -1 entry.
        int num = endYear - startYear + 1;
        List<WorkStatistics> list = new ArrayList<>();
        list.add(new WorkStatistics(-1, 10f));
        for (int index = 0; index < num; index ++) {
            list.add(new WorkStatistics(index, 0f));
        }
        return list;
    }
}
