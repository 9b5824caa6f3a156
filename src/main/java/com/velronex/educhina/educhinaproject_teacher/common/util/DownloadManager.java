package com.velronex.educhina.educhinaproject_teacher.common.util;

/**
 * Has no members; it shares its simple name with android.app.DownloadManager, so imports must be
 * checked.
 */
public class DownloadManager {
}
