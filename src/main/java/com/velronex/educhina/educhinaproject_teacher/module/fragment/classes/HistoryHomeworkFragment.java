/*
 * Shows a paged, pull-to-refresh list of one student's homework in a class, loaded through
 * QryClassImp with the classId, studentId and studentName read from the fragment arguments.
 * initView builds the list and the XRefreshView, and initData creates the scroll counter and sends
 * the first request. Each reply lands in loginSuccess or loginFailed, which replace or append rows
 * and then end the refresh or load-more state through stopSwip. The page counter and the flags
 * isUp, isDown and isLoadMore are shared between the gesture callbacks and these reply handlers.
 * Tapping a row opens a marking screen, an answer sheet or the question view depending on its
 * status, and onResume later patches that row from values stored in SPTool.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshNoMoreFooter;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryClassImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.CheckPaperCorrectFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.OfflineSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PersonalSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiNewFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HistoryHomeworkHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryHomeworkFragment extends BaseFragment implements View.OnClickListener,
        OnCodeBack,XRefreshView.XRefreshViewListener,OnRequestListener,OnRecyclerViewItemClickListener<Works>{
    private String classId;
    private String studentId;
    private String studentName;
    private CurrPosUtil curr;
    /**
     * Next page to request; setFootView resets it to 1, and each successful reply raises it by
     * one, so a refresh starts again from the first page.
     */
    private int page = 1;
    private BaseRecyclerAdapter adapter;
    private XRefreshViewFooter viewFooter;
    /**
     * isUp marks a pull-down refresh in flight, so the reply replaces the rows. isDown marks a
     * load-more in flight. isLoadMore records whether the last reply had any items. stopSwip
     * clears the first two.
     */
    private boolean isUp, isDown,isLoadMore;
    private XRefreshNoMoreFooter noMoreFooter;
    private RecyclerView all_recycle;
    private LinearLayout rl_no_content;
    private TextView countView;//异形view
    private LinearLayoutManager manager;
    private XRefreshView swipeRefreshLayout;
    /**
     * Read back in onResume to find which row to update after returning from the screen the tap
     * opened.
     */
    private int position;//点击选择

    @Override
    protected void initTitle() {
        util=new TitleManageUtil(mActivity,0);
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(View.VISIBLE);
        util.setMainTitleText("历史作业");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView=UIUtils.inflate(R.layout.my_homework_layout);
        rl_no_content= (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        all_recycle= (RecyclerView) rootView.findViewById(R.id.all_recycle);
        countView= (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        swipeRefreshLayout= (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setPullLoadEnable(true);
        // Puts the normal footer in place and resets paging before the first request is sent.
        setFootView();
        manager=new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);

    }

    /**
     * 设置加载更多列表
     */
    private void setFootView() {
        // One footer instance is reused. Setting it again replaces a no-more footer left by
        // stopSwip, and loading more is re-enabled from page 1; onRefresh relies on this before it
        // requests.
        if (viewFooter==null){
            viewFooter=new XRefreshViewFooter(swipeRefreshLayout.getContext());
        }
        swipeRefreshLayout.setCustomFooterView(viewFooter);
        isLoadMore=true;
        page=1;
    }

    @Override
    public void clearData() {
        super.clearData();
        // Cancels a request that may still be running so its reply does not reach this fragment
        // after clearing.
        if (business!=null){
            business.cancel();
            business=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //修改点击作业的批阅状态和正确率
        boolean isUpdate= SPTool.getBoolean("need_fresh",false);
        // When the shared need_fresh flag is true and the remembered position still lies inside
        // the adapter, only the tapped row is updated in place, with no reload of the list.
        if (isUpdate&&adapter!=null&&position<adapter.getItemCount()){
            // Also sets a flag keyed by need_fresh followed by the class id, for example
            // need_fresh42 for class 42.
            SPTool.saveBoolean("need_fresh"+classId,true);
            Works item = (Works) adapter.getItem(position);
            if (item!=null){
                item.setStatus(3);//将状态改为已批阅
                // -1 is the default when no rate was stored, so only values of 0 or above replace
                // the item's right value. The key is reset to -1 afterwards so the same rate is
                // not applied again.
                int right = SPTool.getInt("need_fresh_rate" + item.getWorkId(), -1);
                if (right>=0){
                    item.setRight(right);
                }
                SPTool.saveInt("need_fresh_rate" + item.getWorkId(),-1);
                adapter.notifyItemChanged(position);
            }
            // Cleared last, so one raised flag causes exactly one update.
            SPTool.saveBoolean("need_fresh",false);
        }
    }

    @Override
    protected void initListener() {
        mActivity.setCodeBack(this);
        swipeRefreshLayout.setXRefreshViewListener(this);
    }

    @Override
    protected void initData() {
        // Needs the recycler, the count view and the layout manager created in initView, so
        // initView must run first.
        curr=new CurrPosUtil(all_recycle,countView,manager);
        Bundle bundle=getArguments();
        // Without arguments no request is sent and the list stays empty.
        if (bundle!=null){
            classId=bundle.getString("classId");
            studentId=bundle.getString("studentId");
            studentName=bundle.getString("studentName");
            request();
        }
    }

    private void request() {
        // The page field decides which page is fetched. The reply goes to loginSuccess or
        // loginFailed because this fragment is set as the request listener.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("classId",classId);
        parameters.put("sLoginTicket",ticket);
        parameters.put("userId",studentId);
        parameters.put("page",page);
        // Each call creates a new business object that replaces the previous one, so clearData can
        // cancel only the latest request.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryClassImp.class);
        business.setParameters(parameters);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                onCodeBack();
                break;
            default:
        }
    }

    @Override
    public void onCodeBack() {
        back(this.getClass());
    }

    @Override
    public void onRefresh() {
        // Marks a refresh so that loginSuccess replaces the rows; setFootView resets page to 1
        // before the request goes out.
        isUp=true;
        setFootView();
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // After a reply with no usable items isLoadMore is false, so further load-more gestures
        // only stop the footer animation and send no request.
        if (isLoadMore){
            isDown=true;
            request();
        }else {
            swipeRefreshLayout.stopLoadMore();
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void loginSuccess(Object obj) {
        // Raised before the data is checked, so the page advances on every successful reply, even
        // one whose data is null.
        page++;
        if (obj!=null){
            EtResponse response = (EtResponse) obj;
            // The generic payload is turned into JSON and back to get a typed list of Works.
            List<Works> workses = gson.fromJson(gson.toJson(response.getDatas()),
                    new TypeToken<List<Works>>(){}.getType());
            ArrayList<Works> worksList=new ArrayList<>();
            // Entries without a workId are dropped. A page whose entries all lack one therefore
            // counts as empty below and turns off loading more.
            for (Works works:workses){
                if (StringUtil.isNotEmpty(works.getWorkId())){
                    worksList.add(works);
                }
            }
            // A positive total count is passed to the scroll counter that drives countView.
            if (response.getTotalCnt()>0){
                curr.updateOnScrollListener(response.getTotalCnt());
            }
            if (worksList.size()==0){
                isLoadMore=false;
            }else {
                isLoadMore=true;
            }
            if (adapter!=null){
                // A refresh replaces the rows, while a load-more appends them; the very first
                // reply creates the adapter instead.
                if (isUp){
                    adapter.setmDatas(worksList);
                }else{
                    adapter.addAll(worksList);
                }
            }else{
                setAdapter(worksList);
            }
        }
        dismissWaitDialog();
        stopSwip();
    }

    private void stopSwip() {
        // Each flag is cleared after its animation is stopped, so a later reply does not stop it
        // again. A load-more that ended with no items swaps in the no-more footer, and setFootView
        // swaps it back on the next refresh.
        if (isUp){
            isUp=false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown){
            isDown=false;
            swipeRefreshLayout.stopLoadMore();
            if (!isLoadMore){
                if (noMoreFooter==null){
                    noMoreFooter=new XRefreshNoMoreFooter(UIUtils.getContext());
                }
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    private void setAdapter(List<Works> list) {
        // Rows are bound by HistoryHomeworkHolder, and taps are routed to onItemClick of this
        // fragment.
        adapter=new BaseRecyclerAdapter<Works>(list, R.layout.hiswork_item,
                HistoryHomeworkHolder.class,this);
        all_recycle.setAdapter(adapter);
    }

    @Override
    public void loginFailed(Object obj) {
        // The server message is shown only for an EtResponse. Any other failure just closes the
        // dialog and the refresh state.
        if (obj!=null&&obj instanceof EtResponse){
            EtResponse response = (EtResponse) obj;
            ToastUtil.showShort(UIUtils.getContext(),response.getMsg());
        }
        dismissWaitDialog();
        stopSwip();
    }

    @Override
    public void onItemClick(View view, Works data, int position) {
        // Saved so onResume can update this row when the user comes back.
        this.position=position;
        Bundle args=new Bundle();
        args.putString("studentName",studentName);//学生名字
        switch (view.getId()){
            case R.id.homework_main:
                // Status 2 starts an activity with the same extras either way. Offline work, where
                // offlineWork equals "1", goes to CheckPaperCorrectFragment; all other work goes
                // to PigaiNewFragment.
                if (data.getStatus() == 2) {//跳转到批阅的fragment
                    Intent en;
                    if (StringUtil.isEqual(data.getOfflineWork(),"1")){
                        en = new Intent(mActivity, CheckPaperCorrectFragment.class);
                        en.putExtra("classId",classId);
                    }else {
                        en = new Intent(mActivity, PigaiNewFragment.class);
                    }
                    en.putExtra("studentId",studentId);
                    en.putExtra("homeWorkId",data.getWorkId());
                    en.putExtra("position",position);
                    en.putExtra("classId",classId);
                    mActivity.startActivity(en);
                }else if(data.getStatus() == 3) {//老师已经批阅，查看学生答卷
                    args.putString("workId",data.getWorkId());
                    args.putString("studentId",studentId);
                    args.putString("classId",classId);
                    // A new OfflineSheetFragment is made for offline work; otherwise the
                    // PersonalSheetFragment instance comes from fragmentFactory. TAG records this
                    // class as the caller.
                    BaseFragment answersheet = null;
                    if (StringUtil.isEqual(data.getOfflineWork(),"1")){
                        answersheet =new OfflineSheetFragment();
                        //学生名字已在上面放入
                    }else {
                        answersheet =fragmentFactory.getFragment(PersonalSheetFragment.class);
                    }
                    answersheet.setArguments(args);
                    answersheet.TAG=this.getClass();
                    fragmentFactory.startFragment(answersheet);
                }else {//查看作业题目
                    // Any other status opens the question view. The work id goes under "pperId",
                    // together with the work name and branch 4.
                    BasicTopicFragment topicFragment = (BasicTopicFragment) fragmentFactory
                            .getFragment(BasicTopicFragment.class);
                    args.putString("pperId",data.getWorkId());
                    args.putString("name",data.getWorkName());
                    args.putInt("branch",4);
                    topicFragment.setArguments(args);
                    topicFragment.TAG=this.getClass();
                    fragmentFactory.startFragment(topicFragment);
                }
                break;
            default:
        }

    }





}
