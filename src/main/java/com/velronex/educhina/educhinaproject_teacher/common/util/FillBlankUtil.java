package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类描述：填空题通用类
 */
public class FillBlankUtil {
    private List<TextDemensions> demensions; // 输入框的尺寸集合
    private List<EditText> etList;
    private List<Answers> mAnswerBeen;
    private String userAnswer;
    private List<Integer> widths;
    private List<String> tagLst;
    private int color;
    private int index;

    public View setTargetViewAndText(final Context context, final TextView targetTextView, String targetText, List<Answers> answerBean, String answer, int textColor, List<Integer> width) {
        this.widths = width;
        this.color = textColor;
        this.mAnswerBeen = answerBean;
        this.userAnswer = answer;
        index = 0;
        String text = targetTextView.getText().toString();// textView里面的内容

        tagLst =  getTagLst(targetText);
        tagLst = StringUtil.getNewList(tagLst);
        FrameLayout layout = null;

        if(text == null){
            return layout;
        }else{

            layout = decorateTextView(context, targetTextView);
            final FrameLayout l = layout;

            targetTextView.post(new Runnable() { // 布局完成后计算输入框的尺寸
                @Override
                public void run() {
                    demensions =new ArrayList<>();
                    for(String str : tagLst){
                        demensions.addAll(replaceTargetTextAndGetDemensions(targetTextView,str));
                    }
                    if (demensions != null) {
                        Comparator comp = new FillBlankUtil.SortComparator();
                        Collections.sort(demensions, comp);

                        if (demensions != null && demensions.size() > 0) {
                            int height = (int) (targetTextView
                                    .getMeasuredHeight() * 1.0f / targetTextView
                                    .getLineCount());

                            generateEditText(context,l,demensions,height);
                        }
                    }
                }
            });
        }
        return layout;
    }

