/*
 * Renders one true/false question: its HTML content goes into the title, and two icons mark the
 * true and false options. Their backgrounds are chosen from the right answer and the student's
 * answer, where "1" means true and "0" means false.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.IsTrue;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;

/**
 * description: 客观题-判断题
 */
public class HomeworkJudgeHolder extends BaseHolder<IsTrue> {
    private TextView tv_judgeTitle;
    private ImageView iv_correct;
    private ImageView iv_wrong;

    public HomeworkJudgeHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View v) {
        tv_judgeTitle = (TextView) v.findViewById(R.id.tv_judgeTitle);
        iv_correct = (ImageView) v.findViewById(R.id.iv_correct);
        iv_wrong = (ImageView) v.findViewById(R.id.iv_wrong);
    }

    @Override
    public void setData(IsTrue mData) {
        super.setData(mData);
        // The content is parsed as HTML, so tags in the question text render as formatting.
        tv_judgeTitle.setText(Html.fromHtml(mData.getContent()));
        // An empty student answer and any answer other than "0" or "1" get the same icons: "1" as
        // the right answer gives icon_right_nor with icon_wrong, and "0" gives icon_right with
        // icon_wrong_nor.
        if(StringUtil.isEmpty(mData.getMyAnswer())) {
            if(StringUtil.isEqual(mData.getRightAnswer(),"1")) { //正确
                iv_correct.setBackgroundResource(R.mipmap.icon_right_nor);
                iv_wrong.setBackgroundResource(R.mipmap.icon_wrong);
            }else if(StringUtil.isEqual(mData.getRightAnswer(),"0")) { //错误
                iv_correct.setBackgroundResource(R.mipmap.icon_right);
                iv_wrong.setBackgroundResource(R.mipmap.icon_wrong_nor);
            }
        } else {
            // A student answer of "0" against a right answer of "1" is the only case that sets
            // icon_wrong_wor on the false icon.
            if(StringUtil.isEqual(mData.getMyAnswer(),"0")) { //错误
                if(StringUtil.isEqual(mData.getRightAnswer(),"1")) { //(正确)
                    iv_correct.setBackgroundResource(R.mipmap.icon_right_nor);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong_wor);
                }else if(StringUtil.isEqual(mData.getRightAnswer(),"0")) { //(错误)
                    iv_correct.setBackgroundResource(R.mipmap.icon_right);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong_nor);
                }
            } else if (StringUtil.isEqual(mData.getMyAnswer(),"1")) {
                if(StringUtil.isEqual(mData.getRightAnswer(),"1")) { //(正确)
                    iv_correct.setBackgroundResource(R.mipmap.icon_right_nor);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong);
                }else if(StringUtil.isEqual(mData.getRightAnswer(),"0")) { //错误
                    iv_correct.setBackgroundResource(R.mipmap.icon_right_wro);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong_nor);
                }
            } else {
                // If the right answer is neither "1" nor "0", no branch sets a background, and a
                // reused row keeps its previous icons.
                if(StringUtil.isEqual(mData.getRightAnswer(),"1")) { //正确
                    iv_correct.setBackgroundResource(R.mipmap.icon_right_nor);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong);
                }else if(StringUtil.isEqual(mData.getRightAnswer(),"0")) { //错误
                    iv_correct.setBackgroundResource(R.mipmap.icon_right);
                    iv_wrong.setBackgroundResource(R.mipmap.icon_wrong_nor);
                }
            }
        }
    }
}
