/*
 * Sends the qry_course_subs request built from the inherited map and gives the resulting
 * EtResponse to the inherited requestListener. doBusiness relies on the call field set by
 * setParameters, so setParameters must come first. A successful body is unwrapped and uncompressed
 * when flagged, parsed, and checked with isShowToastError. That check sends it to auto-login,
 * loginFailed or loginSuccess. A failure toasts only for codes 400500 and 500, and in either case
 * ends in loginFailed with a code-only response.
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

public class QryCourseImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The call is built from map only after the base setup has filled it.
        call = service.qry_course_subs(map);
    }


    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                EtResponse tEtResponse;
                Object o = response.body();
                // A BaseEtResponse body carries its payload as a string, while an EtResponse body
                // skips parsing.
                if (o instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) o;
                    String jsonData = (String) baseEtResponse.getData();
                    Gson gson = new Gson();
                    // With flag 1 the payload is uncompressed first; with any other flag it is
                    // parsed directly.
                    if (baseEtResponse.getFlag() == 1)
                        tEtResponse = gson.fromJson(StringUtil.uncompress(jsonData), EtResponse.class);
                    else
                        tEtResponse = gson.fromJson(jsonData, EtResponse.class);
                } else
                    tEtResponse = (EtResponse) o;
                if (isShowToastError(tEtResponse.getCode())) {
                    // On code -9999 AutoLogin runs and neither listener method is called.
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
                // Nothing happens for a cancelled call or one that was never built.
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
                    // For example, error code 500 shows its toast and then reaches loginFailed
                    // with code 500 and no other fields set.
                    EtResponse tEtResponse = new EtResponse();
                    tEtResponse.setCode(throwable.getErrorCode());
                    if (requestListener != null) requestListener.loginFailed(tEtResponse);

                }
            }
        });
    }
}
