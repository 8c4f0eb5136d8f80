package com.belvanix.migamesdk.bean.result.ResultInit;

/**
 * Red dot offset; x and y are Strings.
 */
public class ResultInitDockerRedDotOffset {
    private String x;
    private String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
