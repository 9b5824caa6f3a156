/*
 * Downloads a URL into a local file and reports the file name to requestListener. setParameters
 * takes the url, name and save directory as its first three String arguments, creates a service
 * via createService, builds call and names the target file. doBusiness then executes call and
 * streams the body into that file with Okio. isSuccess links the write step to the success
 * callback.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public class FileDownLoadImp extends BaseBusinessImp {
    //要下载的网络文件名称
    private String name;
    //路径
    private String url;
    //文件要保存的路径
    private String saveDir;
    /**
     * Only names saveDir/name; Okio.sink creates or truncates the file when the body is written.
     */
    private File file;
    /**
     * Becomes true only after writeAll has copied the entire body; it gates loginSuccess.
     */
    private boolean isSuccess;

    @Override
    public void setParameters(Object... parameters) {

        service = HttpRestService.getInstance().createService();
        //要下载的文件网络路径名
        url = (String) (parameters[0]);
        name = (String) (parameters[1]);
        //要保存的路径
        saveDir = (String) (parameters[2]);

        // The download address is passed to upData as given, with no request map or compression.
        call = service.upData(url);
        //本地创建文件
        file = new File(saveDir, name);

    }

    @Override
    public void doBusiness() {


        HttpRestService.getInstance().requestRestHttp(call, new
                BaseCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(Response<ResponseBody> response) {

                        // For a status other than OK_CODE nothing is written; on a fresh instance
                        // isSuccess is still false, so neither callback fires.
                        if (response.code() == OK_CODE) {

                            BufferedSink sink = null;
                            try {
                                //打开文件写入流
                                sink = Okio.buffer(Okio.sink(file));
                                //写入文件
                                sink.writeAll(response.body().source());
                                isSuccess = true;
                            } catch (Exception e) {
                                isSuccess = false;
                                if (requestListener != null) {
                                    requestListener.loginFailed(null);
                                }
                                e.printStackTrace();
                                // Returning here skips the success callback, and the finally block
                                // still closes the sink.
                                return;
                            } finally {
                                if (sink != null) {
                                    try {
                                        sink.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            Log.d("下载成功", "isSuccessful");

                        }

                        if ((isSuccess) && requestListener != null) {
                            // The listener receives just the file name, not the full path.
                            requestListener.loginSuccess(name);
                        }
                    }


                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        L.e("HTTP Errer ====> \n" + t.toString());
                        t.printStackTrace();
                        // Failures log, show a toast, then report loginFailed(null) when a
                        // listener is set.
                        ToastUtil.showShort(UIUtils.getContext(), "网络不给力，下载失败");
                        if (requestListener != null) {
                            requestListener.loginFailed(null);
                        }

                    }
                });
    }
}
