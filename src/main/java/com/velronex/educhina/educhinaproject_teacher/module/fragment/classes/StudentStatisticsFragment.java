/*
 * Shows a student statistics report: two circular percent views animate on each resume, and a list
 * of generated labels is swapped between two tabs. Each tab exists twice in the layout, as an
 * original and a copy, and both are kept in the same selected state. Int heights arriving through
 * onItemClick shrink first_layout_copy from its top edge, and the copied title bars appear only at
 * zero height. On a tab switch, setAdapter replaces the list data and initViewHeight sizes
 * add_view to fill the screen below the rows.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.BounceZoomScrollView;
import com.velronex.educhina.educhinaproject_teacher.common.view.CirclePercentView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.StatisticsHolder;

import java.util.ArrayList;

public class StudentStatisticsFragment extends BaseFragment implements OnRecyclerViewItemClickListener<Object>, View.OnClickListener {

    /**
     * Registered with setClick(this) in initView; onItemClick's scroll_view case expects its data
     * to be an int height.
     */
    private BounceZoomScrollView scroll_view;
    private CirclePercentView percent_view_copy, percent_view;
    private PercentLinearLayout first_layout_copy, title_layout_copy;
    private RecyclerView statistics_list;
    private TextView tv_ability, tv_ability_copy, tv_knowledge, tv_knowledge_copy;
    private PercentRelativeLayout statistics_title_copy;
    /**
     * Created on the first setAdapter call and reused afterwards; later calls replace only its
     * data list.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Spacer whose height initViewHeight sets to the screen height minus the rows' total height.
     */
    private View add_view;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("统计报告");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.student_statistics_layout);
        scroll_view = (BounceZoomScrollView) rootView.findViewById(R.id.scroll_view);
        scroll_view.setClick(this);

        first_layout_copy = (PercentLinearLayout) rootView.findViewById(R.id.first_layout_copy);
        percent_view_copy = (CirclePercentView) rootView.findViewById(R.id.percent_view_copy);
        percent_view = (CirclePercentView) rootView.findViewById(R.id.percent_view);
        statistics_list = (RecyclerView) rootView.findViewById(R.id.statistics_list);
        statistics_list.setLayoutManager(new LinearLayoutManager(statistics_list.getContext()));
        title_layout_copy = (PercentLinearLayout) rootView.findViewById(R.id.title_layout_copy);
        tv_ability = (TextView) rootView.findViewById(R.id.tv_ability);
        tv_ability_copy = (TextView) rootView.findViewById(R.id.tv_ability_copy);
        tv_knowledge = (TextView) rootView.findViewById(R.id.tv_knowledge);
        tv_knowledge_copy = (TextView) rootView.findViewById(R.id.tv_knowledge_copy);
        add_view = rootView.findViewById(R.id.add_view);
        statistics_title_copy = (PercentRelativeLayout) rootView.findViewById(R.id.statistics_title_copy);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both circle animations restart on every resume, not only the first time the fragment is
        // shown.
        percent_view.startAnim(100, 5000);
        percent_view_copy.startAnim(100, 5000);
    }

    @Override
    protected void initListener() {
        tv_ability.setOnClickListener(this);
        tv_ability_copy.setOnClickListener(this);
        tv_knowledge.setOnClickListener(this);
        tv_knowledge_copy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The ability tab starts selected in both copies so that it matches the first list built
        // below; onClick ignores clicks on an already-selected tab.
        tv_ability.setSelected(true);
        tv_ability_copy.setSelected(true);
        setAdapter(20, 1);
    }

    /**
     * Builds count labels from i + 20 + type: count 20 with type 1 gives "21" to "40", and count 9
     * with type 2 gives "22" to "30". The first call creates the adapter with StatisticsHolder
     * rows and this fragment as item listener; later calls only pass the new list to setmDatas.
     */
    private void setAdapter(int count, int type) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            strings.add(String.valueOf(i + 20 + type));
        }
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<String>(strings,R.layout.statistics_item, StatisticsHolder.class, this);
            statistics_list.setAdapter(adapter);
        } else {
            adapter.setmDatas(strings);
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onItemClick(View view,
                            Object data,
                            int position) {
        switch (view.getId()) {

            case R.id.scroll_view:
                // Unboxing cast: data must be an Integer, or this throws ClassCastException.
                int height = (int) data;
                ViewGroup.LayoutParams lp = first_layout_copy.getLayoutParams();
                // 以顶部为轴缩放
                first_layout_copy.setPivotY(0);
                if(lp.height != 0){
                    // Scale is the reported height over the layout's own height, e.g. 150 / 300
                    // gives 0.5; a zero layout height maps to scale 0 instead of dividing by zero.
                    first_layout_copy.setScaleY((float) height / lp.height);
                }else{
                    first_layout_copy.setScaleY(0);
                }
                // Reapplying the same params requests a new layout pass.
                first_layout_copy.setLayoutParams(lp);

                // The copied title bars show only once the layout is scaled fully away, at height
                // 0.
                if (height == 0) {
                    statistics_title_copy.setVisibility(View.VISIBLE);
                    title_layout_copy.setVisibility(View.VISIBLE);
                } else {
                    statistics_title_copy.setVisibility(View.GONE);
                    title_layout_copy.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.tv_ability:
            case R.id.tv_ability_copy:
                // A click on the tab that is already selected does nothing, so the list is not
                // rebuilt. Original and copy are set together so that both tab bars agree.
                if (!v.isSelected()) {
                    tv_ability.setSelected(true);
                    tv_ability_copy.setSelected(true);
                    tv_knowledge_copy.setSelected(false);
                    tv_knowledge.setSelected(false);
                    setAdapter(20, 1);
                    initViewHeight(20);
                }
                break;
            case R.id.tv_knowledge:
            case R.id.tv_knowledge_copy:
                if (!v.isSelected()) {
                    tv_ability.setSelected(false);
                    tv_ability_copy.setSelected(false);
                    tv_knowledge_copy.setSelected(true);
                    tv_knowledge.setSelected(true);
                    setAdapter(9, 2);
                    // The row count passed here must match setAdapter's count for the spacer
                    // arithmetic to hold.
                    initViewHeight(9);
                }
                break;
        }
    }

    // 列表不足一屏时用 add_view 补齐剩余高度
    private void initViewHeight(int i){
        // Needs a laid-out first row: getChildAt(0) returns null while the list has no children,
        // and that row must be a ViewGroup for the cast. The total is one row's height times i,
        // e.g. 100 px times 9 gives 900, so on a 1920 px display add_view gets 1020.
        ViewGroup empty = (ViewGroup) statistics_list.getChildAt(0);
        int recycleHeight = empty.getHeight() * i;
        int addHeight = UIUtils.getDisplayHeight() - recycleHeight;
        // When the rows already fill the screen, add_view shrinks to zero height.
        ViewGroup.LayoutParams layoutParams = add_view.getLayoutParams();
        layoutParams.height = Math.max(addHeight, 0);
        add_view.setLayoutParams(layoutParams);

    }

}
