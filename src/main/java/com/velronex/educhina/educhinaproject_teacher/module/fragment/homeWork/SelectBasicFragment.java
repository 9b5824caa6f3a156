/*
 * Lets a teacher narrow a question-bank search by difficulty, question type, a search keyword and
 * a position in a textbook catalogue tree, then passes those choices in a Bundle to the next
 * screen. The tree comes from RetrievalCondition's cache or, when that is empty, from a
 * KnowledgeImp request; getTree picks the root for the current branch and setAdapter lists its
 * children. Tapping an item adds it to selectList, which setTextAdapter shows as breadcrumb tags,
 * and records in dataMap the list it came from, so a breadcrumb click can trim selectList and
 * restore that list. Difficulty and type buttons toggle string codes in diff and type. The keyword
 * is read from, and cleared in, SPTool under a per-user "select_key" entry.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.SelectTopic;
import com.velronex.educhina.educhinaproject_teacher.beans.Writing;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.KnowledgeImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagListView;
import com.velronex.educhina.educhinaproject_teacher.common.view.tag.TagView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.TeachSearchFragment;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:题目筛选-基础题库
 */
public class SelectBasicFragment extends BaseFragment implements View.OnClickListener,OnRecyclerViewItemClickListener<SelectTopic>,OnRequestListener,RealmChangeListener {
    /**
     * Views registered in initListener through setOnclick, so all four are handled by onClick
     * below.
     */
    int[] ids = {R.id.tv_confirm, R.id.tv_clear, R.id.iv_back, R.id.clear};
    /**
     * 试题难度-用于检索
     */
    private ArrayList<String> diff;
    /**
     * 试题类型
     */
    private ArrayList<String> type;
    /**
     * Difficulty toggles; each one's selected state matches whether its code is in diff.
     */
    private TextView easier, easy, middle, difficulter, difficult;
    /**
     * Question-type toggles; each one's selected state matches whether its code is in type, and
     * their container is visible only when branch is 3.
     */
    private TextView single_choose, blank, judge,analysis, choose;
    /**
     * Shows the stored keyword; tapping it opens the search screen instead of editing in place.
     */
    private TextView et_search;
    /**
     * 标签列表
     */
    private TagListView text;
    /**
     * 筛选列表
     */
    private TagListView select_recyler;
    /**
     * 选择的内容集合-用于显示标签列表
     */
    private List<SelectTopic> selectList;
    /**
     * 选择内容的集合map-用于和selectList配合
     * 点击标签前把当前展示的内容加入集合
     * 用于返回上一级
     * key为当前的id
     */
    private Map<String, List<SelectTopic>> dataMap;
    /**
     * 选中的那个
     */
    private String select = "";
    /**
     * 检索词
     */
    private String key ="";
    /**
     * Reused buffer of breadcrumb tags, cleared and refilled on each setTextAdapter call.
     */
    private List<SearchInfo> infos;
    /**
     * 传回的教材 目录树 筛选条件
     */
    private List<SelectTopic> topic;
    /**
     * 教程的层级
     */
    private int branch;
    /**
     * 教材目录树选择的等级
     */
    private  String level = "";
    /**
     * 打开页面的类型
     * 0 普通
     * 1 编辑
     */
    private int jumpType;
    /**
     * 在教材目录中选择的那些知识点
     */
    private ArrayList<String> selectIds;
    /**
     * 选择的知识点的等级在list里的position
     */
    private int selectLevel;
    /**
     * Refreshes the keyword display from the stored value each time the title is set up.
     */
    @Override
    protected void initTitle() {
        util=new TitleManageUtil(mActivity,8);
        fresh();
    }

