/*
 * Holds the red dot of a ResultInitDocker as an image string and a ResultInitDockerRedDotOffset,
 * each with a getter and a setter, and each null until set.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

public class ResultInitDockerRedDot {
    private String image;
    private ResultInitDockerRedDotOffset offset;

    public String getImage() {
        return image;
    }

    public ResultInitDockerRedDotOffset getOffset() {
        return offset;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffset(ResultInitDockerRedDotOffset offset) {
        this.offset = offset;
    }

}
