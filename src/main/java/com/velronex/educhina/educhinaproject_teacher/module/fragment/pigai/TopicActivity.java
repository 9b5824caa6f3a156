/*
 * Container screen that reads an attachId, subId, type and a parcelable answer list from the
 * launching intent. It then opens exactly one of two fragments through the base activity's
 * fragmentFactory. OriginalReadActivity is opened when an attachId is present, and
 * OriginalTopicActivity with the student answers otherwise. It also exposes itself through a
 * static field while it is alive.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

import java.util.ArrayList;

public class TopicActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists
     * and readers must check for null.
     */
    public static TopicActivity activity;
    private String attachId;
    private String subId;
    private int type;
    private ArrayList<Answers> myAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_layout);
        activity = this;
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is started.
        if (bundle != null) {
            attachId = bundle.getString("attachId");
            subId = bundle.getString("subId");
            type = bundle.getInt("type");
            myAnswer = bundle.getParcelableArrayList("studentAnswer");
            Bundle bun = new Bundle();
            // A non-empty attachId picks the reading fragment, which gets subId, attachId and type
            // but not the answer list. The else branch passes the answers but no attachId.
            if (StringUtil.isNotEmpty(attachId)) {
                OriginalReadActivity readActivity = (OriginalReadActivity) fragmentFactory.getFragment(OriginalReadActivity.class);
                bun.putString("subId", subId);
                bun.putString("attachId", attachId);
                bun.putInt("type", type);
                readActivity.setArguments(bun);
                fragmentFactory.startFragment(readActivity);
            } else {
                OriginalTopicActivity topicActivity = (OriginalTopicActivity) fragmentFactory.getFragment(OriginalTopicActivity.class);
                bun.putString("subId", subId);
                bun.putInt("type", type);
                bun.putParcelableArrayList("studentAnswer", myAnswer);
                topicActivity.setArguments(bun);
                fragmentFactory.startFragment(topicActivity);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps the destroyed activity from staying reachable
        // through it.
        activity = null;
    }
}
