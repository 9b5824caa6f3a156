/*
 * Searches the external MediaStore files table for paths ending in the given suffixes and turns
 * each row into a FileInfo with name, path, size and formatted modification time; getSuffix is a
 * separate helper.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.cityView;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.velronex.educhina.educhinaproject_teacher.beans.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 查找手机中的文档
 */
public class FileUtil {

    /**
     * 文件后缀，不带"."，例如"a.docx"得到"docx"；没有后缀时为""
     */
    public static String getSuffix(String fileName) {
        // Uses the last dot, so "a.b.pdf" gives "pdf" and a name ending in a dot gives "".
        int index = fileName.lastIndexOf(".");
        return index < 0 ? "" : fileName.substring(index + 1);
    }

    /**
     * 从媒体库中找出后缀在suffixes中的文件（后缀带"."，例如".pdf"），按修改时间从新到旧
     */
    public static ArrayList<FileInfo> getSpecificTypeOfFile(Context context, String[] suffixes) {
        ArrayList<FileInfo> files = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[suffixes.length];
        for (int i = 0; i < suffixes.length; i++) {
            if (i > 0) {
                selection.append(" OR ");
            }
            selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // A leading % makes each pattern match paths ending in that suffix: {".pdf", ".doc"}
            // gives two LIKE clauses joined by OR, with "%.pdf" and "%.doc", and ".doc" does not
            // match ".docx".
            selectionArgs[i] = "%" + suffixes[i];
        }
        Cursor cursor = context.getContentResolver().query(uri, projection, selection.toString(), selectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // A null cursor from the resolver yields an empty list.
            return files;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        while (cursor.moveToNext()) {
            // Columns are read by position, in the projection's order: path, size, then
            // modification time.
            String path = cursor.getString(0);
            FileInfo info = new FileInfo();
            // The name is the part of the path after its last slash.
            info.setName(path.substring(path.lastIndexOf("/") + 1));
            info.setUrl(path);
            info.setFileSize(cursor.getInt(1));
            // DATE_MODIFIED is in seconds.
            info.setTime(format.format(new Date(cursor.getLong(2) * 1000)));
            files.add(info);
        }
        cursor.close();
        return files;
    }
}
