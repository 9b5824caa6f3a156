/*
 * Shows the mobile number currently bound to the account, read from shared preferences on every
 * resume so that a number saved by ChangeMobileFragment appears on return. The change button opens
 * ChangeMobileFragment, while the title back image and the activity's back callback both lead to
 * MyMessageFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class BindMobileFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_mobile;
    /**
     * View ids handed to setOnclick in initListener; an id added here routes its clicks to
     * onClick.
     */
    int[] ids = {R.id.bt_change_mobile};
    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("绑定手机号");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.bind_mobile_layout);
        tv_mobile = (TextView)rootView.findViewById(R.id.tv_mobile);
    }

    @Override
    protected void initListener() {
        setOnclick(ids,this);
        // Registers this screen's activity-level back action: open MyMessageFragment first, then
        // drop this fragment so it is not kept behind.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(BindMobileFragment.class);
            }
        });
    }
    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume rather than once in initView, so the value saved under "mobile"
        // after a successful change is shown; an unset key shows empty text.
        tv_mobile.setText(SPTool.getString("mobile",""));
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_img:
                fragmentFactory.startFragment(MyMessageFragment.class);
                break;
            case R.id.bt_change_mobile:
                fragmentFactory.startFragment(ChangeMobileFragment.class);
                break;
        }
    }
}
