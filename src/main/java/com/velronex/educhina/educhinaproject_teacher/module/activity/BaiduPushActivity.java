/*
 * Opened with an extras Bundle, this screen shows the main layout and reads the "content" string
 * extra as JSON. The parsed object is turned into a PushInfo by StringUtil.getPushInfo, and the
 * push type is then switched on.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushActivity extends BaseActivity {

    private String customContentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // customContentString stays null when there are no extras or no "content" key, and the
            // isNotEmpty check below then skips parsing entirely.
            customContentString = bundle.getString("content");
        }


        if (StringUtil.isNotEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                PushInfo push = StringUtil.getPushInfo(customJson);
                switch (push.getType()){
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
