/*
 * Sends the request that service.qry_his_works builds and reports the parsed EtResponse to
 * requestListener. setParameters stores the call in the inherited call field, and doBusiness later
 * hands that same field to HttpRestService, so setParameters must run first. The callback unwraps
 * a BaseEtResponse wrapper when there is one, decompressing it if flagged, and routes the reply by
 * its code to success, failure or AutoLogin. Transport errors become a failure EtResponse that
 * carries the error code.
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
 * 我的作业
 */
public class MineZuoYeImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        // The base setParameters has already run, so map holds whatever it prepared before the
        // call is built.
        call = service.qry_his_works(map);
    }

    @Override
    public void doBusiness(){

        HttpRestService.getInstance().requestRestHttp(
                call, new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse = null;
                        // Only a BaseEtResponse body is unwrapped from its data string, and
                        // anything else must already be an EtResponse.
                        if (object instanceof BaseEtResponse){
                            BaseEtResponse base = (BaseEtResponse) object;
                            // data must be a String, or the cast fails with ClassCastException.
                            String data = (String) base.getData();
                            Gson gson = new Gson();
                            // flag 1: data is compressed
                            if (base.getFlag() == 1) {
                                etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                            } else {
                                // Any flag but 1 means data is parsed as it stands.
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        }else {
                            etResponse = (EtResponse)object;
                        }
                        // The reply reaches loginSuccess only when isShowToastError rejects its
                        // code.
                        if (isShowToastError(etResponse.getCode())) {
                            // Code -9999 triggers AutoLogin and skips the listener entirely.
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // No listener set means the outcome goes unreported.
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
                        // After cancellation nothing is shown or reported, and a null call is
                        // treated the same way.
                        if (call != null && !call.isCanceled()) {

                            t.printStackTrace();
                            // Codes without a case here, such as 404, get no toast but still reach
                            // loginFailed below.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u5931\u8d25");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                                    break;
                            }

                            // Transport failures are repackaged as an EtResponse so that listeners
                            // see them through loginFailed, just like server error codes. For
                            // example, 404 becomes an EtResponse with code 404.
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
