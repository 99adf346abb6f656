package com.renrotro.printphone.base;

import com.google.gson.JsonParseException;
import com.renrotro.printphone.http.gson.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Hands a request's events to an OnBaseListener. Errors arrive as a code and a message the user
 * can read: a server business error keeps the server's code and msg, an HTTP failure its status
 * code, any other failure -1.
 * onCompleted is not called after an error.
 */
public class BaseSubScriber<T> implements Observer<T> {
    private static final String NETWORK_ERROR = "网络异常，请检查网络";
    private OnBaseListener<T> listener;

    public BaseSubScriber(OnBaseListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        listener.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        listener.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            listener.onError(((ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof HttpException) {
            listener.onError(((HttpException) e).code(), NETWORK_ERROR);
        } else if (e instanceof IOException) {
            listener.onError(-1, NETWORK_ERROR);
        } else if (e instanceof JsonParseException) {
            listener.onError(-1, "数据解析错误");
        } else {
            listener.onError(-1, "未知错误");
        }
    }

    @Override
    public void onComplete() {
        listener.onCompleted();
    }
}
