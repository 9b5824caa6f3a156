/*
 * Full-screen annotation screen that records the device screen while the user marks up a question
 * or a material page. It binds RecordService, asks the system for screen-capture permission, then
 * starts recording and runs itself as a once-per-second Runnable that counts to 180 and stops.
 * Toolbar taps become VideoBean events on EventBus, handled by whichever correction fragment is
 * showing. The fragments report stroke counts back through onDraw so the undo, redo and clear
 * buttons can be enabled. After a recording stops, a yes/no dialog appears, and the submit and
 * cancle ids handled in onClick keep or discard it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.RecordService;
import com.velronex.educhina.educhinaproject_teacher.beans.VideoBean;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnDrawListener;

import org.greenrobot.eventbus.EventBus;

public class VideoCorrectActivity extends BaseActivity implements View.OnClickListener, ServiceConnection, Runnable, OnCodeBack,OnDrawListener {

    private LinearLayout tool_ll;
    private TextView tv_video;
    private TextView tv_material;
    private MediaProjection mediaProjection;
    private MediaProjectionManager projectionManager;
    /**
     * Ties the capture request in the tv_video branch of onClick to its handling in
     * onActivityResult.
     */
    private static final int RECORD_REQUEST_CODE = 101;
    /**
     * Assigned only when the service connection arrives, so it is null before that and again after
     * onDestroy.
     */
    private RecordService recordService;
    private String fileName;
    /**
     * Launch extras, reused as the arguments of both correction fragments.
     */
    private Bundle bundle;
    /**
     * Annotate state pushed to the fragments. It starts true, which is the state with the tool
     * buttons hidden.
     */
    private boolean isSelect = true;
    private VideoCorrectFragment correctFragment;
    /**
     * Save-recording dialog, created lazily in stopRecord and dropped by reset.
     */
    private WindowUtils utils;
    private RelativeLayout title_layout;
    private ImageView tv_revocation;
    private ImageView tv_eraser;
    private ImageView tv_clear;
    private ImageView tv_recover;
    private Handler handler;
    /**
     * Seconds elapsed in the current recording, from 0 to 180, and run shows 180 minus this.
     */
    private int time;
    private MaterialVideoCorrectFragment materialCorrectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_correct_layout);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_material = (TextView) findViewById(R.id.tv_material);
        tv_revocation = (ImageView) findViewById(R.id.tv_revocation);
        tv_recover = (ImageView) findViewById(R.id.tv_recover);
        tv_eraser = (ImageView) findViewById(R.id.tv_eraser);
        tv_clear = (ImageView) findViewById(R.id.tv_clear);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        tool_ll = (LinearLayout) findViewById(R.id.tool_ll);
        Intent intent = new Intent(this, RecordService.class);
        // The service is bound before initData reads fileName, but the connection callback arrives
        // later on the main thread, so setConfig sees the file name.
        bindService(intent, this, BIND_AUTO_CREATE);
        initData();
        initListener();

    }

    private void initListener() {
        setCodeBack(this);
        findViewById(R.id.tv_plan).setOnClickListener(this);

        tv_material.setOnClickListener(this);

        tv_revocation.setOnClickListener(this);
        tv_recover.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_eraser.setOnClickListener(this);
        tv_clear.setOnClickListener(this);

    }

    private void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            fileName = bundle.getString("fileName");
            skipTopic();
        }
        handler = new Handler();
    }

    private void showTools() {
        setImageVisible(View.VISIBLE);
        if (tool_ll != null) {
            // Slides the tool strip in over 200 ms, starting 80% of its own width to the right.
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.8F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            mShowAction.setDuration(200);
            tool_ll.startAnimation(mShowAction);
        }
    }

    private void hideTools() {
        // Only the four buttons are hidden, and tool_ll itself stays visible.
        tool_ll.clearAnimation();
        setImageVisible(View.GONE);
    }

    private void setImageVisible(int visible) {
        tv_revocation.setVisibility(visible);
        tv_recover.setVisibility(visible);
        tv_eraser.setVisibility(visible);
        tv_clear.setVisibility(visible);
    }

    private void skipTopic() {
        // Each fragment is created once and reused on later switches. The current annotate and
        // eraser state are pushed in before every show, so both fragments agree with the toolbar.
        if (correctFragment == null) {
            correctFragment = new VideoCorrectFragment();
            correctFragment.setDrawListener(this);
            correctFragment.setArguments(bundle);
        }
        correctFragment.setStatus(isSelect);
        correctFragment.setEraser(tv_eraser.isSelected());
        fragmentFactory.startFragment(correctFragment);
    }
    private void skipMaterTopic() {
        if (materialCorrectFragment == null) {
            materialCorrectFragment = new MaterialVideoCorrectFragment();
            materialCorrectFragment.setDrawListener(this);
            materialCorrectFragment.setArguments(bundle);
        }
        materialCorrectFragment.setStatus(isSelect);
        materialCorrectFragment.setEraser(tv_eraser.isSelected());
        fragmentFactory.startFragment(materialCorrectFragment);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit://确定
                onCodeBack();
                break;
            case R.id.cancle://丢弃录制

                // Discarding dismisses the dialog, zeroes the counter and deletes the file the
                // service recorded to.
                tv_video.setText(UIUtils.getString(R.string.video_txt));
                reset();
                FileUtil.delete(recordService.getFilePath(), null);
                break;
            case R.id.tv_plan://批注答案
                // Annotating is allowed only while recording. The fragment receives the button's
                // state before the toggle. The first tap sends false, sets isSelect false, shows
                // the tools and selects the button, and the next tap sends true and hides them.
                if (recordService != null && recordService.isRunning()) {
                    postToFragment(1, v.isSelected());
                    isSelect = v.isSelected();
                    if (isSelect)
                        hideTools();
                    else
                        showTools();
                    v.setSelected(!v.isSelected());
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "清先点击开始录制讲解");
                }
                break;
            case R.id.tv_material://讲解资料
                // A selected button means the material page is showing, so each tap flips between
                // material and question.
                if (v.isSelected()) {
                    v.setSelected(false);
                    ((TextView) v).setText(R.string.material_txt);
                    skipTopic();
                } else {
                    v.setSelected(true);
                    ((TextView) v).setText(R.string.material_txt_h);
                    skipMaterTopic();
                }
                break;
            case R.id.tv_revocation://撤销
                postToFragment(2, v.isSelected());
                break;
            case R.id.tv_recover://恢复
                postToFragment(3, v.isSelected());
                break;
            case R.id.tv_eraser://橡皮擦
                // The eraser toggles first so the fragment gets the new state, while the other
                // buttons send their state unchanged.
                v.setSelected(!v.isSelected());
                postToFragment(4, v.isSelected());
                break;
            case R.id.tv_clear://清屏
                postToFragment(5, v.isSelected());
                break;
            case R.id.tv_video://视频录制
                // Tapping while recording jumps the counter to 180, so the next tick of run ends
                // the recording at once.
                if (recordService.isRunning()) {
                    time=180;
                } else {
                    Intent captureIntent = projectionManager.createScreenCaptureIntent();
                    // Recording starts in onActivityResult, and only after the user grants
                    // capture.
                    startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * Type codes are 1 annotate, 2 undo, 3 redo, 4 eraser and 5 clear, matched by the fragment's
     * onMessageEvent.
     */
    private void postToFragment(int type, boolean select) {
        VideoBean videoBean = new VideoBean();
        videoBean.setType(type);
        videoBean.setSelect(select);
        EventBus.getDefault().post(videoBean);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopRecord() {
        if (recordService != null) {
            // Recording stops before the dialog asks whether to keep it, and answering no runs the
            // cancle branch that deletes the file.
            recordService.stopVideo();
        }
        if (utils == null) {
            utils = new WindowUtils(this, title_layout);
        }
        utils.setCancelText("否");
        utils.setSubmitText("是");
        utils.setTitleText("录制已结束是否保存录制？");
        utils.show();

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DisplayMetrics metrics = new DisplayMetrics();
        //获取当前手机屏幕的分辨率
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RecordService.RecordBinder binder = (RecordService.RecordBinder) iBinder;
        recordService = binder.getRecordService();
        // The recording is sized to the display width, height and density and written under the
        // fileName from the launch extras.
        recordService.setConfig(UIUtils.getDisplayWidth(), UIUtils.getDisplayHeight(), metrics.densityDpi, fileName);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECORD_REQUEST_CODE:
                // A declined capture leaves the label and counter untouched, so the user can tap
                // again.
                if (resultCode == RESULT_OK) {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    recordService.setMediaProject(mediaProjection);
                    recordService.startRecord();
                    tv_video.setText("点击结束录制讲解(180s)");
                    // The first tick comes one second later, and run re-posts itself each second
                    // after that.
                    handler.postDelayed(this, 1000);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaitDialog();
        unbindService(this);
        // Removing the pending tick stops run from touching views or the service after destroy.
        if (handler != null)
            handler.removeCallbacks(this);
        handler = null;
        recordService = null;
        reset();
        System.runFinalization();
    }

    private void reset() {
        if (utils != null) {
            utils.cancel();
        }
        utils = null;
        time=0;
    }

    //180秒自动结束
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void run() {
        // From 0, the first tick sets time to 1 and shows 179s, and the tick at 179 shows 0s. The
        // following tick finds 180 and calls onCodeBack without re-posting, which ends the loop.
        if (time < 180) {
            handler.postDelayed(this, 1000);
            time++;
            tv_video.setText( String.format("点击结束录制讲解(%s)",180-time+"s"));
        } else {
            onCodeBack();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCodeBack() {
        // While recording, this only stops it and asks whether to save. Otherwise both fragments
        // are removed and the screen closes.
        if (recordService != null && recordService.isRunning()) {
            stopRecord();
        } else {
            fragmentFactory.removeFragment(VideoCorrectFragment.class);
            fragmentFactory.removeFragment(MaterialVideoCorrectFragment.class);
            finish();
        }
    }

    @Override
    public void onDraw(int pathCount,int allPathSize) {
        // With allPathSize 0 every button is off.
        if(allPathSize==0){
            tv_recover.setSelected(false);
            tv_revocation.setSelected(false);
            tv_clear.setSelected(false);
            return;
        }
        // Redo is enabled whenever pathCount is below allPathSize, for example 2 of 3. Undo and
        // clear are enabled whenever pathCount is above 0.
        if(pathCount<allPathSize){
            tv_recover.setSelected(true);
        }else{
            tv_recover.setSelected(false);
        }
        if(pathCount==0){
            tv_clear.setSelected(false);
            tv_revocation.setSelected(false);
        }else{
            tv_clear.setSelected(true);
            tv_revocation.setSelected(true);
        }
    }
}
