// Stand-in for UMeng share (com.umeng.socialize.media.UMImage): an image given by resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
