/*
 * Html image getter that strips a PNG data-URI prefix from each image source, stores the payload
 * in SPTool under subId + "base64", and returns no drawable.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * base64文件处理
 *
 */

public class Base64Handler implements Html.ImageGetter {

    private String subId;

    public Base64Handler(String subId) {
        this.subId = subId;
    }

    @Override
    public Drawable getDrawable(String source) {
        String thePicValue = source.replace("data:image/png;base64,", "");
        // Only the first image per subId is stored; later ones are dropped while a value exists.
        if (StringUtil.isEmpty(SPTool.getString(subId + "base64", ""))) {
            SPTool.saveString(subId + "base64", thePicValue);
        }
        return null;
    }
}
