/*
 * Hosts two tabbed fragments, LiveUnfinishFragment and LiveFinishFragment, and hands both the
 * teacher id "tId" from the launching intent. onCreate binds the two tab TextViews, reads tId,
 * shows the first fragment and then wires the clicks. Each view's selected flag holds the tab
 * state, and that flag decides whether a click switches fragments. The inherited fragmentFactory
 * creates each fragment on first use and the instance is cached in a field, so its arguments are
 * set once. onDestroy removes both fragment classes from the factory.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveFinishFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveUnfinishFragment;

public class LiveNoticeActivity extends BaseActivity implements View.OnClickListener,OnCodeBack{

    private TextView tv_select, tv_selected;
    private String tId;
    private BaseFragment liveUnfinishFragment,liveFinishFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_notice_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_select = (TextView) findViewById(R.id.tv_select);
        // The first tab starts selected to match initData, which shows fragment 1 by default.
        tv_select.setSelected(true);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tId = bundle.getString("tId");
        }
        // Runs after initView, so the tabs already exist. tId has to be read before this call,
        // because a fragment gets its Bundle only when it is first created.
        skipToFragment(1);
    }

    private void initListener() {
        tv_select.setOnClickListener(this);
        tv_selected.setOnClickListener(this);
        findViewById(R.id.left_img).setOnClickListener(this);
        // Passes this activity to setCodeBack; its onCodeBack below simply finishes the activity.
        setCodeBack(this);

    }

    /**
     * type 1 shows the unfinished list and 2 the finished list; any other value does nothing. Each
     * fragment is built once with a Bundle holding tId, so a later change to tId would not reach
     * an already created fragment.
     */
    private void skipToFragment(int type) {
        Bundle bundle;
        switch (type) {
            case 1:
                if (liveUnfinishFragment == null) {
                    liveUnfinishFragment = fragmentFactory.getFragment(LiveUnfinishFragment.class);
                    bundle = new Bundle();
                    bundle.putString("tId", tId);
                    liveUnfinishFragment.setArguments(bundle);
                }
                fragmentFactory.startFragment(liveUnfinishFragment);
                break;
            case 2:
                if (liveFinishFragment == null) {
                    liveFinishFragment = fragmentFactory.getFragment(LiveFinishFragment.class);
                    bundle = new Bundle();
                    bundle.putString("tId", tId);
                    liveFinishFragment.setArguments(bundle);
                }
                fragmentFactory.startFragment(liveFinishFragment);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
            case R.id.tv_select:
                // A click on the tab that is already selected is ignored, so its fragment is not
                // restarted. Otherwise both tabs are cleared, this one is selected and its
                // fragment is shown; the tv_selected case below works the same way with fragment
                // 2.
                if (!v.isSelected()) {
                    refresh();
                    v.setSelected(true);
                    skipToFragment(1);
                }
                break;
            case R.id.tv_selected:
                if (!v.isSelected()) {
                    refresh();
                    v.setSelected(true);
                    skipToFragment(2);
                }
                break;
        }
    }

    private void refresh() {
        tv_select.setSelected(false);
        tv_selected.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both fragment classes from the factory as the activity goes away, pairing with
        // the getFragment calls in skipToFragment.
        fragmentFactory.removeFragment(LiveUnfinishFragment.class);
        fragmentFactory.removeFragment(LiveFinishFragment.class);
    }

    @Override
    public void onCodeBack() {
        finish();
    }
}
