/*
 * Declares a service that does no work of its own; callers start and stop it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 换头像时在打开相机/相册前启动，上传结果回来后由调用方（PhotoFragment、ClassInfoFragment）停止；
 * 上传本身由 PhotoUtil 完成。服务运行期间应用退到后台也不易被回收。
 */
public class MyService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only by starting and
        // stopping it.
        return null;
    }
}
