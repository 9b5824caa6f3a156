package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.MyMessageInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.OrderListActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.RenewalActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MyMessageFragment extends BaseFragment implements View.OnClickListener {

    int[] ids = new int[]{R.id.tv_message, R.id.tv_collect, R.id.tv_homework, R.id.tv_setup, R.id.tv_integral,
            R.id.tv_book, R.id.tv_password, R.id.rl_userMessage, R.id.tv_order_list, R.id.tv_wx_public};
    private int width;
    private TextView redPoint;
    private BroadcastReceiver myBroadcastReceiver;
    private MyMessageInfo messageInfo;
    private TextView tv_register;
    private TextView tv_submit;
    private ImageView user_icon;
    private TextView user_flag;
    private TextView userID;
    private TextView book_version;
    private TextView integral_count;
    private TextView renewal_content;
    private PercentRelativeLayout tv_renewal;

    @Override
    protected void initTitle() {
        isShowNavigation(true);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("我");
        util.isShowRightImage(8);
        util.isShowLeftImage(8);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.user_me_layout);
        redPoint = (TextView) rootView.findViewById(R.id.tv_me_red_point_msg);
        tv_register = (TextView) rootView.findViewById(R.id.tv_register);
        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
        user_icon = (ImageView) rootView.findViewById(R.id.user_icon);
        user_flag = (TextView) rootView.findViewById(R.id.user_flag);
        userID = (TextView) rootView.findViewById(R.id.userID);
        book_version = (TextView) rootView.findViewById(R.id.book_version);
        integral_count = (TextView) rootView.findViewById(R.id.integral_count);
        renewal_content= (TextView) rootView.findViewById(R.id.renewal_content);
        tv_renewal= (PercentRelativeLayout) rootView.findViewById(R.id.tv_renewal);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        tv_renewal.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        user_icon.setOnClickListener(this);
        mActivity.resetCodeBack();
    }

    @Override
    protected void initData() {
        width = UIUtils.getDisplayWidth() * 21 / 100;
        SPTool.saveString("schoolId", "");
        SPTool.saveString("school", "");
        SPTool.saveString("teach_name", "");
        myBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msgJson = intent.getStringExtra("msgInfo");
                Msg msg = new Gson().fromJson(msgJson, Msg.class);
                String from = msg.getFromUser();
                String to = SPTool.getString("nick_name", "") + "@chat.example";
                if (MsgDAO.isNewMsgExist(from, to))
                    MyMessageFragment.this.redPoint.setVisibility(View.VISIBLE);

                else
                    MyMessageFragment.this.redPoint.setVisibility(View.GONE);

            }
        };
        registerMsgUpdateReceiver();
    }

    private void registerMsgUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velronex.educhina.msgoper");
        try {
            mActivity.registerReceiver(myBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageInfo != null && !SPTool.getBoolean("changeBook", false))
            init();
        else{
            toRequest();
        }

        if (MsgDAO.isNewMsgExist(SPTool.getString("nick_name", "") + "@chat.example"))
            redPoint.setVisibility(View.VISIBLE);

        else
            redPoint.setVisibility(View.GONE);
        int nIsRegister = SPTool.getInt("nIsRegister" ,0);
        SPTool.getInt("ExpireTime" ,0);
        if (nIsRegister == 1){
            tv_renewal.setVisibility(View.VISIBLE);
        }else {
            tv_renewal.setVisibility(View.GONE);
        }
        tv_renewal.setVisibility(View.GONE);
    }

    @Override
    public void clearData() {
        if (myBroadcastReceiver != null) {
            try {
                mActivity.unregisterReceiver(myBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        myBroadcastReceiver = null;
    }

    private void toRequest() {
        Map<String, String> myMessageRequest = new HashMap<>();
        myMessageRequest.put("sLoginTicket", ticket);
        MyImp business = (MyImp) BusinessFactory.getInstance()
                .getBusinessInstance(MyImp.class);
        business.setParameters(myMessageRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    messageInfo = gson.fromJson(gson.toJson(obj), MyMessageInfo.class);
                    GlideUtil.setOverView(messageInfo.getsIconPortrait(), user_icon, width, width, R.mipmap.my_user);
                    user_flag.setText(messageInfo.getsNickName());
                    userID.setText(String.format("ID:%s", idUserNo));
                    book_version.setText(messageInfo.getsTxtbookName());
                    integral_count.setText(String.valueOf(messageInfo.getCredit()));
                    int status = messageInfo.getChTitleStatus();
                    tv_submit.setText("个人资料");
                    tv_register.setText("老师");
                    tv_register.setVisibility(View.VISIBLE);
                    SPTool.saveInt("type", status);
                    SPTool.saveString("clsUserType", messageInfo.getChUserType());
                    SPTool.saveString("nick_name", messageInfo.getsNickName());
                    SPTool.saveString("account", messageInfo.getsLoginName());
                    SPTool.saveString("birth", messageInfo.getDtUserBirthday());
                    SPTool.saveString("sex", messageInfo.getChUserGender());
                    SPTool.saveString("sign", messageInfo.getsUserNote());
                    SPTool.saveString("location", messageInfo.getAreaCode());
                    SPTool.saveString("mobile", messageInfo.getsUserMobile());
                    SPTool.saveString("login_change", messageInfo.getbLoginName());
                    SPTool.saveString("TextName", messageInfo.getsTxtbookName());
                    String iconPortrait= SPTool.getString("user_photo", "");
                    if (!StringUtil.isEqual(iconPortrait,messageInfo.getsIconPortrait())) {
                        SPTool.saveString("user_photo", messageInfo.getsIconPortrait());
                        SPTool.saveBoolean("fresh_photo", true);
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg))
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    else
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                }
            }
        });
        business.doBusiness();
    }

    private void init() {
        GlideUtil.setOverView(SPTool.getString("user_photo", ""), user_icon, width, width, R.mipmap.my_user);
    }

    public void setNickName(String nickName) {
        if (user_flag != null && StringUtil.isNotEmpty(nickName))
            user_flag.setText(nickName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_homework:
                fragmentFactory.startFragment(MyHomeworkFragment.class);
                break;
            case R.id.tv_collect:
                fragmentFactory.startFragment(CollectFragment.class);
                break;
            case R.id.tv_book:
                fragmentFactory.startFragment(MyTxtBookFragment.class);
                break;
            case R.id.tv_message:
                fragmentFactory.startFragment(MyNewsFragment.class);
                break;
            case R.id.tv_integral:
                fragmentFactory.startFragment(IntegralFragment.class);
                break;
            case R.id.tv_order_list:
                Intent intent = new Intent(mActivity, OrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_renewal:// 续费
                Intent renewalIntent = new Intent(mActivity,RenewalActivity.class);
                startActivity(renewalIntent);
                break;
            case R.id.tv_password:
                fragmentFactory.startFragment(PwdFragment.class);
                break;
            case R.id.tv_wx_public:
                WXContactFragment wxContactFragment= (WXContactFragment) fragmentFactory.getFragment(WXContactFragment.class);
                wxContactFragment.TAG=getClass();
                fragmentFactory.startFragment(wxContactFragment);
                break;
            case R.id.tv_setup:
                fragmentFactory.startFragment(SetUpFragment.class);
                break;
            default:
                fragmentFactory.startFragment(AccountFragment.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
