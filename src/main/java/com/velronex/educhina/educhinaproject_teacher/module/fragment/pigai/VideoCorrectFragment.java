/*
 * Shows the question text from the arguments in a scrollable CanvasTextView that can be drawn on.
 * The text is converted on an HtmlThread, which hands the resulting Spannable back through
 * onItemClick. The owning activity sets the draw listener and pushes annotate and eraser state
 * directly. Toolbar actions arrive as VideoBean events handled on the main thread.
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

public class VideoCorrectFragment extends BaseFragment implements OnRecyclerViewItemClickListener{
    private String trunk;
    private boolean isSelect;
    private CanvasTextView canvas_text;
    private OnDrawListener drawListener;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.video_correct_text);
        canvas_text = (CanvasTextView) rootView.findViewById(R.id.canvas_text);
        canvas_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The listener reaches the canvas only here, so setDrawListener must be called before the
        // view is built, as the activity does.
        canvas_text.setDrawListener(drawListener);
    }

    @Override
    protected void initListener() {
        // Reports the current stroke counts so the activity's buttons match this fragment when it
        // is shown, and sends 0, 0 before a view exists.
        if(drawListener!=null){
            if(canvas_text!=null) {
                drawListener.onDraw(canvas_text.getPathSize(), canvas_text.getAllPathSize());
            }else{
                drawListener.onDraw(0,0);
            }
        }
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            trunk = arguments.getString("trunk");
            // Applies a status the activity set before the view existed, since setStatus only
            // stored it then.
            setStatus(isSelect);
            new HtmlThread(getContext(), trunk, this).start();
        }
    }

    public void setStatus(boolean isSelect) {
        // Stored even without a view so initData can apply it later. True gives canvas status 0
        // with its listener removed, and false gives status 1 with the listener set.
        this.isSelect = isSelect;
        if(canvas_text!=null) {
            if(isSelect){
                canvas_text.setStatus(0);
                canvas_text.cancleListener();
            }else{
                canvas_text.setStatus(1);
                canvas_text.setListener();
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        Spannable html = (Spannable) data;
        canvas_text.setText(html);
        // Sizing waits until after layout, when the line count is known. For example, 30 lines at
        // 40 px give 1200.
        canvas_text.post(new Runnable() {
            @Override
            public void run() {
                canvas_text.initView(canvas_text.getLineHeight()*canvas_text.getLineCount());
            }
        });
    }

    @Override
    public void clearData() {
        super.clearData();
        if(canvas_text!=null)
        canvas_text.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoBean videoBean) {

        // Codes match postToFragment in the activity: 1 annotate, 2 undo, 3 redo, 4 eraser and 5
        // clear.
        if (videoBean != null) {
            switch (videoBean.getType()) {
                case 1://签字
                    setStatus(videoBean.isSelect());
                    break;
                case 2://撤销
                    if (canvas_text != null) {
                        canvas_text.revocation();
                    }
                    break;
                case 3://恢复
                    if (canvas_text != null) {
                        canvas_text.recover();
                    }
                    break;
                case 4://橡皮擦
                    setEraser(videoBean.isSelect());
                    break;
                case 5://清屏
                    if (canvas_text != null) {
                        canvas_text.clearDraw();
                    }
                    break;

            }
        }
    }



    public void setDrawListener(OnDrawListener drawListener){
        this.drawListener = drawListener;
    }

    public void setEraser(boolean eraser) {
        // The eraser value is not stored, so it takes effect only once the view exists.
        if(canvas_text!=null)
        canvas_text.setEraser(eraser);
    }
}
