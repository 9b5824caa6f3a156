// Stand-in for MuPDF (com.artifex.mupdfdemo.MuPDFCore): opens a PDF file and counts its pages; renders nothing.
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    // 页对象 "/Type /Page"（不含 "/Pages"）
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;

    public MuPDFCore(Context context, String filename) throws Exception {
        File file = new File(filename);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        String text = new String(data, "ISO-8859-1");
        if (!text.startsWith("%PDF")) {
            throw new IOException("Cannot open document: " + filename);
        }
        // Counts page objects with a regex over the raw bytes, unlike MuPDF, which parses the
        // document natively and can render it.
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            pageCount++;
        }
    }

    public int countPages() {
        return pageCount;
    }

    // 文件已在构造时读完并关闭，无可释放的资源
    public void onDestroy() {
    }
}
