/*
 * Shows a teacher the overview of one homework for one class: the correct, good and pass rates,
 * the deadline, and the students grouped by status in a list. initData reads the Works and classId
 * from the arguments and calls request. For offline work request uses CheckPaperCorrectImp,
 * otherwise QryClswkImp. The reply reaches loginSuccess, which fills the rates, publishes the
 * HomeworkOver through RetrievalCondition, replaces userses, rebuilds the list and sets the work's
 * status. onResume requests again when the "need_fresh" preference is set, the title's right text
 * runs urge, and tapping a student opens grading or an answer sheet. clearData cancels both
 * requests and releases the list and the shared data.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkOver;
import com.velronex.educhina.educhinaproject_teacher.beans.UserItem;
import com.velronex.educhina.educhinaproject_teacher.beans.Users;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CheckPaperCorrectImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryClswkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UrgeHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.OfflineSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PersonalSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiNewFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.SubmitHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 作用:作业概览
 **/
public class HomeworkViewFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener<Users> {

    private TextView right_rate;//正确率
    private TextView fine_rate;//优良率
    private TextView ok_rate;//及格率
    private TextView end_time;//截止时间
    private RecyclerView homework_recyle;
    /**
     * Both come from the arguments, go into every request and are passed on to each screen opened
     * for a student.
     */
    private String workId,classId;
    /**
     * Chooses both the overview request in request and the screen a tapped student opens in
     * onItemClick.
     */
    private boolean isOffline;
    /**
     * After each overview load its status is set to 1 when a student awaits grading, 3 when some
     * are unsubmitted or urged, else 2.
     */
    private Works work;
    public static boolean isFrash = false;
    /**
     * Set by isStay when it meets a student with status 2 or 3 before the first status-0 student,
     * and read right after by loginSuccess.
     */
    private boolean notSub;
    /**
     * Latest overview response; clearData cancels it and drops it.
     */
    private HomeworkOver over;
    private BaseRecyclerAdapter adapter;
    /**
     * Students from the latest response; getUserItem groups them and a successful urge changes
     * their status in place.
     */
    private List<Users> userses;
    /**
     * Kept in a field only so clearData can cancel a pending urge.
     */
    private UrgeHomeworkImp urgeHomeworkImp;

