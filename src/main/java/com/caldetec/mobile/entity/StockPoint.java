/*
 * Data holder for one point on the intraday chart, with both coordinates kept as strings.
 */
package com.caldetec.mobile.entity;

/**
 * 分时图上的一个点：x 为时间文本，y 为价格文本。
 */
public class StockPoint {
    private String x;
    private String y;

    public StockPoint() {
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
