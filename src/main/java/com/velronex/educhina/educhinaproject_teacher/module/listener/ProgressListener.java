package com.velronex.educhina.educhinaproject_teacher.module.listener;

/**
 * @description 进度回调接口
 */
public class ProgressListener {

    /**
     * @param progress 已经下载或上传字节数
     * @param total    总字节数
     * @param done     是否完成
     */
    public void onProgress(long progress, long total, boolean done) {
    }
}