    @Override
    protected void initTitle() {
        // Hides the navigation bar on this screen; only the custom title bar is used.
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity,0);
        util.setMainTitleText("作业概览");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);//设置左边图标
        util.isShowRightText(0);
        // The right text "催作业" reaches onClick as R.id.right_tv, which calls urge.
        util.setRightText("催作业");
        // Both title clicks go to this class's onClick.
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.homework_overview_layout);

        right_rate = (TextView) rootView.findViewById(R.id.right_rate);
        fine_rate = (TextView) rootView.findViewById(R.id.fine_rate);
        ok_rate = (TextView) rootView.findViewById(R.id.ok_rate);
        end_time = (TextView) rootView.findViewById(R.id.end_time);

        homework_recyle = (RecyclerView) rootView.findViewById(R.id.student_recyle);
        homework_recyle.setLayoutManager(new LinearLayoutManager(homework_recyle.getContext()));
    }

    @Override
    protected void initListener() {
        // The activity's back key callback leaves through back() with this class, like the title's
        // left image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(HomeworkViewFragment.this.getClass());
            }
        });
    }

    /**
     * Sends the ticket, user, class and work ids and stores the request in the inherited business
     * field so clearData can cancel it; the reply comes to this class's loginSuccess or
     * loginFailed.
     */
    private void request(){
        Map<String,Object> workView = new HashMap<>();
        workView.put("sLoginTicket",ticket);
        workView.put("userId",idUserNo);
        workView.put("classId",classId);
        workView.put("workId",workId);
        if (isOffline){
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CheckPaperCorrectImp.class);
        }else{
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryClswkImp.class);
        }
        business.setParameters(workView);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments nothing is read or loaded, and workId, classId and work stay null.
        if (bundle != null){
            // The "work" entry must be present, since getWorkId and getEndTime are called on it at
            // once.
            work = (Works) bundle.getSerializable("work");
            workId = work.getWorkId();
            classId = bundle.getString("classId");
            String endTime = work.getEndTime();
            end_time.setText(String.format("截止时间：%s", endTime));
            // Read before request so the right business class is picked.
            isOffline = bundle.getBoolean("offline",false);
            //加载作业概览
            request();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before requesting, so each time it is set leads to one reload.
        if (SPTool.getBoolean("need_fresh",false)){
            SPTool.saveBoolean("need_fresh",false);
            request();
        }
    }

    @Override
    public void clearData() {
        // Pending overview and urge requests are cancelled and dropped before the list and adapter
        // they update are released.
        if (business != null){
            business.cancel();
            business = null;
        }
        if (urgeHomeworkImp != null){
            urgeHomeworkImp.cancel();
            urgeHomeworkImp = null;
        }
        if (homework_recyle != null){
            homework_recyle.removeAllViews();
            homework_recyle.setAdapter(null);
            homework_recyle = null;
        }
        if (adapter != null){
            adapter.removeAllData();
            adapter = null;
        }
        if (over != null){
            over.cancel();
            over = null;
        }
        // Clears the overview that loginSuccess published through RetrievalCondition.
        RetrievalCondition.setCorrectWork(null);
        // Frees images Glide holds in memory.
        Glide.get(UIUtils.getContext()).clearMemory();
    }

    /**
     * 刷新学生列表，并判断是否有待批改的学生；同时记录是否有未提交的学生
     * @return
     */
    private boolean isStay(){
        // Reset on every call so a stale value from an earlier load is never read. The list is
        // refreshed first, before the loop can return early; with a null or empty list the adapter
        // is left unchanged and false is returned. Example: statuses [2, 0, 1] set notSub at index
        // 0 and return true at index 1; [0, 2] returns true with notSub still false.
        notSub = false;
        if (userses != null && userses.size() > 0){
            setAdapter();
            for (int i = 0; i < userses.size(); i++) {
                Users user = userses.get(i);
                if (user != null && user.getStatus() == 0){
                    return true;
                }
                if (user != null && (user.getStatus() == 2 || user.getStatus() == 3)){
                    notSub = true;
                }
            }
        }
        return false;
    }

    /**
     * Runs only when students are loaded. On success every student with submit status 0 gets
     * status 3 and a reminder icon on its label. A failure is ignored and leaves the list
     * unchanged.
     */
    private void urge(){
        if (userses != null && userses.size() > 0){
            Map<String,Object> urge = new HashMap<>();
            urge.put("sLoginTicket",ticket);
            urge.put("homeworkId",workId);
            urge.put("classId",classId);
            urgeHomeworkImp = (UrgeHomeworkImp) BusinessFactory.getInstance().getBusinessInstance(UrgeHomeworkImp.class);
            urgeHomeworkImp.setParameters(urge);
            urgeHomeworkImp.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    ToastUtil.showShort(UIUtils.getContext(),"催作业成功");
                    for (int i = 0; i< userses.size(); i++){
                        Users user = userses.get(i);
                        if (user.getSubmitStatus() == 0) {
                            //改变状态
                            user.setStatus(3);
                            // The row's label is found by the tag studentId + "label"; rows not in
                            // the view give null and are skipped.
                            ImageView iv_lable = (ImageView) rootView.findViewWithTag(user.getStudentId() + "label");
                            if (iv_lable != null){
                                iv_lable.setBackgroundResource(R.mipmap.t_task_correct_reminder);
                            }
                        }
                    }
                }

                @Override
                public void loginFailed(Object obj) {

                }
            });
            urgeHomeworkImp.doBusiness();
        }
    }

    /**
     * The first call creates the adapter with this class as the row click listener; later calls
     * swap its data.
     */
    private void setAdapter(){
        List<UserItem> targetList = getUserItem();
        if (adapter == null){
            adapter = new BaseRecyclerAdapter<>(targetList, R.layout.sheet_item, SubmitHolder.class,this);
            homework_recyle.setAdapter(adapter);
        }else{
            adapter.setmDatas(targetList);
        }
    }

    /**
     * Groups students by status into UserItems, each carrying the total student count. The order
     * is always 0, then 2, then 1 for the groups present, whatever order the map yields: 0 goes to
     * the front, 1 to the end, and 2 just before a trailing 1. Example: statuses [1, 3, 0, 2] give
     * groups 0:[third], 2:[second, fourth], 1:[first], each with count 4. A status other than 0 to
     * 3 makes a group with no branch, so it is not added.
     */
    private List<UserItem> getUserItem() {
        Map<Integer,List<Users>> userMap = new HashMap<>();
        Set<Integer> keys;
        List<UserItem> targetList = new ArrayList<>();
        for (Users user:userses){
            List<Users> userList = null;
            int status;
            // Urged (3) and status 2 students are shown in one group.
            if (user.getStatus() == 3 || user.getStatus() == 2){
                status = 2;
            }else{
                status = user.getStatus();
            }
            if (userMap.containsKey(status)){
                userList = userMap.get(status);
            }
            if (userList == null) {
                userList = new ArrayList<>();
            }
            userList.add(user);
            userMap.put(status, userList);
        }
        keys = userMap.keySet();
        for (Integer key:keys){
            List<Users> list = userMap.get(key);
            UserItem userI = new UserItem();
            userI.setCount(userses.size());
            userI.setUsers(list);
            userI.setStatus(key);
            UserItem lastItem = null;
            if (targetList.size() > 0){
                lastItem = targetList.get(targetList.size() - 1);
            }
            if (key == 0){
                if (lastItem != null){
                    targetList.add(0,userI);
                }else{
                    targetList.add(userI);
                }
            }else if (key == 2){
                if (lastItem != null && lastItem.getStatus() == 1){
                    targetList.add(targetList.size() - 1,userI);
                }else{
                    targetList.add(userI);
                }
            }else if(key == 1){
                targetList.add(userI);
            }
        }
        return targetList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.right_tv:
                urge();
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if (obj != null){
            // The reply object is turned into JSON and back to get a typed HomeworkOver. A null
            // reply changes nothing.
            over = gson.fromJson(gson.toJson(obj),HomeworkOver.class);
            // clearData resets this to null.
            RetrievalCondition.setCorrectWork(over);
            right_rate.setText(over.getRrate()+"%");
            fine_rate.setText(over.getExrate()+"%");
            ok_rate.setText(over.getPsrate()+"%");
            if (homework_recyle != null){
                homework_recyle.removeAllViews();
            }
            if (userses != null){
                for (Users users:userses){
                }
                userses.clear();
            }
            // The old list is emptied first, then replaced by the new response's users.
            userses = over.getUsers();
            // isStay also rebuilds the list and sets notSub, which the else branch reads.
            if (isStay()){
                work.setStatus(1);
            }else{
                if (notSub){
                    work.setStatus(3);
                }else{
                    work.setStatus(2);
                }
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {

    }

    @Override
    public void onItemClick(View view, Users data, int position) {
        Bundle bundle;
        String studentId = data.getStudentId();
        bundle = new Bundle();
        bundle.putString("studentName",data.getStudentName());
        SPTool.saveString("studentName",data.getStudentName());
        if (data.getSubmitStatus() == 0){
            ToastUtil.showShort(UIUtils.getContext(),"该学生未提交");
        }else{
            if (isOffline){
                if (data.getStatus() == 0){
                    Intent intent = new Intent(mActivity,CheckPaperCorrectFragment.class);
                    intent.putExtra("homeWorkId",workId);
                    intent.putExtra("classId",classId);
                    intent.putExtra("position",position);
                    intent.putExtra("studentId",data.getStudentId());
                    mActivity.startActivity(intent);
                }else{
                    OfflineSheetFragment sheetFragment = new OfflineSheetFragment();
                    bundle.putString("workId",workId);
                    bundle.putString("classId",classId);
                    bundle.putString("studentId",data.getStudentId());
                    sheetFragment.setArguments(bundle);
                    sheetFragment.TAG = this.getClass();
                    fragmentFactory.startFragment(sheetFragment);
                }
            }else{
                if (data.getStatus() == 0){
                    //批改界面
                    Intent pigai = new Intent(mActivity, PigaiNewFragment.class);
                    pigai.putExtra("studentId",data.getStudentId());
                    pigai.putExtra("homeWorkId",workId);
                    pigai.putExtra("classId",classId);
                    pigai.putExtra("position",position);
                    mActivity.startActivity(pigai);
                }else if (data.getStatus() == 1){
                    //查看试卷
                    PersonalSheetFragment sheetFragment = (PersonalSheetFragment) fragmentFactory.getFragment(PersonalSheetFragment.class);
                    bundle.putString("workId",workId);
                    bundle.putString("studentId",studentId);
                    bundle.putString("classId",classId);
                    sheetFragment.setArguments(bundle);
                    sheetFragment.TAG = this.getClass();
                    fragmentFactory.startFragment(sheetFragment);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the VM to collect; it may do nothing.
        System.gc();
    }
}
