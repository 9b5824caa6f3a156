/*
 * Keeps this object as a static singleton and runs UmInitConfig in two stages. preInit runs on
 * every launch, and full init runs here only when the stored consent flag is already 1.
 */
package com.velronex.educhina.educhinaproject_teacher;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseApplication;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;

/**
 * 应用入口，UIUtils.getContext()使用的就是这个对象
 */
public class EtApplication extends BaseApplication {
    /**
     * Preference key holding the consent flag: 1 means accepted, and the default 0 is used when
     * nothing is stored.
     */
    private static final String FLAT_ACCEPT_PROTO = "FLAT_ACCEPT_PROTO";
    private static EtApplication instance;

    public static EtApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate(), so getInstance() is already non-null for anything that
        // runs during the base class's startup.
        instance = this;
        super.onCreate();
        UmInitConfig umInitConfig = new UmInitConfig();
        // 同意隐私协议之前只做预初始化
        umInitConfig.preInit(this);
        // 以前启动时已同意隐私协议的，直接初始化（首次同意时由StartActivity初始化）
        if (SPTool.getInt(FLAT_ACCEPT_PROTO, 0) == 1) {
            umInitConfig.init(this);
        }
    }
}
