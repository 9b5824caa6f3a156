// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle): a plain view.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
