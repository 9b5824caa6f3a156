/*
 * Sends the request that service.folder builds and turns the reply into an EtResponse for
 * requestListener. setParameters stores the Retrofit call in the inherited call field, built from
 * the inherited map, so it must run before doBusiness, which only reads that field. doBusiness
 * hands the call to HttpRestService with a callback that unwraps the body and routes it by
 * response code to success, failure or auto-login. On transport errors the callback wraps the
 * error code in a failure EtResponse.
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

public class FolderImp extends BaseBusinessImp{

    @Override
    public void setParameters(Object... params){
        super.setParameters(params);
        // The base setParameters runs first, so map is read only after it has returned.
        call = service.folder(map);
    }

    @Override
    public void doBusiness(){

        HttpRestService.getInstance().requestRestHttp(
                call, new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        Object object = response.body();
                        EtResponse etResponse = null;
                        // A BaseEtResponse body carries its payload as a JSON string in data,
                        // while any other body must already be an EtResponse for the cast below to
                        // succeed.
                        if (object instanceof BaseEtResponse){
                            BaseEtResponse base = (BaseEtResponse) object;
                            // data must hold a String, or this cast throws ClassCastException.
                            String data = (String) base.getData();
                            Gson gson = new Gson();
                            // flag 1: data is compressed
                            if (base.getFlag() == 1) {
                                etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                            } else {
                                // Any flag other than 1 parses data directly as JSON, with no
                                // uncompress step.
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        }else {
                            etResponse = (EtResponse)object;
                        }
                        // Codes that isShowToastError accepts take the error path, and every other
                        // code reaches loginSuccess.
                        if (isShowToastError(etResponse.getCode())) {
                            // Code -9999 starts AutoLogin instead of notifying requestListener, so
                            // the listener gets no callback for that reply.
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // When no requestListener is set, the reply is parsed but reported
                                // to nobody.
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
                        // A null or cancelled call produces neither a toast nor a listener
                        // callback.
                        if (call != null && !call.isCanceled()) {

                            t.printStackTrace();
                            // Only error codes 500 and 400500 show a toast, and any other code is
                            // only logged and forwarded.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u5931\u8d25");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "\u7f51\u7edc\u4e0d\u7ed9\u529b");
                                    break;
                            }

                            // Wrapping the error code in a fresh EtResponse sends transport
                            // failures through the same loginFailed path as server errors. For
                            // example, code 400500 shows its toast and then arrives as an
                            // EtResponse with code 400500.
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
