/*
 * Sends the request that service.qry_qb_exam_papers builds and passes the resulting EtResponse to
 * requestListener. setParameters must run before doBusiness, because it fills the inherited call
 * field that doBusiness submits through HttpRestService. In the callback, a BaseEtResponse body is
 * unwrapped from its data string, decompressed when flagged, and parsed with Gson. The code then
 * selects success, failure or AutoLogin. Network-level errors produce a failure EtResponse
 * carrying the error code.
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

/**
 * 历史试卷 ——之——模拟真题
 */
public class MoniTrueworkImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        // The call is built from map only after the base setParameters has processed the
        // arguments.
        call = service.qry_qb_exam_papers(map);
    }

    @Override
    public void doBusiness(){

        HttpRestService.getInstance().requestRestHttp(
                call, new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse = null;
                        // A wrapped BaseEtResponse is decoded from its data string, and any other
                        // body is assumed to be an EtResponse and cast.
                        if (object instanceof BaseEtResponse){
                            BaseEtResponse base = (BaseEtResponse) object;
                            // A non-String data value throws ClassCastException here.
                            String data = (String) base.getData();
                            Gson gson = new Gson();
                            // flag 1: data is compressed
                            if (base.getFlag() == 1) {
                                etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                            } else {
                                // Any flag other than 1 sends data straight to Gson without
                                // uncompress.
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        }else {
                            etResponse = (EtResponse)object;
                        }
                        // isShowToastError sorts codes into the error branch, and all remaining
                        // codes count as success.
                        if (isShowToastError(etResponse.getCode())) {
                            // -9999 hands control to AutoLogin, and requestListener hears nothing
                            // about this reply.
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // Both outcomes are dropped if requestListener is null.
                                if (requestListener != null) {
                                    requestListener.loginFailed(etResponse);
                                }
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.loginSuccess(etResponse);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // A cancelled or null call ends the failure handling without any toast or
                        // callback.
                        if (call != null && !call.isCanceled()) {

                            t.printStackTrace();
                            // 500 and 400500 each get their own toast, and other codes fall
                            // through with only the stack trace printed.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u5931\u8d25");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                                    break;
                            }

                            // A synthetic EtResponse carries the error code so that listeners
                            // treat transport failures like any other loginFailed. For example,
                            // 400500 first shows its toast, then is delivered as code 400500.
                            EtResponse response = new EtResponse();
                            response.setCode(t.getErrorCode());
                            if (requestListener != null){
                                requestListener.loginFailed(response);
                            }
                        }
                    }
                });
    }
}
