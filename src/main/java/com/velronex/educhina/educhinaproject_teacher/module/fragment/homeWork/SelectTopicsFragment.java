/*
 * Shows a paged, pull-to-refresh list of past homework, sync exercises, unit exercises, mock exams
 * or past papers, and opens the tapped entry in a follow-up fragment. The "select" argument
 * decides, in getBussiness, which business object answers the request and whether load-more is on.
 * request fills the shared topicsMap and starts that business with this fragment as listener.
 * Results come back through loginSuccess to fillWithOriginSource or fillWithSource, which parse
 * them with Gson into Topics or FreeFile lists, build or extend the adapter, advance page and
 * finally call stopSmart. The fields page, isUp, isDown and isEmpty are shared between the refresh
 * listener and these callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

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
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.Topics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruExamsImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHistoryImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruSyncsImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruUnitsImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HistoryExamHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.HistoryTopicHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.TopicsHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own title click handler, refresh owner, row click handler and request listener; the
 * Realm onChange callback does nothing.
 */
public class SelectTopicsFragment extends BaseFragment implements View.OnClickListener
        , RealmChangeListener, OnRecyclerViewItemClickListener, OnRequestListener {
    //刷新控件
    private XRefreshView swipeRefreshLayout;
    private TextView countView;
    private BaseRecyclerAdapter adapter;
    private RecyclerView all_recycle;
    /**
     * Advanced after every successful response, even an empty one, and reset to 1 only by
     * pull-down refresh.
     */
    private int page = 1;                              //页码
    private LinearLayoutManager manager;
    /**
     * Read from RetrievalCondition rather than the bundle; only the value 1 makes initData load
     * unitId.
     */
    private int selectType;                //选择类型
    private String select;                 //选择项
    /**
     * Set to 1 only in the "历史作业" branch and never set back; it picks the history row layout and
     * lets an empty page set isEmpty.
     */
    private int type = -1;                //1：历史作业；-1：其它
    private String level;
    private CurrPosUtil curr;             //位置管理类
    private String[] unitId;              //单元id
    private ArrayList<String> selectIds;  //已选问题ids
    /**
     * True only for "历史试卷"; it switches both fill methods from Topics to FreeFile parsing.
     */
    private boolean isHisToryExam = false;
    private LinearLayout   rl_no_content;
    private List<FreeFile> fileList;
    //刷新底部文字
    private XRefreshViewFooter viewFooter;
    /**
     * isUp is set by pull-down refresh and isDown by load-more; stopSmart clears both once a
     * response or failure arrives. While isUp is true the adapter is rebuilt instead of extended.
     */
    private boolean isUp = false, isDown = false;
    private XRefreshNoMoreFooter noMoreFooter;
    private List<Topics> topics;
    /**
     * Set when a page comes back empty, which makes onLoadMore stop at once; pull-down refresh
     * clears it.
     */
    private boolean isEmpty = false;
    //参数保存集合
    private Map topicsMap;
    /**
     * From the bundle; 1 sends row clicks to EditTopicFragment, any other value to
     * SelectTopicFragment.
     */
    private int skipType;


    @Override
    protected void initTitle() {
        //初始化标题栏
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
        // The layout's own title_layout is hidden, yet TitleManageUtil is still set up with this
        // fragment as click listener, which is how onClick receives left_img.
        util = new TitleManageUtil(mActivity, 0);
        //是否显示右侧文字
        util.isShowRightText(View.GONE);
        util.setMainTitleText("选题");
        util.setLeftImage(R.mipmap.back);
        //是否显示最左侧图片
        util.isShowLeftImage(View.VISIBLE);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        // rootView is assigned here; every later findViewById depends on it.
        rootView = UIUtils.inflate(R.layout.select_topics_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);    //知识点内容列表
        manager = new LinearLayoutManager(all_recycle.getContext());
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        all_recycle.setLayoutManager(manager);
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // The "selected" view of the shared layout is not used on this screen.
        rootView.findViewById(R.id.selected).setVisibility(View.GONE);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
    }

    /**
     * 初始化刷新数据
     */
    private void initRefresh() {
        // The footer is created once and reinstalled on every refresh to replace the no-more
        // footer that stopSmart may have installed.
        if (viewFooter == null)
            viewFooter = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(viewFooter);
    }

    @Override
    protected void initListener() {
        /**
         * 下拉刷新监听
         */
        initRefresh();
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Restores the normal footer, clears isEmpty, marks isUp so the next response
                // replaces the list, and restarts from page 1.
                initRefresh();
                isEmpty = false;
                isUp = true;
                page = 1;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Asks for the next page only while no empty page has been seen; otherwise ends
                // the load-more spinner without a request.
                if (!isEmpty) {
                    isDown = true;
                    request();
                } else {
                    swipeRefreshLayout.stopLoadMore();
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        // Sends the activity's back callback to back() with this fragment's class.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(SelectTopicsFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        /**
         * 实例化工具类
         */
        curr = new CurrPosUtil(all_recycle, countView, manager);
        /**
         * 初始化数据存放集合
         */
        fileList = new ArrayList<>();
        /**
         * 初始化参数保存集合
         */
        topicsMap = new HashMap();
        /**
         * 获取其它页面传递的数据
         */
        Bundle bundle = getArguments();
        // The bundle must carry "select", since getBussiness switches on it and a switch on a null
        // String throws NullPointerException.
        if (bundle != null) {
            select = bundle.getString("select");
            selectType = RetrievalCondition.getSelectType();
            selectIds = bundle.getStringArrayList("selectIds");
            level = bundle.getString("level");
            skipType = bundle.getInt("skipType");
        }
        if (selectType == 1) {
            // The preference key is "unitId" plus the user id, holding ids split on "-": "a-b"
            // gives ["a","b"], and an empty value gives an empty array. For other selectType
            // values unitId stays null.
            String id = SPTool.getString("unitId" + idUserNo, "");
            if (StringUtil.isNotEmpty(id)) {
                unitId = id.split("[-]");
            } else {
                unitId = new String[0];
            }
        }
        // The dialog is dismissed in both fill methods and in loginFailed.
        showWaitDialog();
        request();
    }

    /**
     * 网络请求
     */
    private void request() {
        // The fixed keys go in first; getBussiness may then add unitIds before the map is handed
        // over.
        topicsMap.put("sLoginTicket", ticket);
        topicsMap.put("userId", idUserNo);
        topicsMap.put("page", page);
        topicsMap.put("type", 3);
        // Has to run before setParameters, because it is what assigns business for the current
        // select value.
        getBussiness();
        business.setParameters(topicsMap);
        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * 根据选择项获取请求业务
     */
    private void getBussiness() {
        // Only the two history cases turn load-more on; the other three turn it off, so they show
        // a single page.
        switch (select) {
            case "历史作业":
                if (!swipeRefreshLayout.getPullLoadEnable())
                    swipeRefreshLayout.setPullLoadEnable(true);
                type = 1;
                // type is set here and never cleared, so the history layout and isEmpty handling
                // apply to this fragment from now on.
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruHistoryImp.class);
                break;
            case "同步练习":
                topicsMap.put("unitIds", unitId);
                swipeRefreshLayout.setPullLoadEnable(false);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruSyncsImp.class);
                break;
            case "单元练习":
                topicsMap.put("unitIds", unitId);
                swipeRefreshLayout.setPullLoadEnable(false);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruUnitsImp.class);
                break;
            case "模拟&试卷":
                swipeRefreshLayout.setPullLoadEnable(false);
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruExamsImp.class);
                break;
            case "历史试卷":
                if (!swipeRefreshLayout.getPullLoadEnable()) {
                    swipeRefreshLayout.setPullLoadEnable(true);
                }
                // From here on responses are parsed as FreeFile and bound through setHisToryExam.
                isHisToryExam = true;
                business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyExamImp.class);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clearData() {
        // Cancels any pending request and detaches the refresh listener before dropping both
        // references.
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
     * 停止刷新
     */
    private void stopSmart() {
        // Each flag is cleared as it is handled, so a second call does nothing. After an empty
        // load-more the no-more footer replaces the normal one until initRefresh puts it back.
        if (isUp) {
            isUp = false;
            swipeRefreshLayout.stopRefresh();
        }
        if (isDown) {
            isDown = false;
            swipeRefreshLayout.stopLoadMore();
            if (isEmpty) {
                if (noMoreFooter == null)
                    noMoreFooter = new XRefreshNoMoreFooter(UIUtils.getContext());
                swipeRefreshLayout.setCustomFooterView(noMoreFooter);
            }
        }
    }

    /**
     * 列表适配器
     */
    private void setAdapter() {
        // A new adapter is built when none exists or on refresh, so refreshed rows replace the old
        // ones; otherwise the rows are appended.
        if (adapter == null || isUp) {
            adapter = new BaseRecyclerAdapter(topics, R.layout.topics_item, TopicsHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.addAll(topics);
        }
    }

    private void setHistoryAdapter() {
        if (adapter == null || isUp) {
            adapter = new BaseRecyclerAdapter<>(topics, R.layout.history_item, HistoryTopicHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {

            // Unlike setAdapter, this path replaces the adapter's data with the whole list instead
            // of appending.
            adapter.setmDatas(topics);
        }
    }

    private void setHisToryExam() {
        if (adapter == null || isUp) {
            // Binds fileList rather than topics, with HistoryExamHolder rows.
            adapter = new BaseRecyclerAdapter<>(fileList, R.layout.history_item, HistoryExamHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(fileList);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title's left image is handled, by going back.
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    @Override
    public void onChange(Object element) {

    }

    /**
     * 列表点击事件
     * @param view
     * @param data
     * @param position
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        Bundle bundle = new Bundle();
        BaseFragment fragment;
        /**
         * 根据从哪里过来的选择不同的跳转界面
         */
        if (skipType == 1) {
            fragment = fragmentFactory.getFragment(EditTopicFragment.class);
        } else {
            fragment = fragmentFactory.getFragment(SelectTopicFragment.class);
        }
        /**
         * 根据不同选择传递不同数据
         */
        if (StringUtil.isEqual("历史作业", select)) {
            bundle.putString("workId", ((Topics)data).getWorkId());
        } else if (StringUtil.isEqual("同步练习", select)) {
            bundle.putString("workId", ((Topics)data).getIdTstfileNo());
        } else if (StringUtil.isEqual("单元练习", select)) {
            bundle.putString("workId",((Topics) data).getUnitId());
        } else if (StringUtil.isEqual("模拟&试卷", select)) {
            bundle.putString("workId",((Topics) data).getId());
        } else if (StringUtil.isEqual("历史试卷", select)) {
            bundle.putString("workId", "" + ((FreeFile) data).getFreeFileNo());
        }
        bundle.putString("selectItem", select);
        bundle.putInt("selectType", selectType);
        bundle.putString("level", level);
        // The chosen ids go under "select", while the select value itself goes under "selectItem".
        bundle.putStringArrayList("select", selectIds);
        fragment.setArguments(bundle);
        fragment.TAG = getClass();
        fragmentFactory.startFragment(fragment);
    }


    /**
     * 按workId去重
     *
     * @param topicList
     * @return
     */
    private List<Topics> getHistopics(List<Topics> topicList) {
        Map<String, Topics> topicMap = new HashMap<>();
        List<Topics> topicLists = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            Topics topic = topicList.get(i);
            Topics topics1 = topicMap.get(topic.getWorkId());
            if (topics1 == null) {
                topicMap.put(topic.getWorkId(), topic);
            }
        }
        for (Topics topic : topicMap.values()) {
            topicLists.add(topic);
        }
        return topicLists;
    }

    /**
     * Handles EtResponse results; unlike fillWithSource it also passes the total count to curr.
     */
    private void fillWithOriginSource(EtResponse response) {
        dismissWaitDialog();
        // A count of 0 or less leaves curr untouched.
        if (response.getTotalCnt() > 0) {
            curr.updateOnScrollListener(response.getTotalCnt());
        }
        page = page + 1;
        /**
         * 填充数据
         */
        if (!isHisToryExam) {
            // The data is written to JSON and read back as List<Topics>, which turns whatever
            // getDatas returns into typed beans.
            List<Topics> topics =
                    gson.fromJson(gson.toJson(response.getDatas()),
                            new TypeToken<List<Topics>>(){}.getType());
            // First page or refresh: a non-empty result becomes the list, while an empty one shows
            // rl_no_content. Otherwise the page is appended, e.g. 20 rows plus a page of 10 gives
            // 30.
            if (null == this.topics || this.topics.size() == 0 || isUp) {
                if (topics != null && topics.size() > 0) {
                    this.topics = topics;
                    /**
                     * 设置单元列表适配器，并一次赋值
                     */
                    if (type == 1) {
                        setHistoryAdapter();
                    } else {
                        setAdapter();
                    }
                    rl_no_content.setVisibility(View.GONE);
                } else {
                    rl_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.addAll(topics);
            }

            // For non-history lists isEmpty is never set here; load-more is disabled for them
            // anyway.
            if ((topics == null || topics.size() == 0) && type == 1) {
                isEmpty = true;
            }
        } else {
            List<FreeFile> files = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<ArrayList<FreeFile>>() {
            }.getType());
            if (null == fileList || fileList.size() == 0 || isUp) {
                if (files != null && files.size() > 0) {
                    fileList = files;
                    /**
                     * 设置单元列表适配器，并一次赋值
                     */
                    setHisToryExam();
                    rl_no_content.setVisibility(View.GONE);
                } else {
                    rl_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.addAll(files);
            }
            // For past papers any empty page ends load-more.
            if (files == null || files.size() == 0) {
                isEmpty = true;
            }
        }
        /**
         * 刷新停止
         */
        stopSmart();
    }

    /**
     * Same flow as fillWithOriginSource for results that are not EtResponse, with no total count
     * update.
     */
    private void fillWithSource(Object obj) {
        dismissWaitDialog();
        page = page + 1;
        /**
         * 填充数据
         */
        if (!isHisToryExam) {
            List<Topics> topics =
                    gson.fromJson(gson.toJson(obj),
                            new TypeToken<List<Topics>>(){}.getType());
            if (null == this.topics || this.topics.size() == 0 || isUp) {
                if (topics != null && topics.size() > 0) {
                    this.topics = topics;
                    /**
                     * 设置单元列表适配器，并一次赋值
                     */
                    if (type == 1) {
                        setHistoryAdapter();
                    } else {
                        setAdapter();
                    }
                    rl_no_content.setVisibility(View.GONE);
                } else {
                    rl_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.addAll(topics);
            }

            if ((topics == null || topics.size() == 0) && type == 1) {
                isEmpty = true;
            }
        } else {
            List<FreeFile> files = gson.fromJson(gson.toJson(obj), new TypeToken<List<FreeFile>>() {
            }.getType());
            if (null == fileList || fileList.size() == 0 || isUp) {
                if (files != null && files.size() > 0) {
                    fileList = files;
                    /**
                     * 设置单元列表适配器，并一次赋值
                     */
                    setHisToryExam();
                    rl_no_content.setVisibility(View.GONE);
                } else {
                    rl_no_content.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.addAll(files);
            }
            if (files == null || files.size() == 0) {
                isEmpty = true;
            }
        }
        /**
         * 刷新停止
         */
        stopSmart();
    }

    @Override
    public void loginSuccess(Object obj) {
        // The instanceof test alone already excludes null; null and every other result go to
        // fillWithSource, where Gson turns null into "null" and back into a null list, which is
        // handled as an empty page.
        if (obj != null && obj instanceof EtResponse) {
            fillWithOriginSource((EtResponse) obj);
        } else {
            fillWithSource(obj);
        }

    }

    @Override
    public void loginFailed(Object obj) {
        // Leaves page, the lists and the adapter unchanged; only the dialog and the spinners are
        // stopped.
        dismissWaitDialog();
        stopSmart();
    }

}
