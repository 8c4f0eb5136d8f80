/*
 * Generic envelope that pairs one ReqHeader with a body of any type T; both stay null until they
 * are set.
 */
package com.belvanix.migamesdk.bean.req;

public class ReqContent<T> {
    private ReqHeader head;
    private T body;
    public void setHead(ReqHeader reqHeader){
        head=reqHeader;
    }
    public void setBody(T body){
        this.body=body;
    }
    public ReqHeader getHead(){
        return head;
    }
    public T getBody(){
        return body;
    }
}
