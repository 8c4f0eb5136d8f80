/*
 * Generic callback reporting either a typed result or an error message.
 */
package com.belvanix.migamesdk.result;

/**
 * Description: 回调接口
 */
public interface ICallBack<T> {

    void onSuccess(T result);

    void onFail(String error);
}
