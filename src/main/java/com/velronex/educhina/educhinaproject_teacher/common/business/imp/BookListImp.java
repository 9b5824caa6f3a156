/*
 * Loads a book list. setParameters builds book_list from the inherited map and takes the module
 * type from parameters[1], and doBusiness sends the call. Once unwrapped into an EtResponse, each
 * server reply goes to the item click listener set by setOnRecycle together with moduleType,
 * whether it reports success or an error. The exception is code -9999 under isShowToastError,
 * which starts AutoLogin. Transport failures go to requestListener instead, and clear detaches the
 * click listener so later replies are dropped.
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
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.AutoLogin;
import com.google.gson.Gson;

import retrofit2.Response;

public class BookListImp extends BaseBusinessImp {
    /**
     * Passed back unchanged as the third onItemClick argument.
     */
    private int moduleType;
    private OnRecyclerViewItemClickListener itemClickListener;

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = this.service.book_list(this.map);
        // parameters[1] must be a boxed Integer: null throws NullPointerException on unboxing, and
        // any other type throws ClassCastException.
        this.moduleType = (int) parameters[1];

    }
    public void setOnRecycle(OnRecyclerViewItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(this.call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                Object body = response.body();
                EtResponse etResponse;
                // the body may come wrapped and optionally compressed
                if (body instanceof BaseEtResponse) {
                    BaseEtResponse baseEtResponse = (BaseEtResponse) body;
                    // Flag 1 marks a compressed payload that StringUtil.uncompress restores before
                    // Gson parses it; other flags mean the string is plain JSON.
                    String data = (String) baseEtResponse.getData();
                    Gson gson = new Gson();
                    if (baseEtResponse.getFlag() == 1) {
                        etResponse = gson.fromJson(StringUtil.uncompress(data), EtResponse.class);
                    } else {
                        etResponse = gson.fromJson(data, EtResponse.class);
                    }
                } else {
                    etResponse = (EtResponse) body;

                }
                if(isShowToastError(etResponse.getCode())) {
                    if(etResponse.getCode() == -9999){
                        AutoLogin autoLogin = AutoLogin.newInstance();
                        autoLogin.autoLogin();
                    }else {
                        // Error replies use the same callback as success, so the listener must
                        // check the code on the EtResponse itself.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null,etResponse,moduleType);
                        }
                    }
                }else {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(null,etResponse,moduleType);
                    }
                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // Cancelled calls are dropped silently. Otherwise codes 500 and 400500 show
                // toasts, and every code is passed on in a new EtResponse.
                if (BookListImp.this.call != null && !BookListImp.this.call.isCanceled()) {
                    t.printStackTrace();
                    switch(t.getErrorCode()) {
                        case 500:
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        case 400500:
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                    }

                    EtResponse e = new EtResponse();
                    e.setCode(t.getErrorCode());
                    if (BookListImp.this.requestListener != null) {
                        BookListImp.this.requestListener.loginFailed(e);
                    }
                }

            }
        });
    }

    /**
     * Only the click listener is released; onFailure still reports through requestListener, which
     * this leaves set.
     */
    public void clear(){
        itemClickListener = null;
    }
}
