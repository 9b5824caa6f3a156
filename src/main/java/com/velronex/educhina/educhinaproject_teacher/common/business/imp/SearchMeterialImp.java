/*
 * Requests the teacher's material list through search_tch_meterials and delivers the parsed
 * EtResponse to requestListener. The call is built in setParameters, which must therefore run
 * before doBusiness. doBusiness unwraps a BaseEtResponse body, uncompressing it when flagged, or
 * casts the body directly. The response code then decides between auto-login, loginFailed and
 * loginSuccess. Network failures reach the listener as an EtResponse that carries only the error
 * code.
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
 * 获取教师收藏、自建资源列表
 */

public class SearchMeterialImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        // The base setParameters runs first, so this request uses map as that call leaves it. The
        // params are not read here.
        call = service.search_tch_meterials(map);
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call,
                new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        EtResponse re;
                        Object o = response.body();
                        // Only a BaseEtResponse body holds its payload as a JSON string in data.
                        // Any other body is treated as an already-parsed EtResponse.
                        if (o instanceof BaseEtResponse) {
                            BaseEtResponse br = (BaseEtResponse) o;
                            String ret = (String) br.getData();
                            Gson gson = new Gson();
                            // Flag 1 means the payload string is compressed and must be
                            // uncompressed before parsing. Otherwise it is parsed as it arrived.
                            if (br.getFlag() == 1) {
                                ret = StringUtil.uncompress(ret);
                                re = gson.fromJson(ret, EtResponse.class);
                            } else {
                                re = gson.fromJson(ret, EtResponse.class);
                            }
                        } else {
                            re = (EtResponse) o;
                        }
                        // Any code that isShowToastError rejects goes to loginSuccess with the
                        // whole response, so the listener sees codes of every sign on that path.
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
                        // A canceled call ends here quietly, with no toast and no callback.
                        if (call != null && !call.isCanceled()) {
                            t.printStackTrace();
                            // Codes 500 and 400500 each show a toast. Other codes, such as 404,
                            // show none but still notify the listener below.
                            switch (t.getErrorCode()) {
                                case 500:
                                    ToastUtil.showShort(UIUtils.getContext(), "失败");
                                    break;
                                case 400500:
                                    ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                    break;
                            }
                            // The new EtResponse carries only the error code. For example, after
                            // code 500, getCode() on the object the listener receives returns 500.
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
