/*
 * Runs the qry_unit_coursubs request built from the inherited map and hands the parsed EtResponse
 * to the inherited requestListener. doBusiness sends the call field, which setParameters assigns,
 * so setParameters has to be called first. The success path unwraps the body, uncompresses it when
 * the flag says so, and lets isShowToastError decide between auto-login, loginFailed and
 * loginSuccess. On failure the code shows a short toast for the codes 400500 and 500 and reports a
 * code-only response through loginFailed.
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

public class QruUnitImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The request is created from map as it stands once the base setup is done.
        call = service.qry_unit_coursubs(map);
    }


    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {


            @Override
            public void onSuccess(Response response) {
                EtResponse tEtResponse;
                Object o = response.body();
                // Only a BaseEtResponse body needs parsing; an EtResponse body is used as it
                // arrives.
                if (o instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) o;
                    String jsonData = (String) baseEtResponse.getData();
                    Gson gson = new Gson();
                    // When the flag is 1, StringUtil.uncompress turns the data into JSON text
                    // first; when the flag has any other value, the data is treated as JSON
                    // directly.
                    if (baseEtResponse.getFlag() == 1)
                        tEtResponse = gson.fromJson(StringUtil.uncompress(jsonData), EtResponse.class);
                    else
                        tEtResponse = gson.fromJson(jsonData, EtResponse.class);
                } else
                    tEtResponse = (EtResponse) o;
                if (isShowToastError(tEtResponse.getCode())) {
                    // Code -9999 triggers AutoLogin and returns without calling the listener.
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
                // When the call is null or was cancelled, nothing is shown or reported.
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
                    // For example, error code 400500 first shows its toast and then reaches
                    // loginFailed as an EtResponse with code 400500.
                    EtResponse tEtResponse = new EtResponse();
                    tEtResponse.setCode(throwable.getErrorCode());
                    if (requestListener != null) requestListener.loginFailed(tEtResponse);

                }
            }


        });
    }
}
