/*
 * A generic envelope that pairs a ResultHeader head with a body of type T, so one class can wrap
 * any body type.
 */
package com.belvanix.migamesdk.bean.result;

public class ResultContent<T> {
    private T body;
    private ResultHeader head;

    public T getBody() {
        return body;
    }

    public ResultHeader getHead() {
        return head;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    @Override
    public String toString() {
        return "ResultContent{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}
