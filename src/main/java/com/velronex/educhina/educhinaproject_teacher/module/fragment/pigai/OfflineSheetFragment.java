/*
 * Shows one student's offline homework answer sheet and its score summary. requestData asks the
 * server for the marked result. If the server has no sheet parts, it falls back to the correction
 * cached in RetrievalCondition. If nothing is cached, request() starts a correction, caches the
 * result and renders it. setSheet fills the list through a single adapter that is reused across
 * calls. The skip button hands the marked pictures and sheet parts to
 * CheckOfflineHomeworkFragment, and clearData tears the views down and empties the shared cache.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkOver;
import com.velronex.educhina.educhinaproject_teacher.beans.MarkedOfflineHomeworkBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CheckPaperCorrectImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryMarkedOfflineHomeworktImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.CheckOfflineHomeworkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.OfflineSheetHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks from the done button, the skip button and the title's left image, and item
 * clicks from the sheet adapter.
 */
public class OfflineSheetFragment extends BaseFragment implements OnRecyclerViewItemClickListener,View.OnClickListener{
    private RecyclerView all_recycle;
    private TextView skip_correct,correct,done;
    private TextView topic_count,right_topic_count,corrected_topic;
    private ImageView iv_rrate;
    private CheckPaperCorrectImp offlineCorrectImp;
    private String workId,classId,studentId,studentName;
    private BaseRecyclerAdapter adapter;
    /**
     * The sheet parts currently shown. The skip button forwards them, so they are filled by
     * whichever requestData or request branch ran last.
     */
    private ArrayList<FreeFilePartsBean> beans;
    private MarkedOfflineHomeworkBean markedOfflineHomeworkBean;
    /**
     * Marked picture paths from the server result, forwarded unchanged to
     * CheckOfflineHomeworkFragment.
     */
    private ArrayList<String> pics;
    @Override
    protected void initTitle() {
        new TitleManageUtil(mActivity,8);
        util = new TitleManageUtil(rootView,0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText(studentName);
        // Routes title clicks (the left image) to onClick, where they go back the same way as the
        // done button.
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.personsheet_layout);
        skip_correct = (TextView)rootView.findViewById(R.id.skip_correct);
        // The skip and done buttons start visible here, because this screen uses both from the
        // shared personsheet layout.
        skip_correct.setVisibility(View.VISIBLE);
        iv_rrate = (ImageView)rootView.findViewById(R.id.iv_rrate);
        correct = (TextView)rootView.findViewById(R.id.correct);
        topic_count = (TextView)rootView.findViewById(R.id.topic_count);
        right_topic_count = (TextView)rootView.findViewById(R.id.right_topic_count);
        corrected_topic = (TextView)rootView.findViewById(R.id.corrected_topic);
        done = (TextView) rootView.findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
    }

    @Override
    protected void initListener() {
        done.setOnClickListener(this);
        skip_correct.setOnClickListener(this);
        // A back key press closes this fragment the same way as the done button.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(OfflineSheetFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // Without arguments the ids stay null and are sent as-is in the request maps.
        Bundle bundle = getArguments();
        if(bundle!=null){
            workId = bundle.getString("workId");
            studentId = bundle.getString("studentId");
            classId = bundle.getString("classId");
            studentName = bundle.getString("studentName");
        }
        requestData();
    }

