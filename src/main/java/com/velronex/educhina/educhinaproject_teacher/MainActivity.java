/*
 * Hosts the five bottom tabs, each tied by index to a root fragment shown through fragmentFactory.
 * On creation it marks the session as logged in through RetrievalCondition, registers a receiver
 * for the message broadcast action, starts push and XMPP login, and forwards any launch URI to
 * ShowHomeWorkActivity. onClick keeps the tab selection and the shown fragment in step. onDestroy
 * undoes the receiver registration and the XMPP login, in pairs with onCreate.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.module.activity.ShowHomeWorkActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.ExploreFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.ExaminationFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.TachingMainFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyMessageFragment;
import com.velronex.educhina.educhinaproject_teacher.module.receiver.NewMsgReceice;
import com.velronex.educhina.educhinaproject_teacher.module.service.XmppService;

/**
 * 主界面：五个标签页（作业、组卷、教学资料、探索、我）都放在 content_layout 里，
 * 子页面由各 Fragment 自己切换。返回键交给 BaseActivity（标签根页面会 resetCodeBack）。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tabs and roots are parallel arrays: tabs[i] opens roots[i], so both must keep the same
     * length and order.
     */
    private int[] tabs = {R.id.tab_homework, R.id.tab_examination, R.id.tab_teaching, R.id.tab_explore, R.id.tab_me};
    private Class[] roots = {HomeWorkFragment.class, ExaminationFragment.class, TachingMainFragment.class,
            ExploreFragment.class, MyMessageFragment.class};
    private NewMsgReceice newMsgReceice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RetrievalCondition.setActivity(this);
        RetrievalCondition.setHasLogin(true);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        // Starts with the first tab selected and its fragment shown. After this, selection changes
        // only in onClick.
        findViewById(tabs[0]).setSelected(true);
        fragmentFactory.startFragment(HomeWorkFragment.class);

        // 聊天和推送消息（作业提交、学生入班、通知）由 NewMsgReceice 分发给各页面
        newMsgReceice = new NewMsgReceice();
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(newMsgReceice, new IntentFilter("com.velronex.educhina.msgoper"));
        // The key is read from manifest meta-data; getApiKey returns null if the package lookup
        // fails.
        PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getApiKey());
        XmppService.loginXMPP(this);

        // 由分享链接打开
        Uri uri = getIntent().getData();
        // A URI in the launching intent (a shared link) is stored in RetrievalCondition first, so
        // ShowHomeWorkActivity can read it when it opens on top of the main screen.
        if (uri != null) {
            RetrievalCondition.setUri(uri);
            startActivity(new Intent(this, ShowHomeWorkActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // A single pass over every tab: only the tab whose id matches the clicked view ends up
        // selected, and the fragment at the same index is started. For example, clicking
        // tab_teaching (index 2) deselects the other four and starts TachingMainFragment.
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setSelected(tabs[i] == v.getId());
            if (tabs[i] == v.getId()) {
                fragmentFactory.startFragment(roots[i]);
            }
        }
    }

    /**
     * 标签根页面按返回键：连同其下的启动页一起结束，回到桌面
     */
    @Override
    public void onBackPressed() {
        // finishAffinity ends this activity and every activity below it in the same task, so the
        // app leaves instead of returning to earlier screens.
        finishAffinity();
    }

    /**
     * 百度推送的 api_key 写在清单的 meta-data 里
     */
    private String getApiKey() {
        try {
            // GET_META_DATA is required; without it info.metaData is not filled in.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("api_key");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; exitXmpp pairs with loginXMPP.
        unregisterReceiver(newMsgReceice);
        XmppService.exitXmpp(this);
    }
}
