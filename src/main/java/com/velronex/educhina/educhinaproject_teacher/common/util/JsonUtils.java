/*
 * Turns JSON into objects with a default Gson. It also reads a whole text file into a String,
 * choosing UTF-8 or GBK by whether the bytes are valid UTF-8.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * json工具类
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.newInstance().fromJson(json, clazz);
    }

    /**
     * 读取下载到BitmapUtil.path下的文本文件（也可传完整路径），按UTF-8读取，不是UTF-8时按GBK转换
     */
    public static String convertCodeAndGetText(String fileName) {
        File file = new File(fileName);
        // A name that is not an existing path is looked up under BitmapUtil.path; if that is
        // missing too, opening the stream fails and null is returned.
        if (!file.exists()) {
            file = new File(BitmapUtil.path, fileName);
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] bytes = out.toByteArray();
            int start = 0;
            //去掉UTF-8的BOM
            if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
                start = 3;
            }
            try {
                // REPORT makes invalid bytes throw instead of turning into replacement characters,
                // which is what lets the catch below switch to GBK.
                return Charset.forName("UTF-8").newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes, start, bytes.length - start)).toString();
            } catch (CharacterCodingException e) {
                // The GBK fallback decodes the whole array from index 0, since the BOM skip only
                // applies to the UTF-8 attempt.
                return new String(bytes, "GBK");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Open and read errors give null, so callers must check for it.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
