/*
 * Builds the teaching-material home screen, which shows five category tiles with book counts and a
 * horizontal list of lessons from the synced course. The statistics request (StudyImp) fills the
 * tiles. Its reply, success or failure, then starts syncRequest, which loads the synced course and
 * then its per-lesson counts. Both results are cached in RetrievalCondition and reused when
 * present. setData merges the counts into the lessons by lessonId. A tile tap opens
 * TextbookListFragment with a type code. A lesson tap opens either a single-handout or a
 * multi-handout screen, depending on how many handouts it has.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchType;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchTypes;
import com.velronex.educhina.educhinaproject_teacher.beans.StatisticBean;
import com.velronex.educhina.educhinaproject_teacher.beans.Train;
import com.velronex.educhina.educhinaproject_teacher.beans.TrainItem;
import com.velronex.educhina.educhinaproject_teacher.beans.Writing;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestStatistical;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestSyn;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.StudyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.LearningView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.SyncHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TachingMainFragment extends BaseFragment implements View.OnClickListener,
        OnRequestListener, OnRecyclerViewItemClickListener {
    private LearningView lv_knowledge, lv_kingWrite, lv_general, lv_motif, lv_classics;
    private TextView tv_catalogCount;
    private RecyclerView recyclerView;
    /**
     * Per-category statistics. setBookList fills the five tiles from its first five entries,
     * matched by position.
     */
    private List<StatisticBean> beans;
    private RequestStatistical statistical;
    /**
     * Synced course and its lessons. They come from the RetrievalCondition cache when set, and
     * otherwise from the RequestSyn reply.
     */
    private Train train;
    private List<TrainItem> trains;
    private TextView tvSyncCourse;
    /**
     * Per-lesson counts from the statistics reply. setData merges them into trains.
     */
    private SearchType bookId;

    @Override
    protected void initTitle() {
        isShowNavigation(true);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("教学资料");

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.taching_layout);
        tvSyncCourse = (TextView) rootView.findViewById(R.id.sync_book);
        lv_knowledge = (LearningView) rootView.findViewById(R.id.lv_knowledge);
        lv_knowledge.setIconPath(R.mipmap.t_basis_img);
        lv_kingWrite = (LearningView) rootView.findViewById(R.id.lv_kingWrite);
        lv_kingWrite.setIconPath(R.mipmap.t_writing_img);
        lv_general = (LearningView) rootView.findViewById(R.id.lv_general);
        lv_general.setIconPath(R.mipmap.t_sinology_img);
        lv_motif = (LearningView) rootView.findViewById(R.id.lv_motif);
        lv_motif.setIconPath(R.mipmap.t_motif_img);
        lv_classics = (LearningView) rootView.findViewById(R.id.lv_classics);
        lv_classics.setIconPath(R.mipmap.t_masterpiece_img);
        tv_catalogCount = (TextView) rootView.findViewById(R.id.tv_catalogCount);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        // Lessons scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initListener() {
        // When statistics are already held, the tiles are filled from them and only the sync data
        // is loaded. Otherwise the statistics request is sent, and its reply goes on to
        // syncRequest.
        if (beans != null && beans.size() > 0) {
            setBookList();
            syncRequest();
        } else {
            request();
        }
        lv_knowledge.setOnClickListener(this);
        lv_classics.setOnClickListener(this);
        lv_general.setOnClickListener(this);
        lv_kingWrite.setOnClickListener(this);
        lv_motif.setOnClickListener(this);
        // Clears any custom back handler an earlier screen set with setCodeBack.
        mActivity.resetCodeBack();
    }

    @Override
    protected void initData() {
        // Listener for the per-lesson count request. A parsed SearchType is cached in
        // RetrievalCondition and shown; a failure leaves the screen as it is. getStatisticalData
        // relies on this field being set here.
        statistical = RequestStatistical.getInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    SearchType searchType = gson.fromJson(gson.toJson(obj), SearchType.class);
                    if (searchType != null) {
                        RetrievalCondition.setSearchType(searchType);
                        setSyncData(searchType);
                    }
                }

            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
    }

    @Override
    public void clearData() {

    }


    /**
     * Loads the category statistics. The reply arrives in this class's own loginSuccess or
     * loginFailed.
     */
    private void request() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sLoginTicket", ticket);
        parameters.put("userId", idUserNo);
        StudyImp imp = (StudyImp) BusinessFactory.getInstance().getBusinessInstance(StudyImp.class);
        imp.setParameters(parameters);
        imp.setRequestListener(this);
        imp.doBusiness();
    }

    private void syncRequest() {
        // Reuses a cached synced course without a request. Otherwise RequestSyn is called and its
        // result is cached for later visits.
        if (RetrievalCondition.getTrain() != null) {
            train = RetrievalCondition.getTrain();
            trains = train.getDatas();
            getStatisticalData();
        } else {
            RequestSyn rs = RequestSyn.getInstance(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    // The reply's content is parsed again as a Train. A null Writing or Train
                    // stops the chain here, so no counts are requested.
                    Writing writing = gson.fromJson(gson.toJson(obj), Writing.class);
                    if (writing == null) {
                        return;
                    }
                    train = gson.fromJson(gson.toJson(writing.getContent()), Train.class);
                    if (train != null) {
                        RetrievalCondition.setTrain(train);
                        trains = train.getDatas();
                        getStatisticalData();
                    }
                }

                @Override
                public void loginFailed(Object obj) {

                }
            });
            rs.request();
        }
    }

    private void getStatisticalData() {
        // Sends the count request only when no SearchType is cached. Otherwise the cached counts
        // are shown directly.
        if (RetrievalCondition.getSearchType() == null) {
            statistical.request();
        } else {
            setSyncData(RetrievalCondition.getSearchType());
        }
    }

    private void setSyncData(SearchType searchType) {
        RetrievalCondition.setSearchType(searchType);
        bookId = searchType.getBookId();
        setData();
    }

    private void setData() {
        // The course name is shown even when it has no lessons.
        if (train != null) {
            tvSyncCourse.setText(train.getName());
        }
        if (trains != null && trains.size() > 0) {
            if (bookId != null) {
                SearchTypes info = null;
                TrainItem item = null;
                // For each lesson, every SearchTypes entry with the same lessonId copies its
                // tCount, cCount and vCount into it. For example, 10 lessons against 10 entries
                // run 100 comparisons.
                for (int i = 0; i < trains.size(); i++) {
                    item = trains.get(i);
                    for (int j = 0; j < bookId.getDatas().size(); j++) {
                        info = (SearchTypes) bookId.getDatas().get(j);
                        if (StringUtil.isEqual(item.getLessonId(), info.getLessonId())) {
                            item.settCount(info.gettCount());
                            item.setcCount(info.getcCount());
                            item.setvCount(info.getvCount());
                        }
                    }
                }
            }
            // A new adapter is built on every call, and the count text shows trains.size().
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<>(trains,
                    R.layout.sync_item_teach, SyncHolder.class, this);
            recyclerView.setAdapter(adapter);
            tv_catalogCount.setText(String.valueOf(trains.size()));
        }
    }


    @Override
    public void onClick(View view) {
        // Each tile gets a type code from 1 to 5: motif 1, classics 2, general 3, kingWrite 4,
        // knowledge 5. This is the same order setBookList uses for statistics indices 0 to 4, that
        // is, index plus one.
        int type = -1;
        switch (view.getId()) {
            case R.id.lv_motif:
                type = 1;
                break;
            case R.id.lv_classics:
                type = 2;
                break;
            case R.id.lv_general:
                type = 3;
                break;
            case R.id.lv_kingWrite:
                type = 4;
                break;
            case R.id.lv_knowledge:
                type = 5;
                break;
            default:
                break;
        }
        TextbookListFragment listFragment = (TextbookListFragment) fragmentFactory.getFragment(TextbookListFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        listFragment.setArguments(bundle);
        listFragment.TAG = getClass();
        fragmentFactory.startFragment(listFragment);
    }

    @Override
    public void loginSuccess(Object obj) {
        // The sync data is requested before the statistics are parsed, so it loads whatever this
        // reply holds. loginFailed does the same.
        syncRequest();
        if (obj != null) {
            beans = gson.fromJson(gson.toJson(obj), new TypeToken<List<StatisticBean>>() {
            }.getType());
            if (beans != null && beans.size() > 0) {
                setBookList();
            }
        }
    }

    /**
     * 填充资料信息
     */
    private void setBookList() {
        // Tiles are filled by list position, not by any field. Index 0 fills motif and index 4
        // fills knowledge; entries past index 4 are skipped.
        for (int i = 0; i < beans.size(); i++) {
            StatisticBean bean = beans.get(i);
            switch (i) {
                case 0:
                    lv_motif.setCatalogCount(String.valueOf(bean.getBookSum()));
                    lv_motif.setTitle("母题阅读");
                    break;
                case 1:
                    lv_classics.setCatalogCount(String.valueOf(bean.getBookSum()));
                    lv_classics.setTitle("名著导读");
                    break;
                case 2:
                    lv_general.setCatalogCount(String.valueOf(bean.getBookSum()));
                    lv_general.setTitle("国学通识");
                    break;
                case 3:
                    lv_kingWrite.setCatalogCount(String.valueOf(bean.getBookSum()));
                    lv_kingWrite.setTitle("万能作文");
                    break;
                case 4:
                    lv_knowledge.setCatalogCount(String.valueOf(bean.getBookSum()));
                    lv_knowledge.setTitle("基础知识");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // A failed statistics request still loads the synced course.
        syncRequest();
    }

    @Override
    public void onItemClick(View view, Object object, int position) {
        if (object == null) {
            return;
        }
        TrainItem item = (TrainItem) object;
        // A lesson with no course ids, or with a size of zero or less, shows a toast and opens
        // nothing.
        if (item.getCourseIds() == null || item.getCourseIds().size() <= 0 || item.getSize() <= 0) {
            ToastUtil.showShort(mActivity, "当前课程没有讲义");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("courseIds", item.getCourseIds());
        bundle.putString("courseName", item.getName());
        bundle.putInt("type", 1);
        // A size above 1 opens the handout list, and a size of exactly 1 opens the single handout
        // screen. Both receive courseIds, courseName and type 1.
        if (item.getSize() > 1) {
            HandoutsFragment fragment = (HandoutsFragment) fragmentFactory.getFragment(HandoutsFragment.class);
            fragment.setArguments(bundle);
            fragment.TAG = getClass();
            Log.i("tag_name2",""+fragment.TAG);
            fragmentFactory.startFragment(fragment);
        } else if (item.getSize() == 1) {
            HandoutFragment fragment = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
            fragment.setArguments(bundle);
            fragment.TAG = getClass();
            Log.i("tag_name3",""+fragment.TAG);
            fragmentFactory.startFragment(fragment);
        }
    }
}
