/*
 * Shows a reading passage with its sub-questions. initData renders the passage stem, builds one
 * child view for each sub-question of a supported type, and pages through them with a ViewPager.
 * Each child gets setData, initView and initData, in that order, before it is added. initView here
 * must already have run to supply tv_content and the pager. Page changes report the selected
 * subject's seq to the handler and tell the old and new children whether they are visible. The
 * next-page button moves forward, or sends message 4 to the handler on the last page.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.topic;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.MyViewPagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UrlImageGetter;
import com.velronex.educhina.educhinaproject_teacher.common.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class OnlineReadView extends BaseView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView tv_content;
    private ViewPager viewPager;
    private ArrayList<BaseView> fragmentList;
    private MyViewPagerAdapter adapter;
    private Spannable contentSpannable;
    /**
     * itemPosition is the index of the shown page. It starts at the constructor value and
     * onPageSelected updates it; totalProblems only fills arg1 of the page-change message.
     */
    private int itemPosition;
    private int totalProblems;

    /**
     * Opens on the first page.
     */
    public OnlineReadView(Context context, int total) {
        this(context, 0, total);
    }

    public OnlineReadView(Context context, int itemPosition, int total) {
        super(context);
        this.itemPosition = itemPosition;
        totalProblems = total;
    }


    @Override
    public void initData() {
        if(detail!=null){
            contentSpannable = (Spannable) Html.fromHtml(StringUtil.getTrunk(detail.getTrunk()), new UrlImageGetter(tv_content,context),null);
            tv_content.setText(contentSpannable);
            fragmentList = new ArrayList<>();
            List<SubjectBean> problems = detail.getSubjects();
            if (problems != null && problems.size() > 0) {
                BaseView view = null;
                for (int k = 0; k < problems.size(); k++) {
                    // This local detail hides the field; from here on it is one sub-question.
                    SubjectBean detail = problems.get(k);
                    view = null;
                    // subject type: 1 fill, 2/3 choice, 4 material, 6 composition, 7 judge
                    switch (detail.getType()) {
                        case "1":
                            view = new OnlineFillView(context);
                            break;
                        case "2":
                        case "3":
                            view = new OnlineChoiceView(context);
                            break;
                        case "7":
                            view = new OnlineJudgeView(context);
                            break;
                        case "4":
                            view = new OnlineMaterialView(context);
                            break;
                        case "6":
                            view = new OnlineCompositionView(context,classId,userId,workId);
                            break;

                    }
                    // A type with no case above gets no page, so fragmentList can be shorter than
                    // the subjects list.
                    if (view != null) {
                        view.setData(detail,handler);
                        view.initView();
                        view.initData();
                        fragmentList.add(view);
                    }
                }
            }

            adapter = new MyViewPagerAdapter(fragmentList);
            viewPager.setAdapter(adapter);
            // Index 0 is skipped, because a freshly set adapter already shows the first page.
            if(itemPosition>0)
                viewPager.setCurrentItem(itemPosition);
        }
    }

    @Override
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.read_layout, this);
        tv_content = (TextView) findViewById(R.id.tv_content);
        viewPager = (ViewPager) findViewById(R.id.viewPager_bottom);
        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.next_page).setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (detail != null) {
            List<SubjectBean> subjects = detail.getSubjects();
            SubjectBean subject = subjects.get(position);
            if (handler != null) {
                // Message what=1 carries the subject's seq in obj and totalProblems minus one in
                // arg1. Calling handleMessage directly runs it at once on this thread rather than
                // queuing it.
                Message message = new Message();
                message.obj = subject.getSeq();
                message.arg1 = totalProblems - 1;
                message.what = 1;
                handler.handleMessage(message);
            }
        }
        // itemPosition still holds the previous page here, so that child is told it is hidden (a
        // material page then stops its audio) before the new one is shown.
        if (fragmentList != null && fragmentList.size() > itemPosition) {
            BaseView baseView = fragmentList.get(itemPosition);
            baseView.setUserVisiable(false);
        }
        if (fragmentList != null && fragmentList.size() > position) {
            BaseView baseView = fragmentList.get(position);
            baseView.setUserVisiable(true);
        }
        itemPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_page:
                // Example: with three pages, index 1 moves to 2, and index 2 sends what=4 instead.
                if (itemPosition < fragmentList.size() - 1) {
                    viewPager.setCurrentItem(itemPosition + 1);
                } else {
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 4;
                        handler.handleMessage(message);
                    }
                }
                break;
        }
    }
}
