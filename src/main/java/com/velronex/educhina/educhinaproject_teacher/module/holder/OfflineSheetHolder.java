/*
 * Builds the answer sheet for one part of an offline assignment. setData first checks, through
 * isMateialShow, whether every question in the part has sub-questions. If so, each question
 * becomes a titled block drawn by OfflineSheetHolder_3. Otherwise, getDetail flattens
 * sub-questions into a single five-column grid of numbered cells drawn by OfflineSheetHolder_2.
 * The part's status is copied onto each entry on its way into the list, so the cell holders can
 * colour cells from it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 :题目的答题卡的holder类
 */
public class OfflineSheetHolder extends BaseHolder<FreeFilePartsBean> implements OnRecyclerViewItemClickListener{

    private TextView tv_title;
    private RecyclerView recycler_sheet;
    private BaseRecyclerAdapter adapter;

    public OfflineSheetHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_title1).setVisibility(View.GONE);
        recycler_sheet = (RecyclerView) view.findViewById(R.id.EDBook_gv);
    }

    @Override
    public void setData(FreeFilePartsBean data) {
        super.setData(data);
        tv_title.setText(data.getPartName());
        // The layout choice depends on the data, so the layout manager and the adapter are both
        // rebuilt on every bind instead of being reused.
        boolean ismaterial = isMateialShow(data.getSubjects());
        List<SubjectBean> details = getDetail(data.getSubjects(),ismaterial,data.getStatus());
        // Example: questions A(a1, a2) and B with no children give the grid [a1, a2, B]. Questions
        // A(a1, a2) and C(c1) give the list [A, C], and each of those shows its own grid of
        // children.
        if (!ismaterial){
            recycler_sheet.setLayoutManager(new GridLayoutManager(recycler_sheet.getContext(), 5));
            adapter = new BaseRecyclerAdapter<>(details, R.layout.sheet_item1, OfflineSheetHolder_2.class, this);
        }else {
            recycler_sheet.setLayoutManager(new LinearLayoutManager(recycler_sheet.getContext()));
            adapter = new BaseRecyclerAdapter<>(details, R.layout.sheet_item, OfflineSheetHolder_3.class, this);

        }
        ViewGroup.LayoutParams layoutParams = recycler_sheet.getLayoutParams();
        // The sheet is forced to the full screen width taken from DisplayParams, whatever width
        // the layout declared.
        layoutParams.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(layoutParams);
        recycler_sheet.setAdapter(adapter);

    }

    /**
     * Walks every question. Children of a question that has them are added in order, and a
     * question without children is added itself; either way the part's status is stamped on each
     * added entry. The stamping happens before the material check, so in material mode the
     * children already carry the status when OfflineSheetHolder_3 hands them to
     * OfflineSheetHolder_2.
     */
    private List<SubjectBean> getDetail(List<SubjectBean> mData,boolean ismaterial,int status){

        List<SubjectBean> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            SubjectBean subjectBean = mData.get(i);
            if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0){
                for (int index = 0;index < subjectBean.getSubjects().size();index++){
                    SubjectBean subjectBean1 = (SubjectBean) subjectBean.getSubjects().get(index);
                    subjectBean1.setStatus(status);
                    list.add(subjectBean1);
                }

            }else {
                subjectBean.setStatus(status);
                list.add(subjectBean);
            }
        }
        // In material mode the flattened list is thrown away and the original top-level questions
        // are returned, because each one is shown as its own block.
        if (ismaterial){
            list = mData;
        }
        return list;
    }

    /**
     * 判断是否出现材料题的答题卡模板
     */
    private boolean isMateialShow(List<SubjectBean> subjects) {
        // Starts as true, so an empty subject list also counts as material and takes the
        // linear-list path.
        boolean ismaterial = true;
        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean bean = subjects.get(i);
            // One question with a null or empty child list is enough to rule out the material
            // layout.
            if (bean.getSubjects() == null || bean.getSubjects().size() == 0){
                ismaterial = false;
                break;
            }

        }
        return ismaterial;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {

    }
}
