/*
 * String helpers used across the app. They cover null-safe checks, GZIP plus Base64 packing,
 * coloured and sized spans, number and time formatting in Chinese and clock style, HTML cleanup of
 * question text for TextView and WebView, and JSON conversion of push and chat messages. All
 * methods are static and keep no state apart from the two lookup tables for Chinese numerals.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串工具类
 */
public class StringUtil {
    private static final String[] CHN_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Indexed by a digit's position from the right, so at most four digits fit; a fifth would
     * index past the end and throw.
     */
    private static final String[] CHN_UNITS = {"", "十", "百", "千"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(Object str) {
        // Any object counts, judged by its toString; a StringBuilder with no characters is empty.
        return str != null && str.toString().length() > 0;
    }

    /**
     * 两个都为null时相等，只有一个为null时不相等
     */
    public static boolean isEqual(CharSequence str1, CharSequence str2) {
        if (str1 == null || str2 == null) {
            return str1 == str2;
        }
        return str1.toString().equals(str2.toString());
    }

    /**
     * 压缩：UTF-8字节GZIP后再Base64
     */
    public static String compress(String str) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes("UTF-8"));
            // The stream must be closed before toByteArray so the GZIP trailer is written. NO_WRAP
            // gives one line with no breaks, and uncompress must use the same flag.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught, so a null str throws instead of returning null.
            return null;
        }
    }

    /**
     * 解压：compress的逆过程
     */
    public static String uncompress(String str) {
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Catching Exception means invalid Base64, or data that is not GZIP, also returns
            // null.
            return null;
        }
    }

    /**
     * 给text中[start, end)的文字设置颜色
     */
    public static SpannableString SpannableTextViewString(Context context, int colorRes, int start, int end, String text) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within text, or setSpan throws. Example: "得分：95" with start 3 and
        // end 5 colours "95".
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 给text中[start, end)的文字设置颜色和字号（dip）
     */
    public static SpannableString SpannableTextViewString(Context context, int colorRes, int start, int end, String text, int textSize) {
        SpannableString spannable = SpannableTextViewString(context, colorRes, start, end, text);
        // The second argument true makes the size dip, so it scales with screen density.
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumberValid(String phone) {
        // The second digit must be 3 to 9, so "13812345678" passes and "12812345678" fails; spaces
        // or a +86 prefix also fail.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 含有字母、数字、下划线以外的字符时返回true
     */
    public static boolean stringFilter(String str) {
        // find looks for any single such character; an empty string gives false and null throws.
        return Pattern.compile("[^a-zA-Z0-9_]").matcher(str).find();
    }

    /**
     * 四舍五入取整
     */
    public static int floatRounded(float value) {
        // Math.round rounds halves up, so 2.5f gives 3 and -2.5f gives -2.
        return Math.round(value);
    }

    /**
     * 四舍五入保留scale位小数，例如(7.25f, 1)得到7.3f
     */
    public static float floatRounded(float value, int scale) {
        // Going through String.valueOf uses the float's short decimal form. 1.005f is stored just
        // below 1.005, but as "1.005" it rounds to 1.01 at scale 2 instead of 1.0.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 分数显示：整数不带小数，例如8.0得到"8"，7.5得到"7.5"
     */
    public static String getScore(float score) {
        // A float equals its int cast only when it has no fraction part and fits in an int;
        // anything else prints with String.valueOf.
        if (score == (int) score) {
            return String.valueOf((int) score);
        }
        return String.valueOf(score);
    }

    public static int getFirstIndex(String str, String sub) {
        // Returns -1 when sub is absent.
        return str.indexOf(sub);
    }

    /**
     * 去掉重复项，保持原来的顺序
     */
    public static List<String> getNewList(List<String> list) {
        // The first occurrence of each value keeps its place, so [a, b, a, c] gives [a, b, c].
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    /**
     * 毫秒转为剩余时间，例如600000得到"10分0秒"
     */
    public static String millisToString(long millis) {
        // Leftover milliseconds are dropped, so 59999 gives "59秒". Once a larger unit is shown,
        // smaller ones show even when zero: 3600000 gives "1小时0分0秒".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format("%s小时%s分%s秒", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format("%s分%s秒", minutes, seconds);
        }
        return String.format("%s秒", seconds);
    }

    /**
     * 秒转为播放时长，例如125得到"02:05"，3725得到"01:02:05"
     */
    public static String timeConversion(int time) {
        int hours = time / 3600;
        int minutes = time % 3600 / 60;
        int seconds = time % 60;
        if (hours > 0) {
            // Hours are not capped at two digits, so 360000 gives "100:00:00".
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 数字转为中文数字（0到9999），例如"2"得到"二"，"12"得到"十二"，"105"得到"一百零五"
     */
    public static String foematInteger(String num) {
        // num must be a plain non-negative integer string; parseInt throws on anything else, and a
        // minus sign fails later on the digit lookup.
        int number = Integer.parseInt(num);
        if (number == 0) {
            return CHN_NUMBERS[0];
        }
        // Reformatting through the int drops leading zeros, so "007" gives "七".
        String digits = String.valueOf(number);
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            // A zero is only remembered; one 零 is written before the next non-zero digit, so a run
            // of zeros gives a single 零 and trailing zeros give nothing. Example: "1010" gives 一千,
            // then 零一十, ending as "一千零一十"; "100" gives "一百".
            if (digit == 0) {
                zero = true;
            } else {
                if (zero) {
                    builder.append(CHN_NUMBERS[0]);
                    zero = false;
                }
                // 十到十九读作"十"、"十一"，不读"一十"
                if (!(digit == 1 && unit == 1 && i == 0)) {
                    builder.append(CHN_NUMBERS[digit]);
                }
                builder.append(CHN_UNITS[unit]);
            }
        }
        return builder.toString();
    }

    /**
     * 题干在TextView中显示：去掉换行，段落改为换行，去掉结尾多余的换行
     */
    public static String processHtmlTag(String html) {
        if (html == null) {
            return null;
        }
        // Source newlines are removed first, so the only line breaks left come from paragraph
        // ends.
        String str = html.replace("\r\n", "").replace("\n", "");
        // Example: "<p>a</p>\n<p>b</p>" becomes "a<br>b<br>", and the next step trims it to
        // "a<br>b".
        str = str.replaceAll("(?i)<p[^>]*>", "").replaceAll("(?i)</p>", "<br>");
        // The trailing run may mix <br>, <br/> and <br /> in any case.
        return str.replaceAll("(?i)(<br\\s*/?>)+$", "");
    }

    /**
     * 题干在TextView中显示：填空标签[___]换成带下划线的空格，再按processHtmlTag处理
     */
    public static String getTrunk(String trunk) {
        // Matches a bracketed run of one or more underscores, such as "[___]".
        Matcher m = Pattern.compile("\\[_+\\]").matcher(trunk);
        StringBuffer buffer = new StringBuffer();
        while (m.find()) {
            StringBuilder blank = new StringBuilder("<u>");
            // One &nbsp; per matched character, brackets included, so "[___]" gives five.
            for (int i = 0; i < m.group().length(); i++) {
                blank.append("&nbsp;");
            }
            blank.append("</u>");
            // The replacement holds no $ or backslash, so appendReplacement inserts it literally.
            m.appendReplacement(buffer, blank.toString());
        }
        m.appendTail(buffer);
        return processHtmlTag(buffer.toString());
    }

    /**
     * 题干放进网页中显示：加上适配屏幕宽度的页面头
     */
    public static String addData(String trunk) {
        // The viewport tag sizes the page to the device width and the style keeps images within
        // it; a null trunk gives an empty body.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (trunk == null ? "" : trunk) + "</body></html>";
    }

    /**
     * 去掉网页中的背景设置（background、background-color样式和bgcolor属性）
     */
    public static String removeBackground(String html) {
        if (html == null) {
            return "";
        }
        // A property value ends at a semicolon or quote, so removal stays inside the style
        // attribute, and background-image or other sub-properties do not match. bgcolor is removed
        // only when its value is quoted.
        return html.replaceAll("(?i)background(-color)?\\s*:[^;\"']*;?", "")
                .replaceAll("(?i)\\sbgcolor\\s*=\\s*(\"[^\"]*\"|'[^']*')", "");
    }

    /**
     * 去掉网页中的字号设置，使用控件自己的字号
     */
    public static String replaceFontSize(String html) {
        // There is no null check here, so null throws. Example: <font size="5" color="red">
        // becomes <font color="red">, with $1 keeping the captured start of the tag.
        return html.replaceAll("(?i)font-size\\s*:[^;\"']*;?", "")
                .replaceAll("(?i)(<font[^>]*)\\ssize\\s*=\\s*(\"[^\"]*\"|'[^']*'|\\S+)", "$1");
    }

    /**
     * 作文每段开头空两格，段落之间换行
     */
    public static String setTxtIndentation(String content) {
        if (content == null) {
            return "";
        }
        // Windows line ends are normalised before splitting. split drops trailing empty lines but
        // keeps blank ones in between, and those still get the indent.
        String[] paragraphs = content.replace("\r\n", "\n").split("\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paragraphs.length; i++) {
            if (i > 0) {
                builder.append("<br>");
            }
            // trim removes ASCII spaces and control characters but not existing full-width spaces,
            // which stay after the new indent.
            builder.append("\u3000\u3000").append(paragraphs[i].trim());
        }
        return builder.toString();
    }

    /**
     * 推送或聊天消息的json转为PushInfo
     */
    public static PushInfo getPushInfo(JSONObject json) {
        // The JSONObject is turned back into text and parsed with Gson, so its keys must match
        // PushInfo's field names.
        return GsonUtils.newInstance().fromJson(json.toString(), PushInfo.class);
    }

    /**
     * 消息转为json，用于广播
     */
    public static String createJsonString(Msg msg) {
        // A default Gson leaves out fields of msg that are null.
        return GsonUtils.newInstance().toJson(msg);
    }
}
