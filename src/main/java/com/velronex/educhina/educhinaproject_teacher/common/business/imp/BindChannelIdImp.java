/*
 * Binds a channel id on the server through bindChannelId, built from the inherited map, then
 * decodes the reply into an EtResponse and notifies requestListener. Server replies follow the
 * same route as the other unwrapping requests: -9999 under isShowToastError starts AutoLogin,
 * other flagged codes go to loginFailed, and the rest go to loginSuccess. Transport failures skip
 * the toasts and the cancel check and simply call loginFailed(null).
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

public class BindChannelIdImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = this.service.bindChannelId(this.map);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(this.call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                Object o = response.body();
                EtResponse etResponse;
                if(response.body() instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse)o;
                    // The wrapped data is read as a String. Flag 1 means StringUtil uncompresses
                    // it before Gson parses it; any other flag means plain JSON.
                    String data = (String)baseEtResponse.getData();
                    Gson gson = new Gson();
                    if(baseEtResponse.getFlag() == 1) {
                        etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                    } else {
                        etResponse = gson.fromJson(data, EtResponse.class);
                    }
                } else {
                    etResponse = (EtResponse)o;
                }

                if(isShowToastError(etResponse.getCode())) {
                    if(etResponse.getCode() == -9999) {
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    } else if(BindChannelIdImp.this.requestListener != null) {
                        BindChannelIdImp.this.requestListener.loginFailed(etResponse);
                    }
                } else if(BindChannelIdImp.this.requestListener != null) {
                    BindChannelIdImp.this.requestListener.loginSuccess(etResponse);
                }

            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // The listener receives null here rather than an EtResponse, so it must accept a
                // null argument, which is how a network failure differs from a server error.
                if(BindChannelIdImp.this.requestListener != null) {
                    BindChannelIdImp.this.requestListener.loginFailed(null);
                }

            }
        });
    }
}
