/*
 * Lists the practices under one course and lecture, with pull-down refresh, paged load-more,
 * collecting and opening a practice. Requests go through request and getBusiness, and the success
 * listener appends each page to the shared practiceInfo list, which the adapter displays. The
 * fields page and isFresh carry the paging state between a refresh, the next reply and load-more.
 * After every reply the code recomputes whether the list or the empty-content panel is shown. Row
 * taps either send a collect request or start BasicTopicFragment for the chosen practice.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PracticeInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PracticeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习列表碎片
 */
public class PracticeFragments extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<PracticeInfo> {

    private String nClassId;
    private RecyclerView all_recycle;
    private XRefreshView swipeRefreshLayout;
    /**
     * Next page number to request: 1 at start and after a refresh, increased by one after each
     * non-null reply.
     */
    private int page;
    /**
     * Accumulated rows of every page loaded since the last refresh; the adapter holds this same
     * list.
     */
    private List<PracticeInfo> practiceInfo;
    private BaseRecyclerAdapter practiceAdapter;
    /**
     * Set by a pull-down refresh so that the next reply clears the old rows before appending.
     */
    private boolean isFresh;
    /**
     * Lecture id from the arguments, sent as lectureId.
     */
    private String courseId;
    private ImageView left_img;
    private LinearLayout rl_no_content;
    private TextView tv_none_content, title;


    @Override
    protected void initTitle() {
        // title is looked up in initView, so this needs initView to have run first.
        util = new TitleManageUtil(mActivity, 8);
        title.setText("练习");
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.handouts_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        tv_none_content = (TextView) rootView.findViewById(R.id.tv_no_content);
        title = (TextView) rootView.findViewById(R.id.content_tv);
        left_img = (ImageView) rootView.findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListener() {
        left_img.setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 1. For example, after pages 1 and 2 have loaded, page
                // is 3; a refresh sets it back to 1 and flags the list for clearing.
                page = 1;
                isFresh = true;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Requests the current value of page, which the last reply already moved forward,
                // so no increment is needed here.
                request();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });


        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(PracticeFragments.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // The list is created before the first request, because the success listener and the
        // adapter write into it.
        practiceInfo = new ArrayList<>();
        page = 1;
        Bundle bundle = getArguments();
        // Missing arguments leave nClassId and courseId null, yet a request is still sent.
        if (bundle != null) {
            nClassId = bundle.getString("nClassId");
            courseId = bundle.getString("courseId");
        }
        showWaitDialog();
        request();
    }

    @Override
    public void clearData() {
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    /**
     * 进行网络请求获取数据
     */
    private void request() {

        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        // courseIds is sent as a list that holds only the class id from the arguments.
        ArrayList<String> courseIds = new ArrayList<>();
        courseIds.add(nClassId);
        course.put("courseIds", courseIds);
        course.put("gtype", "3");
        // The page number is sent under both currpage and page.
        course.put("currpage", page+"");
        course.put("page", page+"");
        course.put("lectureId", courseId);
        // A new listener is installed before each request; getBusiness also replaces the business
        // field, which clearData cancels.
        getBusiness();
        business.setParameters(course);
        business.doBusiness();
    }

    private void getBusiness() {
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                // Stops both the header and the footer, because either a refresh or a load-more
                // may have started this request.
                stopRefresh();
                if (obj != null) {
                    // Advanced before parsing, so even an empty page moves page forward.
                    page++;
                    CourseInfo courseInfo = gson.fromJson(gson.toJson(obj), CourseInfo.class);
                    // This local variable shadows the field, so the field is referenced through
                    // PracticeFragments.this.
                    List<PracticeInfo> practiceInfo = courseInfo.getPracticeInfo();
                    // Clearing happens only now, on the reply, so the old rows stay visible while
                    // a refresh is in flight.
                    if (isFresh) {
                        PracticeFragments.this.practiceInfo.clear();
                        isFresh = false;
                    }
                    if (practiceInfo != null && practiceInfo.size() > 0) {
                        PracticeFragments.this.practiceInfo.addAll(practiceInfo);
                        // 配置适配器
                        setAdapter();

                    } else {

                        // An empty page keeps the existing rows and only shows 没有内容了.
                        ToastUtil.showShort(UIUtils.getContext(), "没有内容了");
                    }
                    // Visibility depends on the total rows, not on this page: an empty page 3
                    // after two full pages still shows the list.
                    if (PracticeFragments.this.practiceInfo.size() > 0) {
                        all_recycle.setVisibility(View.VISIBLE);
                        rl_no_content.setVisibility(View.GONE);
                    } else {
                        all_recycle.setVisibility(View.GONE);
                        rl_no_content.setVisibility(View.VISIBLE);
                        tv_none_content.setText("暂无内容");

                    }
                    // Load-more stays on only when this page held at least 10 rows; for example,
                    // 10 rows enable it, while 7 rows or none disable it.
                    swipeRefreshLayout.setPullLoadEnable(practiceInfo!=null &&practiceInfo.size()>=10);
                } else {
                    // A null reply shows the empty panel but leaves the rows unchanged.
                    all_recycle.setVisibility(View.GONE);
                    rl_no_content.setVisibility(View.VISIBLE);
                    tv_none_content.setText("暂无内容");
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                stopRefresh();
                // With a failure object the message, or 无内容, is toasted and the list is kept;
                // without one the empty panel is shown.
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                } else {
                    all_recycle.setVisibility(View.GONE);
                    rl_no_content.setVisibility(View.VISIBLE);
                    tv_none_content.setText("暂无内容");
                }
            }
        });
    }

    private void setAdapter() {

        // The first call creates the adapter on the shared list; later calls hand the same list to
        // setmDatas.
        if (practiceAdapter == null) {
            // The refresh flag is cleared when the adapter is first created.
            isFresh = false;
            practiceAdapter = new BaseRecyclerAdapter<>(practiceInfo, R.layout.practice_item, PracticeItem.class, this);
            all_recycle.setAdapter(practiceAdapter);
        } else {
            practiceAdapter.setmDatas(practiceInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            default:
                break;

        }
    }

    public void stopRefresh() {
        swipeRefreshLayout.stopRefresh();
        swipeRefreshLayout.stopLoadMore();
    }

    /**
     * 点击练习显示的具体item  查看练习
     * 做练习
     * 收藏练习
     *
     * @param view
     * @param data
     */
    @Override
    public void onItemClick(View view, PracticeInfo data, int position) {
        switch (view.getId()) {
            case R.id.collect_practice:
                // The icon is selected before the reply. Failure deselects it, success leaves it
                // selected, and a tap on an icon that is already selected only shows a warning.
                if (!view.isSelected()) {
                    view.setSelected(true);
                    RequestCollect.newInstance(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            //收藏成功
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            view.setSelected(false);
                        }
                    }).requestCollect(data.getIdTstfileNo(), "3");
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "不能重复收藏");
                }
                break;

            default:
                // Other taps open the practice's questions, passing its file id as pperId and its
                // title as name, with this class as TAG.
                BasicTopicFragment basicTopicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                basicTopicFragment.TAG = getClass();
                Bundle basic = new Bundle();
                basic.putString("pperId", data.getIdTstfileNo());
                basic.putString("name", data.getsFileTitle());
                basicTopicFragment.setArguments(basic);
                fragmentFactory.startFragment(basicTopicFragment);
                break;
        }
    }
}
