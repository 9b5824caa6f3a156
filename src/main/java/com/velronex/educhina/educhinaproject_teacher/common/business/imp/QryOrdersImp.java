/*
 * Issues the qry_orders request built from the inherited map and passes the parsed EtResponse to
 * the inherited requestListener. Because doBusiness sends the call field that setParameters
 * assigns, setParameters must be called first. On success the body is unwrapped and uncompressed
 * if its flag is 1, then routed by isShowToastError to auto-login, loginFailed or loginSuccess. On
 * failure a short toast appears for codes 400500 and 500, and loginFailed then receives a response
 * holding only the error code.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

public class QryOrdersImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The request is built from map as left by the inherited setParameters.
        call = service.qry_orders(map);
    }


    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                EtResponse tEtResponse;
                Object o = response.body();
                // Only a wrapper body is parsed; an EtResponse body is passed on as it is.
                if (o instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) o;
                    String jsonData = (String) baseEtResponse.getData();
                    Gson gson = new Gson();
                    // Flag 1 selects uncompress-then-parse; flag 0 or any other value parses the
                    // raw string.
                    if (baseEtResponse.getFlag() == 1)
                        tEtResponse = gson.fromJson(StringUtil.uncompress(jsonData), EtResponse.class);
                    else
                        tEtResponse = gson.fromJson(jsonData, EtResponse.class);
                } else
                    tEtResponse = (EtResponse) o;
                if (isShowToastError(tEtResponse.getCode())) {
                    // Code -9999 starts AutoLogin and skips the listener.
                    if (tEtResponse.getCode() == -9999) {
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    } else {
                        if (requestListener != null) requestListener.loginFailed(tEtResponse);
                    }
                } else {
                    if (requestListener != null) requestListener.loginSuccess(tEtResponse);
                }
            }

            @Override
            public void onFailure(RetrofitThrowable throwable) {
                // A cancelled or absent call suppresses every toast and callback.
                if (call != null && !call.isCanceled()) {
                    throwable.printStackTrace();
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
                    // For example, error code 3 shows no toast yet still reaches loginFailed as an
                    // EtResponse with code 3.
                    EtResponse tEtResponse = new EtResponse();
                    tEtResponse.setCode(throwable.getErrorCode());
                    if (requestListener != null) requestListener.loginFailed(tEtResponse);

                }
            }
        });
    }
}
