/*
 * Three download-page callbacks, each accepting any number of untyped arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * 下载页面刷新接口
 */
public interface DownloadFresh {
    void preDownload(Object ... obj);
    void fresh(Object ... obj);
    void finish(Object ... obj);
}
