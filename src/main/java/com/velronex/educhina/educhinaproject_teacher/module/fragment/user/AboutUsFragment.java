/*
 * Shows the about page reached from settings: a title bar with a back image, the app version, and
 * rows that open a feature introduction or document pages. Both back paths start SetUpFragment and
 * then remove this fragment through the shared fragmentFactory: the title's left image, and the
 * back-key callback registered on the activity. The three document rows each open ProtocActivity
 * with a page title and an HTML file name as intent extras.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.login.ProtocActivity;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    private TextView version;
    private PercentLinearLayout introduce,phone,pl_agreement,pl_child_privacy,pl_privacy,recomment;
    @Override
    protected void initTitle() {
        // Passing this to initTitleClickListener routes the left image's clicks into onClick,
        // where the left_img case handles going back.
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("关于我们");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.about_us_fragment);
        version = (TextView) rootView.findViewById(R.id.version);
        introduce = (PercentLinearLayout) rootView.findViewById(R.id.introduce);
        phone = (PercentLinearLayout) rootView.findViewById(R.id.phone);
        pl_agreement = (PercentLinearLayout) rootView.findViewById(R.id.pl_agreement);
        pl_privacy = (PercentLinearLayout) rootView.findViewById(R.id.pl_privacy);
        pl_child_privacy = (PercentLinearLayout) rootView.findViewById(R.id.pl_child_privacy);
    }

    @Override
    protected void initListener() {
        introduce.setOnClickListener(this);
        phone.setOnClickListener(this);
        pl_agreement.setOnClickListener(this);
        pl_privacy.setOnClickListener(this);
        pl_child_privacy.setOnClickListener(this);
        // Registers the activity's back-key callback with the same start-then-remove step as the
        // left image, so both ways out of this screen behave alike.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(SetUpFragment.class);
                fragmentFactory.removeFragment(AboutUsFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // Fills the version label by putting the string from UIUtils.versionName() into the
        // format's %s slot.
        version.setText(String.format("当前版本： %s", UIUtils.versionName()));
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(SetUpFragment.class);
                fragmentFactory.removeFragment(this.getClass());
                break;
            case R.id.introduce:
                // The introduction replaces this fragment, while the document rows below start an
                // activity and leave this fragment in place.
                fragmentFactory.startFragment(FunctionIntroduceFragment.class);
                fragmentFactory.removeFragment(this.getClass());
                break;
            case R.id.pl_agreement:
                // The file name is the tag plus .html, so user_agreement becomes
                // user_agreement.html; ProtocActivity receives it under the filename extra, with
                // the page title under title.
                String TAG_agreement = "user_agreement";
                Intent intent_agreement = new Intent(mActivity, ProtocActivity.class);
                intent_agreement.putExtra("title", "爱语文老师版用户协议");
                intent_agreement.putExtra("filename",TAG_agreement+".html");
                mActivity.startActivity(intent_agreement);
                break;
            case R.id.pl_privacy:
                String TAG_privacy = "user_privacy";
                Intent intent_privacy = new Intent(mActivity, ProtocActivity.class);
                intent_privacy.putExtra("title", "隐私政策");
                intent_privacy.putExtra("filename",TAG_privacy+".html");
                mActivity.startActivity(intent_privacy);
                break;
            case R.id.pl_child_privacy:
                String TAG_child_privacy = "child_privacy";
                Intent intent_child_privacy = new Intent(mActivity, ProtocActivity.class);
                intent_child_privacy.putExtra("title", "儿童隐私政策");
                intent_child_privacy.putExtra("filename",TAG_child_privacy+".html");
                mActivity.startActivity(intent_child_privacy);
                break;
            default:
                break;
        }
    }
}