    /**
     * Inflates the layout and sets up both tag lists; topic here is the cached tree and may still
     * be null until initData requests it.
     */
    @Override
    protected void initView() {
        rootView= UIUtils.inflate(R.layout.select_basic_layout);
        et_search=(TextView)rootView.findViewById(R.id.et_search);
        easier=(TextView)rootView.findViewById(R.id.easier);
        easy=(TextView)rootView.findViewById(R.id.easy);
        middle=(TextView)rootView.findViewById(R.id.middle);
        difficulter=(TextView)rootView.findViewById(R.id.difficulter);
        difficult=(TextView)rootView.findViewById(R.id.difficult);
        choose=(TextView)rootView.findViewById(R.id.choose);
        single_choose=(TextView)rootView.findViewById(R.id.single_choose);
        blank=(TextView)rootView.findViewById(R.id.blank);
        judge=(TextView)rootView.findViewById(R.id.judge);
        analysis=(TextView)rootView.findViewById(R.id.analysis);
        text=(TagListView)rootView.findViewById(R.id.text);
        text.settagLayout(R.layout.select_select_item);
        text.setTagViewTextColorRes(-1);
        select_recyler=(TagListView)rootView.findViewById(R.id.select_recyler);
        select_recyler.settagLayout(R.layout.select_text_item);
        topic= RetrievalCondition.getSelectTopics();

    }

