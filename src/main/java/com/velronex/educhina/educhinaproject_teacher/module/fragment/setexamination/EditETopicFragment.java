/*
 * Shows the questions of one exam as a flat list in which each exam section (ExamItem) adds a
 * title-only header row followed by its top-level questions, and lets the teacher preview, edit,
 * replace, reorder or delete them. initData reads the exam from the arguments and creates the DAOs
 * and collections that initListener relies on, so it must run first. On first entry, or when the
 * changeTopic preference flag is set, initListener rebuilds the list on a background thread
 * through initTopic and posts setAdapter back through the handler. Counts are kept in three
 * places: the per-section count in itemMap, the exam total, and the global count in
 * RetrievalCondition, and changes are written to the database. Reordering changes only the
 * in-memory list until changePositionAndBack rewrites the stored order.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.EditExam2Holder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：EditETopicFragment
 * 描述：试题编辑
 */

public class EditETopicFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<TopicInfo> {

    /**
     * Created in initData on the calling thread; used to post adapter setup back from the loader
     * thread.
     */
    private Handler handler;
    private EditExam exam;
    /**
     * Flat row list shared with the adapter: section header rows interleaved with question rows,
     * in display order.
     */
    private List<TopicInfo> topicInfos;
    private RecyclerView edit_recycle;
    private BaseRecyclerAdapter adapter;
    /**
     * Keyed by ExamItem.getIds(); rows look up their section with getExamType(), so the two values
     * must match for a lookup to succeed.
     */
    private Map<String, ExamItem> itemMap;
    private ExamDao examDao;
    private TopicDao topicDao;
    /**
     * position is the last row clicked in onItemClick; removeItem and the subject-change branch of
     * initListener still use it after the user returns. topicCount is the global count taken from
     * RetrievalCondition and passed to child screens.
     */
    private int position, topicCount;
    /**
     * Set by any successful swap; tells both back paths to persist the new order.
     */
    private boolean operation_move;
    private boolean isFirstIn;
    private boolean isClick;
    /**
     * Cleared on the first handled click and never set back to true here, so onClick acts once per
     * instance.
     */
    private boolean isClickable = true;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("试题编辑");
        util.isShowRightText(0);
        util.setRightText("确定");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_exam_layout);
        edit_recycle = (RecyclerView) rootView.findViewById(R.id.edit_recycle);
        edit_recycle.setLayoutManager(new LinearLayoutManager(edit_recycle.getContext()));
        // The layout's own title view is hidden; the title bar configured in initTitle is used
        // instead.
        rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        topicCount = RetrievalCondition.getTopicCount();
        if (exam != null) {
            // A full reload happens only on first entry or when the changeTopic flag is set;
            // otherwise, after returning from the selection screen with a replaced subject, the
            // replaced row is dropped.
            if (!SPTool.getBoolean(idUserNo + "changeTopic", false) && !isFirstIn) {
                if (RetrievalCondition.isSubjectChange()) {
                    RetrievalCondition.setSubjectChange(false);
                    // position still holds the row clicked with R.id.change before leaving this
                    // screen.
                    TopicInfo data = topicInfos.get(position);
                    ExamItem item = itemMap.get(data.getExamType());
                    if (item != null) {
                        removeItem(data, item);
                    }
                }
            } else {
                isFirstIn = false;
                // Database queries run off the main thread; setAdapter is posted because views
                // must be touched on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        initTopic();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setAdapter();
                            }
                        });
                    }
                }.start();
                // The flag is cleared so the next return does not trigger another full reload.
                SPTool.saveBoolean(idUserNo + "changeTopic", false);
            }
            // Runs immediately on this thread with whatever counts itemMap holds at that moment.
            saveExamCount();
        }
        // Hardware back behaves like the title back and confirm buttons.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (operation_move) {
                    changePositionAndBack();
                }
                back();
            }
        });
    }

    /**
     * Recomputes the exam total from the section counts, e.g. sections holding 4 and 2 give 6, and
     * stores it.
     */
    private void saveExamCount() {
        int topicCount = 0;
        for (ExamItem info : itemMap.values()) {
            topicCount += info.getTopicCount();
        }
        exam.setTopicCount(topicCount);
        examDao.updataTopic(exam);
    }

    @Override
    protected void initData() {
        handler = new Handler();
        itemMap = new HashMap<>();
        topicInfos = new ArrayList<>();
        examDao = new ExamDao();
        topicDao = new TopicDao();
        topicInfos = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            exam = bundle.getParcelable("exam");
        }
        isFirstIn = true;
    }

    @Override
    public void clearData() {

    }

    /**
     * 将选择的试题归类
     */
    private void initTopic() {
        if (exam != null) {
            if (topicInfos != null) {
                // Reuses the same list object so an existing adapter keeps pointing at it.
                topicInfos.clear();
            } else {
                topicInfos = new ArrayList<>();
            }
            List<ExamItem> items = exam.getClasses();
            int examCount = 0;
            if (items != null) {
                for (ExamItem item : items) {
                    itemMap.put(item.getIds(), item);
                    String ids = item.getIds();
                    //查询一级id
                    ArrayList<TopicInfo> infos = topicDao.queryTopics("0", ids, 1);
                    int topicCount = 0;
                    if (infos.size() > 0) {
                        for (TopicInfo info : infos) {
                            //查询二级id
                            ArrayList<TopicInfo> subjects = topicDao.queryTopics(info.getSubId(), ids, 1);
                            if (subjects.size() > 0) {
                                topicCount += subjects.size();
                            } else {
                                topicCount++;
                            }
                            info.setSubjects(subjects);
                        }
                        // The header row gets only a title and is added only when the section has
                        // questions, so empty sections produce no rows.
                        TopicInfo topic = new TopicInfo();
                        topic.setTitle(item.getName());
                        topicInfos.add(topic);
                        topicInfos.addAll(infos);
                    }
                    examCount += topicCount;
                    item.setTopicCount(topicCount);
                    // Each section's recomputed count is saved, then the exam total after the
                    // loop.
                    examDao.updataTopic(item);
                }
                exam.setTopicCount(examCount);
                examDao.updataTopic(exam);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The first call creates the adapter with this fragment as click listener; later calls
        // just hand it the rebuilt list.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(topicInfos, R.layout.edit_exam_item2, EditExam2Holder.class, this);
            edit_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(topicInfos);
        }
    }

    @Override
    public void onClick(View v) {
        if (isClickable) {
            isClickable = false;
            switch (v.getId()) {
                // Back and confirm both save a pending reorder first, then leave.
                case R.id.left_img:
                case R.id.right_tv:
                    if (operation_move) {
                        changePositionAndBack();
                    }
                    back();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 在后台线程中按当前顺序将试题重新写入数据库
     */
    private void changePositionAndBack() {
        // Deletes the stored questions of every section, then re-inserts every row in topicInfos,
        // header rows included, in list order. It runs on its own thread, so the caller continues
        // without waiting.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (ExamItem item : exam.getClasses()) {
                    //删除数据库试题
                    topicDao.deleteTopicForExamAll(item.getIds(), 1, "0");
                }
                for (int i = 0; i < topicInfos.size(); i++) {
                    TopicInfo info = topicInfos.get(i);
                    //插入对应顺序位置
                    topicDao.addTopicNoSubject(info, info.getExamType(), info.getSelectType(), "0");
                }
                Log.i("response", "OK");
            }
        }.start();
    }

    /**
     * 改变试题循环体总量
     *
     * @param item
     */
    private void changeItemCount(ExamItem item) {
        // When the section drops to zero, the row just above the clicked position is removed as
        // well, which is its header when the section had a single row.
        if (item.getTopicCount() == 0) {
            topicInfos.remove(position - 1);
            adapter.notifyItemRemoved(position - 1);
            adapter.notifyItemRangeChanged(position - 1, adapter.getItemCount() - (position - 1));
        }
        examDao.updataTopic(item);
    }

    /**
     * 返回
     */
    private void back() {
        // TAG holds the class of the fragment that opened this one and is cast to
        // EditExamFragment; "change" false is passed back to it.
        EditExamFragment examFragment = (EditExamFragment) fragmentFactory.getFragment(TAG);
        Bundle bundle = new Bundle();
        bundle.putBoolean("change", false);
        examFragment.setArguments(bundle);
        fragmentFactory.startFragment(examFragment);
        // This fragment is removed from the factory, so the next visit creates a fresh instance
        // with isFirstIn true.
        fragmentFactory.removeFragment(getClass());
    }

    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        this.position = position;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.main_layout:
                //切换试题预览
                BaseFragment fragment = getFragment(data.getType());
                if (fragment != null) {
                    bundle.putBoolean("hide", true);
                    bundle.putParcelable("topicInfo", data);
                    bundle.putInt("position", position);
                    fragment.setArguments(bundle);
                    // Setting TAG lets the opened screen return here.
                    fragment.TAG = getClass();
                    fragmentFactory.startFragment(fragment);
                }
                break;
            case R.id.topic_edit:
                //进入试题信息编辑
                EditSTopicFragment topicFragment = (EditSTopicFragment) fragmentFactory.getFragment(EditSTopicFragment.class);
                ExamItem item1 = itemMap.get(data.getExamType());
                if (item1 != null) {
                    bundle.putParcelable("examItem", item1);
                }
                // The global count travels with the topic so the edit screen can show or check it.
                bundle.putInt("topicCount", topicCount);
                bundle.putParcelable("topicInfo", data);
                topicFragment.setArguments(bundle);
                topicFragment.TAG = getClass();
                fragmentFactory.startFragment(topicFragment);
                break;
            case R.id.change:
                //进入筛选界面，要执行返回数据内容
                changePositionAndBack();
                ExamItem item2 = itemMap.get(data.getExamType());
                ExamSelectFragment selectFragment = (ExamSelectFragment) fragmentFactory.getFragment(ExamSelectFragment.class);
                bundle.putInt("branch", exam.getBranch());
                bundle.putInt("topicCount", topicCount);
                RetrievalCondition.setTopicInfo(data);
                if (item2 != null) {
                    // Filters start empty; "select" carries the section's ids from the ExamItem.
                    bundle.putStringArrayList("diff", new ArrayList<String>());
                    bundle.putStringArrayList("type", new ArrayList<String>());
                    bundle.putString("level", item2.getLevel());
                    bundle.putString("key", "");
                    bundle.putStringArrayList("select", item2.getId());
                }
                selectFragment.setArguments(bundle);
                selectFragment.TAG = getClass();
                fragmentFactory.startFragment(selectFragment);
                break;
            case R.id.move:
                //最顶上的一道题上移拦截
                TopicInfo lastInfo = topicInfos.get(position - 1);
                // A neighbour with a non-empty subId is a question row; a header row (only a title
                // is set in initTopic) blocks the move, so questions stay inside their section.
                if (StringUtil.isNotEmpty(lastInfo.getSubId()) && position > 0) {
                    operation_move = true;
                    Collections.swap(topicInfos, position, position - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "该题已位于最顶端");
                }
                break;
            case R.id.down:
                //最底上的一道题下移拦截
                TopicInfo nextInfo = null;
                // nextInfo stays null for the last row, which takes the "already at bottom"
                // branch.
                if (position < topicInfos.size() - 1) {
                    nextInfo = topicInfos.get(position + 1);
                }
                if (nextInfo != null && StringUtil.isNotEmpty(nextInfo.getSubId()) && position > 0) {
                    operation_move = true;
                    Collections.swap(topicInfos, position, position + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "该题已位于最底端");
                }
                break;
            case R.id.delete:
                //判断数据库是否有试题
                boolean hasTopic = topicDao.hasTopic("0", data.getSubId(), 1, data.getExamType());
                if (hasTopic) {
                    //删除试题
                    topicDao.deleteTopic("0", data.getExamType(), 1, data.getSubId());
                    ExamItem item = itemMap.get(data.getExamType());
                    int count;
                    // A material question (type 5) with sub-questions removes all of them from the
                    // counts, e.g. 3 subs lower the global, section and exam counts by 3 each; any
                    // other row lowers them by 1.
                    if (data.getType() == 5 && data.getSubjects() != null && data.getSubjects().size() > 0) {
                        count = data.getSubjects().size();
                        //全局试题量和
                        topicCount -= data.getSubjects().size();
                        item.setTopicCount(item.getTopicCount() - data.getSubjects().size());
                    } else {
                        topicCount--;
                        count = 1;
                        item.setTopicCount(item.getTopicCount() - 1);
                    }
                    RetrievalCondition.setTopicCount(topicCount);
                    exam.setTopicCount(exam.getTopicCount() - count);
                    examDao.updataTopic(exam);
                    removeItem(data, item);
                }
                isClick = false;
                break;
            default:
                break;
        }
    }

    /**
     * 删除试题循环体内试题
     *  @param data
     * @param item
     */
    private void removeItem(TopicInfo data, ExamItem item) {
        // Removes the row by object, then notifies from the clicked position onward so later rows
        // rebind with their new indexes; changeItemCount then handles the section header and saves
        // the section.
        topicInfos.remove(data);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);
        changeItemCount(item);
    }

    /**
     * 根据试题类型返回试题预览类型
     *
     * @param type
     * @return
     */
    private BaseFragment getFragment(int type) {
        BaseFragment fragment;
        // Types 1 and 4 open the plain preview, 5 the material preview, 6 the writing preview, and
        // 2, 3 and any other value the choice preview.
        switch (type) {
            case 1:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 2:
            case 3:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
            case 4:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 5:
                fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
                break;
            case 6:
                fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                break;
            default:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
        }
        return fragment;
    }
}
