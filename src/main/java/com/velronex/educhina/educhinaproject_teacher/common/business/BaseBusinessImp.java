/*
 * Wraps one server request. setParameters packs the first argument as JSON into a flag/data map
 * and picks the Retrofit service. A subclass then builds call from that map, and doBusiness runs
 * it and unpacks the reply for requestListener. A reply with code -9999 starts AutoLogin with this
 * object as its listener, and loginSuccess then replays the same request through a fresh instance
 * of claze with the new ticket. Each handled reply other than -9999 ends with cancel, which drops
 * both listeners, so one instance serves one request.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.ServerAPIService;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseBusinessImp implements BusinessInterface, OnRequestListener {
    /**
     * Wire-format request body built by setParameters: flag 0 means data holds plain JSON, and
     * flag 1 means it holds compressed JSON.
     */
    protected Map map;
    /**
     * The caller's original parameter map, kept only when parameters[0] is a Map; loginSuccess
     * needs it to rebuild the request.
     */
    protected Map data;
    protected Call call;
    protected ServerAPIService service;
    protected OnRequestListener requestListener;//请求任务监听
    protected AutoListener listener;//自动登录任务监听
    protected Subscriber subscriber;//RX任务监听
    protected Observable observable;
    /**
     * 自动登录成功后重新发起请求所用的业务类
     */
    public Class claze;
    /**
     * 设置回调
     *
     * @param requestListener
     */
    public void setRequestListener(OnRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * 设置参数
     *
     * @param parameters
     */
    @Override
    public void setParameters(Object... parameters) {
        Gson gson = new Gson();
        // Only the first argument is read, and an empty array throws here.
        Object object = parameters[0];
        if (object instanceof Map) {
            data = (Map<?, ?>) object;
        }
        map = new HashMap<>();
        String json = gson.toJson(parameters[0]);
        // Example: a 30-character JSON string goes as flag 0 with data unchanged, while a
        // 120-character one goes as flag 1 with StringUtil.compress output.
        if (json.length() < 50) {
            map.put("flag", 0);
            map.put("data", json);
        } else {
            map.put("flag", 1);
            map.put("data", StringUtil.compress(json));
        }
        service = HttpRestService.getInstance().getRetrofitService(true);
    }
    /**
     * 执行请求
     */
    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                // The body is either the flag/data envelope, whose data string is decoded the same
                // way setParameters encoded it, or an EtResponse already.
                Object obj = response.body();
                EtResponse etResponse;
                if (obj instanceof BaseEtResponse) {
                    BaseEtResponse res = (BaseEtResponse) obj;
                    String decode = (String) res.getData();
                    Gson gson = new Gson();
                    if (res.getFlag() == 1) {
                        etResponse = gson.fromJson(StringUtil.uncompress(decode), EtResponse.class);
                    } else {
                        etResponse = gson.fromJson(decode, EtResponse.class);
                    }
                } else {
                    etResponse = (EtResponse) obj;
                }
                // When requestListener is null, as after cancel, the reply is ignored entirely.
                if (requestListener != null) {
                    // Codes that isShowToastError flags go to loginFailed, except -9999, which is
                    // handled as an expired login.
                    if (isShowToastError(etResponse.getCode())) {
                        if (etResponse.getCode() == -9999) {
                            AutoLogin login = AutoLogin.newInstance();
                            // This object receives the auto-login result through its own
                            // loginSuccess and loginFailed.
                            login.setListener(BaseBusinessImp.this);
                            login.autoLogin();
                            // requestListener is kept for the replay in loginSuccess.
                            return;
                        } else {
                            if (requestListener != null) {
                                requestListener.loginFailed(etResponse);
                            }
                        }
                    } else if (etResponse.getData() != null) {
                        if (requestListener != null) {
                            requestListener.loginSuccess(etResponse.getData());
                        }
                    } else if (etResponse.getDatas() != null) {
                        if (requestListener != null) {
                            requestListener.loginSuccess(etResponse.getDatas());
                        }
                    } else if (etResponse.getCode() >= 0) {
                        if (requestListener != null) {
                            requestListener.loginSuccess(null);
                        }
                    } else {
                        if (requestListener != null) {
                            requestListener.loginFailed(etResponse);
                        }
                    }
                    // Runs after every branch but the auto-login one, and clears both listeners.
                    cancel();
                }
            }

            @Override
            public void onFailure(RetrofitThrowable throwable) {
                L.e("HTTP Errer ====> \n" + throwable.toString());
                // A call stopped through cancel() fails silently, so no listener hears about it.
                if (call != null && !call.isCanceled()) {
                    throwable.printStackTrace();
                    // Codes 500 and 400500 show a toast, while 400 and any other code show none,
                    // but the listener is told in each case.
                    switch (throwable.getErrorCode()) {
                        case 500:
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        case 400500:
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                            break;
                        case 400:
                            break;
                    }
                    // This response carries only the error code, so listeners handle network
                    // failures the same way as server failures.
                    EtResponse response = new EtResponse();
                    response.setCode(throwable.getErrorCode());
                    if (requestListener != null) {
                        requestListener.loginFailed(response);
                    }
                }
            }
        });
    }
    /**
     * 取消请求
     */
    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        if (requestListener != null) {
            requestListener = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(Object obj) {
        // Replays only when data and claze are both set. It reuses the original parameters with
        // the refreshed ticket, and the factory instance builds its own call and takes over the
        // caller's listener.
        if (data != null && claze != null) {
            data.put("sLoginTicket", SPTool.getString("ticket", ""));
            BaseBusinessImp priceImp = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(claze);
            priceImp.setParameters(data);
            priceImp.setRequestListener(requestListener);
            priceImp.doBusiness();
        }
    }
    /**
     * 登录失败
     */
    @Override
    public void loginFailed(Object obj) {

    }

    /**
     * Runs the observable on the IO scheduler and delivers results to the subscriber on the
     * Android main thread.
     */
    protected <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
