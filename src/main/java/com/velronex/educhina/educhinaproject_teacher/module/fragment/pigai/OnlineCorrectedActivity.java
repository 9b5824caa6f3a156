/*
 * Pages through one student's online homework subjects so they can be corrected one at a time. All
 * data comes from the static HomeworkManager. initData reads it, and traverseData builds one
 * BaseView page per subject of a known type while keeping details in step with the pages. The
 * pages report back through a Handler: message 1 updates a subject's sequence number, 2 and 3 show
 * and hide the wait dialog, and 4 moves to the next page. onDestroy clears the HomeworkManager
 * list, the pager, the handler and the shared MediaManager.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.MyViewPagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.HomeworkManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineChoiceView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineCompositionView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineFillView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineJudgeView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineMaterialView;
import com.velronex.educhina.educhinaproject_teacher.common.view.topic.OnlineReadView;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线批阅批改界面
 */
public class OnlineCorrectedActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,OnCodeBack {

    private ViewPager viewPager;
    private List<SubjectBean> details;
    private TextView tv_title;
    private TextView tv_false;
    private TextView tv_total;
    private String workId,subCount,studentName,classId,userId;
    /**
     * Index of the page currently shown. onPageSelected reads it to hide the previous page before
     * updating it.
     */
    private int selectPosition = 0;
    /**
     * readProblemPosition is 1-based and is compared with totalProblems, a running count of every
     * subject seen, including subjects that get no page.
     */
    private int readProblemPosition,itemPosition,totalProblems;
    private Handler handler;
    private ArrayList<BaseView> fragmentList;
    private MyViewPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_problem);
        // The views must exist before initData writes tv_total and traverseData sets the pager
        // adapter. initTitle runs last so the bundle's studentName is already read.
        initView();
        initData();
        initListener();
        initTitle();
    }

    private void initTitle() {
        tv_title.setText(studentName);
    }

    private void initData() {
        /************
         * 数据在HomeworkManager中获得
         **************/
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            studentName = bundle.getString("studentName");
        }

        // When HomeworkManager holds no list, no handler, details or pages are built and the pager
        // stays empty.
        if (HomeworkManager.getHomeworkExplainList() != null) {
            details = new ArrayList<>();
            readProblemPosition = HomeworkManager.getReadProblemPosition();
            itemPosition = HomeworkManager.getItemPosition();

            subCount = HomeworkManager.getSubCount();
            tv_total.setText("/" + subCount);

            workId = HomeworkManager.getWorkId();
            userId = HomeworkManager.getUserId();
            classId = HomeworkManager.getClassId();

            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case 1:
                            int position = msg.arg1;
                            // obj carries the new sequence number as a boxed Integer, and it is
                            // stored on the subject so onPageSelected shows it again later.
                            int seq_beibao = (int) msg.obj;
                            // arg1 indexes details, which holds only the subjects that got a page.
                            SubjectBean detail = details.get(position);
                            detail.setSeq(seq_beibao);
                            if (tv_false != null) {
                                tv_false.setText(String.valueOf(seq_beibao));
                            }
                            break;
                        case 2:
                            showWaitDialog();
                            break;
                        case 3:
                            dismissWaitDialog();
                            break;
                        case 4:
                            // This advances one page unless the current page is the last. For
                            // example, with 5 pages and selectPosition 4 nothing happens.
                            if (selectPosition < fragmentList.size() - 1) {
                                viewPager.setCurrentItem(selectPosition+1);
                            }
                            break;
                    }
                }
            };

            traverseData();
        }
    }

    /************
     * 数据渲染
     **************/
    private void traverseData(){
        List<HomeworkExplain> data = HomeworkManager.getHomeworkExplainList();
        fragmentList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            HomeworkExplain explain = data.get(i);
            List<SubjectBean> problems = explain.getSubjects();
            BaseView view = null;
            if(problems!=null&&problems.size()>0){
                for (int k = 0; k < problems.size(); k++) {
                    totalProblems++;
                    SubjectBean detail = problems.get(k);
                    // Reset per subject, so an unlisted type gets no page.
                    view = null;
                    switch (detail.getType()){
                        case "1"://填空题
                            view = new OnlineFillView(this);
                            break;
                        case "2"://选择题
                        case "3"://多选
                            view = new OnlineChoiceView(this);
                            break;
                        case "4"://材料题
                            view = new OnlineMaterialView(this);
                            break;
                        case "5"://朗读题
                            // Only the read-aloud subject whose running count equals
                            // readProblemPosition gets itemPosition-1 as an extra argument. For
                            // example, if readProblemPosition is 3, only the third subject
                            // counted, if it is of this type, gets it.
                            if(totalProblems == readProblemPosition){
                                view = new OnlineReadView(this,itemPosition-1,totalProblems);
                            }else {
                                view = new OnlineReadView(this,totalProblems);
                            }
                            // Read-aloud pages also receive the class, user and work ids.
                            view.setClass(classId,userId,workId);
                            break;
                        case "6"://作文题
                            view = new OnlineCompositionView(this,classId,userId,workId);
                            break;
                        case "7"://判断题
                            view = new OnlineJudgeView(this);
                            break;
                    }
                    // details and fragmentList grow together only here, so a page index is also a
                    // details index.
                    if(view!=null){
                        details.add(detail);
                        // Each page gets its subject and the shared handler, then is initialised
                        // before it is added.
                        view.setData(detail,handler);
                        view.initView();
                        view.initData();
                        fragmentList.add(view);
                    }
                }
            }
        }

        if(fragmentList.size()>0){
            adapter = new MyViewPagerAdapter(fragmentList);
            viewPager.setAdapter(adapter);
            // readProblemPosition is 1-based, so a value of 3 opens page index 2.
            viewPager.setCurrentItem(readProblemPosition-1);
        }
    }

    private void initListener() {
        findViewById(R.id.tv_sheet).setOnClickListener(this);
        findViewById(R.id.left_img).setOnClickListener(this);
        // Registers this activity's onCodeBack, which finishes it, for back key handling.
        setCodeBack(this);
    }

    private void initView() {
        this.tv_title = (TextView) findViewById(R.id.tv_title);
        tv_false = (TextView) findViewById(R.id.tv_false);
        tv_total = (TextView) findViewById(R.id.tv_total);

        findViewById(R.id.tv_point_status).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // The title starts with the name saved in SPTool. initTitle later replaces it with the
        // name from the intent.
        tv_title.setText(SPTool.getString("studentName", ""));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        SubjectBean detail = details.get(position);
        // A subject without its own sequence number (zero or less) takes the sequence number of
        // its first sub-subject before it is displayed.
        if (detail.getSubjects() != null && detail.getSubjects().size() > 0) {
           if(detail.getSeq()<=0){
               detail.setSeq(detail.getSubjects().get(0).getSeq());
           }
        }
        tv_false.setText(String.valueOf(detail.getSeq()));

        if(fragmentList!=null&&fragmentList.size()>selectPosition){
            // The page that was showing is marked invisible before the new one is marked visible
            // and selectPosition moves on.
            BaseView view = fragmentList.get(selectPosition);
            view.setUserVisiable(false);
        }

        if(fragmentList!=null&&fragmentList.size()>position){
            fragmentList.get(position).setUserVisiable(true);
        }

        selectPosition = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.tv_sheet:
                onCodeBack();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /************
         * 清除保存在HomeworkManager中的数据
         **************/
        HomeworkManager.setHomeworkExplainList(null);

        if(viewPager!=null){
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
            viewPager = null;
        }

        if(adapter!=null){
            adapter.clear();
            adapter = null;
        }

        if(handler != null){
            // A null token removes all pending messages, so handleMessage cannot run against the
            // views released here.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Releases the shared audio player that the read-aloud pages may have used.
        MediaManager.release();

        System.gc();
        System.runFinalization();
    }

    /************
     * 返回键关闭当前界面
     **************/
    @Override
    public void onCodeBack() {
        finish();
    }
}
