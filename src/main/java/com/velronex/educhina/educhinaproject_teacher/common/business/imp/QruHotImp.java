/*
 * Sends the qru_hot request built from the inherited parameter map and delivers its outcome as an
 * EtResponse to the inherited requestListener. setParameters must run before doBusiness, because
 * doBusiness hands HttpRestService the call field that setParameters assigns. On success the body
 * is unwrapped and its code checked with the inherited isShowToastError. That check routes it to
 * auto-login, loginFailed or loginSuccess. On failure a short toast may appear, and loginFailed
 * receives a new response that carries only the error code.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

public class QruHotImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The request is built only after the base setup has run, so it is built from whatever map
        // holds at that point; calling setParameters again replaces the call.
        call = service.qru_hot(map);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                EtResponse etResponse;
                Object o = response.body();
                // The body is either a wrapper whose data field holds JSON text, or an EtResponse
                // that is used directly without parsing.
                if (o instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) o;
                    String jsonData = (String) baseEtResponse.getData();
                    Gson gson = GsonUtils.newInstance();
                    // A flag of 1 means the data string goes through StringUtil.uncompress before
                    // Gson parses it; a flag of 0, or any other value, is parsed as it is.
                    if (baseEtResponse.getFlag() == 1) {
                        etResponse = gson.fromJson(StringUtil.uncompress(jsonData), EtResponse.class);
                    } else
                        etResponse = gson.fromJson(jsonData, EtResponse.class);
                } else
                    etResponse = (EtResponse) o;
                if (isShowToastError(etResponse.getCode())) {
                    // For code -9999 the listener is not notified at all; AutoLogin is started
                    // instead.
                    if (etResponse.getCode() == -9999) {
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    } else if (requestListener != null) {
                        requestListener.loginFailed(etResponse);
                    }
                } else {
                    if (requestListener != null) requestListener.loginSuccess(etResponse);
                }
            }

            @Override
            public void onFailure(RetrofitThrowable throwable) {

                // A missing or cancelled call produces neither a toast nor a listener callback.
                if (call != null && !call.isCanceled()) {
                    throwable.printStackTrace();
                    // Only codes 400500 and 500 raise a toast; any other code fails silently apart
                    // from the stack trace.
                    switch (throwable.getErrorCode()) {
                        case 400500: {
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                            break;
                        }
                        case 500: {
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        }
                    }
                    // For example, error code 7 shows no toast and passes loginFailed an
                    // EtResponse whose code is 7.
                    EtResponse etResponse = new EtResponse();
                    etResponse.setCode(throwable.getErrorCode());
                    if (requestListener != null) requestListener.loginFailed(etResponse);

                }
            }
        });
    }
}
