/*
 * Fetches the course list and reports the full parsed EtResponse to requestListener. setParameters
 * lets the base class build map and service and then creates call; doBusiness runs it. A response
 * body may arrive as a BaseEtResponse envelope with string data, compressed when flag is 1, or as
 * an EtResponse. Failures are turned into an EtResponse carrying the error code, except when call
 * is null or was cancelled.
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
 * Description : 获得课程列表
 */
public class CourseListImp extends BaseBusinessImp {
    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        call = service.get_course_list(map);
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
                            // The envelope data must be a String; flag 1 routes it through
                            // StringUtil.uncompress before Gson parses it, and other flags parse
                            // it as-is.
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
                        // A code for which isShowToastError returns true means failure: -9999
                        // triggers AutoLogin with no listener callback, and any other such code
                        // reaches loginFailed.
                        if (isShowToastError(etResponse.getCode())) {

                            if (etResponse.getCode() == -9999) {
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else if (requestListener != null) {
                                requestListener.loginFailed(etResponse);
                            }
                        } else {
                            // Unlike ClassInfoImp, success hands over the whole EtResponse, even
                            // when its data is null.
                            if (requestListener != null) {
                                requestListener.loginSuccess(etResponse);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // A cancelled call produces no toast and no callback, so callers that
                        // cancel hear nothing back.
                        if (call != null && !call.isCanceled()) {
                            t.printStackTrace();
                            // Only 500 and 400500 show a toast; any other code, for example 404,
                            // is silent but still reported.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "失败");
                                    break;

                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                    break;
                            }
                            // The synthetic response carries the error code, so a 404 arrives at
                            // loginFailed as an EtResponse with code 404.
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
