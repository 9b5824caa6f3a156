/*
 * Sends the save_folder request and tells requestListener only whether it succeeded. No reply data
 * is passed on success. setParameters must run first, because besides building the call it stores
 * the second parameter as an AutoListener. The reply is unpacked into an EtResponse, uncompressing
 * it when flagged. A server failure shows the server's message as a toast. Once a reply has been
 * handled, the object calls its own cancel().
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
 * 题库-创建/修改文件夹
 */

public class SaveFolderImp extends BaseBusinessImp {

    @Override
    public void setParameters(Object... params) {
        super.setParameters(params);
        call = service.save_folder(map);
        // params needs at least two entries, and the second must be an AutoListener. With one
        // entry this line throws an index exception; with a value of the wrong type it throws a
        // ClassCastException.
        listener = (AutoListener) params[1];
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call,
                new BaseCallback() {
                    @Override
                    public void onSuccess(Response response) {
                        EtResponse re;
                        Object o = response.body();
                        if (o instanceof BaseEtResponse) {
                            BaseEtResponse br = (BaseEtResponse) o;
                            String ret = (String) br.getData();
                            Gson gson = new Gson();
                            // Flag 1 means data holds a compressed string, which is uncompressed
                            // before parsing. Any other flag value is parsed directly.
                            if (br.getFlag() == 1) {
                                ret = StringUtil.uncompress(ret);
                                re = gson.fromJson(ret, EtResponse.class);
                            } else {
                                re = gson.fromJson(ret, EtResponse.class);
                            }
                        } else {
                            re = (EtResponse) o;
                        }
                        if (isShowToastError(re.getCode())) {
                            if (re.getCode() == -9999) {
                                // token失效，自动登录
                                AutoLogin autoLogin = AutoLogin.newInstance();
                                autoLogin.autoLogin();
                            } else {
                                // The toast is inside the null check, so when no listener is set
                                // this error shows nothing. The -9999 branch also shows no toast.
                                if (requestListener != null) {
                                    requestListener.loginFailed(re);
                                    ToastUtil.showShort(UIUtils.getContext(), re.getMsg());
                                }
                            }
                        } else {
                            // Only a positive code counts as saved. Code 1 calls
                            // loginSuccess(null). Code 0, or a negative code that isShowToastError
                            // does not catch, goes to loginFailed and toasts the message.
                            if (re.getCode() > 0) {
                                if (requestListener != null) {
                                    requestListener.loginSuccess(null);
                                }
                            } else {
                                if (requestListener != null) {
                                    requestListener.loginFailed(re);
                                }
                                ToastUtil.showShort(UIUtils.getContext(), re.getMsg());
                            }
                        }
                        // This sits after the whole if/else, so cancel() runs whichever branch
                        // handled the reply, including the auto-login branch.
                        SaveFolderImp.this.cancel();
                    }

                    @Override
                    public void onFailure(RetrofitThrowable t) {
                        // Failures here are not filtered by cancellation. Every failure logs,
                        // shows the network toast and passes null to loginFailed, so the listener
                        // must accept a null response.
                        L.e("HTTP Errer ====> \n" + t.toString());
                        t.printStackTrace();
                        ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                        if (requestListener != null) {
                            requestListener.loginFailed(null);
                        }
                    }
                }
        );
    }
}
