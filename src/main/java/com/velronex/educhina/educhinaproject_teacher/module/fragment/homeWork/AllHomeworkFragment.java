/*
 * Lists one class's homework in a RecyclerView, grouped under end-date header rows, and lets the
 * teacher delete an item or open its detail view. initData reads the class id and name from the
 * arguments, and initTitle shows that name. initListener builds the list from
 * RetrievalCondition.getWorks() through classifyToTime and hands it to setAdapter. A delete tap
 * saves the item and its position, then sends the request; the success callback removes that saved
 * item. Both back paths clear the stored works in RetrievalCondition before leaving.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Works;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RemoveHomework;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AllHomeHolder;

import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllHomeworkFragment extends BaseFragment implements OnRecyclerViewItemClickListener<Works>,View.OnClickListener,RealmChangeListener {

    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter;
    private String classId;
    private String className;
    private RemoveHomework removeUtil;
    /**
     * Row index of the last tap; setAdapter refreshes only this row when it runs again with an
     * existing adapter.
     */
    private int position;
    /**
     * Flat list of header rows and homework rows. The adapter holds this list, so removals must be
     * followed by adapter notifications.
     */
    private List<Works> works;
    /**
     * Item passed to the last delete request; the success callback looks it up again because
     * indexes may shift.
     */
    private Works deletingWork;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity,0);
        util.setMainTitleText(className);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(View.GONE);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
    }

    @Override
    protected void initListener() {
        removeUtil = RemoveHomework.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // Uses the work saved when the delete was requested, so a later tap does not change
                // which row is removed.
                int removedIndex = works.indexOf(deletingWork);
                if(removedIndex < 0)
                    return;
                works.remove(removedIndex);
                adapter.notifyItemRemoved(removedIndex);
                // Rebinds every remaining row so each holder picks up its new position after the
                // shift.
                adapter.notifyItemRangeChanged(0,works.size());
                ToastUtil.showShort(UIUtils.getContext(), String.format("已删除作业\"%s\"",deletingWork.getWorkName()));
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                RetrievalCondition.setWorks(null);
                back(AllHomeworkFragment.this.getClass());
            }
        });
        // Builds the list only on the first pass, so a repeated initListener keeps the existing
        // rows and any deletions.
        if(works == null) {
            works = classifyToTime(RetrievalCondition.getWorks());
        }
        if(works != null)
            setAdapter();
    }

    /**
     * Groups works by formatted end date and emits each date as a header row followed by its
     * works. Dates with greater string values come first, and works keep their input order within
     * a date. Example: dates "B" > "A" give [header B, B works…, header A, A works…]. Null input
     * gives an empty list.
     */
    private List<Works> classifyToTime(List<Works> dbWorks) {
        List<Works> workList = new ArrayList<>();
        if(dbWorks != null) {
            // Reversed string order, so an empty date key (unparseable end time) sorts after every
            // non-empty date.
            Map<String, List<Works>> workMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });

            for(Works work : dbWorks) {
                String time = changeToTime(work.getEndTime());
                List<Works> worksList;
                // First work for a date creates its group list; later works append to it. The put
                // then stores the same list again.
                if (workMap.containsKey(time)) {
                    worksList = workMap.get(time);
                } else {
                    worksList = new ArrayList<>();
                }
                worksList.add(work);
                workMap.put(time,worksList);
            }

            //构造返回的作业列表集合
            for (String time : workMap.keySet()) {
                // Header row: a blank Works whose only set field is the date text.
                Works work = new Works();
                work.setWorkName(time);  //无非该变量，仅有时间
                workList.add(work);
                workList.addAll(workMap.get(time));
            }
        }
        return workList;
    }

    /**
     * Converts an end-time string to a display date via TimeUtils with format code 4. Any
     * exception or empty result yields "", which places the work in the last group.
     */
    private String changeToTime(String endTime) {
        String endtime = null;
        try {
            endtime = TimeUtils.getCHNDate(TimeUtils.getTimestamp(endTime),4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(StringUtil.isEmpty(endtime))
            endtime = "";
        return endtime;
    }

    private void setAdapter() {
        if(adapter == null) {
            adapter = new BaseRecyclerAdapter<Works>(works, R.layout.homework_item_1, AllHomeHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            // Later calls only redraw the tapped row, not the whole list.
            if(position >= 0)
                adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle != null)  {
            classId = bundle.getString("classId");
            className = bundle.getString("className");
        }
    }

    @Override
    public void clearData() {
        if(removeUtil != null) {
            removeUtil.cancel();
            removeUtil = null;
        }
    }

    @Override
    public void onItemClick(View v, Works homework, int position) {
        HomeworkViewFragment viewFragment;
        Bundle bundle;
        // Stored for every tap so setAdapter can refresh this row later.
        this.position = position;
        switch(v.getId()) {
            case R.id.delete:  //作业删除
                deletingWork = homework;
                // The row is not removed here; the success callback in initListener removes it
                // once the request succeeds.
                removeUtil.removeCollect(classId,homework.getWorkId());
                break;
            case R.id.homework_main:
                viewFragment = (HomeworkViewFragment) fragmentFactory.getFragment(HomeworkViewFragment.class);
                bundle = new Bundle();
                // Only the exact value "1" marks the work as offline for the detail view.
                if(TextUtils.equals(homework.getOfflineWork(),"1"))
                    bundle.putBoolean("offline",true);
                bundle.putSerializable("work", homework);
                // Sends the work's own class id, not the classId field from this fragment's
                // arguments.
                bundle.putString("classId",homework.getClassId());
                viewFragment.setArguments(bundle);
                // Records this fragment's class on the detail fragment.
                viewFragment.TAG = getClass();
                fragmentFactory.startFragment(viewFragment);
                break;
        }
    }

    @Override
    public void onChange(Object element) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.left_img:
                // Clears the shared works, so the next time this screen opens, the list is built
                // from newly stored data.
                RetrievalCondition.setWorks(null);
                back(getClass());
                break;
        }
    }
}
