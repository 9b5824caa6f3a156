/*
 * Uploads an image file to the server as a multipart form and reports the outcome. Each
 * requestUpdate overload takes the Handler field of its fragment and passes it to upload. upload
 * posts to HttpRestService.getBaseUrl() plus the SUBMIT_IMAGE_INFOR path on a new OkHttpClient.
 * Success hands the response text to that Handler, and failure shows a toast on the main thread.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.os.Handler;
import android.os.Message;

import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.ClassInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.PhotoFragment;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传头像：个人头像（type 1，no为登录票据）或班级头像（type 2，no为班级id），
 * 成功后把服务器返回的字符串以what=5发给页面的Handler
 */
public class PhotoUtil {
    private static final int MSG_UPLOAD_SUCCESS = 5;

    public static PhotoUtil getInstance() {
        return new PhotoUtil();
    }

    public void requestUpdate(String type, String no, PhotoFragment fragment, String path) {
        upload(type, no, fragment.photoHandler, path);
    }

    public void requestUpdate(String type, String no, ClassInfoFragment fragment, String path) {
        upload(type, no, fragment.handler, path);
    }

    /**
     * Runs asynchronously: both callbacks arrive on an OkHttp worker thread, which is why results
     * go through Handlers rather than touching views.
     */
    private void upload(String type, String no, final Handler handler, String path) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("no", no)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        Request request = new Request.Builder()
                .url(HttpRestService.getBaseUrl() + HttpStaticApi.SUBMIT_IMAGE_INFOR)
                .post(body)
                .build();
        // A separate client per upload, with longer write and read timeouts than the connect
        // timeout, so sending and answering a large image has more time than opening the
        // connection.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                showFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success; any other code shows the failure toast
                // whatever the body says.
                if (response.code() == 200) {
                    // string() reads the whole body and closes it. The message's obj is that text,
                    // and the handler delivers it on the looper it was created with.
                    Message msg = handler.obtainMessage(MSG_UPLOAD_SUCCESS, response.body().string());
                    handler.sendMessage(msg);
                } else {
                    showFailed();
                }
            }
        });
    }

    private void showFailed() {
        // A Handler on the main looper is needed because this runs on OkHttp's thread, and toasts
        // must be shown from the main thread.
        new Handler(UIUtils.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(UIUtils.getContext(), "上传失败");
            }
        });
    }
}
