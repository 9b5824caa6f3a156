/*
 * Streams a file as a request body in 2048-byte chunks and reports percentage progress, completion
 * or failure to UploadCallbacks. Every callback is posted to the main looper, so listeners can
 * touch views, and each one runs after the network thread has already moved on.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 说明：上传文件时报告进度的RequestBody，回调在主线程
 */
public class ProgressUpLoadBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;
    private final File file;
    private final UploadCallbacks listener;
    // transient：BaseBusinessImp.setParameters 会把请求参数转成 JSON，不能带上 Handler
    private final transient Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressUpLoadBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // For example, a 5000-byte file reports 40, then 81, then 100 after its three
                // chunks; the multiply happens first in long arithmetic so small chunks don't
                // round down to 0. An empty file never enters the loop, so no division by zero
                // occurs and only onFinish is posted.
                final int percentage = (int) (100 * uploaded / fileLength);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(percentage);
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            // Rethrowing after posting onError lets OkHttp fail the call as well, and the finally
            // block still closes the file.
            throw e;
        } finally {
            in.close();
        }
    }
}