    /************
     * 数据请求
     **************/
    private void requestData(){
        showWaitDialog();
        Map map = new HashMap<>();
        // ticket comes from the base class and authenticates the query together with the work,
        // student and class ids.
        map.put("sLoginTicket", ticket);
        map.put("workId", workId);
        map.put("studentId", studentId);
        map.put("classId", classId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().
                getBusinessInstance(QryMarkedOfflineHomeworktImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if(obj!=null){
                    String subCount,rightCnt = "",corCnt = "";
                    int rrate;
                    // The response object is serialised back to JSON and parsed again, converting
                    // whatever generic structure the business layer returns into the typed bean.
                    markedOfflineHomeworkBean = gson.fromJson(gson.toJson(obj), MarkedOfflineHomeworkBean.class);
                    subCount = markedOfflineHomeworkBean.getSubCount();
                    rrate = markedOfflineHomeworkBean.getRrate();
                    pics = markedOfflineHomeworkBean.getMarkedPicPath();
                    // When the server already holds marked parts, its right-answer count is shown
                    // and the corrected count equals the subject count.
                    if(markedOfflineHomeworkBean.getFreeFileParts()!=null&&markedOfflineHomeworkBean.getFreeFileParts().size()>0){
                        rightCnt = markedOfflineHomeworkBean.getRightCnt();
                        corCnt = subCount;
                        beans = markedOfflineHomeworkBean.getFreeFileParts();
                        setSheet(markedOfflineHomeworkBean.getFreeFileParts());
                    }else if(RetrievalCondition.getCorrectWork()!=null
                            &&RetrievalCondition.getCorrectWork().getFreeFile()!=null){//已批阅过但后台不存在
                        rightCnt = "未知";
                        corCnt = "未知";
                        beans = RetrievalCondition.getCorrectWork()
                                .getFreeFile().getFreeFileParts();
                        for (FreeFilePartsBean bean : beans) {
                            // Status -1 is the same marker request() puts on freshly corrected
                            // parts, so both fallback paths render alike.
                            bean.setStatus(-1);
                        }
                        setSheet(beans);
                    }else if(RetrievalCondition.getCorrectWork()==null){//缓存不存在，发起批阅请求
                        rightCnt = "未知";
                        corCnt = "未知";
                        request();
                    }

                    correct.setText(String.valueOf(rrate));
                    topic_count.setText(String.format("总题数\n%s",subCount));
                    right_topic_count.setText(String.format("答对数\n%s",rightCnt));
                    corrected_topic.setText(String.format("已批数\n%s",corCnt));
                    // The score picks one of four icons. For example, 59 gives bad, 75 gives
                    // medium, 85 gives good, and 90 or more gives excellent.
                    if(rrate<60){
                        iv_rrate.setImageResource(R.mipmap.bad);
                    }else if(rrate<80){
                        iv_rrate.setImageResource(R.mipmap.medium);
                    }else if(rrate<90){
                        iv_rrate.setImageResource(R.mipmap.good);
                    }else {
                        iv_rrate.setImageResource(R.mipmap.excellent);
                    }
                }
                // The dialog is dismissed even when obj is null. If request() ran, it has already
                // shown its own wait dialog and dismisses it on its own callback.
                dismissWaitDialog();
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    /************
     * 批阅请求
     **************/
    private void request(){
        Map map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        // idUserNo comes from the base class, so the correction is requested under the logged-in
        // user rather than the student.
        map.put("userId", idUserNo);
        map.put("classId", classId);
        map.put("workId", workId);
        showWaitDialog();

        offlineCorrectImp = (CheckPaperCorrectImp) BusinessFactory.getInstance()
                .getBusinessInstance(CheckPaperCorrectImp.class);
        offlineCorrectImp.setParameters(map);
        offlineCorrectImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    HomeworkOver correctBean = gson.fromJson(gson.toJson(obj), HomeworkOver.class);
                    beans = correctBean.getFreeFile().getFreeFileParts();
                    for (FreeFilePartsBean bean : beans) {
                        bean.setStatus(-1);
                    }
                    // The result is cached so that the next requestData for this work can use the
                    // second branch instead of requesting again.
                    RetrievalCondition.setCorrectWork(correctBean);
                    setSheet(beans);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // On failure the object is expected to be an EtResponse, and its message is
                    // shown as a toast.
                    EtResponse etResponse= (EtResponse) obj;
                    ToastUtil.showShort(UIUtils.getContext(),etResponse.getMsg());
                }
            }
        });
        offlineCorrectImp.doBusiness();
    }

    /************
     * 数据渲染
     * @param freeFileParts**************/
    private void setSheet(List<FreeFilePartsBean> freeFileParts) {
        // The adapter is created once and bound to the list. Later calls only swap its data, so
        // the RecyclerView keeps the same adapter.
        if(adapter==null){
            // Each row uses sheet_item and OfflineSheetHolder, and row clicks come back to
            // onItemClick.
            adapter = new BaseRecyclerAdapter<FreeFilePartsBean>(freeFileParts,R.layout.sheet_item, OfflineSheetHolder.class,this);
            all_recycle.setAdapter(adapter);
        }else {
            adapter.setmDatas(freeFileParts);
        }
    }

    /************
     * 清除数据
     **************/
    @Override
    public void clearData() {
        if(all_recycle!=null){
            all_recycle.removeAllViews();
            all_recycle.setAdapter(null);
            // The list reference is nulled after detaching the adapter, so the views are not held
            // once the fragment is cleared.
            all_recycle = null;
        }
        if(adapter!=null){
            adapter.removeAllData();
        }
        if(markedOfflineHomeworkBean!=null){
            markedOfflineHomeworkBean.cancel();
            markedOfflineHomeworkBean = null;
        }
        if(offlineCorrectImp!=null){
            offlineCorrectImp.cancel();
            offlineCorrectImp = null;
        }
        // The cached correction is static. Without clearing it, the next sheet opened would take
        // the cached branch of requestData.
        RetrievalCondition.setCorrectWork(null);
    }

    @Override
    public void onItemClick(View view, Object data, int pos) {

    }

    @Override
    public void onClick(View v) {
        CheckOfflineHomeworkFragment homeworkFragment;
        Bundle bundle;
        switch (v.getId()){
            case R.id.left_img:
            // The title's back image and the done button share the same exit.
            case R.id.done:
                back(getClass());
                break;
            case R.id.skip_correct:
                homeworkFragment = new CheckOfflineHomeworkFragment();
                bundle = new Bundle();
                // The receiving fragment gets the marked pictures, the current sheet parts and the
                // work id. TAG records this class on the new fragment.
                bundle.putStringArrayList("markedPics",pics);
                bundle.putParcelableArrayList("freeFilePartsBean",beans);
                bundle.putString("workId",workId);
                homeworkFragment.setArguments(bundle);
                homeworkFragment.TAG = getClass();
                fragmentFactory.startFragment(homeworkFragment);
                break;
        }
    }
}
