/*
 * Downloads a batch of pictures described by a JSON array one at a time, then stores each saved
 * picture as a chat message and broadcasts it. startDown packs the JSON and the sender into an
 * intent, and onStartCommand parses it and starts the first download through the service's own
 * UpdatasImp. Its callbacks, loginSuccess and loginFailed, advance position and call downloadNext,
 * which either starts the next picture or ends the batch. The downloading flag and the pending
 * queue keep batches serial: an intent that arrives mid-batch is queued and replayed once the
 * current batch runs past the end of the array.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.LinkedList;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PicPaths;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

public class DownloadService extends Service implements OnRequestListener {
    private PicPaths[] pics;
    private int position;
    private String fromUser;
    /**
     * Intents that arrive while a batch is running, kept in arrival order and polled by
     * downloadNext when the batch ends.
     */
    private final LinkedList<Intent> pending = new LinkedList<>();
    /**
     * Set by downloadPics and cleared only by downloadNext once the index passes the array end;
     * onStartCommand reads it to choose between starting and queueing.
     */
    private boolean downloading;
    // 本服务自己的下载对象：共用的实例会被别的页面取消或换掉监听，队列就再也不会往下走
    private final UpdatasImp imp = new UpdatasImp();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && downloading) {
            // Clearing intent makes the next block skip the queued one, so it cannot overwrite the
            // running batch's fields.
            pending.add(intent);
            intent = null;
        }
        if (intent != null) {
            // startDown puts no position extra, so batches started through it begin at index 0.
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
            downloading = true;
            // The index is bounds-checked by downloadNext before every later call; only the first
            // call trusts the intent's value.
            PicPaths pic = pics[position];
            // The file name is the current millisecond count plus the picture's type as extension,
            // e.g. "123456789.png".
            String name = String.format("%s.%s", "" + System.currentTimeMillis(), pic.getType());
            imp.setParameters(pic.getUrl(), name);
            // Results come back to this service's loginSuccess and loginFailed.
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
        // The listener hands back the saved file name, which is joined to BitmapUtil.path to form
        // the message content.
        String name = (String) obj;
        // The index advances after every download. A failed download is skipped and the chain
        // goes on.
        position++;
        Msg picMsg = new Msg();
        // The recipient is the stored nick_name plus a fixed chat domain.
        picMsg.setToUser(SPTool.getString("nick_name", "") + "@chat.example");
        picMsg.setFromUser(fromUser);
        picMsg.setIsComing(0);
        picMsg.setContent(BitmapUtil.path + name);
        picMsg.setIsReaded("1");
        picMsg.setDate("" + System.currentTimeMillis());
        picMsg.setType(4);
        MsgDAO.insert(picMsg);
        // Other screens receive the new message as JSON under "msgInfo" on the msgoper action.
        sendBroadcast(picMsg);
        // The next download starts only from a callback, so the downloads never overlap.
        downloadNext();
    }

    private void downloadNext() {
        if (position < pics.length) {
            downloadPics();
            return;
        }
        downloading = false;
        // The oldest queued intent goes back through onStartCommand, which replaces pics, position
        // and fromUser and starts the next batch.
        Intent next = pending.poll();
        if (next != null)
            onStartCommand(next, 0, 0);
    }

    private void sendBroadcast(Msg picMsg) {
        Intent intent = new Intent("com.velronex.educhina.msgoper");
        String msgJson = StringUtil.createJsonString(picMsg);
        intent.putExtra("msgInfo", msgJson);
        UIUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void loginFailed(Object obj) {
        // 写文件失败时在下载线程回调，下一个下载须回到主线程开始
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                position++;
                downloadNext();
            }
        });
    }
}
