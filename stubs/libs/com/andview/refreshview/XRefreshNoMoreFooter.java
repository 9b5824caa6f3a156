// Stand-in for XRefreshView's no-more footer (com.andview.refreshview.XRefreshNoMoreFooter): a plain "no more" line.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshNoMoreFooter extends TextView {

    public XRefreshNoMoreFooter(Context context) {
        this(context, null);
    }

    public XRefreshNoMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setText("没有更多了");
    }
}