    /**
     * The breadcrumb handler depends on dataMap holding, under each tapped item's id, the list
     * that item was shown in.
     */
    @Override
    protected void initListener() {
        setOnclick(ids,this);
        et_search.setOnClickListener(this);
        easier.setOnClickListener(this);
        easy.setOnClickListener(this);
        difficult.setOnClickListener(this);
        difficulter.setOnClickListener(this);
        middle.setOnClickListener(this);
        choose.setOnClickListener(this);
        single_choose.setOnClickListener(this);
        blank.setOnClickListener(this);
        judge.setOnClickListener(this);
        analysis.setOnClickListener(this);
        text.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, SearchInfo info) {
                // Index of the tapped breadcrumb, found by matching its text against names; if
                // names repeat, the first match wins.
                int position = getPosition(info);
                // Drops the tapped tag and every tag after it. Example: with three tags and the
                // middle one tapped (position 1), the loop runs for i = 2 and i = 1 and leaves one
                // tag.
                for (int i = selectList.size()-1; i>=position; i--) {
                    selectList.remove(selectList.size()-1);
                }
                setTextAdapter();
                // The new current selection is the deepest remaining tag, or null when the trail
                // is empty.
                if (selectList.size() > 0) {
                    select = selectList.get(selectList.size() - 1).getId();
                }else{
                    select = null;
                }
                // Shows the sibling list the tapped item was picked from, so the user can choose
                // again at that depth.
                setAdapter(dataMap.get(String.valueOf(info.getId())));
            }
        });
        // Hardware back clears the stored keyword before leaving, as the back icon does.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                SPTool.saveString(idUserNo + "select_key", "");
                back(SelectBasicFragment.this.getClass());
            }
        });
    }

    /**
     * Arguments come from the opener: level (C, S or T, as the confirm button sends) limits which
     * tree depth is shown, select lists the ids allowed at that depth, and type 1 sends confirm to
     * the edit screen.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            level = bundle.getString("level", "");
            selectIds = bundle.getStringArrayList("select");
            jumpType = bundle.getInt("type");
        }
        // branch must be read before setType and chooseTree, because both branch on it.
        branch = RetrievalCondition.getBranch();
        setType();
        infos = new ArrayList<>();
        diff = new ArrayList<>();
        type = new ArrayList<>();
        selectList = new ArrayList<>();
        dataMap = new HashMap<>();
        // Uses the cached tree when present, so the request runs only while the cache is empty.
        if (RetrievalCondition.getSelectTopics() == null) {
            request();
        } else {
            topic = RetrievalCondition.getSelectTopics();
            chooseTree();
        }
    }

    /**
     * Nothing is cleared here; the clear button in onClick does the reset.
     */
    @Override
    public void clearData() {

    }


    /**
     * 请求知识点类型层级数据
     */
    private void request() {
        // Request parameters are version 0 and the login ticket.
        Map<String, Object> par = new HashMap<>();
        par.put("version", 0);
        par.put("sLoginTicket", ticket);
        this.showWaitDialog();
        business = (KnowledgeImp) BusinessFactory.getInstance().getBusinessInstance(KnowledgeImp.class);
        business.setParameters(par);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                // The response object is turned into JSON and parsed again, first as Writing and
                // then its content as a list of SelectTopic.
                Writing knowledge = gson.fromJson(gson.toJson(obj), Writing.class);
                topic = gson.fromJson(gson.toJson(knowledge.getContent()), new TypeToken<List<SelectTopic>>() {
                }.getType());
                // A null list leaves the cache unset and nothing shown, so the next open requests
                // again.
                if (topic != null) {
                    RetrievalCondition.setSelectTopics(topic);
                    chooseTree();
                }


            }

            // A failure only closes the dialog, and the filter list stays empty.
            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }


    /**
     * 获取选择文本  移除的下标
     */
    public int getPosition(SearchInfo info) {
        // Stays -1 when no entry has the tag's text.
        int result = -1;
        for (int i = 0; i < selectList.size(); i++) {
            if (StringUtil.isEqual(info.getSearchContent(), selectList.get(i).getName())) {
                result = i;
                break;
            }
        }
        return result;
    }



    /**
     * Only resets the selected look of the ten toggles; callers clear diff and type themselves.
     */
    private void initType(){
        choose.setSelected(false);
        single_choose.setSelected(false);
        analysis.setSelected(false);
        blank.setSelected(false);
        judge.setSelected(false);
        easy.setSelected(false);
        easier.setSelected(false);
        middle.setSelected(false);
        difficult.setSelected(false);
        difficulter.setSelected(false);
    }


    /**
     * Reads the keyword stored per user under idUserNo plus select_key, with empty as the default.
     */
    private void fresh() {
        key = SPTool.getString(idUserNo + "select_key", "");
        et_search.setText(key);
    }

    /**
     * 解析教材目录树数据并且展示
     */
    private void chooseTree() {
        // Branches 1, 2 and 3 map to root ids 101, 102 and 103; any other branch shows nothing.
        if (branch == 1) {
            getTree(101);
        } else if (branch == 2) {
            getTree(102);
        } else if (branch == 3) {
            getTree(103);
        }
    }

    /**
     * 获取树的数据  展示
     *
     * @param code 层级对应的根节点编码
     */
    private void getTree(int code) {
        // Does nothing while the tree is not loaded.
        if (topic == null) {
            return;
        }
        for (int i = 0; i < topic.size(); i++) {
            SelectTopic parent = topic.get(i);
            // Root ids are compared as strings, so code 101 matches a root whose id is "101".
            if (StringUtil.isEqual(String.valueOf(code), parent.getId())) {
                ArrayList<SelectTopic> selectTopics = new ArrayList<>();
                // level picks the depth whose nodes are filtered by selectIds: C keeps matching
                // children of the root, S keeps grandchildren and T keeps great-grandchildren, and
                // selectLevel records that depth (0, 1 or 2) for the confirm button. Any other
                // level, including empty, shows every child of the root and leaves selectLevel
                // unchanged. The C, S and T cases read selectIds, so it must be non-null when
                // level is one of them.
                switch (level) {
                    case "C":
                        selectLevel = 0;
                        for (SelectTopic course : parent.getDatas()) {
                            if (selectIds.contains(course.getId())) {
                                selectTopics.add(course);
                            }
                        }
                        break;
                    case "S":
                        selectLevel = 1;
                        for (SelectTopic course : parent.getDatas()) {
                            for (SelectTopic section : course.getDatas()) {
                                if (selectIds.contains(section.getId())) {
                                    selectTopics.add(section);
                                }
                            }
                        }
                        break;
                    case "T":
                        selectLevel = 2;
                        for (SelectTopic course : parent.getDatas()) {
                            for (SelectTopic section : course.getDatas()) {
                                for (SelectTopic topic : section.getDatas()) {
                                    if (selectIds.contains(topic.getId())) {
                                        selectTopics.add(topic);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        selectTopics.addAll(parent.getDatas());
                        break;
                }
                setAdapter(selectTopics);
            }
        }
    }


    /**
     * 显示类型选项
     */
    private void setType() {
        // Type filters are offered only for branch 3.
        if (branch == 3) {
            rootView.findViewById(R.id.topic_type_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.topic_type_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                //返回层级C 教材S 章节T 题目null
                String level = "";
                if (text!=null){
                    switch (text.getChildCount() + selectLevel) {
                        case 1:
                            level = "C";
                            break;
                        case 2:
                            level = "S";
                            break;
                        case 3:
                            level = "T";
                            break;
                    }
                }
                BaseFragment fragment;
                // Returning to BasicTopicFragment removes and recreates it so it reads the new
                // arguments, and removes this screen too; in the other cases the next screen gets
                // TAG set to this class.
                if (StringUtil.isEqual(TAG.getName(), BasicTopicFragment.class.getName())) {
                    fragmentFactory.removeFragment(TAG);
                    fragment = fragmentFactory.getFragment(TAG);
                    fragmentFactory.removeFragment(getClass());
                } else if (jumpType == 1) {
                    fragment = fragmentFactory.getFragment(EditTopicFragment.class);
                    fragment.TAG = getClass();
                } else {
                    fragment = fragmentFactory.getFragment(SelectTopicFragment.class);
                    fragment.TAG = getClass();
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("diff", diff);
                bundle.putStringArrayList("type", type);
                // When the breadcrumb gives no level, the level passed in is used.
                if (StringUtil.isEmpty(level) && StringUtil.isNotEmpty(this.level)) {
                    level = this.level;
                }
                bundle.putString("level", level);
                bundle.putString("key", key);
                // The keyword is already in the bundle, so the stored copy is cleared.
                SPTool.saveString(idUserNo + "select_key", "");
                ArrayList<String> selects;
                // A tree node picked here overrides the incoming selectIds; with neither, an empty
                // list is sent.
                if (StringUtil.isNotEmpty(select)) {
                    selects = new ArrayList<>();
                    selects.add(select);
                } else if (selectIds != null) {
                    selects = selectIds;
                } else {
                    selects = new ArrayList<>();
                }
                bundle.putStringArrayList("select", selects);
                bundle.putInt("branch", branch);
                fragment.setArguments(bundle);
                fragmentFactory.startFragment(fragment);

                break;
            case R.id.tv_clear:
                // Redraws the tree list first, using level and selectIds, which are not reset,
                // then empties the breadcrumb, dataMap, both filter lists and the keyword.
                chooseTree();
                text.removeAllViews();
                dataMap.clear();
                selectList.clear();
                diff.clear();
                type.clear();
                key = "";
                select = null;
                et_search.setText("");
                SPTool.saveString(idUserNo + "select_key", "");
                initType();
                break;
            // Each difficulty toggle flips its view's selected state and adds or removes its code
            // at the same time, so a code is in diff at most once.
            case R.id.easier:
                if (v.isSelected()) {
                    v.setSelected(false);
                    diff.remove("20");
                } else {
                    v.setSelected(true);
                    diff.add("20");
                }
                break;
            case R.id.easy:
                if (v.isSelected()) {
                    v.setSelected(false);
                    diff.remove("40");
                } else {
                    v.setSelected(true);
                    diff.add("40");
                }
                break;
            case R.id.middle:
                if (v.isSelected()) {
                    v.setSelected(false);
                    diff.remove("50");
                } else {
                    v.setSelected(true);
                    diff.add("50");
                }
                break;
            case R.id.difficulter:
                if (v.isSelected()) {
                    v.setSelected(false);
                    diff.remove("60");
                } else {
                    v.setSelected(true);
                    diff.add("60");
                }
                break;
            case R.id.difficult:
                if (v.isSelected()) {
                    v.setSelected(false);
                    diff.remove("80");
                } else {
                    v.setSelected(true);
                    diff.add("80");
                }
                break;
            // Type toggles work the same way on the type list.
            case R.id.choose:
                if (v.isSelected()) {
                    v.setSelected(false);
                    type.remove("3");
                } else {
                    v.setSelected(true);
                    type.add("3");
                }
                break;
            case R.id.single_choose:
                if (v.isSelected()) {
                    v.setSelected(false);
                    type.remove("2");
                } else {
                    v.setSelected(true);
                    type.add("2");
                }
                break;
            case R.id.blank:
                if (v.isSelected()) {
                    v.setSelected(false);
                    type.remove("1");
                } else {
                    v.setSelected(true);
                    type.add("1");
                }
                break;
            case R.id.judge:
                if (v.isSelected()) {
                    v.setSelected(false);
                    type.remove("7");
                } else {
                    v.setSelected(true);
                    type.add("7");
                }
                break;
            case R.id.analysis:
                if (v.isSelected()) {
                    v.setSelected(false);
                    type.remove("4");
                } else {
                    v.setSelected(true);
                    type.add("4");
                }
                break;
            case R.id.iv_back:
                SPTool.saveString(idUserNo + "select_key", "");
                back(getClass());
                break;
            case R.id.et_search:
                // Opens the search screen with the current text as param; TAG lets it come back
                // here.
                TeachSearchFragment fragment2 = (TeachSearchFragment) fragmentFactory.getFragment(TeachSearchFragment.class);
                bundle = new Bundle();
                bundle.putString("param", et_search.getText().toString());
                fragment2.setArguments(bundle);
                fragment2.TAG = getClass();
                fragmentFactory.startFragment(fragment2);
                break;
            // Clears only the keyword and leaves the tree and toggle filters as they are.
            case R.id.clear:
                key="";
                SPTool.saveString(idUserNo + "select_key", "");
                et_search.setText("");
                break;

        }
    }



    /**
     * 设置筛选列表
     * @param datas
     */
    private void setAdapter(final List<SelectTopic> datas) {
        // Rebuilds the chip list from scratch; a null or empty list, such as a node without
        // children, leaves it blank.
        select_recyler.removeAllViews();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                final SelectTopic topic = datas.get(i);
                TextView textView = (TextView) View.inflate(UIUtils.getContext(), R.layout.select_select_item, null);
                textView.setText(topic.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an item makes it the current selection, appends it to the trail,
                        // shows its children and stores the list it came from under its id for
                        // later breadcrumb clicks.
                        select = topic.getId();
                        selectList.add(topic);
                        setTextAdapter();
                        setAdapter(topic.getDatas());
                        dataMap.put(topic.getId(), datas);
                    }
                });
                select_recyler.addView(textView);
            }
        }
    }

    /**
     * 设置标签列表文本
     */
    private void setTextAdapter() {
        // Ids are parsed with Integer.parseInt, so each must be a plain integer string. The
        // breadcrumb handler turns the number back into a string to look up dataMap, so ids also
        // need no leading zeros for that lookup to find its entry.
        text.removeAllViews();
        infos.clear();
        for (int i = 0; i < selectList.size(); i++) {
            SelectTopic topic = selectList.get(i);
            SearchInfo info1 = new SearchInfo(Integer.parseInt(topic.getId()), topic.getName());
            infos.add(info1);
        }
        text.setTags(infos);

    }

    /**
     * Sets the selection directly without changing the trail.
     */
    @Override
    public void onItemClick(View view, SelectTopic data, int position) {
        select=data.getId();
    }

    /**
     * Callbacks on the fragment itself only close the wait dialog; the tree request uses its own
     * listener in request.
     */
    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();

    }

    /**
     * On failure, also shows a short toast.
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        ToastUtil.showShort(UIUtils.getContext(), "没有作业");

    }

    /**
     * Realm change notifications are ignored.
     */
    @Override
    public void onChange(Object element) {

    }
}
