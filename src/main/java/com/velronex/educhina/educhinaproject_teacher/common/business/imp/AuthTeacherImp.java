/*
 * Submits teacher authentication. setParameters builds auth_teacher from parameters[0], which must
 * be a List, and doBusiness sends it and reports to requestListener. Unlike the map-based
 * requests, the body is cast straight to EtResponse with no unwrapping or decompression. On
 * success the listener gets the payload itself rather than the whole response.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;

import java.util.List;

import retrofit2.Response;

public class AuthTeacherImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.auth_teacher((List) parameters[0]);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                EtResponse etResponse = (EtResponse) response.body();
                // Within the error branch, code -9999 triggers AutoLogin instead of notifying the
                // listener.
                if (isShowToastError(etResponse.getCode())) {
                    if (etResponse.getCode() == -9999) {
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    } else {
                        requestListener.loginFailed(etResponse);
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
                        requestListener.loginFailed(null);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // Cancelled or missing calls are dropped with no toast or callback.
                if (AuthTeacherImp.this.call != null && !AuthTeacherImp.this.call.isCanceled()) {
                    t.printStackTrace();
                    switch (t.getErrorCode()) {
                        case 500:
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        case 400500:
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                            break;
                    }
                    // A live failure shows the matching toast for 500 or 400500, then becomes an
                    // EtResponse holding the transport error code.
                    EtResponse response = new EtResponse();
                    response.setCode(t.getErrorCode());
                    if (requestListener != null) {
                        requestListener.loginFailed(response);
                    }
                }
            }
        });
    }

}