    /**
     * @param context
     * @param l
     * @param demensions  输入框的尺寸
     * @param height
     */
    private void generateEditText(final Context context,FrameLayout l, List<TextDemensions> demensions, int height){

        etList = new ArrayList<>();
        for (int i = 0; i < demensions.size(); i++) {
            TextDemensions dem = demensions.get(i);

            EditText editText = new EditText(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) dem
                    .mTextWidth, height);

            l.addView(editText, layoutParams);
            if (color == 1) {
                editText.setBackgroundResource(R.drawable.fill_et_bg);
            } else {
                editText.setBackgroundResource(R.drawable.fill_et_bg_gray);
            }
            editText.setGravity(Gravity.CENTER);
            editText.setTextColor(UIUtils.getColor(R.color.theme_bg_1));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            editText.setTranslationX(dem.mStartX);
            editText.setTranslationY(dem.mStartY);
            editText.setSingleLine(true);

            if (i == demensions.size() - 1) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }


            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        int[] position = new int[2];
                        v.getLocationInWindow(position);
                    }

                }
            });

            editText.setPadding(12, 0, 12, 0);
            editText.setTag(dem.TAG);
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            final EditText finalDt = editText;
            ViewTreeObserver viewTreeObserver = editText.getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            finalDt.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            finalDt.getWidth();
                        }
                    });
            etList.add(editText);
        }
        // 设置EditText的显示内容
        if (mAnswerBeen != null) {
            setContent(userAnswer, mAnswerBeen);
        }
    }

    /**
     * @param context
     * @param targetTextView
     */
    private FrameLayout decorateTextView(Context context,TextView targetTextView){
        FrameLayout l = new FrameLayout(context);

        ViewGroup parent = (ViewGroup) targetTextView.getParent();
        int index = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == targetTextView) {
                index = i;
            }
        }

        ViewGroup.LayoutParams paramsT = targetTextView.getLayoutParams();
        // 把TextView从主布局中移除
        parent.removeView(targetTextView);

        l.addView(targetTextView);
        l.setLayoutParams(paramsT);


        // 把L添加到主布局中
        parent.addView(l, index);

        return l;
    }

    /**
     * @param targetTextView 目标控件
     * @param str 填空题目的标签
     * @return 目标控件需要替换的尺寸集合
     */
    private List<TextDemensions> replaceTargetTextAndGetDemensions(TextView targetTextView,String str) {
        List<TextDemensions> demensions = new ArrayList<>();
        TextDemensions dim;

        TextPaint tp = targetTextView.getPaint();
        String text = targetTextView.getText().toString();
        int position = -1;
        SpannableString sp = new SpannableString(text);


        int lineHeight = targetTextView.getHeight()/ targetTextView.getLineCount();
        FillBlankUtil.TextDemensions dimCaution;
        Layout layout = targetTextView.getLayout();

        List<Integer> lineWidth = new ArrayList<>( targetTextView.getLineCount());
        for (int i = 0; i < layout.getLineCount(); i++) {
            lineWidth.add((int) layout.getLineWidth(i));
        }


        while (true) {

            dim = new TextDemensions();
            position = text.indexOf(str,position + 1);

            if (position >= 0) {
                dim.position = position;
                int startY = 0;

                // 获得[ 字符的位置。
                int leftIndex = position;
                Layout l = targetTextView.getLayout();
                Rect bound = new Rect();
                int line = l.getLineForOffset(leftIndex); // 得到该字符在控件中的第几行。
                l.getLineBounds(line, bound); // 得到所在行的边框。
                startY = bound.bottom; // 在控件中的垂直坐标是所在行的下边框。

                // 计算[___] 的位置。
                float widthFloat = tp.measureText(text, 0, leftIndex);
                int width = (int) widthFloat;
                // 加上传入的额外宽度
                if (widths != null && widths.size() > 0) {
                    for (int i = 0; i < widths.size(); i++) {
                        width = width + widths.get(i);
                    }
                }

                // 得到空字符串的边界。
                Rect rect = new Rect();
                tp.getTextBounds(text, 0, leftIndex, rect);
                // 将填空处设置为与底色一样

                sp.setSpan(
                        new ForegroundColorSpan(targetTextView.getDrawingCacheBackgroundColor()),
                        position, position + str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int i = 0;
                for (; i < lineWidth.size(); i++) {
                    if (width >= lineWidth.get(i)) {
                        width -= lineWidth.get(i);
                    } else {
                        if(lineWidth.get(i)-width<5){
                            width=lineWidth.get(i)-width;

                        }
                        break;
                    }
                }
                if (i == lineWidth.size()) {
                    i--;
                }
                int v = (int) (DisplayParams.getInstance(UIUtils.getContext()).screenWidth * 0.01);
                dim.mStartY = startY - lineHeight - v;
                dim.mStartX = width + 1;
                float editWith= tp.measureText(str);

                if(editWith<lineWidth.get(i)-width){
                    dim.mTextWidth =editWith;
                }else{
                    dim.mTextWidth = lineWidth.get(i) - width;
                }

                dim.TAG = str+index;
                System.out.println("dim.mStartX=" + dim.mStartX
                        + ";lineWidth.get(i)=" + lineWidth.get(i) + ";i=" + i);

                // 处理输入框超出当前行宽的情况
                if (dim.mStartX + dim.mTextWidth > lineWidth.get(i)) {
                    float dimwidth = dim.mTextWidth;
                    dimCaution = new FillBlankUtil.TextDemensions();
                    dimCaution.position = position;
                    dimCaution.mStartX = 0;
                    dimCaution.mStartY = dim.mStartY + lineHeight + v;
                    dimCaution.mTextWidth = dim.mStartX + editWith
                            - lineWidth.get(i);
                    dimCaution.TAG = str + index;
                    if (editWith > 20) {
                        demensions.add(dim);
                    } else {
                        dimCaution.mStartY = dim.mStartY;
                        dimCaution.mTextWidth = dimwidth;
                    }
                    demensions.add(dimCaution);

                } else {
                    demensions.add(dim);
                }
                index++;
            } else {

                break;
            }

        }

        return demensions;
    }

    public List<String> getTagLst(String topic) {
        String pattern = "(\\[_+\\])";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(topic);
        List<String> result = new ArrayList<>();
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

    private class TextDemensions {
        public int id;
        public int position;
        public float mStartX;
        public float mStartY;
        public float mTextWidth;
        public String TAG;
    }

    /**
     * @类描述：排序方法，按填空标签在文本中的位置排序
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            TextDemensions left = (TextDemensions) arg0;
            TextDemensions rigth = (TextDemensions) arg1;
            return left.position - rigth.position;
        }

    }

    /**
     * 处理回显答案
     */

    public void setContent(String etContent, List<Answers> answerBean) {

        if (StringUtil.isNotEmpty(etContent)) {
            String[] contentStrs = etContent.split(",");
            if (etList != null) {
                for (int i = 0; i < etList.size(); i++) {
                    EditText s = etList.get(i);
                    if (i < contentStrs.length) {
                        if (!StringUtil.isEmpty(contentStrs[i])) {
                            if (answerBean != null && i < answerBean.size()) {
                                Answers answerBeanE = answerBean.get(i);
                                String answerUser;
                                if(contentStrs[i].equals("9")){
                                     answerUser="";

                                }else{
                                     answerUser=contentStrs[i];
                                }
                                s.setText(answerUser);

                                if (StringUtil.isEqual(answerUser,
                                        answerBeanE.getAnswer())) {
                                    s.setTextColor(UIUtils
                                            .getColor(R.color.theme_bg_1));
                                } else {
                                    s.setTextColor(UIUtils
                                            .getColor(R.color.bt_delete_color));
                                }
                            } else {
                                String answerUser;
                                if(contentStrs[i].equals("9")){
                                    answerUser="";

                                }else{
                                    answerUser=contentStrs[i];
                                }
                                s.setText(answerUser);
                                s.setTextColor(UIUtils
                                        .getColor(R.color.bt_delete_color));
                            }
                        }

                    }
                }
            }

        }
        // 处理答案展开
        List<Answers> answerlist = new ArrayList<>();
        int demensionPosition = 0;
        for (int i = 0; i < mAnswerBeen.size(); i++) {
            Answers answers = mAnswerBeen.get(i);
            if (demensionPosition <= demensions.size() - 1) {
                FillBlankUtil.TextDemensions dem1 = demensions.get(demensionPosition);
                demensionPosition = demensionPosition + 1;
                FillBlankUtil.TextDemensions dem2 = null;
                if (demensionPosition <= demensions.size() - 1) {
                    dem2 = demensions.get(demensionPosition);
                }
                Answers answers1 = new Answers();
                Answers answers2 = new Answers();

                if ((answers != null) && (answers.getAnswer() != null)) {
                    if ((dem2 != null) && (dem1.position == dem2.position)) {
                        int all = (int) (dem2.mTextWidth / UIUtils.dip2px(20));
                        int length = answers.getAnswer().length();
                        if (length > all) {
                            answers1.setAnswer(answers.getAnswer().substring(0,
                                    length - all));
                            answers2.setAnswer(answers.getAnswer().substring(
                                    length - all, length));
                        } else {
                            answers1.setAnswer(answers.getAnswer());
                            answers2.setAnswer("");
                        }
                        demensionPosition = demensionPosition + 1;
                        answerlist.add(answers1);
                        answerlist.add(answers2);
                    } else {
                        answers1.setAnswer(answers.getAnswer());
                        answerlist.add(answers1);
                    }
                }
            }

        }

        for (int i = 0; i < etList.size(); i++) {

            if ((answerlist != null) && (i < answerlist.size())) {
                Answers answerBeanE = answerlist.get(i);
                EditText s = etList.get(i);
                s.setText(answerBeanE.getAnswer());
                s.setEnabled(false);

            }
        }
    }

    public String getEtContent() {
        String TAG = "";
        String contentStr = "";
        boolean isFirst = false;
        if (etList != null) {
            for (int i = 0; i < etList.size(); i++) {
                EditText et = etList.get(i);
                if (StringUtil.isEqual(TAG, et.getTag().toString())) {
                    contentStr += et.getText().toString();
                } else {
                    if (isFirst) {
                        contentStr += ",";

                    } else {
                        isFirst = true;
                    }

                    TAG = et.getTag().toString();
                    if (StringUtil.isEmpty(et.getText().toString())) {
                        contentStr += "9";
                    } else {
                        contentStr += et.getText().toString();
                    }

                }
            }
        }
        return contentStr;

    }

    public static void main(String[] args) {
    }
}
