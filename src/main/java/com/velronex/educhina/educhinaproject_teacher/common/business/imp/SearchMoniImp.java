/*
 * Runs the find_tstfile query and passes the parsed EtResponse to requestListener. setParameters
 * must precede doBusiness, because it creates the call that doBusiness sends. The reply body is
 * unwrapped from BaseEtResponse, and uncompressed if flagged, or cast directly. The code then
 * routes the result to auto-login, loginFailed or loginSuccess. Transport failures are converted
 * into an EtResponse that holds the error code, so the listener handles both kinds of failure
 * through one type.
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
 * 监测查询
 */

public class SearchMoniImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The base setParameters runs first, so the request takes map as that call leaves it. The
        // params are not used directly.
        call = service.find_tstfile(map);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call,
                new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        EtResponse re;
                        Object o = response.body();
                        // A BaseEtResponse holds the real reply as a JSON string in data. Other
                        // body types are cast straight to EtResponse.
                        if (o instanceof BaseEtResponse) {
                            BaseEtResponse br = (BaseEtResponse) o;
                            String ret = (String) br.getData();
                            Gson gson = new Gson();
                            // Flag 1 marks a compressed string that needs uncompressing before
                            // Gson parses it. Other flag values are parsed unchanged.
                            if (br.getFlag() == 1) {
                                ret = StringUtil.uncompress(ret);
                                re = gson.fromJson(ret, EtResponse.class);
                            } else {
                                re = gson.fromJson(ret, EtResponse.class);
                            }
                        } else {
                            re = (EtResponse) o;
                        }
                        // Codes accepted by isShowToastError take the error path. All remaining
                        // codes reach loginSuccess with the response.
                        if (isShowToastError(re.getCode())) {
                            if (re.getCode() == -9999) {
                                // token失效，自动登录
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                if (requestListener != null) {
                                    requestListener.loginFailed(re);
                                }
                            }
                        } else {
                            if (requestListener != null) {
                                requestListener.loginSuccess(re);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // If the call was canceled, nothing is reported, neither a toast nor a
                        // listener callback.
                        if (call != null && !call.isCanceled()) {
                            t.printStackTrace();
                            // Only codes 500 and 400500 show a toast. Code 404, for example, shows
                            // nothing but still reaches loginFailed.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "失败");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                    break;
                            }
                            // The listener gets an EtResponse holding just the error code. After
                            // code 400500, for example, getCode() returns 400500.
                            EtResponse et = new EtResponse();
                            et.setCode(t.getErrorCode());
                            if (requestListener != null) {
                                requestListener.loginFailed(et);
                            }
                        }
                    }
                }
        );
    }
}
