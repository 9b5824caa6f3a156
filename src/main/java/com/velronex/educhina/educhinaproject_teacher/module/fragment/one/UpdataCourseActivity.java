/*
 * Shows the courseware entries of a OneInfo passed as "oneInfo" in a four-column grid, and offers
 * a submit bar when docStatus is 0 or less. Submit sends the ticket and cId through an
 * UpdataCourseImp business object. On success it shows a toast, posts message 2 to MyOneFragment
 * through MessageHandlerList, and closes. On failure it shows the returned message and stays open.
 * Tapping an item's data_icon opens PicActivity at that item's position.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.one;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.OneInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdataCourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.PicActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.UpDataCourseHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdataCourseActivity extends BaseActivity implements View.OnClickListener,OnCodeBack,OnRequestListener,OnRecyclerViewItemClickListener{
    private OneInfo oneInfo;
    private List<String> cWare;
    private RecyclerView courses_recycle;
    private View bottom_layout;
    private String cId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updata_course_layout);
        // initView must run before initData, which uses bottom_layout and courses_recycle.
        initView();
        initData();
        initListener();
        initTitle();
    }

    protected void initTitle() {
        util = new TitleManageUtil(this,0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("查看资料");
        util.initTitleClickListener(this);
    }

    protected void initView() {
        courses_recycle = (RecyclerView) findViewById(R.id.courses_recycle);
        courses_recycle.setLayoutManager(new GridLayoutManager(courses_recycle.getContext(),4));
        bottom_layout = findViewById(R.id.bottom_layout);
    }

    protected void initListener() {
        setCodeBack(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            oneInfo = (OneInfo)bundle.getSerializable("oneInfo");
        }

        if(oneInfo != null){
            cWare = oneInfo.getcWare();
            cId = oneInfo.getcId();
            // The bar is hidden when docStatus is above 0. For example, docStatus 2 hides it,
            // while 0 shows it.
            bottom_layout.setVisibility(oneInfo.getDocStatus() > 0?View.GONE:View.VISIBLE);
        }

        // The adapter is attached only when there is at least one entry; otherwise the grid has no
        // adapter.
        if(cWare != null && cWare.size() > 0){
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(cWare,R.layout.updata_course_item,UpDataCourseHolder.class,this);
            courses_recycle.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img://返回
                onCodeBack();
                break;

            case R.id.tv_submit://上传课件
                updataCourse();
                break;
        }
    }

    private void updataCourse() {
        Map map = new HashMap<String,Object>();
        map.put("sLoginTicket",ticket);
        // cId is null if no OneInfo arrived, and it is sent as is.
        map.put("cId",cId);

        // The wait dialog is dismissed in both loginSuccess and loginFailed.
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(UpdataCourseImp.class);
        business.setParameters(map);
        business.setRequestListener(UpdataCourseActivity.this);
        business.doBusiness();
    }

    @Override
    public void onCodeBack() {//返回
        finish();
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        ToastUtil.showShort(this,"课件上传成功");
        // MyOneFragment handles message 2 by setting docStatus 2 on the OneInfo it last opened; no
        // object is attached.
        MessageHandlerList.sendMessage(MyOneFragment.class,2,null);
        onCodeBack();
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        // A null obj only dismisses the dialog, and the screen stays open so submit can be
        // retried.
        if(obj != null) {
            EtResponse mEtResp =  (EtResponse)obj;
            ToastUtil.showShort(UIUtils.getContext(), mEtResp.getMsg());
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Only data_icon clicks are handled. data is cast to an ArrayList of strings and passed
        // with position as the picture to start from.
        switch (view.getId()){
            case R.id.data_icon://预览资料
                ArrayList<String> pics = (ArrayList<String>) data;
                Intent picIntent = new Intent(this,PicActivity.class);
                picIntent.putStringArrayListExtra("pics",pics);
                picIntent.putExtra("position",position);
                startActivity(picIntent);

                break;
        }
    }
}
