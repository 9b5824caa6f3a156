/*
 * Countdown for a text button. While it runs, each tick marks the button selected and unclickable
 * and shows the seconds left; onFinish shows "重新获取" and makes it clickable again.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView bt_vf_code;//按钮对象

    public TimeCount(long millisInFuture, long countDownInterval, TextView bt) {
        super(millisInFuture, countDownInterval);
        this.bt_vf_code = bt;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        bt_vf_code.setText("重新获取");
        bt_vf_code.setSelected(false);
        bt_vf_code.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        bt_vf_code.setSelected(true);
        bt_vf_code.setClickable(false);
        // Integer division truncates, so 59,500 ms left displays "59秒".
        bt_vf_code.setText(millisUntilFinished / 1000 + "秒");
    }
}
