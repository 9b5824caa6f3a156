/*
 * Reuses ProtocActivity to show the user agreement without the caller passing any extras.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.os.Bundle;

/**
 * 注册页的用户协议：与 ProtocActivity 相同，固定显示 user_agreement.html
 */
public class UserAgreeActivity extends ProtocActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be written before super.onCreate, because ProtocActivity reads title and
        // filename from this same intent there; set after it, the page would load without them.
        getIntent().putExtra("title", "用户协议");
        getIntent().putExtra("filename", "user_agreement.html");
        super.onCreate(savedInstanceState);
    }
}
