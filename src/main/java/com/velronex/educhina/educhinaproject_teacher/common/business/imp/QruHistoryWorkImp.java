/*
 * Builds the qry_his_worksubs request in setParameters and sends it in doBusiness through
 * HttpRestService, with a callback that turns every outcome into an EtResponse for
 * requestListener. setParameters must run first, because doBusiness sends the call field it sets.
 * A body arrives either as a BaseEtResponse wrapper, whose string data is compressed when flag is
 * 1 and plain JSON otherwise, or as an EtResponse directly. Error codes start auto-login or reach
 * loginFailed. Transport failures toast for two codes and also end in loginFailed.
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
 * Function:根据历史次数查询该次的试卷
 */
public class QruHistoryWorkImp extends BaseBusinessImp {

    /**
     * The base setup runs before map is read, and the resulting call is kept for doBusiness.
     */
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.qry_his_worksubs(map);
    }

    @Override
    public void doBusiness() {
        // Hands this.call to the shared HttpRestService; requestListener learns of results only
        // through this callback.
        HttpRestService.getInstance().requestRestHttp(this.call,
                new BaseCallback() {


                    @Override
                    public void onSuccess(Response response) {

                        //此处兼容if else原因是压缩前后的数据结构不一样
                        EtResponse etResponse;
                        // The body type picks the parse path: a BaseEtResponse wrapper carries a
                        // string payload, and anything else is cast straight to EtResponse.
                        Object etobj = response.body();
                        if (etobj instanceof BaseEtResponse) {
                            //压缩数据
                            BaseEtResponse baseEtResponse = (BaseEtResponse) response.body();
                            // getData is cast to String, so the wrapper's data must be a string
                            // here or ClassCastException is thrown.
                            String data = (String) baseEtResponse.getData();
                            Gson gson = new Gson();
                            int flag = baseEtResponse.getFlag();
                            // Flag 1 means the payload is compressed and goes through
                            // StringUtil.uncompress before Gson; flag 0 or any other value is
                            // parsed as plain JSON.
                            if (1 == flag) {
                                //压缩数据，解压缩
                                String dataStr = StringUtil.uncompress(data);
                                etResponse = gson.fromJson(dataStr,
                                        EtResponse.class);
                            } else {//data解析成EtResponse
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        } else {
                            // Unwrapped path: the body must already be an EtResponse, or this cast
                            // throws ClassCastException.
                            etResponse = (EtResponse) response.body();
                        }
                        // isShowToastError decides the branch: flagged codes count as errors, and
                        // all others go to loginSuccess.
                        if (isShowToastError(etResponse.getCode())) {
                            // Code -9999 starts AutoLogin and bypasses requestListener, so the
                            // caller gets neither callback for this response.
                            if (etResponse.getCode() == -9999) {
                                //自动登录
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {

                                // Each listener call is null-guarded, so a missing listener drops
                                // the result.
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
                    public void onFailure(RetrofitThrowable e) {
                        // Returns silently for a missing or cancelled call, with no stack trace,
                        // toast or callback.
                        if (call == null || call.isCanceled()) {
                            return;
                        }
                        e.printStackTrace();
                        // Only codes 500 and 400500 show a short toast; any other code skips it
                        // but still goes to loginFailed below.
                        switch (e.getErrorCode()) {
                            case 500:
                                ToastUtil.showShort(UIUtils.getContext(), "失败");
                                break;
                            case 400500:
                                ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                                break;
                            default:
                                break;
                        }
                        // Wraps the failure in a fresh EtResponse holding only the error code, so
                        // listeners see the same type as for server errors; for example, error 500
                        // arrives as an EtResponse with code 500.
                        EtResponse etResponse = new EtResponse();
                        etResponse.setCode(e.getErrorCode());

                        if (requestListener != null) {
                            requestListener.loginFailed(etResponse);
                        }
                    }
                });
    }

}
