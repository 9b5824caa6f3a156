// Stand-in for XRefreshView's footer (com.andview.refreshview.XRefreshViewFooter): a plain "loading" line.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewFooter extends TextView {

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setText("正在加载...");
    }
}
