/*
 * Generic result callback with the same success and failure shape as ICallBack.
 */
package com.belvanix.migamesdk.result;

/**
 * Description: 结果回调接口
 */

public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String error);
}
