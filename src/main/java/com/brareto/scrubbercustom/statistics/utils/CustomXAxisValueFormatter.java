/*
 * Turns an x-axis value into its label text. Day and month show value + 1 after five spaces, year
 * shows value + starIndex after one space, and any other type gives an empty label. Example: year
 * type, starIndex 10, value 2 → " 12".
 */
package com.brareto.scrubbercustom.statistics.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class CustomXAxisValueFormatter implements IAxisValueFormatter {
    private int type;
    private int starIndex;

    public CustomXAxisValueFormatter(int type, int startIndex) {
        this.type = type;
        this.starIndex = startIndex;
    }

    @Override
    //value 表示x轴的值（值为0到count - 1）
    //axis 表示x轴对象
    public String getFormattedValue(float value, AxisBase axis) {
        String tempStr = "";
        switch (type) {
            case 1://日
                tempStr = "     ";
                // The cast truncates the float, so a value of 0.0 becomes the label "1".
                tempStr += (int) (value + 1);
                break;
            case 2://月
                tempStr = "     ";
                tempStr += (int) (value + 1);
                break;
            case 3://年
                tempStr = " ";
                tempStr += (int) (value + starIndex);
                break;
        }
        return tempStr;
    }
}
