/*
 * Shows the string in the broadcast's "msgInfo" extra as a short toast and does nothing else with
 * the intent.
 */
package com.velronex.educhina.educhinaproject_teacher.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;

public class DownloadPicReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("msgInfo");
        ToastUtil.showShort(context, content);
    }
}
