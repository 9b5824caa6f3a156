/*
 * Shows the discussion of a course, writing or topic as a paged, pull-to-refresh list and lets the
 * user post a comment or a reply to one. initData reads the arguments, takes the starting comment
 * count and requests the first page. request goes through DiscussImp, and loginSuccess either
 * replaces the list (first load or refresh) or appends to it. Tapping an item arms a reply by
 * storing its comment id and position. requestReply posts through ReplyImp, then either prepends a
 * new top-level comment and raises the stored counts, or swaps the replied item in place. page,
 * isUp, isDown, idReferComment and oldPosition are state shared across these callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.content.Context;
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
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.beans.DiscInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Discuss;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicStatus;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DiscussImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReplyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.refreshandloadmore.SmartRefreshLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.DescHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListFragment extends BaseFragment implements View.OnClickListener, OnRequestListener,
        OnRecyclerViewItemClickListener<DiscInfo>, TextWatcher, TextView.OnEditorActionListener, View.OnTouchListener {
    private InputMethodManager imm;
    private String gtype;
    private String courseId;
    private String nClassId;
    private String reply;
    private int position;
    private Courses courses;
    private WritInfo writInfo;
    private TopicInfo topicInfo;
    private TopicStatus status;
    private int commentCount;
    private EditText editText;
    private int idReferComment;
    private RecyclerView all_recycle;
    private View click_view;
    /**
     * -1 means no reply target. onItemClick sets it to the tapped position, and it goes back to -1
     * after a successful reply or a second tap on the same item.
     */
    private int oldPosition = -1;
    private BaseRecyclerAdapter adapter;
    /**
     * Views wired to onClick through setOnclick; only left_img is handled there, while tv_create
     * sends through onTouch.
     */
    int [] ids = {R.id.tv_create,R.id.left_img};
    private TextView title;
    private List<DiscInfo> discInfo;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * isUp marks a refresh and isDown a load-more in progress. isEmpty is set once a page comes
     * back with no items.
     */
    private boolean isUp, isDown, isEmpty;
    /**
     * Next page to request: reset to 1 on refresh and raised after each successful load.
     */
    private int page;

    @Override
    protected void initTitle() {
        // Uses title, which initView assigns, so initView must have run first.
        util = new TitleManageUtil(mActivity, 8);
        title.setText("评论");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {

        // ADJUST_RESIZE lets the input bar move up above the keyboard; onStop switches the window
        // back to ADJUST_PAN.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = UIUtils.inflate(R.layout.comment_list_layout);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnabledPullDown(true);
        editText = (EditText)rootView.findViewById(R.id.et_folder_name);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        click_view = rootView.findViewById(R.id.click_view);
        title = (TextView) rootView.findViewById(R.id.content_tv);
    }

    @Override
    protected void initListener() {

        setOnclick(ids,this);
        rootView.findViewById(R.id.tv_create).setOnTouchListener(this);
        click_view.setOnTouchListener(this);
        all_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // State 1 is the user starting a drag. The keyboard is hidden and click_view is
                // shown so that touching it brings the keyboard back (see onTouch).
                if(newState == 1){
                    click_view.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(getActivity()
                            .getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        smartRefreshLayout.setOnRefreshListener(new SmartRefreshLayout.onRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and isUp makes loginSuccess replace the list instead
                // of appending.
                isUp = true;
                isEmpty = false;
                page = 1;
                request();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps page as it is, because loginSuccess has already moved it to the
                // next page.
                isDown = true;
                request();
            }
        });
        // The hardware back key leaves this fragment the same way the title's back image does.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(CommentListFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        page = 1;
        Bundle bundle = getArguments();
        if(bundle != null){
            courseId = bundle.getString("courseId");
            nClassId = bundle.getString("nClassId");
            gtype = bundle.getString("gtype");
            position = bundle.getInt("position",-1);
            courses = bundle.getParcelable("course");
            writInfo = (WritInfo) bundle.getSerializable("writInfo");
            topicInfo = bundle.getParcelable("topicInfo");
            // The starting count comes from writInfo; otherwise from the topic's status, or from
            // its csum when there is no status. It stays 0 when neither object was passed.
            if(writInfo != null){
                commentCount = writInfo.getnCommentCount();
            }else if(topicInfo != null){
                status = topicInfo.getSubInfo();
                if(status != null){
                    commentCount = status.getComentCnt();
                }else {
                    commentCount = topicInfo.getCsum();
                }
            }
                // The first page is requested only when arguments were supplied.
                showWaitDialog();
                request();
        }
    }

    private void request() {

        // currpage is the page counter as text; after the first successful load, for example, it
        // is "2".
        Map map = new HashMap();
        map.put("sLoginTicket",ticket);
        map.put("courseId",courseId);
        map.put("nClassId",nClassId);
        map.put("currpage",page+"");
        map.put("gtype",gtype);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(DiscussImp.class);
        business.setRequestListener(this);
        business.setParameters(map);
        business.doBusiness();

    }
    private void reply() {
        // reply holds the text last seen by onTextChanged. It is emptied before sending so
        // repeated Done or touch events do not post twice, and loginFailed restores it so the next
        // attempt can resend. The posted text itself is read from editText.
        if(StringUtil.isNotEmpty(reply)) {
            reply = "";
            requestReply();
        }
    }

    private void requestReply() {

        Map map = new HashMap();
        map.put("sLoginTicket",ticket);
        map.put("courseId",courseId);
        map.put("nClassId",nClassId);
        map.put("sCommentText",editText.getText().toString());
        map.put("gtype",gtype);
        map.put("idReferComment",idReferComment);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReplyImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // The response object is serialised and parsed again through gson to turn it into
                // a DiscInfo.
                DiscInfo info = gson.fromJson(gson.toJson(obj),DiscInfo.class);
                if (idReferComment == 0) {
                    // A new top-level comment goes to the front of the list. With no list loaded
                    // yet, setAdapter receives the null list.
                    if(discInfo != null){
                        discInfo.add(0,info);
                    }
                    setAdapter();
                    commentCount ++;
                    // The new count is written back to whichever source initData read it from,
                    // including both topic tables keyed by the topic's sub id.
                    if (writInfo != null) {
                        writInfo.setnCommentCount(commentCount);
                    } else if (topicInfo != null) {
                        TopicDao topicDao = new TopicDao();
                        topicDao.upDataComment(commentCount, topicInfo.getSubId());
                        TopicsDao topicsDao = new TopicsDao();
                        topicsDao.upDataComment(commentCount, topicInfo.getSubId(), topicInfo.getType());
                        if (status != null) {
                            status.setComentCnt(commentCount);
                        }
                    }
                }else {
                    // The returned item replaces the one at oldPosition: it is inserted there, and
                    // the old entry, now shifted to oldPosition+1, is removed. Replying to item 3
                    // leaves the new DiscInfo at index 3. This relies on onItemClick having set
                    // oldPosition together with idReferComment.
                    discInfo.add(oldPosition,info);
                    discInfo.remove(oldPosition+1);
                    adapter.notifyItemChanged(oldPosition);
                }
                // The input goes back to top-level comment mode for the next post.
                editText.setText("");
                editText.setHint("请输入评论");
                idReferComment=0;
                oldPosition = -1;
            }

            @Override
            public void loginFailed(Object obj) {
                // The unsent text is kept in reply so the next Done or touch can try again.
                reply = editText.getText().toString();
            }
        });
        business.setParameters(map);
        business.doBusiness();
    }

    private void setAdapter() {
        // The adapter is created once; later calls hand it the current list.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(discInfo, R.layout.desc_info, DescHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(discInfo);
        }
    }

    /**
     * Only the gesture that is actually in progress is stopped, and its flag is cleared.
     */
    private void stopSmart(){
        if(isUp) {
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
                back(getClass());
                break;
        }
    }


    @Override
    public void loginSuccess(Object obj) {
        Discuss discuss = gson.fromJson(gson.toJson(obj),Discuss.class);
        List<DiscInfo> discs = discuss.getDiscussInfo();
        // page moves on before the results are checked, so an empty page also advances it.
        page++;
        // The list is replaced when nothing is loaded, the list is empty or a refresh is running;
        // otherwise the page is appended.
        if (discInfo == null||discInfo.size()==0||isUp){
            discInfo = discs;
            setAdapter();
        }else {
            adapter.addAll(discs);
        }
        stopSmart();
        // An empty page sets isEmpty, which disables pull-down until a refresh clears it.
        if(discs == null || discs.size() == 0){
            isEmpty = true;
        }
        smartRefreshLayout.setEnabledPullDown(!isEmpty);
        dismissWaitDialog();
    }

    @Override
    public void loginFailed(Object obj) {
        // isUp 保留：刷新失败后 page 已回到 1，下一页的结果仍须替换列表
        if (isUp) {
            smartRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            smartRefreshLayout.stopLoadMore();
        }
        dismissWaitDialog();
    }

    @Override
    public void onItemClick(View view, DiscInfo data, int position) {
        // Tapping the item already targeted while the input method is active cancels reply mode.
        // Any other tap targets the tapped comment and opens the keyboard.
        if(oldPosition == position && imm.isActive()){
            idReferComment = 0;
            imm.hideSoftInputFromWindow(getActivity()
                    .getWindow().getDecorView().getWindowToken(), 0);
            click_view.setVisibility(View.VISIBLE);
            editText.setHint("请输入评论..");
            oldPosition = -1;
        }else {
            rootView.findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
            idReferComment = data.getIdCommentNo();
            imm.toggleSoftInput(2, 0);
            click_view.setVisibility(View.GONE);
            editText.requestFocus();
            editText.setHint("请输入回复..");
            oldPosition = position;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden and ADJUST_PAN restored, so the resize mode set in initView does
        // not stay on the window after this screen stops.
        imm.hideSoftInputFromWindow(getActivity()
                .getWindow().getDecorView().getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    @Override
    public void clearData() {
        // Each step checks for null because the views and adapter exist only if initView and a
        // load have run. The listeners are detached here.
        if(smartRefreshLayout!= null){
            smartRefreshLayout.setOnRefreshListener(null);
        }
        if(editText!= null){
            editText.removeTextChangedListener(this);
        }
        if(all_recycle != null){
            all_recycle.removeAllViews();
            all_recycle.setAdapter(null);
            all_recycle.clearOnScrollListeners();
            all_recycle = null;
        }
        if(adapter != null){
            adapter.removeAllData();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Tracks the current input so reply() knows whether there is anything to send.
        reply = charSequence+"";
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isReply = false;
        // Only the Done action sends; returning true consumes it, and any other action is left to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE){
            isReply = true;
            reply();
        }

        return isReply;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // onTouch fires for every motion event of a tap, but because reply() empties reply before
        // sending, only the first one posts. Returning false lets the normal touch handling go on.
        switch (v.getId()){
            case R.id.tv_create:
                reply();
                break;
            case R.id.click_view:
                imm.toggleSoftInput(2, 0);
                editText.requestFocus();
                click_view.setVisibility(View.GONE);
                break;
        }
        return false;
    }


}
