/*
 * Runs XMPP login and disconnect through a started Android service. Static helpers put an int
 * "type" extra on an intent for this service and start it. onStartCommand dispatches on that
 * value: 1 calls AsMackUtil's login and 2 closes its connection.
 */
package com.velronex.educhina.educhinaproject_teacher.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

public class XmppService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform can pass a null intent when it restarts a sticky service, and that case
        // skips dispatch; a missing type reads as 0 and matches no case.
        if (intent != null) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1: {
                    AsMackUtil.getInstance().toXMPPLoing(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {

                        }

                        @Override
                        public void loginFailed(Object obj) {

                        }
                    });
                }
                break;
                case 2:
                    AsMackUtil.getInstance().closeConnection();
                    break;
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each helper only starts the service with a type; the work happens later in onStartCommand on
     * the main thread.
     */
    public static void loginXMPP(Context context) {
        Intent intent = new Intent(context, XmppService.class);
        intent.putExtra("type", 1);
        context.startService(intent);

    }

    public static void sendMessage(Context context) {
        Intent intent = new Intent(context, XmppService.class);
        intent.putExtra("type", 2);
        context.startService(intent);
    }

    public static void exitXmpp(Context context) {
        Intent intent = new Intent(context, XmppService.class);
        intent.putExtra("type", 2);
        context.startService(intent);
    }
}
