/*
 * TextSwitcher that creates its two single-line TextViews itself and scrolls vertically from one
 * text to the next. Animations are set only by next(), so a setText before any next() call
 * switches without animation.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动切换文字：先调用 next() 设好动画，再 setText 切到下一条
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoTextView(Context context) {
        super(context);
        // The factory must be set before any setText, which needs the child views it creates.
        setFactory(this);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        return textView;
    }

    /**
     * 新文字从下方进入，旧文字向上退出
     */
    public void next() {
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 is one full height below, and -1 is
        // one full height above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
