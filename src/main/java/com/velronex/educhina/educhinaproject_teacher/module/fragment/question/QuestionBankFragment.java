/*
 * Builds the question bank home screen: section counts for basic knowledge, reading, writing and
 * mock exams, a horizontal list of sync training lessons, and a gallery of unit tests. Loading
 * runs as a chain. First the training list is taken from the RetrievalCondition cache or fetched
 * with RequestSyn. Next come the statistics, either the cached SearchType or a RequestStatistical
 * call that reports back to this fragment. Last comes the unit list through QruUnitsImp.
 * Per-lesson and per-unit counts are copied into the trains and topics fields by matching ids
 * before each adapter is built. Clicks open topic screens, passing type 1 for units and 2 for
 * lessons.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchType;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchTypes;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.beans.Train;
import com.velronex.educhina.educhinaproject_teacher.beans.TrainItem;
import com.velronex.educhina.educhinaproject_teacher.beans.Writing;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestStatistical;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestSyn;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruUnitsImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.wGallery.EcoGalleryAdapterView;
import com.velronex.educhina.educhinaproject_teacher.common.view.wGallery.WGallery;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.SyncHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionBankFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener<TrainItem> {
    /**
     * Section layouts that all get this fragment as click listener and are all marked selected in
     * initListener; onClick switches on the same ids.
     */
    private int[] ids = new int[]{R.id.basic_layout, R.id.read_layout, R.id.write_layout, R.id.moni_layout};
    private WGallery gallery;
    private TextView basic_keys, read_keys, write_keys, moni_keys, dysjs, dypls, dylls, tv_synTraining, tv_unitTraining, tv_moniTraining;
    /**
     * Templates whose %s is filled in setSyncData with counts from the statistics, for example a
     * bCount of 12 fills the basic template with 12.
     */
    private String jczsd = "覆盖%s个基础知识点";
    private String ydcl = "适用阅读材料%s篇";
    private String xzzsd = "覆盖%s个写作知识点";
    private String ztsj = "适用模拟真题%s套";
    /**
     * Gallery index last reported by onItemSelected.
     */
    private int position;
    /**
     * Unit list parsed in requestUnit; gallery callbacks index into it, and it is only set when a
     * non-null response arrives.
     */
    private List<Topics> topics;
    /**
     * Sync training lessons, either from the cached Train or from the RequestSyn response; setData
     * merges lesson counts into them and shows them.
     */
    private List<TrainItem> trains;
    private RequestStatistical statistical;
    private RecyclerView simulationScroll;
    /**
     * Per-unit statistics taken from the SearchType; when non-null, setCount copies them into
     * topics.
     */
    private SearchType unitTest;
    /**
     * Per-lesson statistics taken from the SearchType; setData copies them into trains by lesson
     * id.
     */
    private SearchType bookId;
    private RequestSyn requestSyn;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("题库");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.question_layout);
        dysjs = (TextView) rootView.findViewById(R.id.dysjs);
        dypls = (TextView) rootView.findViewById(R.id.dypls);
        dylls = (TextView) rootView.findViewById(R.id.dylls);
        tv_synTraining = (TextView) rootView.findViewById(R.id.tv_synTraining);//同步训练模块试题数量
        tv_unitTraining = (TextView) rootView.findViewById(R.id.tv_unitTraining);//单元测试模块试题数量
        basic_keys = (TextView) rootView.findViewById(R.id.basic_keys);
        read_keys = (TextView) rootView.findViewById(R.id.read_keys);
        write_keys = (TextView) rootView.findViewById(R.id.write_keys);
        moni_keys = (TextView) rootView.findViewById(R.id.moni_keys);
        tv_moniTraining = (TextView) rootView.findViewById(R.id.tv_moniTraining);//模拟训练试题
        simulationScroll = (RecyclerView) rootView.findViewById(R.id.simulationScroll);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(simulationScroll.getContext());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        simulationScroll.setLayoutManager(linearLayoutManager);
        gallery = (WGallery) rootView.findViewById(R.id.gallery);
        PercentLinearLayout.LayoutParams params = (PercentLinearLayout.LayoutParams) gallery.getLayoutParams();
        // Gallery height is a fifth of the screen, with the multiply done first so integer
        // division keeps precision: a 1920 pixel display gives 1920 * 20 / 100 = 384.
        params.height = UIUtils.getDisplayHeight() * 20 / 100;
        gallery.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        // All four section layouts are switched to their selected state together, so none of them
        // reads as the active choice.
        rootView.findViewById(R.id.basic_layout).setSelected(true);
        rootView.findViewById(R.id.write_layout).setSelected(true);
        rootView.findViewById(R.id.read_layout).setSelected(true);
        rootView.findViewById(R.id.moni_layout).setSelected(true);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(QuestionBankFragment.this.getClass());
            }
        });
        gallery.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false reports no interest in drag events, so the gallery receives no
                // drag callbacks.
                return false;
            }
        });

        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, Object item, long id) {
                QuestionBankFragment.this.position = position;
                // The bounds check skips updating the three count labels when the gallery reports
                // an index beyond the current unit list.
                if (topics.size() > position) {
                    Topics topics = QuestionBankFragment.this.topics.get(position);
                    dysjs.setText(String.format("%s", topics.getcCount() + "套"));
                    dypls.setText(String.format("%s", topics.gettCount() + "次"));
                    dylls.setText(String.format("%s", topics.getvCount() + "次"));
                }
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        });

        gallery.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // Both bounds are checked before indexing topics; a valid click first moves the
                // selection, then opens the unit as type 1.
                if (0 <= position && position < QuestionBankFragment.this.topics.size()) {
                    gallery.setSelection(position);
                    Topics topics = QuestionBankFragment.this.topics.get(position);
                    toTopics(topics.getUnitId(), topics.getTitle(), 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        statistical = RequestStatistical.getInstance(this);
        // A cached Train skips the sync request entirely. Otherwise the statistics step runs only
        // after the sync response arrives.
        if (RetrievalCondition.getTrain() != null) {
            trains = RetrievalCondition.getTrain().getDatas();
            getStatisticalData();
        } else {
            //获取同步训练数据接口
            requestSyn = RequestSyn.getInstance(new OnRequestListener() {
                @Override
                public void loginSuccess(Object data) {
                    Writing train = gson.fromJson(gson.toJson(data), Writing.class);
                    // A null Writing, or a null Train inside it, ends the chain here, so neither
                    // statistics nor the unit list is requested on that path.
                    if (train == null) {
                        return;
                    }
                    Train content = gson.fromJson(gson.toJson(train.getContent()), Train.class);
                    if (content != null) {
                        //缓存训练条件到全局
                        RetrievalCondition.setTrain(content);
                        trains = content.getDatas();
                        getStatisticalData();
                    }
                }

                @Override
                public void loginFailed(Object data) {
                    // Statistics and units are still loaded when the sync request fails, with
                    // trains left as they were.
                    getStatisticalData();
                }
            });
            requestSyn.request();
        }
    }

    private void getStatisticalData() {
        //获取到次数统计接口
        if (RetrievalCondition.getSearchType() == null) {
            statistical.request();
        } else {
            setSyncData(RetrievalCondition.getSearchType());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once after a book change. Setting updateQuestionData stops later resumes from
        // repeating the refresh while both flags keep their values. The statistics are
        // re-requested even when a SearchType is cached, so the new response replaces it.
        if (SPTool.getBoolean("changeBook", false) && !SPTool.getBoolean("updateQuestionData", false)) {
            if (RetrievalCondition.getTrain() != null) {
                trains = RetrievalCondition.getTrain().getDatas();
            }
            statistical.request();
            SPTool.saveBoolean("updateQuestionData", true);
        }

    }

    @Override
    public void clearData() {
        // Cancels all pending requests and detaches the gallery listeners so no callback reaches
        // this fragment after clearing; gallery is nulled afterwards.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (gallery != null) {
            gallery.setOnDragListener(null);
            gallery.setOnItemSelectedListener(null);
            gallery.setOnItemClickListener(null);
            gallery = null;
        }
        if (statistical != null) {
            statistical.cancel();
        }
        if (requestSyn != null) {
            requestSyn.cancel();
        }
    }

    /**
     * 获取单元测试模块接口
     */
    private void requestUnit() {
        // Only the login ticket and user id are sent; the response is the full unit list for that
        // user.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sLoginTicket", ticket);
        parameters.put("userId", idUserNo);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruUnitsImp.class);
        business.setParameters(parameters);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object data) {
                if (data != null) {
                    topics = gson.fromJson(gson.toJson(data), new TypeToken<List<Topics>>() {
                    }.getType());
                    // An empty or missing list leaves the gallery, unit count and labels
                    // unchanged.
                    if (topics == null || topics.size() <= 0)
                        return;
                    // Counts are merged before the adapter is built, so the gallery and the
                    // first-unit labels below show the statistic values. When unitTest is null,
                    // each topic keeps the counts from its own response.
                    if (unitTest != null)
                        setCount();
                    tv_unitTraining.setText(String.valueOf(topics.size()));
                    WGalleryAdapter mPagerAdapter = new WGalleryAdapter(getContext(), topics);
                    gallery.setAdapter(mPagerAdapter);
                    // The labels start on the first unit. onItemSelected later switches them to
                    // whichever unit is selected.
                    dysjs.setText(topics.get(0).getcCount() + "套");
                    dypls.setText(topics.get(0).gettCount() + "次");
                    dylls.setText(topics.get(0).getvCount() + "次");
                }
            }

            @Override
            public void loginFailed(Object data) {
                if (data != null) {
                    // The failure payload is cast to EtResponse, and its message is toasted, or a
                    // fixed no-content text when the message is empty.
                    EtResponse response = (EtResponse) data;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
            }
        });
        business.doBusiness();
    }

    /**
     * Compares every topic with every unit statistic and copies the t, c and v counts on each
     * unitId match. Three topics against four statistics make twelve comparisons. A topic with no
     * match keeps its own counts. If a later entry matches the same unit, it overwrites the
     * earlier one.
     */
    private void setCount() {
        try {
            for (int i = 0; i < topics.size(); i++) {
                Topics topics = this.topics.get(i);
                for (int j = 0; j < unitTest.getDatas().size(); j++) {
                    SearchTypes searchTypes = unitTest.getDatas().get(j);
                    if (StringUtil.isEqual(searchTypes.getUnitId(), topics.getUnitId())) {
                        topics.settCount(searchTypes.gettCount());
                        topics.setcCount(searchTypes.getcCount());
                        topics.setvCount(searchTypes.getvCount());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SimulationTopicsFragment with the id under "corsId"; type is 1 from the unit gallery
     * and 2 from the lesson list.
     */
    private void toTopics(String id, String title, int type) {
        SimulationTopicsFragment fragment = (SimulationTopicsFragment) fragmentFactory.getFragment(SimulationTopicsFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("corsId", id);
        bundle.putString("name", title);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragmentFactory.startFragment(fragment);
    }

    private void setData() {
        if (trains == null || trains.size() <= 0)
            return;
        // Same matching as setCount, but by lesson id. Without bookId, the lessons are shown with
        // the counts they arrived with.
        if (bookId != null) {
            for (int i = 0; i < trains.size(); i++) {
                TrainItem items = trains.get(i);
                for (int j = 0; j < bookId.getDatas().size(); j++) {
                    SearchTypes searchTypes = bookId.getDatas().get(j);
                    if (StringUtil.isEqual(items.getLessonId(), searchTypes.getLessonId())) {
                        items.settCount(searchTypes.gettCount());
                        items.setcCount(searchTypes.getcCount());
                        items.setvCount(searchTypes.getvCount());
                    }
                }
            }
        }
        // This fragment is passed as the item click listener, so a tap on a lesson reaches
        // onItemClick below.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TrainItem>(trains, R.layout.sync_item, SyncHolder.class, QuestionBankFragment.this);
        simulationScroll.setAdapter(adapter);
        tv_synTraining.setText(String.valueOf(trains.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(this.getClass());
                break;
            case R.id.basic_layout:
                // The three knowledge sections reuse BasicTopicFragment and differ only in the
                // "name" argument. TAG records this class as the screen that opened it.
                BasicTopicFragment basicTopicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "基础知识");
                basicTopicFragment.TAG = this.getClass();
                basicTopicFragment.setArguments(bundle);
                fragmentFactory.startFragment(basicTopicFragment);
                break;
            case R.id.read_layout:
                BasicTopicFragment basicTopicFragment1 = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("name", "阅读");
                basicTopicFragment1.TAG = this.getClass();
                basicTopicFragment1.setArguments(bundle1);
                fragmentFactory.startFragment(basicTopicFragment1);
                break;
            case R.id.write_layout:
                BasicTopicFragment basicTopicFragment2 = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", "写作");
                basicTopicFragment2.TAG = this.getClass();
                basicTopicFragment2.setArguments(bundle2);
                fragmentFactory.startFragment(basicTopicFragment2);
                break;
            case R.id.moni_layout:
                final ExamsFragment fragment = (ExamsFragment) fragmentFactory.getFragment(ExamsFragment.class);
                fragment.TAG = getClass();
                fragmentFactory.startFragment(fragment);
                break;
        }
    }


    @Override
    public void loginSuccess(Object data) {
        if (data != null) {
            //次数统计
            SearchType searchType = gson.fromJson(gson.toJson(data), SearchType.class);
            if (searchType != null) {
                RetrievalCondition.setSearchType(searchType);
                setSyncData(searchType);
                // setSyncData 已请求单元列表
                return;
            }
        }
        // Reached when the payload is null or does not parse, so the unit gallery is still loaded
        // without merged statistics.
        requestUnit();
    }

    private void setSyncData(final SearchType searchType) {
        // Stores the statistics globally. A later initData then finds them cached, and
        // getStatisticalData applies them without a network call.
        RetrievalCondition.setSearchType(searchType);
        this.unitTest = searchType.getUnitTest();
        this.bookId = searchType.getBookId();
        SearchTypes singleKnowledge = searchType.getSingleKnowledge();
        SearchTypes mocksRealTest = searchType.getMocksRealTest();
        // Each group is optional; a missing group leaves its labels as they were.
        if (singleKnowledge != null) {
            basic_keys.setText(String.format(jczsd, singleKnowledge.getbCount()));
            write_keys.setText(String.format(xzzsd, singleKnowledge.getwCount()));
            read_keys.setText(String.format(ydcl, singleKnowledge.getrCount()));
        }
        if (mocksRealTest != null) {
            moni_keys.setText(String.format(ztsj, mocksRealTest.getCount()));
            tv_moniTraining.setText(String.valueOf(mocksRealTest.getCount()));
        }
        // Lesson counts are applied before the unit request, which then uses unitTest as set just
        // above.
        setData();
        requestUnit();
    }

    @Override
    public void loginFailed(Object data) {
        if (data != null) {
            EtResponse response = (EtResponse) data;
            String msg = response.getMsg();
            if (StringUtil.isNotEmpty(msg)) {
                ToastUtil.showShort(UIUtils.getContext(), msg);
            } else {
                ToastUtil.showShort(UIUtils.getContext(), "无内容");
            }
        }
        // Even after a failed statistics request, the unit list is still fetched so the gallery
        // fills.
        requestUnit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the runtime to collect garbage once the fragment is destroyed; collection is
        // not guaranteed.
        System.gc();
    }

    @Override
    public void onItemClick(View view, TrainItem item, int pos) {
        // Lesson taps open the topic screen as type 2, keyed by the lesson id.
        toTopics(item.getLessonId(), item.getName(), 2);
    }
}
