/*
 * Switches between two course lists, MyOneFragment and LiveFragment, using two tab TextViews whose
 * labels are set in code. On create the first tab is selected and MyOneFragment is started. Each
 * tab click clears the other tab's selected state and asks the inherited fragmentFactory to start
 * the matching fragment class. onDestroy removes both classes from the factory, and both the left
 * image and the OnCodeBack callback finish the activity.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.live.LiveFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.one.MyOneFragment;

public class MyCourseActivity extends BaseActivity implements View.OnClickListener,OnCodeBack{

    private TextView tv_select,tv_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setText("一对一");
        tv_select.setSelected(true);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        tv_selected.setText("小班课");
    }

    private void initData() {
        // Matches tv_select being selected in initView, so the highlighted tab and the shown
        // fragment agree from the start.
        fragmentFactory.startFragment(MyOneFragment.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentFactory.removeFragment(MyOneFragment.class);
        fragmentFactory.removeFragment(LiveFragment.class);
    }

    private void initListener() {
        tv_select.setOnClickListener(this);
        tv_selected.setOnClickListener(this);
        findViewById(R.id.left_img).setOnClickListener(this);
        setCodeBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            // A click on the already selected tab is not filtered out here, so startFragment runs
            // again for the same class.
            case R.id.tv_select:
                tv_selected.setSelected(false);
                v.setSelected(true);
                fragmentFactory.startFragment(MyOneFragment.class);
                break;
            case R.id.tv_selected:
                tv_select.setSelected(false);
                v.setSelected(true);
                fragmentFactory.startFragment(LiveFragment.class);
                break;
        }
    }

    @Override
    public void onCodeBack() {
        finish();
    }
}
