package com.belvanix.migamesdk.result;

/**
 * Description: 回调接口
 */
public interface ICallBack<T> {

    void onSuccess(T t);

    void onFail(String error);
}
