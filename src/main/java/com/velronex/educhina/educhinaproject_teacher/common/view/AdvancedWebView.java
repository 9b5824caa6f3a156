/*
 * WebView subclass that has only the two standard constructors; all WebView behaviour is inherited
 * unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 文档预览用的 WebView
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
