/*
 * Adds fixed accept, connection, content-type and client-id headers plus a five-digit random value
 * to each request. It then passes the response's date header to BaseApplication to work out the
 * server/client clock difference and returns the response unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseApplication;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;

import java.io.IOException;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明：为请求添加公共请求头，并根据响应的date头计算服务器与客户端的时间差
 */

public class MD5Interceptor implements Interceptor {
    private static final String DATE_SIGN = "date";

    private boolean isResetTimeStamp = false;

    public MD5Interceptor(boolean isResetTimeStamp) {
        this.isResetTimeStamp = isResetTimeStamp;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //时间戳，延后20000毫秒
        Request request = chain.request();

        // Current time plus 20 seconds, used here only in the log line.
        long currentTime = System.currentTimeMillis() + 20 * 1000;
        // nextInt(89999) yields 0..89998, so the value runs from 10000 to 99998 and always has
        // five digits.
        int random = new Random().nextInt(89999) + 10000;
        L.i("MD5Interceptor", currentTime + "\n" + request.url());

        Request newRequest = chain
                .request()
                .newBuilder()
                .addHeader("accept", "*/*")
                .addHeader("connection", "Keep-Alive")
                .addHeader("Content-type", "application/json; charset=UTF-8")
                .addHeader("CLIENT-ID", "1")
                .addHeader("Random", "" + random)
                .build();
        Response response = chain.proceed(newRequest);
        // Null when the server sends no date header; it is passed on as is.
        String date = response.header(DATE_SIGN);
        BaseApplication.getDeltaBetweenServerAndClientTime(date);
        return response;
    }

}
