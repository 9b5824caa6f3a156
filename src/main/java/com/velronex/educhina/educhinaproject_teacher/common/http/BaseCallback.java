/*
 * Turns Retrofit's two callbacks into onSuccess and one RetrofitThrowable-based onFailure. A 200
 * response with a body goes to onSuccess, other statuses carry their code and reason phrase, and
 * call failures are wrapped with cause, stack trace and message.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 说明：Callback基类实现
 */

public abstract class BaseCallback<T> implements Callback<T> {
    public static final int OK_CODE = 200;

    public abstract void onFailure(RetrofitThrowable resultCode);

    public abstract void onSuccess(Response<T> response);

    /*
     * code>=0时，不需要提示错误
     * code<0时，需要提示错误
     */
    public boolean isShowToastError(int code) {
        // Example: code 0 or 5 gives false, code -1 gives true.
        boolean isError = true;
        if (code >= 0) {
            isError = false;
        }
        return isError;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int http_status_code = response.code();
        //http请求返回成功
        if (OK_CODE == http_status_code) {
            T body = response.body();
            // A 200 with a null body reaches neither callback.
            if (body != null) {
                onSuccess(response);
            }
        }
        //http请求返回失败:表明http返回的错误码不是200
        else {
            RetrofitThrowable t = new RetrofitThrowable();
            String message = response.message();
            t.setErrorCode(http_status_code);
            t.setError(message);
            onFailure(t);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        RetrofitThrowable t = new RetrofitThrowable();
        //返回实际调用出错原因
        t.initCause(throwable);
        //返回实际调用出错原因的堆栈信息
        t.setStackTrace(throwable.getStackTrace());
        //返回实际调用出错原因的详细描述信息
        t.setErrorDescription(throwable.getMessage());
        onFailure(t);
    }
}
