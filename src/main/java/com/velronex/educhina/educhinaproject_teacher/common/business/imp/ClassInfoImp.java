/*
 * Requests class details and unpacks the server envelope before notifying requestListener.
 * setParameters leaves map and service setup to the base class, creates call and takes the second
 * argument as an AutoListener; doBusiness executes call. A successful body is either a
 * BaseEtResponse whose string data may be compressed, or an EtResponse directly. The resulting
 * code decides between auto-login, loginFailed and loginSuccess.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Description :班级信息
 */
public class ClassInfoImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... parameters) {
        // The next line reads service and map, so the base setup must run first.
        super.setParameters(parameters);
        call = service.class_details(map);
        // At least two arguments are required and the second must be an AutoListener, or the
        // indexing or the cast throws.
        listener = (AutoListener) parameters[1];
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
                            // The envelope's data must be a String; flag 1 means it is compressed
                            // and is uncompressed before parsing into EtResponse, while any other
                            // flag parses it directly.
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
                        // For codes where isShowToastError returns true, -9999 starts AutoLogin
                        // and the listener receives nothing; other such codes go to loginFailed
                        // with the parsed response.
                        if (isShowToastError(etResponse.getCode())) {
                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else if (requestListener != null) {
                                requestListener.loginFailed(etResponse);
                            }
                        } else {
                            // Success passes only getData() to the listener, and a null data field
                            // produces no callback at all.
                            if (etResponse.getData() != null) {
                                if (requestListener != null) {
                                    requestListener.loginSuccess(etResponse.getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        L.d("HTTP Errer ====> \n" + t.toString());
                        t.printStackTrace();
                        // Failures are logged, shown as a short network toast, then reported as
                        // loginFailed(null).
                        ToastUtil.showShort(UIUtils.getContext(), "网络不给力");

                        if (requestListener != null) {
                            requestListener.loginFailed(null);
                        }
                    }
                }
        );
    }
}
