package com.velronex.educhina.educhinaproject_teacher.beans;

import android.view.View;

/**
 * retrofit上传下载回调接口
 */
public interface RetrofitCallback<T> {
    /**
     * 上传中
     *
     * @param progress 进度百分比
     */
    void onLoading(Integer progress, int position, Msg item, View view);

    /**
     * 上传完成
     */
    void onComplete(Msg item, int position, View view);

    /**
     * 上传失败
     */
    void onFail();
}
