/*
 * Shows one chat image full screen: the path in the "pic" argument is loaded into the ImageView
 * with Glide. Any tap on the page closes it through back, as does the activity's back action.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class ChatPicFragment extends BaseFragment implements View.OnClickListener {
    private ImageView pic;
    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.pic_item);
        pic = (ImageView) rootView.findViewById(R.id.pic);
    }

    @Override
    protected void initListener() {
        rootView.setOnClickListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Registered on the activity so its back action closes this fragment through the
                // shared back helper.
                back(ChatPicFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        // With no arguments the ImageView stays empty; a bundle without "pic" passes a null path
        // to load.
        if (bundle != null) {
            String path = bundle.getString("pic");
            GlideUtil.getGlide(this).load(path).into(pic);
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic:
                break;
        }
        // Runs for every click whatever the id, since the pic case does nothing, so a tap anywhere
        // on the root view closes the screen.
        back(getClass());
    }
}
