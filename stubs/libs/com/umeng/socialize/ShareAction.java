// Stand-in for UMeng share (com.umeng.socialize.ShareAction): keeps what would be shared and tells the listener; no network.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    // 最近一次 share() 的内容，供测试读取
    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    /**
     * The activity is not kept, though the library uses it to open the chosen platform's share
     * screen.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * 不真正分享：记下内容，先 onStart 再 onResult。
     */
    public void share() {
        lastShare = this;
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }

    public static ShareAction getLastShare() {
        return lastShare;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }
}
