/*
 * Shows stored notification strings in a vertical RecyclerView, titled and with a back image that
 * finishes the activity. initData loads the entries through TeacherNotifyDao.qryNotify and then
 * calls deleteNotify. The list returned by the query is what the adapter shows, so the rows stay
 * on screen after the delete runs. Rows are bound through the generic BaseRecyclerAdapter, with
 * TeacherNotifyHolder for each item.
 */
package com.velronex.educhina.educhinaproject_teacher.module.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TeacherNotifyDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.TeacherNotifyHolder;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements View.OnClickListener, OnCodeBack,OnRecyclerViewItemClickListener{


    private BaseRecyclerAdapter adapter;

    private RecyclerView message_recycle;
    private TeacherNotifyDao notifyDao;
    private ArrayList<String> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        initView();
        // initData runs after initView because setAdapter needs message_recycle to exist and to
        // have its layout manager.
        initData();
        initListener();
        initTitle();
    }

    protected void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("上课通知");
        util.initTitleClickListener(this);
    }

    protected void initView() {
        message_recycle = (RecyclerView) findViewById(R.id.message_recycle);
        message_recycle.setLayoutManager(new LinearLayoutManager(message_recycle.getContext()));
    }

    protected void initListener() {
        setCodeBack(this);
    }

    protected void initData() {
        notifyDao = new TeacherNotifyDao();
        datas = notifyDao.qryNotify();
        // The delete runs only after the query result is held in datas, so the adapter still gets
        // the entries that were read.
        notifyDao.deleteNotify();
        setAdapter();
    }

    private void setAdapter() {
        // With a null or empty list no adapter is attached and the RecyclerView stays blank. An
        // existing adapter is given the new list through setmDatas instead of being replaced.
        if (datas != null && datas.size() != 0)
            if (adapter == null) {
                // The row layout and holder class are passed together, and this activity is passed
                // as the OnRecyclerViewItemClickListener for the rows.
                adapter = new BaseRecyclerAdapter<String>(datas, R.layout.teacher_notice_item, TeacherNotifyHolder.class,this);
                message_recycle.setAdapter(adapter);
            } else {
                adapter.setmDatas(datas);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onCodeBack();
                break;
        }
    }

    @Override
    public void onCodeBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
