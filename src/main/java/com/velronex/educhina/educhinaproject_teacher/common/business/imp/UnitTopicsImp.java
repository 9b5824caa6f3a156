/*
 * Requests the qry_qb_unit_subpks service method and turns its reply into a single EtResponse for
 * requestListener. Call setParameters before doBusiness, since it creates the call that doBusiness
 * hands to HttpRestService. The reply is either a BaseEtResponse whose string data is JSON,
 * compressed when its flag is 1, or an EtResponse directly. The final response code picks one of
 * three outcomes: auto-login, loginFailed or loginSuccess. Network failures are rewrapped as an
 * EtResponse that holds only the error code.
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

public class UnitTopicsImp extends BaseBusinessImp {
	@Override
	public void setParameters(Object... obj) {
		super.setParameters(obj);

		// Creates the call from the inherited map without sending it; doBusiness does the sending.
		call = service.qry_qb_unit_subpks(map);
	}


	@Override
	public void doBusiness() {

		HttpRestService.getInstance().requestRestHttp(call, new BaseCallback() {
			@Override
			public void onSuccess(Response response) {
				EtResponse etResponse;
				Object body = response.body();
				if(body instanceof BaseEtResponse) {
					BaseEtResponse baseEtResponse = (BaseEtResponse) body;
					// The data is cast to String, so the payload must arrive as JSON text. For
					// example, a flag of 1 sends it through StringUtil.uncompress before Gson
					// parses it.
					String str = (String) baseEtResponse.getData();
					Gson gson = new Gson();
					// flag 1 means the payload is compressed
					if(baseEtResponse.getFlag()==1){
						etResponse = gson.fromJson(StringUtil.uncompress(str), EtResponse.class);
					}else{
						etResponse = gson.fromJson(str, EtResponse.class);
					}
				}else {
					etResponse = (EtResponse) body;
				}
				// A flagged code of -9999 triggers AutoLogin and no listener callback; any other
				// flagged code reaches loginFailed.
				if(isShowToastError(etResponse.getCode())) {
					if(etResponse.getCode() == -9999) {
						AutoLogin autoLogin = AutoLogin.newInstance();
						autoLogin.autoLogin();
					}else {
						if(requestListener != null) {
							requestListener.loginFailed(etResponse);
						}
					}
				}else {
					if(requestListener != null) {
						requestListener.loginSuccess(etResponse);
					}
				}
			}

			@Override
			public void onFailure(RetrofitThrowable throwable) {
				// Nothing is shown or reported once the call is null or cancelled.
				if(call == null || call.isCanceled()) {
					return;
				}
				throwable.printStackTrace();
				switch (throwable.getErrorCode()) {
					case 500:
						ToastUtil.showShort(UIUtils.getContext(), "失败");
						break;
					case 400500:
						ToastUtil.showShort(UIUtils.getContext(), "网络不给力");
						break;
					default:
						break;
				}
				// The listener gets an EtResponse with only the code set, matching the type it
				// receives on success.
				EtResponse response = new EtResponse<>();
				response.setCode(throwable.getErrorCode());
				if(requestListener != null) {
					requestListener.loginFailed(response);
				}
			}
		});
	}


}
