/*
 * Sends an update-check request and passes the response body unchanged to requestListener;
 * setParameters must be called before doBusiness because it creates call. Behaves like
 * CheckServiceUpdataImp except that the received body is not logged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Description :检测更新地址
 */
public class CheckUpdataImp extends BaseBusinessImp {


    @Override
    public void setParameters(Object... parameters) {
        Gson gson = new Gson();
        // A Map first argument is also stored in data; non-Map arguments are serialized too.
        if (parameters[0] instanceof Map) {
            this.data = (Map<String, Object>) parameters[0];

        }
        map = new HashMap<String, Object>();
        String json = gson.toJson(parameters[0]);
        Log.i("request json", json);
        // Below 50 characters the JSON goes into map uncompressed with flag 0; from 50 on,
        // StringUtil.compress is applied and flag is 1, so a 60-character payload is compressed.
        if (json.length() < 50) {
            map.put("flag", 0);
            map.put("data", json);
        } else {
            map.put("flag", 1);
            map.put("data", StringUtil.compress(json));
        }
        service = HttpRestService.getInstance().getRetrofitService(true);

        // The request targets the update_url system property if it is set, otherwise the default
        // address.
        call = service.checkUpdate(System.getProperty("update_url", "https://update.example/update.json"));
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new
                BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        if (requestListener != null) {
                            Object object = response.body();
                            // With a listener present, a null body becomes loginFailed(null) and
                            // any non-null body is passed on as is.
                            if (object == null) {
                                requestListener.loginFailed(null);
                            } else {
                                requestListener.loginSuccess(object);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        requestListener.loginFailed(null);
                    }
                }
        );
    }
}
