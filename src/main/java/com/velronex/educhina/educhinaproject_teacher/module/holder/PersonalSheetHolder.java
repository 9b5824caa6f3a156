/*
 * Shows one HomeworkExplain as a titled section and chooses how to lay out its subjects. When
 * every top-level subject has children, each subject becomes a full-width row rendered by
 * PersonalItem4Holder with a grid of its own. Otherwise getDetail flattens the tree and it is
 * shown as a five-column grid of PersonalItemHolder cells. Clicks from either kind of inner holder
 * come back through onItemClick and go on to this holder's listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalSheetHolder extends BaseHolder<HomeworkExplain> implements OnRecyclerViewItemClickListener<SubjectBean>, View.OnClickListener {
    private TextView tv_title;
    private RecyclerView recycler_sheet;
    private BaseRecyclerAdapter adapter;


    public PersonalSheetHolder(View view) {
        super(view);
    }

    @Override
    public void setmDatas(List<HomeworkExplain> mDatas) {
        super.setmDatas(mDatas);
    }

    @Override
    public void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        v.findViewById(R.id.tv_title1).setVisibility(View.GONE);
        recycler_sheet = (RecyclerView) v.findViewById(R.id.EDBook_gv);
        recycler_sheet.setOnClickListener(this);
    }

    @Override
    public void setData(HomeworkExplain mData) {
        super.setData(mData);
        tv_title.setText(mData.getPkName());
        // isMateial must be computed before getDetail runs, because getDetail uses it to choose
        // between the flattened list and the original one.
        boolean isMateial = isMateialShow(mData.getSubjects());
        List<SubjectBean> details = getDetail(mData.getSubjects(), isMateial);
        if (!isMateial) {
            // Example: subjects A (children a1, a2) and B (no children) make isMateial false and
            // give a grid of a1, a2 and B. If B also had children, isMateial would be true and the
            // list would show rows A and B.
            recycler_sheet.setLayoutManager(new GridLayoutManager(recycler_sheet.getContext(), 5));
            adapter = new BaseRecyclerAdapter(details, R.layout.sheet_item1, PersonalItemHolder.class, this);
        } else {
            recycler_sheet.setLayoutManager(new LinearLayoutManager(recycler_sheet.getContext()));
            adapter = new BaseRecyclerAdapter(details, R.layout.sheet_item, PersonalItem4Holder.class, this);
        }
        ViewGroup.LayoutParams params = recycler_sheet.getLayoutParams();
        params.width = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        recycler_sheet.setLayoutParams(params);
        recycler_sheet.setAdapter(adapter);
    }

    /**
     * Returns false at the first subject whose child list is null or empty, and true otherwise. An
     * empty list skips the loop and yields true.
     */
    private boolean isMateialShow(ArrayList<SubjectBean> data) {
        boolean isMaterial = true;
        for (int i = 0; i < data.size(); i++) {
            SubjectBean detail = data.get(i);
            if (detail.getSubjects() == null || detail.getSubjects().size() == 0) {
                isMaterial = false;
                break;
            }
        }
        return isMaterial;
    }

    private List<SubjectBean> getDetail(List<SubjectBean> data, boolean isMaterial) {
        List<SubjectBean> details = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SubjectBean detail = data.get(i);
            // Children take their parent's place in the flat list and inherit the parent's
            // outlineSeq. A subject without children is kept as it is.
            if (detail.getSubjects() != null && detail.getSubjects().size() > 0) {
                for (int j = 0; j < detail.getSubjects().size(); j++) {
                    SubjectBean subject = detail.getSubjects().get(j);
                    subject.setOutlineSeq(detail.getOutlineSeq());
                    details.add(subject);
                }
            } else {
                details.add(detail);
            }
        }
        // In the nested case the flattened list is discarded and the original list is returned.
        // The children still keep the outlineSeq set on them by the loop above.
        if (isMaterial) {
            details = data;
        }
        return details;
    }


    @Override
    public void onItemClick(View view, SubjectBean data, int position) {
        mOnItemClickListener.onItemClick(view, data, position);
    }

    @Override
    public void onClick(View view) {

    }
}
