/*
 * Performs an automatic sign-in. setParameters builds the auto call from parameters[0] as a Map
 * and keeps parameters[1] as the AutoListener that receives server replies. On success the
 * returned UserInfo's user code and textbook number are stored in RetrievalCondition, and its
 * idUserNo is saved through SPTool before autoSuccess fires. Transport failures go to
 * requestListener.loginFailed rather than to the AutoListener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business.imp;

import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.http.BaseCallback;
import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.http.RetrofitThrowable;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.util.Map;

import retrofit2.Response;

public class AutoImp extends BaseBusinessImp {
    /**
     * Receives autoSuccess or autoFail for server replies; it is set only by setParameters.
     */
    private AutoListener listener;

    @Override
    public void setParameters(Object... parameters) {
        super.setParameters(parameters);
        this.call = service.auto((Map) parameters[0]);
        listener = (AutoListener) parameters[1];
    }

    @Override
    public void doBusiness() {
        HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
            @Override
            public void onSuccess(Response response) {
                EtResponse etResponse = (EtResponse) response.body();
                if (isShowToastError(etResponse.getCode())) {
                    listener.autoFail(etResponse);
                } else {
                    // A reply that isShowToastError does not flag but that carries no data still
                    // counts as a failure, so autoSuccess always gets a non-null UserInfo.
                    if (etResponse.getData() != null) {
                        UserInfo userInfo = (UserInfo) etResponse.getData();
                        RetrievalCondition.setsUserCode(userInfo.getsUserCode());
                        RetrievalCondition.setIdTxtbookNo(userInfo.getIdTxtbookNo());
                        // The state is written before the listener runs, so code inside
                        // autoSuccess already sees the new values.
                        SPTool.saveString("idUserNo", userInfo.getIdUserNo());
                        if (listener != null) {
                            listener.autoSuccess(userInfo);
                        }
                    } else {
                        if (listener != null) {
                            listener.autoFail(etResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(RetrofitThrowable t) {
                // Cancelled or missing calls produce no toast and no callback.
                if (AutoImp.this.call != null && !AutoImp.this.call.isCanceled()) {
                    t.printStackTrace();
                    switch (t.getErrorCode()) {
                        case 500:
                            ToastUtil.showShort(UIUtils.getContext(), "失败");
                            break;
                        case 400500:
                            ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
                            break;
                    }
                    EtResponse response = new EtResponse();
                    response.setCode(t.getErrorCode());
                    if (requestListener != null) {
                        requestListener.loginFailed(response);
                    }
                }
            }
        });
    }
}
