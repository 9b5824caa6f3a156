/*
 * Lets the user change their account name in a text field pre-filled from SPTool's stored
 * "account". Save checks the text locally, then sends it through the MyInfoImp business object. A
 * success reply reaches accountHandler on the main thread through MessageHandlerList, which stores
 * the new account and returns to AccountFragment. Every exit path swaps this fragment for
 * AccountFragment the same way: start AccountFragment, then remove this one.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AccountChangeFragment extends BaseFragment implements View.OnClickListener {


    String idUserNo;

    @Override
    protected void initTitle() {

        // Registers accountHandler under this class so that
        // MessageHandlerList.sendMessage(AccountChangeFragment.class, ...) in request's listener
        // can reach it; without this the success reply has nowhere to go.
        MessageHandlerList.addHandler(getClass(), accountHandler);

        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowRightText(View.VISIBLE);
        util.setMainTitleText(R.string.account);
        // The right-hand text is the save button, and its clicks arrive in onClick as
        // R.id.right_tv.
        util.setRightText(R.string.save);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        idUserNo = SPTool.getString("idUserNo", "");
        rootView = UIUtils.inflate(R.layout.account_change_layout);

        et_account = (EditText) rootView.findViewById(R.id.et_account);
        // Starts the field with the locally stored account, or empty if none was saved.
        et_account.setText(SPTool.getString("account", ""));
    }

    @Override
    protected void initListener() {
        // Only the clear icon is wired here; the back image and save text get their clicks through
        // initTitleClickListener.
        setOnclick(ids, this);

        // Hardware back behaves like the title's back image: it shows AccountFragment, then drops
        // this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(AccountChangeFragment.class);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_account_clear:
                et_account.setText("");
                break;
            case R.id.left_img:
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(AccountChangeFragment.class);
                break;
            case R.id.right_tv:
                // Length counts characters in the field: 5 or 19 characters stop here with a
                // toast, while 6 through 18 pass.
                if (et_account.length() < 6 || et_account.length() > 18) {
                    ToastUtil.showShort(UIUtils.getContext(), "账号长度为6-18位");
                    return;
                }
                // A true result from StringUtil.stringFilter blocks the request with the
                // special-character toast.
                if (StringUtil.stringFilter(et_account.getText().toString())) {
                    ToastUtil.showShort(UIUtils.getContext(), "账号中不能含有特殊字符");
                    return;
                }
                request();
                break;
        }
    }

    private void request() {
        Map<String, String> infoRequest = new HashMap<>();
        // The login ticket is an inherited field; chSetType "1" paired with chSetContent carries
        // the new account text.
        infoRequest.put("sLoginTicket", ticket);
        infoRequest.put("chSetType", "1");
        infoRequest.put("chSetContent", et_account.getText().toString());
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyInfoImp.class);
        business.setParameters(infoRequest, getClass(), 1);
        // 结果以 what=1 交给本页登记的 accountHandler
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // handleMsg never reads obj, so any success callback counts as a completed change.
                MessageHandlerList.sendMessage(AccountChangeFragment.class, 1, obj);
            }

            @Override
            public void loginFailed(Object obj) {
            }
        });
        business.doBusiness();

    }

    private void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:

                // Saves whatever the field holds when the reply is handled, so later reads of
                // "account" from SPTool see the new value.
                SPTool.saveString("account", et_account.getText().toString());
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(AccountChangeFragment.class);
                break;
        }
    }

    /**
     * Bound to the main looper so that handleMsg can touch views and switch fragments whichever
     * thread posts the message.
     */
    protected Handler accountHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    EditText et_account;

    int[] ids = {R.id.iv_account_clear};
}
