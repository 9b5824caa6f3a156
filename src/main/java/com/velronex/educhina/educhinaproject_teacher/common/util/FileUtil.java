/*
 * Small file helpers for creating the app's two BitmapUtil folders, deleting single files or
 * folder contents, and listing files. The results of mkdirs and delete are not checked, so a
 * failed create or delete gives no sign.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 创建应用使用的文件夹
     */
    public static void mkDir() {
        buildDirIfNotExist(BitmapUtil.path);
        buildDirIfNotExist(BitmapUtil.navPicPath);
    }

    public static void buildDirIfNotExist(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 删除文件；fileName为null时删除path本身
     */
    public static void delete(String path, String fileName) {
        // With a file name, the name is resolved under path; nothing happens when the file is
        // absent.
        File file = fileName == null ? new File(path) : new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹下的所有文件（包括子文件夹里的）
     */
    public static void deleteAllFiles(File dir) {
        // listFiles returns null when dir is not a folder or cannot be read, which makes the call
        // do nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subfolders are emptied first because File.delete cannot remove a folder that
                    // still has entries; dir itself is kept.
                    deleteAllFiles(file);
                }
                file.delete();
            }
        }
    }

    /**
     * 删除BitmapUtil.path下列表中的文件
     */
    public static void deleteAllFiles(ArrayList<String> names) {
        for (String name : names) {
            delete(BitmapUtil.path, name);
        }
    }

    /**
     * 文件夹下所有文件的完整路径，按文件名排序；文件夹不存在时为空列表
     */
    public static List<String> getFileNamesInDir(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            // File sorts by path name, and all entries share the folder, so this is case-sensitive
            // name order with "B.png" before "a.png".
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped and their contents are not listed.
                if (file.isFile()) {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }
}
