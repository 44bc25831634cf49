/*
 * Sorts each answer of a request: a body whose code is 200 goes to onSuccess, any other code to
 * onCodeError, and an error of the stream to onFailure. onCompleted does nothing, so a subclass
 * implements only these three callbacks.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;

import java.io.IOException;

import rx.Subscriber;

/**
 * 统一处理请求结果: code 200 走 onSuccess, 其他 code 走 onCodeError, 请求失败走 onFailure
 */
public abstract class BaseObserver<T> extends Subscriber<BaseReponse<T>> {
    protected Context mContext;

    public BaseObserver(Context context) {
        mContext = context;
    }

    /**
     * showLoading: 请求时是否显示加载框 (调用处都不显示)
     */
    public BaseObserver(Context context, boolean showLoading) {
        this(context);
    }

    @Override
    public void onNext(BaseReponse<T> reponse) {
        if (reponse.getCode() == 200) {
            onSuccess(reponse);
        } else {
            onCodeError(reponse);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // An IOException, such as no connection, gives isFromServer false; any other error
            // gives true.
            onFailure(e, !(e instanceof IOException));
        } catch (Exception ex) {
            // Exceptions that onFailure throws are printed here and not passed on.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
    }

    public abstract void onSuccess(BaseReponse<T> reponse);

    public abstract void onCodeError(BaseReponse reponse);

    /**
     * isFromServer: true 服务器有应答 (如 HTTP 401 登录失效), false 网络不通
     */
    public abstract void onFailure(Throwable e, boolean isFromServer) throws Exception;
}
