/*
 * Downloads the file at a URL passed to setParameters, saves it under BitmapUtil.path with the
 * given name, and reports the result through requestListener. setParameters must run first,
 * because it creates the service, the call, the target file and a Handler bound to the calling
 * thread's Looper. doBusiness runs the call with the optional DownloadFresh progress callback.
 * After an OK reply, a worker thread streams the body to disk, rotates the image if requested, and
 * then posts loginSuccess back through the Handler. cancel stops the call and drops the listeners,
 * so later callbacks have nothing to notify.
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
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public class UpdatasImp extends BaseBusinessImp {
	private String url;
	private String name;
	private boolean isSuccess;
	private File file;
	private  boolean isRemote = false;
	private  DownloadFresh fresh;//进度条刷新
	private boolean isCancle = false;
	private HttpRestService httpRestService;
	private Handler handler;
	@Override
	public void setParameters(Object... obj) {
		isCancle = false;
		httpRestService = HttpRestService.getInstance();
		service = httpRestService.createService();
		// obj[0] is the URL and obj[1] is the file name. A third argument is either a Boolean for
		// isRemote or a DownloadFresh, so a single call sets only one of them; for example, (url,
		// "a.jpg", true) turns on rotation.
		url = (String) obj[0];
		name = (String) obj[1];
		if(obj.length>2){
			if(obj[2] instanceof  Boolean){
				isRemote = (boolean) obj[2];
			}else if(obj[2] instanceof DownloadFresh){
				fresh = (DownloadFresh) obj[2];
			}
		}
		call = service.upData(url);
		file = new File(BitmapUtil.path, name);
		// Created on the thread that calls setParameters, so the success callback posted later
		// runs on that thread.
		handler = new Handler();
	}
	@Override
	public void doBusiness() {
		httpRestService.requestRestHttp(call, new BaseCallback<ResponseBody>() {
			@Override
			public void onSuccess(final Response<ResponseBody> response) {
				// Any other response code ends silently: no file is written and no listener is
				// called.
				if (response.code() == OK_CODE) {
					// write the downloaded body to the file off the main thread
					Thread thread = new Thread() {
						@Override
						public void run() {
							super.run();
							BufferedSink bufferedSink = null;
							try {
								bufferedSink = Okio.buffer(Okio.sink(file));
								bufferedSink.writeAll(response.body().source());
								isSuccess = true;

							} catch (Exception e) {
								isSuccess = false;
								if (requestListener != null) {
									requestListener.loginFailed(null);
								}
								e.printStackTrace();

								// Returning here skips both the rotation and the success post;
								// loginFailed has already run on the worker thread.
								return;

							} finally {
								if (bufferedSink != null) {
									try {
										bufferedSink.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
							if(isRemote){
								BitmapUtil.rotate(name);
							}

							Log.d("下载成功", "isSuccessful");
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(isSuccess && requestListener!=null){
										requestListener.loginSuccess(name);
									}
								}
							});
						}
					};
					thread.start();
				}
			}

			@Override
			public void onFailure(RetrofitThrowable throwable) {
				L.e("HTTP Errer ====> \n" + throwable.toString());
				throwable.printStackTrace();
				// A failure caused by cancel shows no toast, and because cancel has also cleared
				// requestListener, nothing is notified.
				if(!isCancle){
					ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
				}
				if (requestListener != null) {
					requestListener.loginFailed(null);
				}
			}

		},fresh);

	}

	@Override
	public void cancel() {
		isCancle = true;
		if(call!=null){
			call.cancel();
		}
		if(fresh!=null){
			fresh= null;
		}
		if(requestListener!=null){
			requestListener= null;
		}
		if(listener!=null){
			listener= null;
		}
		if(httpRestService!=null){
			httpRestService.removeListener();
			httpRestService = null;
		}
	}
}
