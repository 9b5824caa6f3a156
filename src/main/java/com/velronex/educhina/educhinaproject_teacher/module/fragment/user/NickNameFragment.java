/*
 * Lets the teacher edit the nickname and saves it to the server, then locally. initData fills the
 * field from the locally stored nick_name, and the 完成 text in the title bar sends the trimmed
 * value through MyInfoImp as setting type 2. Only after the server accepts it is nick_name
 * rewritten and the screen swapped back to AccountFragment; on failure the screen stays with the
 * typed text so the user can retry. The back arrow and the back key leave without saving.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称：成功后存入 nick_name，AccountFragment 在 onResume 里读回
 */
public class NickNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the edited nickname; it is prefilled in initData and read only when 完成 is tapped.
     */
    private EditText et_nickname;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("昵称");
        util.isShowRightText(View.VISIBLE);
        util.setRightText("完成");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // Sends clicks on both left_img and right_tv to onClick.
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_nick_name);
        et_nickname = (EditText) rootView.findViewById(R.id.et_nickname);
    }

    @Override
    protected void initListener() {
        // The back key discards the edit: it returns to AccountFragment without a request,
        // matching the left_img case.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(NickNameFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        // An empty string is the fallback when no nickname has been stored yet.
        et_nickname.setText(SPTool.getString("nick_name", ""));
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(NickNameFragment.class);
                break;
            case R.id.right_tv:
                // Trimmed so that leading or trailing spaces are not sent; a value of only spaces
                // becomes empty.
                final String nickName = et_nickname.getText().toString().trim();
                // Example: "   " trims to "" and is rejected here with a toast, so no request is
                // made.
                if (StringUtil.isEmpty(nickName)) {
                    ToastUtil.showShort(UIUtils.getContext(), "昵称不能为空");
                    return;
                }
                Map<String, String> infoRequest = new HashMap<>();
                infoRequest.put("sLoginTicket", ticket);
                // chSetType：1 账号，2 昵称，3 地区，4 性别，5 生日
                infoRequest.put("chSetType", "2");
                infoRequest.put("chSetContent", nickName);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyInfoImp.class);
                business.setParameters(infoRequest);
                business.setRequestListener(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        // Saved only on success, so the locally stored nick_name never holds a
                        // value the server refused.
                        SPTool.saveString("nick_name", nickName);
                        // Leaves the same way as the back arrow, with the new name already stored.
                        fragmentFactory.startFragment(AccountFragment.class);
                        fragmentFactory.removeFragment(NickNameFragment.class);
                    }

                    @Override
                    public void loginFailed(Object obj) {
                        if (obj != null) {
                            EtResponse response = (EtResponse) obj;
                            ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                        }
                    }
                });
                // Each tap on 完成 builds a new request and listener and reassigns the inherited
                // business field.
                business.doBusiness();
                break;
        }
    }
}
