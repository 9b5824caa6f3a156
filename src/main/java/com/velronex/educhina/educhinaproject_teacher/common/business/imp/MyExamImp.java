/*
 * Sends the request that service.my_freefile_list builds and reports the parsed EtResponse to
 * requestListener. setParameters fills the inherited call field from the inherited map, and
 * doBusiness submits exactly that field, so the order setParameters then doBusiness is required.
 * The callback unwraps and optionally decompresses a BaseEtResponse, then routes the result by
 * code to success, failure or AutoLogin. Transport errors become a failure EtResponse that carries
 * the error code.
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
 * 初始化我的组卷列表
 */
public class MyExamImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // map is used only after the base setParameters has returned, so the call reflects its
        // setup.
        call = service.my_freefile_list(map);
    }

    @Override
    public void doBusiness(){

        HttpRestService.getInstance().requestRestHttp(
                call, new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse = null;
                        // A BaseEtResponse body has its payload in data as JSON text, and other
                        // bodies must be EtResponse instances.
                        if (object instanceof BaseEtResponse){
                            BaseEtResponse base = (BaseEtResponse) object;
                            // The cast requires data to be a String, and anything else throws
                            // ClassCastException.
                            String data = (String) base.getData();
                            Gson gson = new Gson();
                            // flag 1: data is compressed
                            if (base.getFlag() == 1) {
                                etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                            } else {
                                // A flag other than 1 means the JSON in data is read without
                                // uncompress.
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        }else {
                            etResponse = (EtResponse)object;
                        }
                        // Success means isShowToastError returned false for the code, and every
                        // other code takes the error branch.
                        if (isShowToastError(etResponse.getCode())) {
                            // On -9999 the reply is not passed on, and AutoLogin is started
                            // instead.
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // With a null requestListener the reply is parsed and then
                                // discarded.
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
                        // Failures of a cancelled or null call are ignored entirely.
                        if (call != null && !call.isCanceled()) {

                            t.printStackTrace();
                            // Toasts exist only for 500 and 400500, and the rest are logged and
                            // forwarded without one.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u5931\u8d25");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                                    break;
                            }

                            // The error code goes into a new EtResponse so that transport failures
                            // reach listeners through loginFailed. For example, code 500 shows its
                            // toast, then loginFailed gets an EtResponse with code 500.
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
