/*
 * Expandable text block that clips content to a fixed number of lines with a mask view and a
 * toggle label; tapping the label animates the text's height between the clipped and full sizes.
 * The constructor inflates the layout, finds the views, reads the line limit from attributes and
 * wires the click listener, in that order, so the listener has views to use. setText then measures
 * the new text after layout to decide whether the toggle and mask are shown.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;

/**
 * 自定义 展开收起内容
 */

@SuppressWarnings({"ResourceType", "ResultOfMethodCallIgnored", "deprecation"})
public class MoreTextView extends LinearLayout {
    /**
     * 原始展示行
     */
    public int defaultLine = 10;

    /**
     * 指定展示最大行
     */
    protected int maxLine;

    /**
     * 内容控件
     */
    protected TextView contentView;

    /**
     * 展开收起
     */
    protected TextView expandView;

    /**
     * 行高
     */
    protected int lineHeight;

    /**
     * 遮罩控件
     */
    private View mask;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.more_text_layout, this);
        initalize();
        initWithAttrs(context, attrs);
        mask = findViewById(R.id.mask);
        bindListener();

    }

    /* 初始化默认值 */
    protected void initWithAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MoreTextStyle);
        // Index 0 of the MoreTextStyle styleable gives the collapsed line count, falling back to
        // defaultLine (10) when the attribute is unset.
        maxLine = a.getInt(0, defaultLine);
        a.recycle();
    }

    /* 初始化控件 */
    protected void initalize() {
        contentView = (TextView) findViewById(R.id.tv_content);
        expandView = (TextView) findViewById(R.id.iv);
    }

    /**
     * 初始化
     *
     * @param line 原始显示行数
     * @param text 文字内容
     */
    protected void bindTextView(final int line, CharSequence text) {
        contentView.setText(text);
        // Posting defers the work until after layout, so getLineCount reflects the
        // new text.
        contentView.post(new Runnable() {
            // Runs after layout; the lineHeight saved here is also what the click listener
            // multiplies, so it is 0 until a text has been laid out once.
            @Override
            public void run() {
                /* 获取行高 */
                lineHeight = contentView.getLineHeight();
                /* 马上让text缩小到显示范围 */
                contentView.setHeight(lineHeight * line);
                /* 行数超过显示行则显示展开按钮和遮罩 */
                if (contentView.getLineCount() > line) {
                    expandView.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                    /* 设置遮罩高度 */
                    ViewGroup.LayoutParams mParam = mask.getLayoutParams();
                    // The mask covers two and a half lines: with a 40 px line height it becomes
                    // 100 px tall.
                    mParam.height = (int) (lineHeight * 2.5);
                    mask.setLayoutParams(mParam);
                } else {
                    // Text that fits within the limit hides both toggle and mask, while its height
                    // stays set to line times lineHeight.
                    expandView.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 绑定事件
     */
    @SuppressWarnings("Convert2Diamond")
    protected void bindListener() {

        expandView.setOnClickListener(new OnClickListener() {
            // Toggle state lives in the listener and starts false, so the first tap expands.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                contentView.clearAnimation();
                // Starting from the current height lets a tap during a running animation reverse
                // from wherever clearAnimation left it.
                final int startValue = contentView.getHeight();
                int endValue;
                if (isExpand) {
                    endValue = lineHeight * contentView.getLineCount();
                    mask.setVisibility(View.GONE);
                    expandView.setText("收起全部内容");
                } else {
                    endValue = lineHeight * maxLine;
                    mask.setVisibility(View.VISIBLE);
                    expandView.setText("展开全部内容");
                }
                // Example: lineHeight 40, 25 lines, maxLine 10; expanding goes from 400 to 1000,
                // so i is 600 and halfway through the height is 700.
                final int i = endValue - startValue;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        contentView.setHeight((int) (startValue + i * interpolatedTime));
                    }
                };
                // The animation changes only the TextView height, once per frame over 350 ms.
                animation.setDuration(350);
                contentView.startAnimation(animation);
            }
        });
    }

    /**
     * 获取内容的TextView
     */
    public TextView getTextView() {
        return contentView;
    }

    /**
     * 设置内容文本
     */
    public void setText(CharSequence charSequence) {
        // Collapses to maxLine, the same height the collapse branch of the click listener returns
        // to.
        bindTextView(maxLine, charSequence);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dipValue * scale + 0.5f);
    }

}
