/*
 * Shows a teacher's homework home screen: a ranking banner, a pull-to-refresh list of each class's
 * pending homework, and entry points for creating classes, assigning homework, and opening courses
 * and messages. initListener starts the ranking lookup and initData starts the has-class lookup.
 * The homework list is fetched by request() on pull-down, on resume when RetrievalCondition
 * reports an addition, or on certain Handler messages; its results come back through this
 * fragment's own loginSuccess/loginFailed. The SPTool flags "live_class" and "teacher_notice",
 * together with the hasClass field, decide whether the course button, its red dot and the message
 * entry are shown. Class creation and homework assignment first look up an agent school: a
 * type-choice popup appears when one exists, and the plain page opens otherwise.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HasClass;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Rank;
import com.velronex.educhina.educhinaproject_teacher.beans.TchAgentSchool;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestRank;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.HasClassImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.HomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.TchAgentSchoolImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideRoundTransform;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.NumTextView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.activity.MessageActivity;
import com.velronex.educhina.educhinaproject_teacher.module.activity.MyCourseActivity;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.ClassInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.CreateAgentClassFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.CreateClassFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HomeWorkItem;
import com.velronex.educhina.educhinaproject_teacher.module.login.RenewalActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>功能：作业页面
 */
public class HomeWorkFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener,
        OnRequestListener {
    //布局对象
    private PercentRelativeLayout add_homework, none_class;
    /**
     * Course button; hidden when the teacher has no class, and its red circle reflects the
     * "live_class" count.
     */
    private NumTextView left_tv;
    private XRefreshView swipeRefreshLayout;
    private RecyclerView homework_recyler;
    //数据适配器
    private BaseRecyclerAdapter home_adapter;
    /**
     * Flat row list handed to the adapter and rebuilt in loginSuccess: per class a title row (type
     * 1), its pending works, then a "more" row (type 2).
     */
    private List<Works> works;
    //数据库访问
    private AddClassDao classDao;
    /**
     * Format string with two %s slots, filled with the assign count and then the ranking from a
     * Rank.
     */
    private String bgTxt = "\u5df2\u5e03\u7f6e\u4f5c\u4e1a%s\u6b21, \u8d85\u8fc7%s\u4f4d\u8001\u5e08";
    private TextView bg_txt;
    private ImageView icon_bg, upOrdown;
    private ImageView teacher_bg;
    /**
     * Renewal dialog helper; created on demand in isShowRenewal and nulled when the cancel/submit
     * button closes it.
     */
    private WindowUtils utils;
    private View message_layout;
    private RequestRank rank;
    //是否有班级
    private HasClassImp classImp;
    /**
     * -1 means the has-class answer is not known yet (the initial value, also restored in
     * clearData). Otherwise it holds the server's value, or 1 once onResume sees a live-class or
     * notice count.
     */
    private int hasClass = -1;
    private ImageView iv_none;
    //作业弹出框
    private PopupWindow workTypeWindow;
    //班级弹出框
    private PopupWindow classTypeWindow;
    /**
     * Filled by either agent-school lookup and read when the agency class button in the class-type
     * popup is tapped.
     */
    private TchAgentSchool agentSchool;
    //消息处理机制
    private Handler homeWorkHandler;

    @Override
    protected void initTitle() {
        // The "fresh_photo" flag is consumed once: it is reset to false before the stored photo
        // path is applied to the two image views.
        boolean isFreshPhoto = SPTool.getBoolean("fresh_photo", false);
        if (isFreshPhoto) {
            SPTool.saveBoolean("fresh_photo", false);
            String sIconPortrait = SPTool.getString("user_photo", "");
            refreshPhoto(sIconPortrait);
        }
        // Registers the Handler built in initView so other screens can post the message codes that
        // handle() reacts to.
        MessageHandlerList.addHandler(getClass(),homeWorkHandler);
        //设置菜单显示
        isShowNavigation(true);
        //设置顶部菜单按钮
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        //获取界面布局
        rootView = UIUtils.inflate(R.layout.homework_layout);
        //初始化按钮
        left_tv = (NumTextView) rootView.findViewById(R.id.left_tv);
        upOrdown = (ImageView) rootView.findViewById(R.id.upOrdown);
        //初始化界面组件
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Only pull-down refresh is used; the list has no paging, so load-more is switched off.
        swipeRefreshLayout.setPullLoadEnable(false);
        add_homework = (PercentRelativeLayout) rootView.findViewById(R.id.add_homework);
        none_class = (PercentRelativeLayout) rootView.findViewById(R.id.none_class);

        homework_recyler = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        homework_recyler.setLayoutManager(new LinearLayoutManager(homework_recyler.getContext()));
        bg_txt = (TextView) rootView.findViewById(R.id.bg_txt);
        icon_bg = (ImageView) rootView.findViewById(R.id.icon_bg);
        teacher_bg = (ImageView) rootView.findViewById(R.id.teacher_bg);
        iv_none = (ImageView) rootView.findViewById(R.id.iv_none);
        // All messages are forwarded to handle(); clearData drops this reference.
        homeWorkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handle(msg);
            }
        };
        message_layout = rootView.findViewById(R.id.message_layout);
    }

    @Override
    protected void initListener() {

        message_layout.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        rootView.findViewById(R.id.right_tv).setOnClickListener(this);
        mActivity.resetCodeBack();
        //初始化排名的回调函数
        rank = RequestRank.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    Rank rank = gson.fromJson(gson.toJson(obj), Rank.class);
                    bg_txt.setText(String.format(bgTxt, rank.getAssignCnt(), rank.getRanking()));
                    // An upOrDown of 1 shows the down icon; any other value shows the up icon.
                    if (rank.getUpOrDown() == 1) {
                        GlideUtil.getGlide(mActivity).load(R.mipmap.iocn_down).into(upOrdown);
                    } else {
                        GlideUtil.getGlide(mActivity).load(R.mipmap.iocn_up).into(upOrdown);
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        //添加作业按钮监听
        add_homework.setOnClickListener(this);
        //创建班级监听
        rootView.findViewById(R.id.create_class).setOnClickListener(this);

        // Of the listener callbacks, only onRefresh does work: it refetches the whole homework
        // list, and loginSuccess/loginFailed stop the refresh animation.
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Must run after the rank field is assigned above, because a missing cached Rank makes
        // requestRanking call this.rank.request().
        requestRanking();
    }

    @Override
    protected void initData() {
        //初始化作业数据
        works = new ArrayList<>();
        //设置班级数据更新标记
        RetrievalCondition.setIsChange(true);
        //初始化数据库操作对象
        classDao = new AddClassDao();
        //请求是否有班级
        requestHasClass();
    }

    /**
     * 作业类型弹出框
     *
     * @param view
     */
    private void initWorkTypePop(View view) {
        view.findViewById(R.id.tv_work_reading).setOnClickListener(this);
        view.findViewById(R.id.tv_work_select).setOnClickListener(this);
        // The popup fills the screen, so tapping its outer container is the way to dismiss it
        // without choosing a type.
        view.findViewById(R.id.work_type_select_main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (workTypeWindow != null) {
                    workTypeWindow.dismiss();
                }
            }
        });
    }

    /**
     * 班级类型弹出框
     *
     * @param view
     */
    private void initClassTypePop(View view) {
        view.findViewById(R.id.tv_class_reading).setOnClickListener(this);
        view.findViewById(R.id.tv_class_select).setOnClickListener(this);
        view.findViewById(R.id.class_type_select_main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classTypeWindow != null) {
                    classTypeWindow.dismiss();
                }
            }
        });
    }

    /**
     * 编辑作业科目
     */
    public void toSelectSubs() {
        // Fallback used when no agent school exists: goes straight to the subject/filter homework
        // page, with this class as the return TAG.
        SelectHomeWorkFragment homeWorkFragment = (SelectHomeWorkFragment) fragmentFactory.getFragment(SelectHomeWorkFragment.class);
        homeWorkFragment.TAG = getClass();
        fragmentFactory.startFragment(homeWorkFragment);
    }

    /**
     * 获取机构课
     * 跳转布置作业
     */
    private void getTchAgentSchool0() {
        // Cleared first so a failed or empty lookup leaves no school from an earlier call.
        agentSchool = null;
        Map<String, Object> classRequest = new HashMap<>();
        classRequest.put("sLoginTicket", ticket);
        // Stored in the shared business field, which request() also uses, so clearData cancels
        // only whichever request was started last.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(TchAgentSchoolImp.class);
        business.setParameters(classRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // A non-null answer means an agent school exists: the work-type popup is offered.
                // A null answer or a failure skips the choice and opens the filter homework page.
                if (obj != null) {
                    agentSchool = gson.fromJson(gson.toJson(obj), TchAgentSchool.class);
                    chooseHomeWorkType();
                } else {
                    toSelectSubs();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                toSelectSubs();
            }
        });
        business.doBusiness();
    }

    /**
     * 获取机构课信息
     */
    private void getTchAgentSchool() {
        agentSchool = null;
        Map<String, Object> classRequest = new HashMap<>();
        classRequest.put("sLoginTicket", ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(TchAgentSchoolImp.class);
        business.setParameters(classRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    agentSchool = gson.fromJson(gson.toJson(obj), TchAgentSchool.class);
                    // Same lookup as getTchAgentSchool0, but it branches to the class-type popup,
                    // falling back to the plain CreateClassFragment.
                    chooseClassType();
                } else {
                    fragmentFactory.startFragment(CreateClassFragment.class);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                fragmentFactory.startFragment(CreateClassFragment.class);
            }
        });
        business.doBusiness();
    }

    /**
     * 班级类型弹窗
     */
    private void chooseClassType() {
        // The popup and its click wiring are built once on first use and reused by later calls.
        if (classTypeWindow == null) {
            //创建弹窗并获取布局
            View view = UIUtils.inflate(R.layout.class_type_select);
            // -1 is MATCH_PARENT for both width and height, so the popup covers the whole screen;
            // the last argument makes it focusable.
            classTypeWindow = new PopupWindow(view, -1, -1, true);
            initClassTypePop(view);
        }
        classTypeWindow.setFocusable(true);
        classTypeWindow.setOutsideTouchable(true);
        classTypeWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 作业类型弹窗
     */
    private void chooseHomeWorkType() {
        // Built lazily and then reused, just like the class-type popup.
        if (workTypeWindow == null) {
            //创建弹窗并获取布局
            View view = UIUtils.inflate(R.layout.work_type_select);
            workTypeWindow = new PopupWindow(view, -1, -1, true);
            initWorkTypePop(view);
        }
        workTypeWindow.setFocusable(true);
        workTypeWindow.setOutsideTouchable(true);
        workTypeWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 请求是否有班级
     */
    private void requestHasClass() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sLoginTicket", ticket);
        classImp = (HasClassImp) BusinessFactory.getInstance().getBusinessInstance(HasClassImp.class);
        classImp.setParameters(map);
        classImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    HasClass hasClass = gson.fromJson(gson.toJson(obj), HasClass.class);
                    // A teacher with no class gets both stored counters zeroed and the message
                    // entry hidden. Otherwise the entry shows only while a notice count is stored.
                    if (hasClass.getHasClass() == 0) {
                        SPTool.saveInt("live_class", 0);
                        SPTool.saveInt("teacher_notice", 0);
                        message_layout.setVisibility(View.GONE);
                    } else {
                        message_layout.setVisibility(SPTool.getInt("teacher_notice", 0) > 0 ? View.VISIBLE : View.GONE);
                    }
                    // Saved in the field so onResume can reapply the course button state without a
                    // new request.
                    HomeWorkFragment.this.hasClass = hasClass.getHasClass();
                    hasClass(hasClass.getHasClass());
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // On failure, the server's message from the EtResponse is shown as a toast;
                // hasClass stays at -1.
                if (obj != null) {

                    EtResponse response = (EtResponse) obj;
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                }
            }
        });
        classImp.doBusiness();
    }

    /**
     * 设置班级状态
     *
     * @param hasClass
     */
    private void hasClass(int hasClass) {
        // Guarded because handler messages or onResume may arrive before the views exist.
        if (left_tv != null) {
            // Only 0 and 1 change the button's visibility; any other value leaves it as it was.
            switch (hasClass) {
                case 0:
                    left_tv.setVisibility(View.GONE);
                    break;
                case 1:
                    left_tv.setVisibility(View.VISIBLE);
                    break;
            }
            // The red circle follows the stored "live_class" count, independent of the hasClass
            // argument.
            showNotify(SPTool.getInt("live_class", 0) > 0 ? true : false);
        }
    }

    //提示是否有直播课
    private void showNotify(boolean hasClass) {
        left_tv.setRedCircle(hasClass);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置页面刷新数据
        if (RetrievalCondition.isAdd()) {
            //设置刷新数据为请求服务器
            request();
            RetrievalCondition.setIsAdd(false);
        }
        // Reapplied on every resume because MessageActivity and the course page reset
        // "teacher_notice" in SPTool.
        message_layout.setVisibility(SPTool.getInt("teacher_notice", 0) > 0 ? View.VISIBLE : View.GONE);
        // Any stored live-class or notice count implies the teacher has a class, so the button is
        // forced visible.
        if (SPTool.getInt("live_class", 0) > 0 || SPTool.getInt("teacher_notice", 0) > 0) {
            hasClass = 1;
        }
        // Skipped while hasClass is still -1, i.e. before the server has answered.
        if (hasClass >= 0) {
            hasClass(hasClass);
        }

    }

    /**
     * 判断是否需要显示续费提醒
     */
    private void isShowRenewal() {
        // Shows the reminder at most once per day per user. It needs nIsRegister == 1 and
        // ExpireTime of 7 or less; the last shown time is kept under a key suffixed with idUserNo.
        int isRegister = SPTool.getInt("nIsRegister", 0);
        int expireTime = SPTool.getInt("ExpireTime", 0);
        long currentTime = System.currentTimeMillis();
        long lastTime = SPTool.getLong("last_show_time" + idUserNo, 0);
        // Example: ExpireTime 5 with no stored time (0) shows the dialog. Shown again 10 hours
        // later, it stays hidden, because less than TimeUtils.DAY_MILLSECONDS has passed.
        if (isRegister == 1 && expireTime <= 7
                && (currentTime - lastTime >= TimeUtils.DAY_MILLSECONDS || lastTime == 0)) {
            // The time is saved before the dialog opens, so a repeat refresh in the same day will
            // not show it again even if it is dismissed right away.
            SPTool.saveLong("last_show_time" + idUserNo, currentTime);
            //创建弹窗工具类
            if (utils == null) {
                utils = new WindowUtils(this, rootView);
            }
            utils.setCancelText("\u77e5\u9053\u4e86");
            utils.setSubmitText("\u7eed\u8d39");
            // Colours the day count inside the formatted message. The %s sits after six
            // characters, so the span starts at index 6. Example: expireTime 12 gives a span of 6
            // to 8, covering both digits.
            Spannable spannable = StringUtil.SpannableTextViewString(UIUtils.getContext(),
                    R.color.theme_bg_1, 6, 6 + String.valueOf(expireTime).length(),
                    String.format("\u60a8\u7684\u8d26\u53f7\u8fd8\u5269%s\u5929\u8fc7\u671f", String.valueOf(expireTime)));
            utils.setTitleText(spannable);
            utils.show();
        }
    }

    @Override
    public void clearData() {
        // Resets the has-class state and cancels the rank, homework/agent-school and has-class
        // requests. It also drops the refresh listener and the handler so no late callback touches
        // the views.
        hasClass = -1;
        if (rank != null) rank.cancel();
        if (swipeRefreshLayout != null) swipeRefreshLayout.setXRefreshViewListener(null);
        if (business != null) business.cancel();
        if (classImp != null) classImp.cancel();
        business = null;
        homeWorkHandler=null;
    }

    /**
     * 刷新头像图片
     *
     * @param sIconPortrait
     */
    private void refreshPhoto(String sIconPortrait) {
        // The teacher avatar is cropped to 150x150. The background image is sized 300x180 with a
        // rounded transform of 3.
        RequestOptions options = new RequestOptions();
        options.override(150, 150).centerCrop();

        RequestOptions options_1 = new RequestOptions();
        options_1.override(300, 180).transform(new GlideRoundTransform(3));

        // An empty path or "." counts as no photo, and the default images are used.
        if (!StringUtil.isEmpty(sIconPortrait) && !StringUtil.isEqual(sIconPortrait, ".")) {
            GlideUtil.setOptionsView(sIconPortrait, teacher_bg, options);
            GlideUtil.setOptionsView(sIconPortrait, icon_bg, options_1);
        } else {
            GlideUtil.setOptionsView(R.mipmap.teacher_icon_default, teacher_bg, options);
            GlideUtil.setOptionsView(R.mipmap.teacher_bg, icon_bg, options_1);
        }
    }

    /**
     * 显示数据适配器
     */
    private void setAdapter() {
        // The adapter is made once around the works list and then just handed the same list again
        // after each rebuild.
        if (home_adapter == null) {
            home_adapter = new BaseRecyclerAdapter<>(works,
                    R.layout.homework_item_1, HomeWorkItem.class, this);
            homework_recyler.setAdapter(home_adapter);
        } else {
            home_adapter.setmDatas(works);
        }
    }

    /**
     * 请求作业内容
     */
    private void request() {
        // Fetches all classes with their homework for this user; the answer is handled by this
        // fragment's loginSuccess/loginFailed.
        Map<String, Object> homeWork = new HashMap<String, Object>();
        homeWork.put("sLoginTicket", ticket);
        homeWork.put("userId", idUserNo);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(HomeworkImp.class);
        // The auto-callbacks passed with the parameters do nothing; all result handling goes
        // through the request listener set below.
        business.setParameters(homeWork, new AutoListener() {
            @Override
            public void autoSuccess(Object object) {
            }

            @Override
            public void autoFail(Object object) {
            }
        });

        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * 排名返回
     */
    private void requestRanking() {
        // A Rank cached in RetrievalCondition is shown directly. Only when none is cached is the
        // server asked, and the listener from initListener then fills the same views.
        Rank rank = RetrievalCondition.getRank();
        if (rank == null) {
            //没有缓存的排名数据，请求服务器数据
            this.rank.request();
        } else {
            bg_txt.setText(String.format(bgTxt, rank.getAssignCnt(), rank.getRanking()));
            if (rank.getUpOrDown() == 1) {
                GlideUtil.getGlide(mActivity).load(R.mipmap.iocn_down).into(upOrdown);
            } else {
                GlideUtil.getGlide(mActivity).load(R.mipmap.iocn_up).into(upOrdown);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提示框续费按钮，打开续费页面后同样关闭提示框
            case R.id.submit:
                Intent renewalIntent = new Intent(mActivity, RenewalActivity.class);
                startActivity(renewalIntent);
            //提示框退出按钮
            case R.id.cancle:
                // The helper is released after closing, so the next isShowRenewal builds a new
                // one.
                utils.cancel();
                utils = null;
                break;
            // The create-class button and the right title button share the same agent-school
            // check.
            case R.id.create_class:
            case R.id.right_tv:
                //是否存在机构课
                getTchAgentSchool();
                break;
            case R.id.tv_class_reading:
                if (classTypeWindow != null) classTypeWindow.dismiss();
                //机构创建班级页面
                CreateAgentClassFragment agentClassFragment = new CreateAgentClassFragment();
                Bundle classBundle = new Bundle();
                // agentSchool is non-null here because this button lives in the popup that is
                // shown only after a successful lookup.
                classBundle.putInt("idSchoolNo", agentSchool.getIdSchoolNo());
                classBundle.putString("schoolName", agentSchool.getSchoolName());
                agentClassFragment.setArguments(classBundle);
                fragmentFactory.startFragment(agentClassFragment);
                break;
            case R.id.tv_class_select:
                if (classTypeWindow != null) classTypeWindow.dismiss();
                //创建班级页面
                fragmentFactory.startFragment(CreateClassFragment.class);
                break;
            case R.id.left_tv:
                //打开我的课程页面
                Intent intent = new Intent(mActivity, MyCourseActivity.class);
                mActivity.startActivity(intent);
                // Opening the course page counts as seeing the live-class and notice alerts, so
                // both stored counters are zeroed.
                SPTool.saveInt("live_class", 0);
                SPTool.saveInt("teacher_notice", 0);
                break;
            case R.id.add_homework:
                //是否存在机构课
                getTchAgentSchool0();
                break;
            case R.id.message_layout:
                Intent messageIntent = new Intent(mActivity, MessageActivity.class);
                mActivity.startActivity(messageIntent);
                // Only the notice counter is cleared; onResume then hides the message entry.
                SPTool.saveInt("teacher_notice", 0);
                break;
            case R.id.tv_work_reading://布置阅读作业
                if (workTypeWindow != null) workTypeWindow.dismiss();
                // Reading homework page, returning to this class via TAG.
                ReadingBookTypeFragment readingFragment =
                        (ReadingBookTypeFragment) fragmentFactory.getFragment(ReadingBookTypeFragment.class);
                readingFragment.TAG = getClass();
                fragmentFactory.startFragment(readingFragment);
                break;
            case R.id.tv_work_select://布置筛选作业
                if (workTypeWindow != null) workTypeWindow.dismiss();
                SelectHomeWorkFragment homeWorkFragment =
                        (SelectHomeWorkFragment) fragmentFactory.getFragment(SelectHomeWorkFragment.class);
                homeWorkFragment.TAG = getClass();
                fragmentFactory.startFragment(homeWorkFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
        //需要传送的参数
        Bundle bundle = new Bundle();
        // Every clickable row carries a Works item; which page opens depends on the id of the view
        // tapped inside the row.
        Works bean = (Works) data;
        Works works;
        switch (v.getId()) {
            case R.id.homework_main://作业详情
                //更新数据库数据
                classDao.deleteHomeworkInfo(bean.getClassId(), bean.getWorkId());
                //获取作业页面
                HomeworkViewFragment viewFragment =
                        (HomeworkViewFragment) fragmentFactory.getFragment(HomeworkViewFragment.class);
                //线下作业标记
                if (TextUtils.equals(bean.getOfflineWork(), "1")) {
                    // An offline work is marked by the string "1"; otherwise no "offline" key is
                    // put, and the receiver sees its default.
                    bundle.putBoolean("offline", true);
                }
                //存入作业内容
                bundle.putSerializable("work", bean);
                //存入班级 id
                bundle.putString("classId", bean.getClassId());
                viewFragment.setArguments(bundle);
                // Return target is set to HomeWorkFragment itself rather than getClass().
                viewFragment.TAG = HomeWorkFragment.class;
                fragmentFactory.startFragment(viewFragment);
                break;
            case R.id.all_homework://更多作业
                //获取全部作业页面
                AllHomeworkFragment homeworkFragment
                        = (AllHomeworkFragment) fragmentFactory.getFragment(AllHomeworkFragment.class);
                //存入班级的 id
                bundle.putString("classId", bean.getClassId());
                //存入班级的名称
                bundle.putString("className", bean.getClassName());
                // The class's full work list is not put in the bundle; it is passed through the
                // static RetrievalCondition.setWorks before the page starts.
                homeworkFragment.setArguments(bundle);
                homeworkFragment.TAG = getClass();
                //存入作业内容
                RetrievalCondition.setWorks(bean.getWorks());
                fragmentFactory.startFragment(homeworkFragment);
                break;
            case R.id.class_title://班级信息页
                works = (Works) data;
                //删除数据库结果
                classDao.deleteAddInfo(works.getClassId());
                // The local add-info record for this class is deleted first. The page then
                // receives the class's stats, image, school name and type as arguments.
                ClassInfoFragment infoFragment = (ClassInfoFragment) fragmentFactory.getFragment(ClassInfoFragment.class);
                bundle.putString("classId", works.getClassId());
                bundle.putString("subrate", works.getSubrate());
                bundle.putString("subsum", works.getSubsum());
                bundle.putString("exrate", works.getExrate());
                bundle.putString("classImg", works.getClassImg());
                bundle.putString("schoolName", works.getSchoolName());
                bundle.putInt("classType", works.getClassType());
                infoFragment.setArguments(bundle);
                fragmentFactory.startFragment(infoFragment);
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        //判断是否需要显示续费提醒
        isShowRenewal();
        // Runs after the renewal check, and the refresh animation is stopped whether or not data
        // arrived.
        swipeRefreshLayout.stopRefresh();
        if (obj != null) {
            // Round-trips the raw result through Gson into EtResponse, and later parses its datas
            // into HomeWorkInfo objects.
            EtResponse response = gson.fromJson(gson.toJson(obj), EtResponse.class);
            // Clears the flag that onResume checks, so a completed load is not repeated on the
            // next resume.
            RetrievalCondition.setIsAdd(false);
            //如果works中有数据，需要显示前将数据清空之前保存的数据
            if (works != null && works.size() > 0) {
                // Old rows are removed so a refresh rebuilds the list rather than appending to it.
                works.clear();
            }

            //解析作业数据
            List<HomeWorkInfo> homeworks = gson.fromJson(gson.toJson(response.getDatas()),
                    new TypeToken<ArrayList<HomeWorkInfo>>() {
                    }.getType());

            if (homeworks != null && homeworks.size() > 0) {
                for (int i = 0; i < homeworks.size(); i++) {
                    HomeWorkInfo info = homeworks.get(i);
                    info.setIdUserNo(idUserNo);
                    Works workTitle = new Works();
                    workTitle.setClassCode(info.getClassCode());
                    workTitle.setClassId(info.getClassId());
                    workTitle.setClassName(info.getClassName());
                    workTitle.setClassImg(info.getClassImg());
                    workTitle.setSubrate(info.getSubrate());
                    workTitle.setSubsum(info.getSubsum());
                    workTitle.setExrate(info.getExrate());
                    workTitle.setSchoolName(info.getSchoolName());
                    // Type 1 marks a class title row; the item holder distinguishes rows by this
                    // value.
                    workTitle.setType(1);
                    workTitle.setClassType(info.getClassType());
                    // Local list that shadows the field and collects only this class's works that
                    // pass the filter; this.works is the adapter's list.
                    List<Works> works = new ArrayList<>();

                    //如果有作业，添加班级标题，符合条件的作业，查看更多作业按钮
                    if (info.getWorks() != null && info.getWorks().size() > 0) {
                        // A class with works gets a title row, its filtered works, then a "more"
                        // row holding all of its works.
                        workTitle.setHasWorks(true);
                        this.works.add(workTitle);
                        //本地计算作业状态
                        for (Works work : info.getWorks()) {
                            work.setClassType(info.getClassType());
                            work.setClassId(workTitle.getClassId());
                            // Only works with status 1 or 3 and a day difference below 2 are
                            // listed. Example: statuses 1, 2, 3 with differences 0, 0, 5 keep only
                            // the first work.
                            int differ = TimeUtils.differToToday(work.getEndTime());
                            if (work.getStatus() == 1 || work.getStatus() == 3) {
                                if (differ < 2) {
                                    works.add(work);
                                }
                            }
                        }
                        this.works.addAll(works);
                        // Type 2 row that opens AllHomeworkFragment with the complete work list,
                        // including those filtered out above.
                        Works moreWork = new Works();
                        moreWork.setType(2);//更多作业标志
                        moreWork.setWorks(info.getWorks());//存入所有的作业
                        moreWork.setClassName(info.getClassName());
                        moreWork.setClassId(info.getClassId());
                        this.works.add(moreWork);
                    } else {

                        // A class without works still gets its title row, with hasWorks left at
                        // its default.
                        this.works.add(workTitle);
                    }
                }
                // The adapter is updated only when at least one class came back.
                setAdapter();
                none_class.setVisibility(View.GONE);
                homework_recyler.setVisibility(View.VISIBLE);
            } else {
                // Response code 2 with no data swaps the list for the no-class image. Any other
                // code leaves the visible views as they were.
                if (response.getCode() == 2) {
                    GlideUtil.getGlide(UIUtils.getContext()).load(R.mipmap.none_class).into(iv_none);
                    none_class.setVisibility(View.VISIBLE);
                    homework_recyler.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        //关闭刷新
        swipeRefreshLayout.stopRefresh();
        if (obj != null) {
            // The failure object is cast straight to EtResponse, not round-tripped through Gson as
            // in loginSuccess.
            EtResponse response = (EtResponse) obj;
            if (response.getCode() == 2) {
                none_class.setVisibility(View.VISIBLE);
                // The recycler is made INVISIBLE here, whereas loginSuccess uses GONE for the same
                // case.
                homework_recyler.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Messages 12 and 14 both refetch the homework list. Message 23 forces the course button on.
     * Message 26 also re-evaluates the message entry from the stored notice count.
     */
    private void handle(Message msg) {
        switch (msg.what) {
            case 12:
                request();
                break;
            case 14:
                request();
                break;
            case 23:
                hasClass(1);
                break;
            case 26:
                message_layout.setVisibility(SPTool.getInt("teacher_notice", 0) > 0 ? View.VISIBLE : View.GONE);
                hasClass(1);
                break;
        }
    }
}
