/*
 * Shows a summary of a generated exam paper and lets the teacher go back, open their exam list, or
 * move on to assigning it. initData reads the paper's header, title, time, question counts and
 * scores from the fragment arguments into fields, then setText formats them into the TextViews
 * found by initView, colouring the numbers. onClick and the back callback move between fragments
 * through fragmentFactory, and the assign branch forwards several of the stored argument values to
 * AssignFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class SetCompleteFragment extends BaseFragment implements View.OnClickListener {
    private int examPoint;
    private int examCount;
    private int topicCount;
    private int pointSum;
    private int subCount;
    private int freeFileNo;
    private String freeFileUrl;
    private String point,title,name,time;
    private TextView topic_count, point_count, point_distribution,tv_title,tv_name,tv_time;
    /**
     * Ids of the two action views; initListener registers this fragment as the click listener for
     * both, and onClick switches on them.
     */
    int[] ids = {R.id.assign,R.id.to_mylist};
    @Override
    protected void initTitle() {
        // Routes title bar clicks to this fragment, so the back arrow arrives in onClick as
        // R.id.left_img.
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("生成试卷成功");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.set_complete);
        tv_title= (TextView) rootView.findViewById(R.id.tv_title);
        tv_name= (TextView) rootView.findViewById(R.id.tv_name);
        tv_time= (TextView) rootView.findViewById(R.id.tv_time);
        point_count = (TextView) rootView.findViewById(R.id.point_count);
        topic_count = (TextView) rootView.findViewById(R.id.topic_count);
        point_distribution = (TextView) rootView.findViewById(R.id.point_distribution);
    }

    @Override
    protected void initListener() {
        setOnclick(ids,this);
        //返回按钮监听
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Opens the exam fragment first and only then removes this one, the same sequence
                // the left_img case in onClick uses.
                fragmentFactory.startFragment(ExaminationFragment.class);
                fragmentFactory.removeFragment(SetCompleteFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        // Without arguments every field keeps its default (0 or null), and setText still runs, so
        // a null string is formatted as the text "null".
        if (bundle!=null){
            examPoint=bundle.getInt("examPoint");
            examCount=bundle.getInt("examCount");
            topicCount=bundle.getInt("topicCount");
            pointSum=bundle.getInt("pointSum");
            point=bundle.getString("point");
            title=bundle.getString("title");
            name=bundle.getString("name");
            time=bundle.getString("time");
            freeFileNo=bundle.getInt("freeFileNo");
            freeFileUrl=bundle.getString("freeFileUrl");
            subCount=bundle.getInt("subCount");
        }
        // Writes into the TextViews, so the views looked up in initView must already exist here.
        setText();
    }

    @Override
    public void clearData() {

    }

    private void setText() {
        String title="试卷抬头：%s";
        tv_title.setText(String.format(title,this.title));
        String name="试卷标题：%s";
        tv_name.setText(String.format(name,this.name));
        String time="考试时间：%s分钟";
        tv_time.setText(String.format(time,this.time));
        String examCount = "共%s道大题，";
        SpannableString spannableString=null;
        // The number starts at index 1, after the leading character; for 7 the text is "共7道大题，"
        // and span 1..2 covers "7", while 42 needs 1..3 to cover both digits.
        if (this.examCount<10){
            spannableString= StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,1,2,String.format(examCount,""+this.examCount));
        }else if (this.examCount<100){
            spannableString= StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,1,3,String.format(examCount,""+this.examCount));
        }
        topic_count.setText(spannableString);

        String topicCount = "共%s道小题";
        // The span end follows the digit count, so 12 gives "共12道小题" with span 1..3 covering "12".
        SpannableString topicStr = StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,1,1+String.valueOf(this.topicCount).length(), String.format(topicCount, String.valueOf(this.topicCount)));
        point_count.setText(topicStr);

        String pointDistribution = "已分配%s/%s分";
        SpannableString point_distributionStr=null;
        // Only the assigned points examPoint are coloured, starting at index 3 after the
        // three-character prefix; for 85 of 100 the text is "已分配85/100分" and span 3..5 covers
        // "85", and the span is one wider for each extra digit.
        if (examPoint<10){
            point_distributionStr= StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,3,4, String.format(pointDistribution,""+examPoint ,""+pointSum));
        }else if (examPoint<100){
            point_distributionStr= StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,3,5, String.format(pointDistribution,""+examPoint ,""+pointSum));
        }else if (examPoint<200){
            point_distributionStr= StringUtil.SpannableTextViewString(getContext(), R.color.theme_bg_1,3,6, String.format(pointDistribution,""+examPoint ,""+pointSum));
        }
        point_distribution.setText(point_distributionStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                fragmentFactory.startFragment(ExaminationFragment.class);
                fragmentFactory.removeFragment(SetCompleteFragment.this.getClass());
                break;
            case R.id.to_mylist:
                MyExamFragment examFragment= (MyExamFragment) fragmentFactory.getFragment(MyExamFragment.class);
                // Stores this fragment's class in the list fragment's TAG field before it is
                // started.
                examFragment.TAG=SetCompleteFragment.this.getClass();
                fragmentFactory.startFragment(examFragment);
                break;
            case R.id.assign:
                AssignFragment assignFragment= (AssignFragment) fragmentFactory.getFragment(AssignFragment.class);
                Bundle bundle=new Bundle();
                // Forwards the file number, URL, header, point and sub-count received in initData
                // unchanged, plus a fixed type of 2.
                bundle.putInt("freeFileNo",freeFileNo);
                bundle.putString("freeFileUrl",freeFileUrl);
                bundle.putString("title",title);
                bundle.putString("point",point);
                bundle.putInt("subCount",subCount);
                bundle.putInt("type",2);
                assignFragment.setArguments(bundle);
                // As in the list case, this fragment's class is set as the target's TAG before it
                // starts.
                assignFragment.TAG=SetCompleteFragment.this.getClass();
                fragmentFactory.startFragment(assignFragment);
                break;
        }

    }
}
