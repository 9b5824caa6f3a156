/*
 * Sets up the analytics and sharing SDK. preInit registers the app key and channel early. init
 * records policy consent, starts the SDK, registers the WeChat and QQ credentials, then sets the
 * FileProvider authority for both platforms.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmInitConfig {

    public void init(Context context){
        // Consent is submitted before UMConfigure.init, so the SDK starts with the grant already
        // recorded.
        UMConfigure.submitPolicyGrantResult(context, true);
// 初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "IYW", UMConfigure.DEVICE_TYPE_PHONE,null);
        //分享
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // This authority must match a FileProvider declared in the app manifest, or sharing files
        // to either platform cannot build content URIs.
        String fileProvicer = "com.velronex.educhina.educhinaproject_teacher.fileprovider";

        PlatformConfig.setWXFileProvider(fileProvicer);
        PlatformConfig.setQQFileProvider(fileProvicer);
    }

    public void preInit(Context context){
        UMConfigure.preInit(context,"YOUR_UMENG_APPKEY","IYW");
    }
}
