/*
 * Runs the qry_bas_subsbycons query and reports the parsed EtResponse to requestListener.
 * setParameters relies on the base class for map and service before building call, and doBusiness
 * must come after it. The body is unpacked from a BaseEtResponse envelope, with its string data
 * uncompressed when flag is 1, or used directly as an EtResponse. Failures become an EtResponse
 * holding the error code, unless call is null or cancelled.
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
 * Description :查询基础知识
 */
public class ExamJiChuZhiShiImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.qry_bas_subsbycons(map);
    }


    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new
                BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse;
                        if (object instanceof BaseEtResponse) {
                            BaseEtResponse baseEtResponse = (BaseEtResponse) object;
                            // The envelope's data is cast to String, so any other type throws
                            // here; flag 1 means the string is compressed, and any other flag
                            // means plain JSON.
                            String json = (String) baseEtResponse.getData();
                            Gson g = new Gson();

                            if (baseEtResponse.getFlag() == 1) {
                                //压缩
                                etResponse = g.fromJson(StringUtil.uncompress(json), EtResponse.class);
                            } else {
                                //未压缩

                                etResponse = g.fromJson(json, EtResponse.class);
                            }
                        } else {
                            //未压缩

                            etResponse = (EtResponse) object;
                        }
                        // Codes for which isShowToastError returns true are failures; -9999
                        // instead launches AutoLogin and leaves the listener uncalled.
                        if (isShowToastError(etResponse.getCode())) {

                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else if (requestListener != null) {
                                requestListener.loginFailed(etResponse);
                            }
                        } else {
                            // Other codes are successes, and the listener gets the whole
                            // EtResponse rather than its data field.
                            if (requestListener != null) {
                                requestListener.loginSuccess(etResponse);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // Cancellation suppresses everything: no stack trace, no toast and no
                        // callback.
                        if (call != null && !call.isCanceled()) {
                            t.printStackTrace();
                            // Error codes 500 and 400500 each pick a toast text; other codes show
                            // none.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "失败");
                                    break;

                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                    break;
                            }
                            // The listener still learns the code; for instance a 400500 failure
                            // shows the network toast and then delivers an EtResponse with code
                            // 400500.
                            EtResponse response = new EtResponse();
                            response.setCode(t.getErrorCode());
                            if (requestListener != null) {
                                requestListener.loginFailed(response);
                            }
                        }
                    }
                }
        );
    }
}
