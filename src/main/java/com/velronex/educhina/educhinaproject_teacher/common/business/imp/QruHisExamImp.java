/*
 * Builds the get_freeFile_subs request in setParameters and sends it in doBusiness through
 * HttpRestService, with a callback that turns every outcome into an EtResponse for
 * requestListener. setParameters must come first, because doBusiness sends the call field it
 * assigns. A body is either a BaseEtResponse wrapper, whose string data is compressed when flag is
 * 1 and plain JSON otherwise, or an EtResponse used as it stands. Error codes start auto-login or
 * reach loginFailed. Transport failures show a toast for two codes and also end in loginFailed.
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
 * Function:查看历史版本的试卷试题
 */
public class QruHisExamImp extends BaseBusinessImp {

    /**
     * The base setup handles params before map is read, and the built call is stored for
     * doBusiness.
     */
    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.get_freeFile_subs(map);
    }

    @Override
    public void doBusiness() {
        // Sends this.call through the shared HttpRestService; results reach requestListener only
        // through the callback that follows.
        HttpRestService.getInstance().requestRestHttp(this.call,
                new BaseCallback() {


                    @Override
                    public void onSuccess(Response response) {

                        //此处兼容if else原因是压缩前后的数据结构不一样
                        EtResponse etResponse;
                        // A BaseEtResponse body wraps a string payload that still needs parsing,
                        // and any other body is cast directly to EtResponse.
                        Object etobj = response.body();
                        if (etobj instanceof BaseEtResponse) {
                            //压缩数据
                            BaseEtResponse baseEtResponse = (BaseEtResponse) response.body();
                            // The wrapper's data is cast to String, so a non-string payload throws
                            // ClassCastException.
                            String data = (String) baseEtResponse.getData();
                            Gson gson = new Gson();
                            int flag = baseEtResponse.getFlag();
                            // Only flag 1 means compressed, so StringUtil.uncompress runs first;
                            // flag 0 or any other value sends data straight to Gson.
                            if (1 == flag) {
                                //压缩数据，解压缩
                                String dataStr = StringUtil.uncompress(data);
                                etResponse = gson.fromJson(dataStr,
                                        EtResponse.class);
                            } else {//data解析成EtResponse
                                etResponse = gson.fromJson(data, EtResponse.class);
                            }
                        } else {
                            // Unwrapped path: a body that is neither wrapper nor EtResponse makes
                            // this cast throw ClassCastException.
                            etResponse = (EtResponse) response.body();
                        }
                        // Codes flagged by isShowToastError take the error branch, and all others
                        // are passed to loginSuccess.
                        if (isShowToastError(etResponse.getCode())) {
                            // Code -9999 only runs AutoLogin; requestListener gets no callback for
                            // that response.
                            if (etResponse.getCode() == -9999) {
                                //自动登录
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {

                                // Listener calls are null-guarded, so with no listener set the
                                // result is discarded.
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
                        // When there is no call or it was cancelled, the method returns with no
                        // log, toast or listener callback.
                        if (call == null || call.isCanceled()) {
                            return;
                        }
                        e.printStackTrace();
                        // Codes 500 and 400500 each show a short toast; other codes show none but
                        // still reach loginFailed.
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
                        // A new EtResponse carrying only the error code lets listeners treat
                        // transport failures like server errors; for example, error 400500 arrives
                        // as an EtResponse with code 400500.
                        EtResponse etResponse = new EtResponse();
                        etResponse.setCode(e.getErrorCode());

                        if (requestListener != null) {
                            requestListener.loginFailed(etResponse);
                        }
                    }
                });
    }

}
