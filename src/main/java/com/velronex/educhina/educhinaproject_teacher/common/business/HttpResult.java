/*
 * RxJava mapping step that turns the server's flag/data envelope into an EtResponse, decompressing
 * when flag is above 0 and logging the decoded text.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.L;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.google.gson.Gson;

import rx.functions.Func1;

/**
 * 统一解压并解析Http返回数据,登录失效时返回null
 */

public class HttpResult<T> implements Func1<BaseEtResponse, T> {

    @Override
    public T call(BaseEtResponse tHttpBaseRespons) {
        // Any positive flag means compressed data, and data is read through toString, so a null
        // data throws.
        String decodeStr = tHttpBaseRespons.getFlag() > 0 ? StringUtil.uncompress(tHttpBaseRespons.getData().toString()) : tHttpBaseRespons.getData().toString();
        L.i("返回参数解密===>" + decodeStr);
        Gson gson = GsonUtils.newInstance();
        EtResponse response = gson.fromJson(decodeStr, EtResponse.class);
        if (response != null) {
            //登录失效时不返回结果
            if (response.getCode() != -9999) {
                return (T) response;
            }
        }
        // Also reached when the decoded text is empty, since Gson then yields null.
        return null;
    }
}
