/*
 * Describes the docker part of ResultInitConfig: image, left_image and right_image strings, a
 * bangs value, a status string and a nested ResultInitDockerRedDot. All values are stored as
 * given, with no checks.
 */
package com.belvanix.migamesdk.bean.result.ResultInit;

public class ResultInitDocker {
    private String bangs;
    private String image;
    private String left_image;
    /**
     * A nested object, so its image and offset are reached through getRed_dot() and cannot be read
     * while red_dot is null.
     */
    private ResultInitDockerRedDot red_dot;
    private String right_image;
    private String status;

    public String getBangs() {
        return bangs;
    }

    public String getImage() {
        return image;
    }

    public String getLeft_image() {
        return left_image;
    }

    public ResultInitDockerRedDot getRed_dot() {
        return red_dot;
    }

    public String getRight_image() {
        return right_image;
    }

    public String getStatus() {
        return status;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public void setRed_dot(ResultInitDockerRedDot red_dot) {
        this.red_dot = red_dot;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
