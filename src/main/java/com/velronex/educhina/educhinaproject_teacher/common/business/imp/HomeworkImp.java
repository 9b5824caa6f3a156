/*
 * Sends the request that service.homework builds and converts the reply into an EtResponse
 * delivered to requestListener. setParameters runs the base setup, stores the call in the
 * inherited call field and keeps the second argument as an AutoListener in listener. doBusiness
 * depends on that call, so setParameters must come first. The callback unwraps the body and
 * branches on its code to success, failure or AutoLogin. Transport errors are turned into a
 * failure EtResponse that carries the error code.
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
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * 作业
 */
public class HomeworkImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        // map is read only after the base setParameters returns, so the call sees whatever the
        // base prepared.
        call = service.homework(map);
        // The call needs at least two arguments, and the second must be an AutoListener. Fewer
        // arguments throw ArrayIndexOutOfBoundsException, and another type throws
        // ClassCastException.
        listener = (AutoListener) params[1];
    }

    @Override
    public void doBusiness(){

        HttpRestService.getInstance().requestRestHttp(
                call, new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse = null;
                        // A BaseEtResponse wrapper holds the real payload as a JSON string in
                        // data, while any other body is cast straight to EtResponse below.
                        if (object instanceof BaseEtResponse){
                            BaseEtResponse base = (BaseEtResponse) object;
                            // data has to be a String, or the cast throws ClassCastException.
                            String data = (String) base.getData();
                            Gson gson = new Gson();
                            // flag 1: data is compressed
                            if (base.getFlag() == 1) {
                                etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                            } else {
                                // Flags other than 1 skip StringUtil.uncompress and parse data as
                                // plain JSON.
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        }else {
                            etResponse = (EtResponse)object;
                        }
                        // isShowToastError chooses between the error branch and loginSuccess,
                        // based only on the code.
                        if (isShowToastError(etResponse.getCode())) {
                            // For -9999 the listener is not called at all, and AutoLogin runs
                            // instead.
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // A missing requestListener silently drops the result on both
                                // branches.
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
                        // Once the call is cancelled, failures are ignored, with no toast and no
                        // loginFailed.
                        if (call != null && !call.isCanceled()) {

                            t.printStackTrace();
                            // A toast appears only for 500 and 400500, and every other code is
                            // just logged before being forwarded.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u5931\u8d25");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                                    break;
                            }

                            // The transport error is packed into a new EtResponse so that
                            // listeners handle it through loginFailed, like a server-side error
                            // code. For example, error 500 shows its toast, then loginFailed
                            // receives an EtResponse whose code is 500.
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
