/*
 * Runs the academic search request. setParameters builds academic_search from the inherited
 * service and map, and doBusiness sends it through HttpRestService and reports to requestListener.
 * Each reply becomes an EtResponse: code -9999 under isShowToastError starts AutoLogin, other
 * codes that isShowToastError flags reach loginFailed, and the rest reach loginSuccess with the
 * whole response. doBusiness sends whatever call setParameters stored, so setParameters must come
 * first.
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

public class AcademicSearchImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        // Building the call after super.setParameters lets it use whatever the base setup has just
        // stored.
        this.call = this.service.academic_search(this.map);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(this.call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                Object body = response.body();
                EtResponse etResponse;
                // the body may come wrapped and optionally compressed
                if (body instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) body;
                    // data is cast to String, so a non-string payload throws ClassCastException.
                    // Flag 1 sends it through StringUtil.uncompress before parsing; other flags
                    // parse it as JSON directly.
                    String data = (String) baseEtResponse.getData();
                    Gson gson = new Gson();
                    if (baseEtResponse.getFlag() == 1) {
                        etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                    } else {
                        etResponse = gson.fromJson(data, EtResponse.class);
                    }
                } else {
                    etResponse = (EtResponse) body;

                }
                if(isShowToastError(etResponse.getCode())) {
                    // On -9999 the listener is not called and only AutoLogin runs.
                    if(etResponse.getCode() == -9999){
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    }else {
                        if (AcademicSearchImp.this.requestListener != null) {
                            AcademicSearchImp.this.requestListener.loginFailed(etResponse);
                        }
                    }
                }else {
                    if (AcademicSearchImp.this.requestListener != null){
                        AcademicSearchImp.this.requestListener.loginSuccess(etResponse);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // Failures of a missing or cancelled call are ignored, so dropping a request
                // produces no toast or callback.
                if (AcademicSearchImp.this.call != null && !AcademicSearchImp.this.call.isCanceled()) {
                    t.printStackTrace();
                    switch(t.getErrorCode()) {
                        case 500:
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        case 400500:
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                    }

                    // Wrapping the error code in an EtResponse keeps loginFailed's argument the
                    // same type as for server errors. Code 400500, for instance, shows the network
                    // toast and then arrives as code 400500.
                    EtResponse e = new EtResponse();
                    e.setCode(t.getErrorCode());
                    if (AcademicSearchImp.this.requestListener != null) {
                        AcademicSearchImp.this.requestListener.loginFailed(e);
                    }
                }

            }
        });
    }
}
