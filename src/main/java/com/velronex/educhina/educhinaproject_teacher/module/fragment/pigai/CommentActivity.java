/*
 * Shows a paged list of discussion comments and lets the user post a new comment or reply to a
 * tapped one. request() loads pages through DiscussImp with this activity as listener, and
 * loginSuccess replaces or extends discInfo before stopSmart ends the refresh spinners.
 * Send-button touches and the IME Done action go through reply(), which clears the reply gate and
 * calls requestReply(). requestReply() uses idReferComment and oldPosition, set by onItemClick, to
 * either prepend the result or replace the tapped row. Leaving through the back paths saves
 * commentCount with SPTool.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DiscInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Discuss;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DiscussImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReplyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.refreshandloadmore.SmartRefreshLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.DescHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends BaseActivity implements View.OnClickListener,
        OnRequestListener, OnRecyclerViewItemClickListener<DiscInfo> {
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView all_recycle;
    private EditText editText;
    private InputMethodManager imm;

    /**
     * isUp marks a pull-to-refresh in flight and isDown a load-more; isEmpty is set once a page
     * comes back with no items.
     */
    private boolean isUp, isDown, isEmpty;
    /**
     * page is the next page number sent as currpage; it starts at 1, is reset to 1 on refresh and
     * is advanced after each successful load.
     */
    private int page;
    private String nClassId;
    private String courseId;
    private String gtype;
    private BaseRecyclerAdapter adapter;
    private String reply;
    private ArrayList<DiscInfo> discInfo;
    /**
     * Starts from the intent extra, grows by one per new top-level comment and is saved on exit.
     */
    private int commentCount;
    /**
     * 0 means the next send is a top-level comment; otherwise it holds the id of the comment being
     * replied to.
     */
    private int idReferComment;
    /**
     * Adapter position of the row being replied to, or -1 when no row is targeted.
     */
    private int oldPosition = -1;
    /**
     * Overlay shown while the keyboard is hidden; touching it brings the keyboard back.
     */
    private View click_view;
    private ArrayList<DiscInfo> microDiscList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);

        // initView must come first because the request started in initData reports to
        // loginSuccess, which uses smartRefreshLayout and all_recycle.
        initView();
        initData();
        initTitle();
        initListener();

    }

    protected void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.setMainTitleText("评论");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    protected void initView() {
        // ADJUST_RESIZE keeps the input row above the keyboard; onStop switches back to
        // ADJUST_PAN.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnabledPullDown(true);
        editText = (EditText) findViewById(R.id.et_folder_name);
        all_recycle = (RecyclerView) findViewById(R.id.recycler_view);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        click_view = findViewById(R.id.click_view);
    }

    protected void initListener() {
        findViewById(R.id.tv_create).setOnClickListener(this);
        // This fires for every touch event, not once per tap, and returns false so the click still
        // happens. Because reply() clears the gate before sending, only the first event with
        // non-empty text sends.
        findViewById(R.id.tv_create).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                reply();
                return false;
            }
        });
        // Forces the keyboard open, focuses the field and hides the overlay; returning false lets
        // the touch go on.
        click_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
                click_view.setVisibility(View.GONE);
                return false;
            }
        });

        // Starting a drag hides the keyboard and restores the overlay so a later touch can reopen
        // it.
        all_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    click_view.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        // Only the Done action is consumed and sends; other actions are left to the default
        // handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    flag = true;
                    reply();
                }
                return flag;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // reply mirrors the current field text and is the gate that reply() checks.
                reply = "" + s;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        smartRefreshLayout.setOnRefreshListener(new SmartRefreshLayout.onRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and isUp makes loginSuccess replace the list
                // instead of appending.
                isUp = true;
                isEmpty = false;
                page = 1;
                request();

            }

            @Override
            public void onLoadMore() {
                // Uses the current page, which loginSuccess has already advanced past the last
                // loaded page.
                isDown = true;
                request();
            }
        });

        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Same exit path as the left title image: close and store the updated count.
                finish();
                SPTool.saveInt("commentCount", commentCount);
            }
        });
    }

    protected void initData() {

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        page = 1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // courseId falls back to "0" when the extra is missing, so request() still sends a
            // courseId.
            courseId = bundle.getString("courseId", "0");
            nClassId = bundle.getString("nClassId");
            gtype = bundle.getString("gtype");
            commentCount = bundle.getInt("commentCount");
            microDiscList = bundle.getParcelableArrayList("discList");
            // With no extras, no request is made and the list stays empty.
            showWaitDialog();
            request();
        }
    }

    private void request(){
        // The activity itself is the listener, so the page result arrives in loginSuccess or
        // loginFailed.
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("sLoginTicket", ticket);
        if (StringUtil.isNotEmpty(courseId))
            paramsMap.put("courseId", courseId);
        paramsMap.put("nClassId", nClassId);
        paramsMap.put("currpage", page + "");
        paramsMap.put("gtype", gtype);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(DiscussImp.class);
        business.setRequestListener(this);
        business.setParameters(paramsMap);
        business.doBusiness();
    }

    private void reply() {
        // Clearing reply before sending blocks repeat sends from the later touch events of the
        // same tap.
        if (StringUtil.isNotEmpty(reply)) {
            reply = "";
            requestReply();
        }
    }

    private void requestReply() {
        Map<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("sLoginTicket", ticket);
        if (StringUtil.isNotEmpty(courseId))
            paramsMap.put("courseId", courseId);
        paramsMap.put("nClassId", nClassId);
        // The text is read from the field because reply was already cleared in reply().
        paramsMap.put("sCommentText", editText.getText().toString());
        paramsMap.put("gtype", gtype);
        paramsMap.put("idReferComment", idReferComment);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReplyImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // Round-trips the generic response through JSON to turn it into a DiscInfo.
                    DiscInfo info = gson.fromJson(gson.toJson(obj), DiscInfo.class);
                    info.setIdReferComment(idReferComment);
                    if (idReferComment == 0) {
                        if(discInfo != null) {
                            discInfo.add(0, info);
                        }
                        setAdapter();
                        commentCount++;
                    } else {
                        // Replaces the tapped row in place. For example, with oldPosition 2 the
                        // new item goes in at 2, the old item shifts to 3 and is removed. This
                        // needs oldPosition to have been set by onItemClick.
                        discInfo.add(oldPosition, info);
                        discInfo.remove(oldPosition+1);
                        adapter.notifyItemChanged(oldPosition);
                    }
                    EventBus.getDefault().post(info);
                    editText.setText("");
                    editText.setHint("请输入评论");
                    // Resets the reply target so the next send is top-level again.
                    idReferComment = 0;
                    oldPosition = -1;
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // Restores the gate from the field so a later send can retry the same text.
                reply = editText.getText().toString();
            }
        });
        business.setParameters(paramsMap);
        business.doBusiness();
    }

    private void setAdapter(){
        // The first call builds the adapter over discInfo with DescHolder rows and this activity
        // as click listener; later calls hand the adapter the current list.
        if(adapter == null){
            adapter = new BaseRecyclerAdapter<DiscInfo>(discInfo, R.layout.desc_info, DescHolder.class, this);
            all_recycle.setAdapter(adapter);
        }else{
            adapter.setmDatas(discInfo);
        }
    }

    /**
     * Stops only the spinner that was started and clears its flag, so the next success is treated
     * as a plain load.
     */
    private void stopSmart(){
        if(isUp){
            isUp = false;
            smartRefreshLayout.stopRefresh();
        }
        if(isDown){
            isDown = false;
            smartRefreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                finish();
                SPTool.saveInt("commentCount", commentCount);
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (obj != null) {
            // Same JSON round-trip, here into the Discuss page wrapper.
            Discuss discuss = gson.fromJson(gson.toJson(obj),Discuss.class);
            ArrayList<DiscInfo> info = discuss.getDiscussInfo();
            page++;
            // Replaces the list when nothing is loaded yet or a refresh is in progress; otherwise
            // it appends. This has to run before stopSmart clears isUp.
            if(discInfo == null || discInfo.size() == 0 || isUp){
                discInfo = info;
                setAdapter();
            }else{
                adapter.addAll(info);
            }
            stopSmart();
            // An empty page sets isEmpty, which stays true until onRefresh resets it.
            if(info == null || info.size() == 0){
                isEmpty = true;
            }
            smartRefreshLayout.setEnabledPullDown(isEmpty?false:true);
        }
        // Runs even when the response object is null, so the wait dialog opened in initData is
        // always closed here.
        dismissWaitDialog();
    }

    @Override
    public void loginFailed(Object obj) {
        // isUp 保留：刷新失败后 page 已回到 1，下一页的结果仍须替换列表
        if(isUp){
            smartRefreshLayout.stopRefresh();
        }
        if(isDown){
            // Clearing isDown lets the next successful page be handled as an ordinary append.
            isDown = false;
            smartRefreshLayout.stopLoadMore();
        }
        dismissWaitDialog();
    }

    @Override
    public void onItemClick(View view, DiscInfo data, int position) {
        // Tapping the same row again while the keyboard is active cancels reply mode. Any other
        // tap targets the tapped row.
        if (oldPosition == position && imm.isActive()) {
            idReferComment = 0;
            //隐藏输入法
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            click_view.setVisibility(View.VISIBLE);
            editText.setHint("请输入评论..");
            oldPosition = -1;
        } else {
            findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
            // The tapped comment's id becomes the reply target that requestReply sends as
            // idReferComment.
            idReferComment = data.getIdCommentNo();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            click_view.setVisibility(View.GONE);
            editText.requestFocus();
            editText.setHint("请输入回复..");
            oldPosition = position;
        }
    }

    /**
     * EventBus接收数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DiscInfo discInfo) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard and returns to pan mode while the activity is not visible.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
