/*
 * Builds a web-link share of a free file and launches it on the given Umeng platform with the
 * caller's listener. The description falls back to a fixed slogan when the file has none, and the
 * thumbnail falls back to the bundled share_thumb image when the file's icon is negative.
 * withAnswer chooses the answers URL with an "答案" title suffix, the plain file URL, or the plain
 * URL without a description.
 */
package com.velronex.educhina.educhinaproject_teacher.common.share;

import android.app.Activity;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 说明：UMShareManager用于友盟平台分享免费资料
 */

public class UMShareManager {
    public static void shareAnswerOrExam(SHARE_MEDIA resId, UMShareListener listener, FreeFile freeFile, int withAnswer, Activity activity) {
        String description;
        if (StringUtil.isEmpty(freeFile.getFreeFileDesc())) {
            description = "学生的好老师，老师的好帮手";
        } else {
            description = freeFile.getFreeFileDesc();
        }

        int icon;
        // 0 counts as a valid icon; only negative values use the default thumbnail.
        if (freeFile.getIcon() >= 0) {
            icon = freeFile.getIcon();
        } else {
            icon = R.mipmap.share_thumb;
        }
        UMImage image = new UMImage(activity, icon);

        // A withAnswer value matching none of the three constants shares nothing, so the listener
        // gets no callback from this call.
        switch (withAnswer) {
            case Constant.SHARE_ANSWER:
                UMWeb web1 = new UMWeb(freeFile.getFreeFileWithAnswersUrl());
                web1.setTitle(freeFile.getFreeFileTitle() + "答案");
                web1.setDescription(description);
                web1.setThumb(image);
                new ShareAction(activity).setPlatform(resId).setCallback(listener).withMedia(web1).share();
                break;
            case Constant.SHARE_EXMAINATION:
                UMWeb web2 = new UMWeb(freeFile.getFreeFileUrl());
                web2.setTitle(freeFile.getFreeFileTitle());
                web2.setDescription(description);
                web2.setThumb(image);
                new ShareAction(activity).setPlatform(resId).setCallback(listener).withMedia(web2).share();
                break;
            // Unlike the other two cases, no description is set here, even when the file provides
            // one.
            case Constant.SHARE_DEFAULT:
                UMWeb web3 = new UMWeb(freeFile.getFreeFileUrl());
                web3.setTitle(freeFile.getFreeFileTitle());
                web3.setThumb(image);
                new ShareAction(activity).setPlatform(resId).setCallback(listener).withMedia(web3).share();
                break;
        }
    }
}
