/*
 * Shows the handout fragment inside show_layout, driven by a Uri held in RetrievalCondition. When
 * a Uri is present, its nClassId and courseId query parameters are copied into the fragment's
 * arguments, and the fragment factory starts that fragment. With no Uri, only the bare layout is
 * shown.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.net.Uri;
import android.os.Bundle;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.HandoutFragment;

public class ShowHomeWorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_layout);
        // The Uri comes from static RetrievalCondition state, so it has to be set before onCreate
        // runs for the fragment to appear.
        Uri uri = null;
        if (RetrievalCondition.getUri() != null) {
            uri = RetrievalCondition.getUri();
        }
        if (uri != null) {
            String s = HandoutFragment.class.getName() + "-" + getClass().getName();
            // getQueryParameter returns null for an absent parameter, so the fragment can receive
            // null for either id.
            String nClassId = uri.getQueryParameter("nClassId");
            String courseId = uri.getQueryParameter("courseId");
            HandoutFragment handoutFragment = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString("nClassId", nClassId);
            bundle.putString("courseId", courseId);
            handoutFragment.setArguments(bundle);
            fragmentFactory.startFragment(handoutFragment);
        }
    }

    /**
     * Registers a back callback that finishes this activity.
     */
    private void initListener() {
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                ShowHomeWorkActivity.this.finish();
            }
        });
    }
}
