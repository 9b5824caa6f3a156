/*
 * Downloads a file from a URL into BitmapUtil.path. setParameters must run first, because it
 * builds the call, the target File and a Handler. doBusiness then sends the request and, on an OK
 * response, streams the body to disk on a new thread. The result is posted back through the
 * Handler to the thread that called setParameters, and the listener hears success or failure
 * there.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import android.os.Handler;
import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public class DownPdfImp extends BaseBusinessImp {

    private File file;
    private Handler handler;

    @Override
    public void setParameters(Object... params) {
        service = HttpRestService.getInstance().createService();
        String url = (String) params[0];
        String filename = (String) params[1];
        // new Handler() binds to the current thread's Looper, so setParameters must be called on a
        // thread that has one, such as the main thread; on a thread without one, Android throws.
        handler = new Handler();
        call = service.upData(url);
        // filename is joined to BitmapUtil.path as given, and an existing file with that name is
        // overwritten by the sink below.
        file = new File(BitmapUtil.path, filename);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback<ResponseBody>() {
            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                // Any other status code ends here with no listener callback.
                if (response.code() == OK_CODE) {
                    // The write runs on a separate thread, so the response body is not streamed on
                    // the thread that delivers this callback.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            BufferedSink sink = null;
                            boolean written = false;
                            try {
                                sink = Okio.buffer(Okio.sink(file));
                                // A null body throws here and is caught like any other write
                                // error, so written stays false.
                                sink.writeAll(response.body().source());
                                written = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (sink != null) {
                                    try {
                                        sink.close();
                                    } catch (IOException e) {
                                        // A close failure turns a completed write into a failure,
                                        // since close is where buffered bytes are flushed to the
                                        // file.
                                        written = false;
                                        e.printStackTrace();
                                    }
                                }
                                // The result is reported from finally; loginFailed is called
                                // when writing or closing the file threw.
                                final boolean ok = written;
                                if (ok) {
                                    Log.d("下载成功", "isSuccessful");
                                }
                                // Posting through the Handler delivers the result on the thread
                                // that created it instead of on this worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (requestListener != null) {
                                            if (ok) {
                                                requestListener.loginSuccess(null);
                                            } else {
                                                requestListener.loginFailed(null);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }.start();

                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                L.e("HTTP Errer ====> \n" + t.toString());
                t.printStackTrace();
                ToastUtil.showShort(UIUtils.getContext(), "网络连接失败");
                // Network failures reach the listener as loginFailed(null), the same call the
                // write path makes.
                if (requestListener != null)
                    requestListener.loginFailed(null);
            }
        });
    }
}
