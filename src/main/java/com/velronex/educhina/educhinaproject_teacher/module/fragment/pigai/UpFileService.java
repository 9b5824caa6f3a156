/*
 * Started service whose static helpers pack a url and a list of file paths into an intent and
 * start or stop it, and onStartCommand reads those extras back. As an OnRequestListener it
 * re-sends a successful response to the app as a broadcast and ignores failures. Binding is not
 * supported, so onBind returns null.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;

public class UpFileService extends Service implements OnRequestListener {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("service", "1");
        // The system can deliver a null intent when it restarts a started service, so extras are
        // only read when an intent is present.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("url");
        ArrayList<String> path = intent.getStringArrayListExtra("path");
        return super.onStartCommand(intent, flags, startId);
    }

    public static void intentUpPic(Context context, String url, ArrayList<String> path) {
        Intent intent = new Intent(context, UpFileService.class);
        intent.putExtra("url", url);
        intent.putStringArrayListExtra("path", path);
        context.startService(intent);
    }

    public static void stopUpPic(Context mContext) {
        Intent intent = new Intent(mContext, UpFileService.class);
        // An explicit intent to this class stops it however many start commands were delivered.
        mContext.stopService(intent);
    }

    @Override
    public void loginSuccess(Object response) {
        Intent intent = new Intent();
        intent.setAction("com.velronex.educhina.download");
        // The response must be a String or the cast throws ClassCastException. Receivers pick it
        // up by the action set above.
        intent.putExtra("response",(String) response);
        sendBroadcast(intent);
    }

    @Override
    public void loginFailed(Object httpException) {

    }
}
