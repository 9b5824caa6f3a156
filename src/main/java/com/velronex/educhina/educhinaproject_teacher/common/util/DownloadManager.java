package com.velronex.educhina.educhinaproject_teacher.common.util;

/**
 * 下载文件名管理。It shares its simple name with android.app.DownloadManager, so imports must be
 * checked.
 */
public class DownloadManager {

    /**
     * 取地址最后一个"/"之后的部分作为文件名，例如"http://a/b/c.doc"得到"c.doc"
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
