/*
 * Shows a material text on a CanvasTextView that can be drawn over. initData reads "materialTrunk"
 * from the arguments and converts it with HtmlThread, and onItemClick receives the Spannable, sets
 * it, and sizes the canvas once the text is laid out. Mode switches and drawing commands arrive as
 * VideoBean events handled on the main thread, and an optional OnDrawListener receives the path
 * counts from initListener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.VideoBean;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CanvasTextView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnDrawListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 原文批改
 */

public class MaterialVideoCorrectFragment extends BaseFragment implements OnRecyclerViewItemClickListener {
    private String trunk;
    private OnDrawListener drawListener;
    /**
     * Kept so that a mode set before the view exists can be applied again in initData.
     */
    private boolean isSelect;

    private CanvasTextView canvas_text;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.video_correct_text);
        canvas_text = (CanvasTextView) rootView.findViewById(R.id.canvas_text);
        canvas_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The listener is handed over only here, so setDrawListener must come before initView for
        // the canvas to receive it.
        canvas_text.setDrawListener(drawListener);
    }

    /**
     * 显示当前的笔迹信息
     */
    @Override
    protected void initListener() {
        if (drawListener != null) {
            if (canvas_text != null) {
                // Reports the canvas's current and total path counts, or 0 and 0 when the view was
                // never inflated.
                drawListener.onDraw(canvas_text.getPathSize(), canvas_text.getAllPathSize());
            } else {
                drawListener.onDraw(0, 0);
            }
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            trunk = bundle.getString("materialTrunk");
            // Reapplies the stored mode; it has an effect only if canvas_text is already inflated.
            setStatus(isSelect);
            //将文本内容的文本转换
            HtmlThread correctText = new HtmlThread(getContext(), trunk, this);
            correctText.start();
        }
    }

    public void setStatus(boolean isSelect) {
        this.isSelect = isSelect;
        if (canvas_text != null) {
            // A true value puts the canvas in status 0 and cancels its listeners, while false
            // switches to status 1 and installs them.
            if (isSelect) {
                canvas_text.setStatus(0);
                canvas_text.cancleListener();
            } else {
                //设置为手动模式
                canvas_text.setStatus(1);
                //设置滚动事件和见听事件
                canvas_text.setListener();
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        Spannable spn = (Spannable) data;
        canvas_text.setText(spn);
        // Posted so that getLineCount reflects the new text after layout; for example, 20 lines at
        // 48 px give a height of 960.
        canvas_text.post(new Runnable() {
            @Override
            public void run() {
                canvas_text.initView(canvas_text.getLineHeight() * canvas_text.getLineCount());
            }
        });
    }

    /**一系列操作的监听*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoBean event) {
        if (event != null) {
            // Types 2, 3 and 5 are skipped when the view is missing, and unknown types are
            // ignored.
            switch (event.getType()) {
                case 1:
                    //模式切换
                    setStatus(event.isSelect());
                    break;
                case 2:
                    //撤销
                    if (canvas_text != null) {
                        canvas_text.revocation();
                    }
                    break;
                case 3:
                    if (canvas_text != null) {
                        // Calls recover on the canvas, the command for event type 3.
                        canvas_text.recover();
                    }
                    break;
                case 4:
                    //橡皮擦
                    setEraser(event.isSelect());
                    break;
                case 5:
                    //清空
                    if (canvas_text != null) {
                        canvas_text.clearDraw();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Must be called before initView to reach the canvas; later calls only change what
     * initListener reports to.
     */
    public void setDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    /**
     * Does nothing until the view is inflated, and unlike setStatus it does not store the value.
     */
    public void setEraser(boolean isSelect) {
        if (canvas_text != null) {
            canvas_text.setEraser(isSelect);
        }
    }

}
