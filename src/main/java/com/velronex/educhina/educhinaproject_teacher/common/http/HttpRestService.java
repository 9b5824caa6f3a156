/*
 * Central entry point for HTTP calls. It builds Retrofit ServerAPIService instances on one shared
 * OkHttpClient, caches them per base URL and kind, and routes download progress to listeners.
 * getRetrofitService gives services with MD5Interceptor and LogsInterceptor. createService also
 * adds a network interceptor that wraps each response body for progress. requestRestHttp enqueues
 * calls, first registering a DownloadFresh by URL when one is given. Retrofit callbacks arrive on
 * the main thread through mainThread, while progress callbacks run on whichever thread reads the
 * body.
 */
package com.velronex.educhina.educhinaproject_teacher.common.http;

import android.os.Handler;
import android.os.Looper;

import com.velronex.educhina.educhinaproject_teacher.common.business.ProgressResponseBody;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.ServerAPIService;
import com.velronex.educhina.educhinaproject_teacher.module.listener.ProgressListener;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 说明：网络请求服务
 * 服务器地址取系统属性"base_url"（默认HttpStaticApi.BASE_URL），每次取接口时读取，地址变了就重新创建。
 */
public class HttpRestService {
    private static HttpRestService instance;
    /**
     * 所有请求共用的连接池和线程池
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * 按"服务器地址+类型"缓存的接口
     */
    private final Map<String, ServerAPIService> services = new HashMap<>();
    /**
     * 下载进度回调，按下载地址保存
     */
    private final Map<String, DownloadFresh> freshes = new HashMap<>();
    /**
     * 回调在主线程执行
     */
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private HttpRestService() {
    }

    public static synchronized HttpRestService getInstance() {
        if (instance == null) {
            instance = new HttpRestService();
        }
        return instance;
    }

    /**
     * 服务器地址：运行或测试时用系统属性"base_url"指向本机
     */
    public static String getBaseUrl() {
        return System.getProperty("base_url", HttpStaticApi.BASE_URL);
    }

    /**
     * @param isResetTimeStamp 传给MD5Interceptor
     */
    public synchronized ServerAPIService getRetrofitService(boolean isResetTimeStamp) {
        String baseUrl = getBaseUrl();
        String key = baseUrl + "-" + isResetTimeStamp;
        ServerAPIService service = services.get(key);
        if (service == null) {
            // newBuilder shares the base client's connection pool and dispatcher. MD5Interceptor
            // is added first, so LogsInterceptor sees the request as MD5Interceptor passes it on.
            OkHttpClient client = okHttpClient.newBuilder()
                    .addInterceptor(new MD5Interceptor(isResetTimeStamp))
                    .addInterceptor(new LogsInterceptor())
                    .build();
            service = createRetrofit(baseUrl, client).create(ServerAPIService.class);
            services.put(key, service);
        }
        return service;
    }

    /**
     * 下载用的接口：返回内容在读取时把进度报告给requestRestHttp(call, callback, fresh)登记的DownloadFresh
     */
    public synchronized ServerAPIService createService() {
        String baseUrl = getBaseUrl();
        String key = baseUrl + "-download";
        ServerAPIService service = services.get(key);
        if (service == null) {
            OkHttpClient client = okHttpClient.newBuilder()
                    .addInterceptor(new MD5Interceptor(false))
                    .addInterceptor(new LogsInterceptor())
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Progress is looked up by this exact URL string when the body is
                            // read, so it only reaches a DownloadFresh registered under the same
                            // string; the done flag is not passed on.
                            final String url = chain.request().url().toString();
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder()
                                    .body(new ProgressResponseBody(response.body(), new ProgressListener() {
                                        @Override
                                        public void onProgress(long progress, long total, boolean done) {
                                            DownloadFresh fresh = getFresh(url);
                                            if (fresh != null) {
                                                fresh.fresh(progress, total);
                                            }
                                        }
                                    }))
                                    .build();
                        }
                    })
                    .build();
            service = createRetrofit(baseUrl, client).create(ServerAPIService.class);
            services.put(key, service);
        }
        return service;
    }

    private Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        // Retrofit requires baseUrl to end with a slash. callbackExecutor makes enqueue callbacks
        // run on the main thread, and the RxJava adapter lets service methods return Observables.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized because download threads call it while requestRestHttp and removeListener
     * change the map.
     */
    private synchronized DownloadFresh getFresh(String url) {
        return freshes.get(url);
    }

    /**
     * 发送请求，结果交给callback
     */
    public void requestRestHttp(Call call, BaseCallback callback) {
        // enqueue returns at once; for calls made by these services, the callback runs later on
        // the main thread.
        call.enqueue(callback);
    }

    /**
     * 下载，进度交给fresh.fresh(已下载字节数, 总字节数)，fresh可以为null
     */
    public void requestRestHttp(Call call, BaseCallback<ResponseBody> callback, DownloadFresh fresh) {
        synchronized (this) {
            if (fresh != null) {
                // Registering before enqueue ensures the first bytes read can find the listener. A
                // null fresh leaves any earlier entry for the same URL in place.
                freshes.put(call.request().url().toString(), fresh);
            }
        }
        call.enqueue(callback);
    }

    /**
     * 清除下载进度回调
     */
    public synchronized void removeListener() {
        // Clears the progress callbacks of every download at once, not just one URL; downloads
        // still running keep going without reports.
        freshes.clear();
    }
}
