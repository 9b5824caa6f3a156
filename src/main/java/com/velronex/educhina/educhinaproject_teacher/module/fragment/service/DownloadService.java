package com.velronex.educhina.educhinaproject_teacher.module.fragment.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PicPaths;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

/**
 * Downloads the pictures in a JSON array one after another. Each finished file becomes an incoming
 * picture Msg that is stored and broadcast.
 */
public class DownloadService extends Service implements OnRequestListener {
    private PicPaths[] pics;
    private int position;
    private String fromUser;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // startDown never sets "position", so a chain started from it always begins at index
            // 0.
            position = intent.getIntExtra("position", 0);
            String content = intent.getStringExtra("content");
            fromUser = intent.getStringExtra("fromUser");
            if (StringUtil.isNotEmpty(content))
                pics = JsonUtils.fromJson(content, PicPaths[].class);
            downloadPics();
            intent = null;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadPics() {
        if (pics != null) {
            PicPaths pic = pics[position];
            // File name is the current millis plus the picture type. For example, millis 123456
            // with type "jpg" gives "123456.jpg".
            String name = String.format("%s.%s", "" + System.currentTimeMillis(), pic.getType());
            UpdatasImp imp = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
            imp.setParameters(pic.getUrl(), name);
            imp.setRequestListener(this);
            imp.doBusiness();
        }
    }

    public static void startDown(Context context, String content, String fromUser) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("content", content);
        intent.putExtra("fromUser", fromUser);
        context.startService(intent);
    }

    @Override
    public void loginSuccess(Object obj) {
        String name = (String) obj;
        // The index advances only on success. loginFailed does nothing, so a failed download ends
        // the chain.
        position++;
        Msg picMsg = new Msg();
        picMsg.setToUser(SPTool.getString("nick_name", "") + "@chat.example");
        picMsg.setFromUser(fromUser);
        picMsg.setIsComing(0);
        // The stored content is the local path of the saved file, not the remote URL.
        picMsg.setContent(BitmapUtil.path + name);
        picMsg.setIsReaded("1");
        picMsg.setDate("" + System.currentTimeMillis());
        picMsg.setType(4);
        MsgDAO.insert(picMsg);
        sendBroadcast(picMsg);
        // The next download starts only from this callback, so the downloads never overlap.
        if (position < pics.length)
            downloadPics();
    }

    private void sendBroadcast(Msg picMsg) {
        Intent intent = new Intent("com.velronex.educhina.msgoper");
        String msgJson = StringUtil.createJsonString(picMsg);
        intent.putExtra("msgInfo", msgJson);
        UIUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void loginFailed(Object obj) {

    }
}
