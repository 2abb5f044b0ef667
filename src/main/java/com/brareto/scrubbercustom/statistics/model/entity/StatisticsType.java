/*
 * Plain holder that pairs a statistics type code with its display value, both readable and
 * writable.
 */
package com.brareto.scrubbercustom.statistics.model.entity;

/**
 * 描述:统计类型条目, type 1 工作统计 2 异常统计 3 运维统计
 */
public class StatisticsType {

    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
