/*
 * Data holder for one financial-calendar entry: an ordering number, name, code, type, the
 * previous, forecast and published values as text, and an importance level.
 */
package com.caldetec.mobile.entity;

/**
 * 财经日历条目：timestamp 为排序序号，count 为重要程度（1-3），remark/predictedValue/extra 为前值、预测值、公布值。
 */
public class PredictionInfo {
    /**
     * Held as an int and used only to order entries, so two entries with the same number keep
     * whatever order the caller gives them.
     */
    private int timestamp;
    private String name;
    private String code;
    private String type;
    private String remark;
    /**
     * Values are kept as strings, so blank or non-numeric text from the server can be stored and
     * shown exactly as received without parsing.
     */
    private String predictedValue;
    private String extra;
    /**
     * Defaults to 0 when unset, which falls outside the 1 to 3 importance range, so an entry whose
     * level was never filled can be told apart from one of level 1.
     */
    private int count;

    public PredictionInfo() {
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPredictedValue() {
        return predictedValue;
    }

    public void setPredictedValue(String predictedValue) {
        this.predictedValue = predictedValue;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
