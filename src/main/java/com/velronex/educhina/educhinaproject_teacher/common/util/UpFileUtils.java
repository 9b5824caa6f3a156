/*
 * Uploads one local file as a multipart form to a server URL on a background thread and reports
 * the outcome to an OnRequestListener. The constructor rewrites the URL's host part once.
 * execute(path) runs doInBackground off the main thread, and its return value reaches
 * onPostExecute on the main thread, where null means failure.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.os.AsyncTask;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件：execute(文件路径)，成功时把服务器返回的字符串交给loginSuccess，失败时调用loginFailed(null)
 */
public class UpFileUtils extends AsyncTask<String, Integer, String> {
    private OnRequestListener listener;
    private String url;

    public UpFileUtils(OnRequestListener listener, String url) {
        this.listener = listener;
        // 上传地址与其它请求使用同一个服务器
        this.url = url.replace(HttpStaticApi.DOMAIN_URL, HttpRestService.getBaseUrl());
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            File file = new File(params[0]);
            // The full path passed in is used both to open the file and as the form part's file
            // name, under the field name "file".
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", params[0], RequestBody.create(MediaType.parse("multipart/form-data"), file))
                    .build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
            // Only status 200 counts as success; any other code, like an exception, falls through
            // to return null.
            if (response.code() == 200) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            listener.loginSuccess(result);
        } else {
            listener.loginFailed(null);
        }
    }
}
