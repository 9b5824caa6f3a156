/*
 * Turns a .docx file into a single HTML page saved beside it. The constructor calls toHtml, which
 * opens the file as a zip and first loads the picture relationship map with readRels. It then
 * streams word/document.xml once with a pull parser, writing HTML for paragraphs, text runs, tabs,
 * line breaks and pictures. Each picture tag asks imageSrc for its src, which uses up the caller's
 * images list in order through the shared imageIndex counter before falling back to inlining the
 * zipped media file as base64. imageIndex is never reset, so one instance converts one document.
 */
package com.velronex.educhina.educhinaproject_teacher.constants;

import android.util.Base64;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把Word文档（docx）转为网页：段落、文字和图片写入"文档路径.html"，returnPath为它的地址（file://开头）。
 * 传入images时，文档中的图片按顺序换成images中的地址（例如题目中的base64图片）。
 */
public class DocxToHtml {
    /**
     * Assigned after the finally block, so it holds the .html address whether or not building or
     * writing the page threw.
     */
    public String returnPath;
    private ArrayList<String> images;
    /**
     * Position of the next unused entry in images; starts at 0 and grows by one for each picture
     * tag that takes a replacement.
     */
    private int imageIndex;

    public DocxToHtml(String path) {
        // With no replacement list, every picture is read from the docx itself.
        this(path, null);
    }

    public DocxToHtml(String path, ArrayList<String> images) {
        this.images = images;
        // The output name is the full input path plus .html, e.g. /sdcard/a.docx becomes
        // /sdcard/a.docx.html.
        File html = new File(path + ".html");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(html);
            // The whole page is built in memory first, then written as UTF-8 to match the meta
            // charset in the page header.
            out.write(toHtml(path).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        returnPath = "file://" + html.getAbsolutePath();
    }

    private String toHtml(String path) throws Exception {
        // The viewport meta and the img max-width rule keep wide pictures inside the screen width.
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100%;}</style></head><body>");
        ZipFile zip;
        try {
            zip = new ZipFile(path);
        } catch (Exception e) {
            // 不是docx（例如doc）时无法解析
            html.append("<p>暂不支持预览该文件</p></body></html>");
            return html.toString();
        }
        try {
            // Relationship ids must be known before any picture tag is reached, so the rels part
            // is read completely first.
            Map<String, String> rels = readRels(zip);
            XmlPullParser parser = Xml.newPullParser();
            // Xml.newPullParser 默认处理命名空间，getName 会去掉"w:"前缀
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(zip.getInputStream(zip.getEntry("word/document.xml")), "UTF-8");
            // True only between <w:t> and </w:t>, so text nodes anywhere else in the XML, such as
            // whitespace between tags, never reach the page.
            boolean inText = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events, so every comparison below keeps the literal on
                // the left.
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    // Each w:p START_TAG opens a <p> and its END_TAG closes it, so an empty Word
                    // paragraph still becomes an empty <p></p>.
                    if ("w:p".equals(name)) {
                        html.append("<p>");
                    } else if ("w:t".equals(name)) {
                        inText = true;
                    } else if ("w:tab".equals(name)) {
                        html.append("&emsp;");
                    } else if ("w:br".equals(name)) {
                        html.append("<br>");
                    } else if ("a:blip".equals(name) || "v:imagedata".equals(name)) {
                        // a:blip keeps its relationship id in r:embed and v:imagedata in r:id.
                        // With namespace processing off, both are looked up by their prefixed
                        // names.
                        String id = parser.getAttributeValue(null, "a:blip".equals(name) ? "r:embed" : "r:id");
                        // An id missing from rels gives a null target; imageSrc still hands out a
                        // replacement image if one is left, otherwise an empty src.
                        html.append("<img src=\"").append(imageSrc(zip, rels.get(id))).append("\">");
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("w:p".equals(name)) {
                        html.append("</p>");
                    } else if ("w:t".equals(name)) {
                        inText = false;
                    }
                } else if (event == XmlPullParser.TEXT && inText) {
                    // & is escaped first so the & inside the later &lt; and &gt; is not escaped
                    // again, e.g. 'a<b & c' becomes 'a&lt;b &amp; c'.
                    html.append(parser.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                }
                event = parser.next();
            }
        } finally {
            // Closed in finally so the zip is released even when parsing throws; the exception
            // then reaches the constructor's catch.
            zip.close();
        }
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * 图片关系id对应的文件，例如"rId5"对应"media/image1.png"
     */
    private Map<String, String> readRels(ZipFile zip) throws Exception {
        // Without a rels part the map stays empty and every picture lookup in toHtml gets null.
        Map<String, String> rels = new HashMap<>();
        ZipEntry entry = zip.getEntry("word/_rels/document.xml.rels");
        if (entry == null) {
            return rels;
        }
        XmlPullParser parser = Xml.newPullParser();
        // Relationship, Id and Target carry no prefix, so they match here without changing any
        // parser feature.
        parser.setInput(zip.getInputStream(entry), "UTF-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())) {
                // Maps Id to Target; if an Id repeats, the later Target wins.
                rels.put(parser.getAttributeValue(null, "Id"), parser.getAttributeValue(null, "Target"));
            }
            event = parser.next();
        }
        return rels;
    }

    /**
     * 有传入的图片时按顺序使用，否则把文档中的图片转为base64
     */
    private String imageSrc(ZipFile zip, String target) throws Exception {
        // A replacement is used whenever one is left, whatever the target, so the n-th picture tag
        // gets images.get(n-1). Once the list runs out, later tags fall back to the docx media.
        if (images != null && imageIndex < images.size()) {
            return images.get(imageIndex++);
        }
        if (target == null) {
            return "";
        }
        // Targets are relative to the word folder, e.g. media/image1.png is read from
        // word/media/image1.png.
        ZipEntry entry = zip.getEntry("word/" + target);
        if (entry == null) {
            return "";
        }
        InputStream in = zip.getInputStream(entry);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // The MIME subtype is the file extension, e.g. image1.jpeg gives data:image/jpeg. A target
        // with no dot uses its whole name, since lastIndexOf gives -1 and -1 + 1 is 0.
        String type = target.substring(target.lastIndexOf(".") + 1);
        // NO_WRAP keeps the base64 on one line, so the src attribute contains no line breaks.
        return "data:image/" + type + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
