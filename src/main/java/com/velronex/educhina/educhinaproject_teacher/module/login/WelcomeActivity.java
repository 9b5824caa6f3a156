/*
 * Runs the guide screen: a ViewPager of guide pages, either images found in a per-user directory
 * or three built-in WelcomeView pages, with a row of dots marking the current page. After each
 * resume a Handler counts down five seconds on the skip label. The skip button, the start button
 * on the last page, an overscroll past the last page, or the end of the countdown all call
 * downLoadBooks, which picks the next screen once and then finishes. setView fills views and dots
 * in step before setViewPager and initListener run, so the two lists must stay the same length.
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.WelcomeAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.WelcomeView;
import com.velronex.educhina.educhinaproject_teacher.common.view.WelcomeView1;
import com.velronex.educhina.educhinaproject_teacher.common.view.WelcomeView2;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener, OnRequestListener {
    private ViewPager wel_pager;
    /**
     * One-shot guard so an overscroll at the last page triggers downLoadBooks only once, even
     * though scroll-state callbacks keep arriving.
     */
    private boolean isEnd = true;
    private List<View> views;
    private List<View> dots;
    private WelcomeAdapter adapter;
    private TextView to_start;
    /**
     * Index of the dot that is currently selected, so onPageSelected can clear it before selecting
     * the new one.
     */
    private int oldPosition;
    private LinearLayout dot_ll;
    private TextView jump;
    int[] pic = {R.mipmap.t1_phone, R.mipmap.t2_phone, R.mipmap.t3_phone};
    /**
     * Countdown tick counter; it is not reset, so it only grows toward 5 across the activity's
     * life.
     */
    private int count = 0;
    /**
     * Data of the launching intent, forwarded by toActivity to the next screen.
     */
    private Uri uri;

    private LinearLayout.LayoutParams mParams;
    private EdgeEffect rightEdge;
    /**
     * Each message redraws the skip label and schedules the next tick one second later. With count
     * 0 it shows "5s", then "4s" and so on down to "1s" at count 4. The sixth message, at count 5,
     * calls downLoadBooks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (count < 5) {
                String second = String.valueOf(5 - count);
                jump.setText(String.format("跳过 %s", second + "s"));
                // The message's what value is just the pre-increment count; only the delay and the
                // count field matter.
                handler.sendEmptyMessageDelayed(count++, 1000);
            } else {
                downLoadBooks();
            }
        }
    };
    /**
     * Ensures only the first of the four triggers navigates; later calls return without doing
     * anything.
     */
    private boolean isToNext = true;
    private String textBookNo;

    /**
     * Chooses the next screen. When RetrievalCondition.isLogin() returns true it goes to
     * LoginActivity. Otherwise it chooses between book selection and MainActivity based on the
     * textBookNo extra.
     */
    private void downLoadBooks() {
        if (isToNext) {
            isToNext = false;
            if (RetrievalCondition.isLogin()) {
                toActivity(LoginActivity.class);
            } else {
                // An empty textBookNo or "0" leads to book choice, which finishes this activity
                // when it returns. This branch does not forward uri.
                if (StringUtil.isEmpty(textBookNo) || StringUtil.isEqual(textBookNo, "0")) {
                    Intent intent = new Intent(WelcomeActivity.this, ChooseBookActivity.class);
                    intent.putExtra("isGuide", true);
                    // Request code 1 is matched in onActivityResult.
                    startActivityForResult(intent, 1);
                } else {
                    toActivity(MainActivity.class);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Kept so toActivity can pass the same data on.
            uri = intent.getData();
        }
        setContentView(R.layout.welcome_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read once here; downLoadBooks uses it later to choose the destination.
            this.textBookNo = bundle.getString("textBookNo");
        }
        to_start = (TextView) findViewById(R.id.to_start);
        jump = (TextView) findViewById(R.id.jump);
        wel_pager = (ViewPager) findViewById(R.id.wel_pager);
        dot_ll = (LinearLayout) findViewById(R.id.dot_ll);
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        views = new ArrayList<>();
        dots = new ArrayList<>();
        // setView must run first because setViewPager reads views and selects dots.get(0).
        setView();
        setViewPager();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means back never closes the guide screen; the user must wait,
        // skip or swipe through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {    //只处理ACTION_DOWN状态
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts, or continues, the countdown each time the activity comes to the foreground.
        handler.sendMessage(new Message());
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        jump.setOnClickListener(this);
        to_start.setOnClickListener(this);
        wel_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("TAG", "you have selected position: " + position);
                if (position > 0) {
                    // Leaving the first page cancels the pending countdown, so automatic
                    // navigation only happens while the user stays on page 0.
                    handler.removeCallbacksAndMessages(null);
                    jump.setText("跳过");
                }
                // The start button shows only on the last page and only while the "first_login"
                // preference is true (true when unset).
                if (position == adapter.getCount() - 1 && SPTool.getBoolean("first_login", true)) {
                    to_start.setVisibility(View.VISIBLE);
                } else {
                    to_start.setVisibility(View.GONE);
                }
                // dots and views share indexes, so position is valid for dots as well.
                dots.get(oldPosition).setSelected(false);
                dots.get(position).setSelected(true);
                oldPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 通过反射读取右边缘效果，在最后一页继续右滑时进入下一步
                try {
                    // getDeclaredField throws rather than returning null when the field is absent.
                    // In that case the catch logs it and rightEdge keeps its previous value, which
                    // starts as null.
                    Field leftEdge = wel_pager.getClass().getDeclaredField("mLeftEdge");
                    Field rightEdge2 = wel_pager.getClass().getDeclaredField("mRightEdge");
                    if (leftEdge != null && rightEdge2 != null) {
                        leftEdge.setAccessible(true);
                        rightEdge2.setAccessible(true);
                        rightEdge = (EdgeEffect) rightEdge2.get(wel_pager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A right EdgeEffect that is not finished means the overscroll glow is active at
                // the end of the pager, which is read as a request to move on.
                if (rightEdge != null && !rightEdge.isFinished()) {
                    if (isEnd) {
                        downLoadBooks();
                        isEnd = false;
                    }
                }
            }
        });
    }

    private void setViewPager() {
        adapter = new WelcomeAdapter(this, views);
        wel_pager.setAdapter(adapter);
        // Safe only because setView always adds at least one dot: the custom path needs a
        // non-empty file list and the default path adds three.
        dots.get(0).setSelected(true);
    }

    private void setView() {
        String idUserNo = SPTool.getString("idUserNo", "");
        List<String> fileNames = FileUtil.getFileNamesInDir(BitmapUtil.navPicPath + idUserNo);
        // Falls back to the built-in pages when no user id is stored or the user's directory has
        // no files.
        if (fileNames == null || fileNames.size() == 0 || StringUtil.isEmpty(idUserNo)) {
            setDefaultViews();
        } else {
            setCustomedViews(fileNames);
        }
    }

    /**
     * Builds one full-size image page per file name, loaded through GlideUtil, and a matching 7dp
     * dot per page.
     */
    private void setCustomedViews(List<String> names) {
        RequestOptions options = new RequestOptions().centerCrop();
        for (String aPic : names) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(mParams);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtil.setOptionsView(aPic, image, options);
            views.add(image);
            ImageView dot_view = new ImageView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(UIUtils.dip2px(7), UIUtils.dip2px(7));
            dot_view.setLayoutParams(para);
            dot_view.setImageResource(R.drawable.dots);
            dot_view.setEnabled(true);
            //添加到线性布局容器
            dot_ll.addView(dot_view);
            //添加到集合
            dots.add(dot_view);
        }
        // Resets the selection index to the first page, which setViewPager marks as selected.
        oldPosition = 0;
    }

    /**
     * The pic array only supplies the switch keys. Each of its three entries adds one WelcomeView
     * variant with fixed labels and one dot, giving three pages in array order.
     */
    private void setDefaultViews() {
        for (int aPic : pic) {
            switch (aPic) {
                case R.mipmap.t1_phone:
                    // Built with the application context from UIUtils rather than this activity.
                    WelcomeView welcomeView = new WelcomeView(UIUtils.getContext());
                    welcomeView.setT1_cricle("作文名著");
                    welcomeView.setT1_cricle2("教案课件");
                    welcomeView.setT1_cricle3("分类选课");
                    welcomeView.setWelcome_title_h("独创教学体系 丰富教学资源");
                    welcomeView.setWelcome_title_n("30秒极速备课");
                    views.add(welcomeView);
                    break;
                case R.mipmap.t2_phone:
                    WelcomeView1 welcomeView1 = new WelcomeView1(UIUtils.getContext());
                    welcomeView1.setT1_cricle("智能匹配");
                    welcomeView1.setT1_cricle2("轻松选题");
                    welcomeView1.setT1_cricle3("三部成卷");
                    welcomeView1.setWelcome_title_h("独家题型分类 海量题库资源");
                    welcomeView1.setWelcome_title_n("快速组卷 轻松作业");
                    views.add(welcomeView1);
                    break;
                case R.mipmap.t3_phone:
                    WelcomeView2 welcomeView2 = new WelcomeView2(UIUtils.getContext());
                    welcomeView2.setT1_cricle("语音注解");
                    welcomeView2.setT1_cricle2("笔记批改");
                    welcomeView2.setT1_cricle3("文字点评");
                    welcomeView2.setWelcome_title_h("多维批注 在线打分");
                    welcomeView2.setWelcome_title_n("在线批改");
                    views.add(welcomeView2);
                    break;
            }
            ImageView dot_view = new ImageView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(UIUtils.dip2px(7), UIUtils.dip2px(7));
            dot_view.setLayoutParams(para);
            dot_view.setImageResource(R.drawable.dots);
            dot_view.setEnabled(true);
            //添加到线性布局容器
            dot_ll.addView(dot_view);
            //添加到集合
            dots.add(dot_view);
        }
        oldPosition = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_start:
                downLoadBooks();
                break;
            case R.id.jump:
                downLoadBooks();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the book-choice request ends this screen, and it does so whatever the result code
        // is.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        views.clear();
        dots.clear();
        // Removing pending ticks stops the countdown from calling downLoadBooks after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        System.gc();
        System.runFinalization();
    }

    /**
     * Starts the given screen in a new task with the saved uri attached, then finishes so the
     * guide screen is not left in the back stack.
     */
    private void toActivity(Class clasz) {
        Intent intent = new Intent(WelcomeActivity.this, clasz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void loginSuccess(Object obj) {
    }

    /**
     * Expects obj to be an EtResponse and shows its message as a toast only when the message is
     * not empty.
     */
    @Override
    public void loginFailed(Object obj) {
        EtResponse response = (EtResponse) obj;
        final String msg = response.getMsg();
        if (StringUtil.isNotEmpty(msg)) {
            ToastUtil.showShort(UIUtils.getContext(), msg);
        }
    }
}
