/*
 * Lets a teacher choose an exam scope (unit, mid-term or end of term), a mode and a set of units,
 * then builds an exam and opens EditExamFragment. initData restores the last scope from SPTool and
 * requests the unit list through QruBookImp; loginSuccess fills a four-column grid and preselects
 * the units saved last time. Tapping start_set or start_free joins the chosen unit ids with "-".
 * If scope, units and mode all match the saved values, a dialog offers to continue. Otherwise
 * ExamtemplateImp fetches a template, setTopicCount adjusts it, and toEdit saves the choices and
 * opens the editor. type and unitId are shared by every click handler and must stay in step with
 * which views are selected.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.Exam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.UnitInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ExamtemplateImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruBookImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UnitCollection;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.UnitsHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamMainFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<UnitInfo>, OnRequestListener {
    private RecyclerView exam_unit;
    private PercentRelativeLayout unit, mid_term, end;
    private TextView tv_unit, tv_mid_term, tv_end;
    private ImageView select_unit, select_mid_term, select_end;
    private BaseRecyclerAdapter adapter;
    /**
     * Unit list from the QruBookImp response; null until the first successful load.
     */
    private List<UnitInfo> units;
    private ExamtemplateImp examtemplateImp;
    /**
     * id is the "-"-joined current selection built on a start tap and later saved; unitIds is the
     * string saved last time, read by setLastChoose.
     */
    private String id, unitIds;
    private WindowUtils windowUtils;
    /**
     * type is 1 for unit, 2 for mid-term and 3 for end of term; point is read from "pointSum" and
     * written back unchanged; setType is 1 for start_free and 2 for start_set.
     */
    private int type, point, setType;
    /**
     * unitId holds the currently selected ids in tap order until a start tap sorts it; lastUnitId
     * holds the saved ids used to preselect cells.
     */
    private ArrayList<String> unitId, lastUnitId;
    /**
     * Only unit mode (type 1) records a name, because there exactly one unit is picked.
     */
    private String unitName;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("组卷");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.exam_main_layout);
        unit = (PercentRelativeLayout) rootView.findViewById(R.id.unit);
        mid_term = (PercentRelativeLayout) rootView.findViewById(R.id.mid_term);
        end = (PercentRelativeLayout) rootView.findViewById(R.id.end);
        tv_unit = (TextView) rootView.findViewById(R.id.tv_unit);
        tv_mid_term = (TextView) rootView.findViewById(R.id.tv_mid_term);
        tv_end = (TextView) rootView.findViewById(R.id.tv_end);
        select_unit = (ImageView) rootView.findViewById(R.id.select_unit);
        select_mid_term = (ImageView) rootView.findViewById(R.id.select_mid_term);
        select_end = (ImageView) rootView.findViewById(R.id.select_end);
        exam_unit = (RecyclerView) rootView.findViewById(R.id.exam_unit);
        exam_unit.setLayoutManager(new GridLayoutManager(exam_unit.getContext(), 4));
    }

    @Override
    protected void initListener() {
        // -1 means no mode chosen yet. start_set replaces it with 2 and start_free with 1.
        setType = -1;
        rootView.findViewById(R.id.start_set).setOnClickListener(this);
        rootView.findViewById(R.id.start_free).setOnClickListener(this);
        unit.setOnClickListener(this);
        mid_term.setOnClickListener(this);
        end.setOnClickListener(this);
        // Hardware back does the same as the left title image: reopen ExaminationFragment and drop
        // this one.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(ExaminationFragment.class);
                fragmentFactory.removeFragment(ExamMainFragment.this.getClass());
            }
        });
        setLastChoose();
    }

    @Override
    protected void initData() {
        // Both lists must exist before initExamType and loginSuccess add to them.
        lastUnitId = new ArrayList<>();
        unitId = new ArrayList<>();
        point = SPTool.getInt("pointSum", 100);
        select_mid_term.setVisibility(View.VISIBLE);
        mid_term.setSelected(true);
        tv_mid_term.setSelected(true);
        // Saved scope, defaulting to mid-term; initExamType clears the mid-term highlight set just
        // above and reapplies whichever scope this gives.
        type = SPTool.getInt("freeFileCate", 2);
        initExamType();
        // Runs after lastUnitId is filled, because loginSuccess reads it to preselect units.
        request();
    }

    @Override
    public void clearData() {
        if (examtemplateImp != null) {
            examtemplateImp.cancel();
        }
        if (business != null) {
            business.cancel();
        }
        if (exam_unit != null) {
            exam_unit.removeAllViews();
            exam_unit.setAdapter(null);
            exam_unit = null;
        }
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
        if (util != null) {
            util.clearData();
            util = null;
        }
    }

    /**
     * Highlights only the view for type; a value outside 1 to 3 leaves none highlighted. It then
     * re-reads the saved string and splits it on "-", so "4-7" puts "4" and "7" into lastUnitId.
     */
    private void initExamType() {
        initType();
        switch (type) {
            case 1:
                unit.setSelected(true);
                tv_unit.setSelected(true);
                select_unit.setVisibility(View.VISIBLE);
                break;
            case 2:
                mid_term.setSelected(true);
                tv_mid_term.setSelected(true);
                select_mid_term.setVisibility(View.VISIBLE);
                break;
            case 3:
                end.setSelected(true);
                tv_end.setSelected(true);
                select_end.setVisibility(View.VISIBLE);
                break;
        }
        setLastChoose();
        if (StringUtil.isNotEmpty(unitIds)) {
            String[] unitList = unitIds.split("-");
            for (String unit : unitList) {
                lastUnitId.add(unit);
            }
        }
    }

    /**
     * The key is per user through idUserNo, and an empty string comes back when nothing was saved.
     */
    private void setLastChoose() {
        unitIds = SPTool.getString("unitId" + idUserNo, "");
    }

    /**
     * The unit list arrives at this fragment's loginSuccess or loginFailed, and both close the
     * wait dialog.
     */
    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QruBookImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * The first call creates the adapter with this fragment as item listener; later calls only
     * swap its data.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(units, R.layout.unit_item, UnitsHolder.class, this);
            exam_unit.setAdapter(adapter);
        } else {
            adapter.setmDatas(units);
        }
    }

    /**
     * Cells are found by a tag equal to the unit id. If the first cell is not laid out yet, the
     * view is null but its id is still added to unitId.
     */
    private void initUnitNo1() {
        if (units != null && units.size() > 0) {
            UnitInfo unitInfo = units.get(0);
            TextView view = (TextView) rootView.findViewWithTag(unitInfo.getUnitId());
            if (view != null) {
                view.setSelected(true);
            }
            unitId.add(unitInfo.getUnitId());
        }
    }

    /**
     * Deselects every cell and empties unitId and unitName; used when the scope changes and before
     * a new single pick in unit mode.
     */
    private void initUnit() {
        if (units != null) {
            for (int i = 0; i < units.size(); i++) {
                TextView view = null;
                UnitInfo unitInfo = units.get(i);
                if (unitInfo != null) {
                    view = (TextView) rootView.findViewWithTag(unitInfo.getUnitId());
                }
                if (view != null) {
                    view.setSelected(false);
                }
            }
            unitId.clear();
            unitName = "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(ExaminationFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.start_set:
            case R.id.start_free:
                // start_free sets setType to 1 and start_set to 2, whichever was tapped before.
                if (v.getId() == R.id.start_free) {
                    setType = 1;
                }
                if (v.getId() == R.id.start_set) {
                    setType = 2;
                }
                // Sorting with UnitCollection makes the joined string independent of tap order, so
                // it can be compared with the saved one.
                Collections.sort(unitId, new UnitCollection());
                id = "";
                // No explicit selection means every unit; with units 4, 7 and 9 and none tapped,
                // id becomes "4-7-9".
                if (unitId.size() == 0 && units != null) {
                    for (UnitInfo unitInfo : units) {
                        unitId.add(unitInfo.getUnitId());
                    }
                }
                // Joins without a trailing dash: ["4","7"] gives "4-7", and an empty list leaves
                // id as "".
                for (int i = 0; i < unitId.size(); i++) {
                    if (i < unitId.size() - 1) {
                        id += unitId.get(i) + "-";
                    } else {
                        id += unitId.get(i);
                    }
                }
                int freeFileCate = SPTool.getInt("freeFileCate", 2);
                // This local shadows the field: this.setType is the mode just chosen, and setType
                // here is the saved mode. Its default 0 never equals 1 or 2, so the first run
                // always requests a template.
                int setType = SPTool.getInt("setType", 0);
                // Continuing is offered only when the saved scope, unit string and mode all equal
                // the current ones.
                if (freeFileCate == type && StringUtil.isEqual(unitIds, id) && this.setType == setType) {
                    windowUtils = new WindowUtils(this, rootView);
                    windowUtils.setTitleText("是否继续上次组卷");
                    windowUtils.setSubmitText("继续");
                    windowUtils.setCancelText("重新组卷");
                    windowUtils.show();
                } else {
                    requestExamtemplate();
                }
                break;
            case R.id.unit:
                // A tap on the scope already selected is ignored, so the unit selection is not
                // reset.
                if (!v.isSelected()) {
                    type = 1;
                    initType();
                    select_unit.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                    tv_unit.setSelected(true);
                    initUnit();
                    // Unit mode starts with the first unit selected after everything is cleared.
                    initUnitNo1();
                    unitName = "";
                }
                break;
            case R.id.mid_term:
                if (!v.isSelected()) {
                    type = 2;
                    initType();
                    select_mid_term.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                    tv_mid_term.setSelected(true);
                    initUnit();
                }
                break;
            case R.id.end:
                if (!v.isSelected()) {
                    type = 3;
                    initType();
                    select_end.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                    tv_end.setSelected(true);
                    initUnit();
                }
                break;
            // cancle, submit and main_ll belong to the dialog built with this fragment as
            // listener, so windowUtils is set whenever they fire. cancle starts over with a new
            // template, submit reopens the editor without an exam, and main_ll only closes the
            // dialog.
            case R.id.cancle:
                windowUtils.cancel();
                windowUtils = null;
                requestExamtemplate();
                break;
            case R.id.submit:
                windowUtils.cancel();
                windowUtils = null;
                toEdit(null);
                break;
            case R.id.main_ll:
                windowUtils.cancel();
                windowUtils = null;
                break;
        }
    }

    private void requestExamtemplate() {
        // Wipes the saved selection before the request, and only toEdit writes it back. After a
        // failure, the next load of this screen finds nothing to preselect or continue.
        SPTool.saveString("unitId" + idUserNo, "");
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        // Sends the list itself, not the joined string.
        map.put("unitIds", unitId);
        showWaitDialog();
        examtemplateImp = (ExamtemplateImp) BusinessFactory.getInstance().getBusinessInstance(ExamtemplateImp.class);
        examtemplateImp.setParameters(map);
        examtemplateImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // Round-trips through gson to turn the untyped response into an Exam.
                    Exam exam = gson.fromJson(gson.toJson(obj), Exam.class);
                    setTopicCount(exam);
                    toEdit(exam);
                } else {
                    dismissWaitDialog();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        examtemplateImp.doBusiness();
    }

    /**
     * Must run after onClick has set id and setType. It sets per-package point and topic counts
     * and the exam's unitIds and score from those fields.
     */
    private void setTopicCount(Exam exam) {
        // With no packages the loop never runs and the score stays "0" in either mode.
        int score = 0;
        for (EditExam editExam : exam.getPkgs()) {
            // In set mode each package keeps its default score and the total is their sum;
            // defaults of 60 and 40 give "100". In free mode the total is fixed at 100.
            if (setType == 2) {
                score += editExam.getDefaults().getScore();
                editExam.setPointCount(editExam.getDefaults().getScore());
            } else {
                score = 100;
            }
            int topicCount = 0;
            for (ExamItem item : editExam.getClasses()) {
                int count = 0;
                if (item != null && item.getSubjects() != null) {
                    if (setType == 2) {
                        // A topic with nested subjects counts as their number, otherwise as one; a
                        // topic with three nested subjects plus one plain topic gives 4.
                        for (TopicInfo topic : item.getSubjects()) {
                            if (topic.getSubjects() != null && topic.getSubjects().size() > 0) {
                                count += topic.getSubjects().size();
                            } else {
                                count += 1;
                            }
                        }
                    } else if (setType == 1) {
                        // Free mode empties every class of its subjects, so each count stays 0.
                        item.getSubjects().clear();
                    }
                    item.setTopicCount(count);
                    topicCount += count;
                }
            }
            // Each package and the exam are stamped with the same joined unit string.
            editExam.setKeys(id);
            editExam.setTopicCount(topicCount);
        }
        exam.setUnitIds(id);
        exam.setScore(String.valueOf(score));
    }

    /**
     * The saved values are what the next start tap compares against to offer continuing. With a
     * null exam the bundle stays empty.
     */
    private void toEdit(Exam exam) {
        dismissWaitDialog();
        EditExamFragment examFragment = (EditExamFragment) fragmentFactory.getFragment(EditExamFragment.class);
        SPTool.saveInt("pointSum", point);
        SPTool.saveInt("freeFileCate", type);
        SPTool.saveInt("setType", setType);
        SPTool.saveString("unitName", unitName);
        SPTool.saveString("unitId" + idUserNo, id);
        Bundle bundle = new Bundle();
        if (exam != null) {
            bundle.putParcelable("exam", exam);
        }
        examFragment.setArguments(bundle);
        examFragment.TAG = getClass();
        fragmentFactory.startFragment(examFragment);
    }

    /**
     * Clears all three scope highlights so a caller can then select exactly one.
     */
    private void initType() {
        select_unit.setVisibility(View.GONE);
        select_mid_term.setVisibility(View.GONE);
        select_end.setVisibility(View.GONE);
        unit.setSelected(false);
        mid_term.setSelected(false);
        end.setSelected(false);
        tv_unit.setSelected(false);
        tv_mid_term.setSelected(false);
        tv_end.setSelected(false);
    }

    /**
     * In unit mode a tap on the selected cell does nothing, so one unit stays chosen, and a tap on
     * another cell clears all and picks it alone. Other modes toggle cells: tapping 4, then 7,
     * then 4 leaves unitId as ["7"].
     */
    @Override
    public void onItemClick(View view, UnitInfo data, int position) {
        if (view.isSelected()) {
            if (type != 1) {
                if (unitId.contains(data.getUnitId())) {
                    unitId.remove(data.getUnitId());
                }
                view.setSelected(false);
                unitName = "";
            }
        } else {
            if (type == 1) {
                initUnit();
                unitName = data.getUnitName();
            }
            unitId.add(data.getUnitId());
            view.setSelected(true);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            units = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<UnitInfo>>() {
            }.getType());
            if (units != null && units.size() > 0) {
                if (lastUnitId.size() > 0) {
                    for (UnitInfo info : units) {
                        String unitStr = info.getUnitId();
                        if (lastUnitId.contains(unitStr)) {
                            unitId.add(unitStr);
                            info.setSelect(true);
                        }
                    }
                }
                setAdapter();
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
    }
}
