/*
 * Callbacks for one Rx request: result, error code and message, completion, subscription handle.
 */
package com.renrotro.printphone.base;

import io.reactivex.disposables.Disposable;

public interface OnBaseListener<T> {

    void onSuccess(T data);

    void onError(int code, String msg);

    void onCompleted();

    void onSubscribe(Disposable disposable);

}
