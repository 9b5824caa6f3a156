/*
 * Submits answer files through send_file and reports the outcome to requestListener. Unlike the
 * map-based requests, the call is built from a List passed as the first parameter. The reply body
 * is cast directly to EtResponse without any unwrapping or uncompressing. Its code picks
 * auto-login, loginFailed or loginSuccess. Transport failures reach the listener as an EtResponse
 * that carries the error code, unless the call was canceled.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;

import java.util.List;

import retrofit2.Response;

/**
 * 分类交卷
 */

public class SendFileImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // params[0] must be a List, which is passed to send_file as the request content. map is
        // not read for this request.
        call = service.send_file((List) params[0]);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call,
                new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        EtResponse re;
                        Object o = response.body();
                        // The body is cast to EtResponse with no BaseEtResponse check, so a
                        // wrapped or compressed reply is not decoded here.
                        re = (EtResponse) o;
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
                            // On the non-error path, only a positive code counts as success and
                            // passes the response on. For example, code 0 sends null to
                            // loginFailed, so the listener must accept null.
                            if (re.getCode() > 0) {
                                if (requestListener != null) {
                                    requestListener.loginSuccess(re);
                                }
                            } else {
                                if (requestListener != null) {
                                    requestListener.loginFailed(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // A canceled call is dropped silently. Otherwise codes 500 and 400500 show
                        // a toast, and every code, including one with no toast such as 404,
                        // reaches loginFailed inside an EtResponse.
                        if (call != null && !call.isCanceled()) {
                            t.printStackTrace();
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "失败");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                    break;
                            }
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
