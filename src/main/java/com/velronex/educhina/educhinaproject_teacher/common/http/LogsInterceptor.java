/*
 * Logs every HTTP call made through the client it is added to. Before the request goes on, it logs
 * the method and URL. Once chain.proceed returns, it logs the response code, URL and elapsed
 * milliseconds. If proceed throws, only the first line is written.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http;

import com.velronex.educhina.educhinaproject_teacher.common.util.L;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明：打印请求地址、返回码和耗时
 */
public class LogsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Timing starts before the first log call, so the figure covers the rest of the chain and
        // the network round trip but not reading the body.
        long start = System.currentTimeMillis();
        L.i("LogsInterceptor", request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The body is not read here, so streamed downloads are left untouched.
        L.i("LogsInterceptor", response.code() + " " + request.url() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
