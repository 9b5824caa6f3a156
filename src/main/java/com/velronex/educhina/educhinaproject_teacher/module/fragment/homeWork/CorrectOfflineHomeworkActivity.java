/*
 * Shows a student's offline homework photos so a teacher can mark them up. Each picture path
 * becomes a PadItemFragment in a pager that cannot be swiped, with a strip of thumbnails below
 * that enlarges the current page's thumbnail. Toolbar clicks go to OffLineAdapter together with
 * the current `position`. After undo, redo or delete, the activity asks the adapter for path
 * counts to enable or disable those buttons. A broadcast receiver reports finished picture
 * downloads, which refresh the matching thumbnail and, when it is the shown page, the fragment.
 * Confirm asks the adapter to save the bitmaps, and a true result through loginSuccess closes the
 * screen.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.DownloadType;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.OffLineAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CenterShowHorizontalScrollView;
import com.velronex.educhina.educhinaproject_teacher.common.view.CustomViewPager;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PadItemFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.TopicActivity;
import com.velronex.educhina.educhinaproject_teacher.module.login.OfflineHomeworkAnalyzeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the adapter's request listener and item-click listener, and it listens to
 * the pager's page changes.
 */
@SuppressLint("HandlerLeak")
public class CorrectOfflineHomeworkActivity extends BaseActivity implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener, ViewPager.OnPageChangeListener {
    private CustomViewPager pad_page;
    private ArrayList<BaseFragment> fragments;
    private TextView tv_confilm;
    /**
     * Local picture paths. The list index is the page index, and `rotates`, `fragments` and
     * `imageList` use the same index.
     */
    private ArrayList<String> picPaths;

    private String workId;
    private String studentId;
    private String classId;
    private ArrayList<Integer> rotates;
    private ArrayList<ImageView> imageList;

    private CenterShowHorizontalScrollView bottom_layout;
    private LinearLayout.LayoutParams layoutParam;

    /**
     * Width for the empty spacer views placed before and after the thumbnails; it stays null when
     * no spacer fits.
     */
    private LinearLayout.LayoutParams firstParam;

    private OffLineAdapter adapter;
    private PercentRelativeLayout plan;
    private PercentRelativeLayout rotate;
    /**
     * Index of the page currently shown. Many toolbar actions use it, and onPageSelected updates
     * it only after telling the adapter which page was left.
     */
    private int position;
    private ImageView iv_up, iv_down, iv_delete;
    /**
     * Gates for the undo, delete and redo clicks. onItemClick recomputes them from the adapter's
     * path counts.
     */
    private boolean isUpClick = true, isDeleteClick = true, isDownClick = true;
    private String subId;
    private Handler handler;
    private DownloadPicReceive receice;
    private String outType;
    private String attachId;
    private List<SubjectBean> homeworkAnswerDetailList;
    private int topicIndex;
    private int subjectIndex;
    private boolean isOnline;
    private ArrayList<Answers> answeres;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initTitle();
        initListener();
        register();
    }

    protected void initTitle() {
    }

    protected void initView() {
        setContentView(R.layout.correct_offline_homework_fragment);

        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_up = (ImageView) findViewById(R.id.iv_up);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        pad_page = (CustomViewPager) findViewById(R.id.pad_page);
        // Swiping is disabled, so pages change only through thumbnail taps or setCurrentItem.
        pad_page.setPagingEnabled(false);
        tv_confilm = (TextView) findViewById(R.id.tv_confilm);
        plan = (PercentRelativeLayout) findViewById(R.id.plan);
        rotate = (PercentRelativeLayout) findViewById(R.id.rotate);
        bottom_layout = (CenterShowHorizontalScrollView) findViewById(R.id.bottom_layout);
        // Each thumbnail is a square, 10% of the display width on a side, with 25 px on each side.
        // So one slot takes width*0.1+50, the figure initData uses to centre the strip.
        layoutParam = new LinearLayout.LayoutParams((int) (UIUtils.getDisplayWidth() * 0.1), (int) (UIUtils.getDisplayWidth() * 0.1));
        layoutParam.leftMargin = 25;
        layoutParam.rightMargin = 25;
    }


    protected void initListener() {
        findViewById(R.id.original_topic).setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_up.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        tv_confilm.setOnClickListener(this);
        plan.setOnClickListener(this);
        rotate.setOnClickListener(this);
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                finish();
            }
        });
        pad_page.addOnPageChangeListener(this);
        // The download receiver calls handleMessage directly instead of sending a message, so the
        // handling runs synchronously inside onReceive.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
    }

    /**
     * Only events of type 1 whose subId equals this screen's subId are used, and `content` is the
     * page index. For example, type 1 with index 2 reloads thumbnail 2 from picPaths.get(2). It
     * refreshes fragment 2 only if page 2 is the one shown.
     */
    private void handleMsg(Message msg) {
        DownloadType downloadType = (DownloadType) msg.obj;
        if (downloadType.getType() == 1 && StringUtil.isEqual(downloadType.getSubId(), subId)) {
            ImageView imageView = null;
            int index = downloadType.getContent();
            // The bounds check also protects picPaths.get(index), which is reached only when a
            // thumbnail exists at that index.
            if (index < imageList.size()) {
                imageView = imageList.get(index);
            }
            if (imageView != null) {
                Bitmap bitmap = BitmapUtil.transImage(picPaths.get(index), 80);
                imageView.setImageBitmap(bitmap);
            }
            if (null != fragments && fragments.size() > index && index == position) {
                PadItemFragment fragment = (PadItemFragment) fragments.get(index);
                fragment.setImage();
            }
        }
    }

    private void register() {
        receice = new DownloadPicReceive();
        // The receiver is registered for this action and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.velronex.educhina.download_picture");
        registerReceiver(receice, intentFilter);
    }

    protected void initData() {
        // The answer details come from the static holder in RetrievalCondition. They are put back
        // there before the analysis screen opens and cleared in onDestroy.
        homeworkAnswerDetailList = RetrievalCondition.getDetails();
        imageList = new ArrayList<ImageView>();
        fragments = new ArrayList<BaseFragment>();
        Bundle bundle = getIntent().getExtras();
        // Without extras, picPaths stays null, no pages or thumbnails are built, and the adapter
        // gets an empty fragment list.
        if (bundle != null) {
            picPaths = bundle.getStringArrayList("picPath");
            workId = bundle.getString("workId");
            classId = bundle.getString("classId");
            rotates = bundle.getIntegerArrayList("rotate");
            studentId = bundle.getString("studentId");
            position = bundle.getInt("viewPosition");
            subId = bundle.getString("subId");
            outType = bundle.getString("outType");
            attachId = bundle.getString("attachId");
            type = bundle.getInt("type");
            isOnline = bundle.getBoolean("isOnline");
            topicIndex = bundle.getInt("topicIndex");
            subjectIndex = bundle.getInt("subjectIndex");
            answeres = bundle.getParcelableArrayList("answeres");
        }
        if (picPaths != null) {
            // This is integer arithmetic. With a 1000 px display and 3 pictures, 500 -
            // (3*(100+50))/2 = 275, so a 275 px spacer sits on each side and centres the strip.
            // With 7 pictures the result is 500-525 = -25, so no spacers are added.
            int imageWidth = (int) (UIUtils.getDisplayWidth() * 0.5) - (picPaths.size() * ((int) (UIUtils.getDisplayWidth() * 0.1) + 50)) / 2;
            if (imageWidth > 0) {
                firstParam = new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if (null != firstParam) {
                View view = new View(this);
                view.setLayoutParams(firstParam);
                bottom_layout.addItemView(view, -1);
            }

            for (int i = 0; i < picPaths.size(); i++) {
                String picPath = picPaths.get(i);
                // `rotates` needs at least as many entries as picPaths, or this lookup fails.
                int rotate = rotates.get(i);
                PadItemFragment padItemFragment = new PadItemFragment();
                Bundle padBundle = new Bundle();
                padBundle.putString("name", picPath);
                padBundle.putInt("rotate", rotate);
                // Every fragment receives the starting page in `position` and its own page in
                // `index`.
                padBundle.putInt("position", position);
                padBundle.putInt("index", i);
                padItemFragment.setArguments(padBundle);
                fragments.add(padItemFragment);

                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // The thumbnail is decoded through BitmapUtil.transImage with the argument 80. If
                // decoding returns null, the default book image is shown; handleMsg replaces it
                // after a download.
                Bitmap bitmap = BitmapUtil.transImage(picPath, 80);
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    image.setImageResource(R.mipmap.my_default_book_img);
                }
                image.setLayoutParams(layoutParam);
                // The loop index is copied to a final local so each click listener keeps its own
                // page number.
                final int finalI = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initImage(finalI);
                        pad_page.setCurrentItem(finalI);
                    }
                });
                imageList.add(image);
                bottom_layout.addItemView(image, i);
            }
            // Enlarges the thumbnail of the starting page before the pager is set to that page.
            initImage(position);
            if (null != firstParam) {
                View view = new View(this);
                view.setLayoutParams(firstParam);
                bottom_layout.addItemView(view, -1);
            }
        }
        adapter = new OffLineAdapter(getSupportFragmentManager(), fragments, workId, classId, this);
        // The offscreen limit equals the page count, so every page stays within range of the
        // current one.
        pad_page.setOffscreenPageLimit(fragments.size());
        pad_page.setAdapter(adapter);
        pad_page.setCurrentItem(position);
    }

    /**
     * Resets every thumbnail to scale 1 and then enlarges the selected one to 1.2. A position
     * outside the list leaves all thumbnails at scale 1.
     */
    private void initImage(int position) {
        ImageView view = null;
        for (int i = 0; i < imageList.size(); i++) {
            view = imageList.get(i);
            view.setScaleX(1.f);
            view.setScaleY(1.f);
        }
        if (imageList.size() > position) {
            view = imageList.get(position);
            if (null != view) {
                view.setScaleX(1.2f);
                view.setScaleY(1.2f);
            }
        }
    }

    /**
     * Passing the pager view sends onItemClick to its default branch, which recomputes the undo,
     * redo and delete states for the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Index index) {
        onItemClick(pad_page, null, position);//调用为了刷新界面
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.original_topic:
                // Online work opens TopicActivity. Offline work opens the analysis screen with the
                // topic and subject indexes.
                if (isOnline) {
                    Intent ii = new Intent(this, TopicActivity.class);
                    // An attachId of "0" counts as no attachment. Any attachment is forwarded only
                    // when outType is "5".
                    if (StringUtil.isEqual(attachId, "0")) {
                        attachId = "";
                    }
                    if (StringUtil.isNotEmpty(attachId) && StringUtil.isEqual(outType, "5")) {
                        ii.putExtra("attachId", attachId);
                    }
                    ii.putExtra("subId", subId);
                    ii.putExtra("type", type);
                    ii.putExtra("studentAnswer", answeres);
                    startActivity(ii);
                }else {
                    Intent intent = new Intent(this, OfflineHomeworkAnalyzeActivity.class);
                    intent.putExtra("topicIndex", topicIndex);
                    intent.putExtra("subjectIndex", subjectIndex);
                    RetrievalCondition.setDetails(homeworkAnswerDetailList);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.iv_delete:
                // The delete, undo and redo clicks each do nothing while their flag is false.
                // After acting, each calls onItemClick so the button states match the new path
                // counts.
                if (isDeleteClick) {
                    if (adapter != null) {
                        adapter.clearPath(position);
                    }
                    onItemClick(v, null, position);
                }
                break;
            case R.id.plan:
                // The selected state of `plan` toggles the drawing mode. Selecting it sets mode TY
                // and hides the thumbnail strip; deselecting it sets mode NO and shows the strip.
                // The selection changes only when an adapter exists.
                if (v.isSelected()) {
                    if (adapter != null) {
                        v.setSelected(false);
                        adapter.setMode(DrawZoomImageView.ModeEnum.NO, position);
                    }
                    if (bottom_layout != null) {
                        bottom_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adapter != null) {
                        v.setSelected(true);
                        adapter.setMode(DrawZoomImageView.ModeEnum.TY, position);
                    }
                    if (bottom_layout != null) {
                        bottom_layout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rotate:
                if (adapter != null) {
                    adapter.remote(position);
                }
                break;
            case R.id.tv_confilm:
                // The button is made unclickable before saving so a second tap cannot start
                // another save. The wait dialog stays open until loginSuccess reports true.
                v.setClickable(false);
                showWaitDialog();
                adapter.saveBitmap(picPaths, studentId, subId);
                break;
            case R.id.iv_up:
                if (isUpClick) {
                    if (adapter != null) {
                        adapter.revoke(position);
                    }
                    onItemClick(v, null, position);
                }
                break;
            case R.id.iv_down:
                if (isDownClick) {
                    if (adapter != null) {
                        adapter.recovery(position);
                    }
                    onItemClick(v, null, position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared details list so the static holder does not keep it after this screen
        // closes.
        RetrievalCondition.setDetails(null);
        if (receice != null) {
            unregisterReceiver(receice);
        }
        dismissWaitDialog();
        System.gc();
        System.runFinalization();
    }

    @Override
    public void loginSuccess(Object data) {
        // A false result leaves the wait dialog open and the activity running.
        boolean isFinsh = (Boolean) data;
        if (isFinsh) {
            dismissWaitDialog();
            System.gc();
            finish();

        }
    }

    @Override
    public void loginFailed(Object data) {
    }

    @Override
    public void onItemClick(View view, Object data, int index) {
        // A view with the id iv_item jumps to the given page. Any other view recomputes the button
        // states for the given page.
        switch (view.getId()) {
            case R.id.iv_item:
                if (pad_page != null) {
                    pad_page.setCurrentItem(index);
                }
                break;
            default:
                // `path` is compared with `allPath` to set the buttons. With path 2 and allPath 3,
                // delete, undo and redo are all enabled. With path 0, delete and undo are
                // disabled. When path equals allPath, redo is disabled.
                int path = adapter.getPathSize(index);
                int allPath = adapter.getAllPathSize(index);
                if (path == 0) {
                    isDeleteClick = false;
                    iv_delete.setSelected(false);
                    isUpClick = false;
                    iv_up.setSelected(false);
                } else {
                    isDeleteClick = true;
                    iv_delete.setSelected(true);
                    isUpClick = true;
                    iv_up.setSelected(true);
                }
                if (path < allPath) {
                    iv_down.setSelected(true);
                    isDownClick = true;
                } else {
                    iv_down.setSelected(false);
                    isDownClick = false;
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // This order is required: destroyLast receives the page being left because `position`
        // still holds the old index, and only then does `position` move to the new page before
        // setImage.
        if (adapter != null) {
            adapter.destroyLast(position);
        }
        position = i;
        if (adapter != null) {
            adapter.setImage(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Any change in scroll state refreshes the button states for the current page.
        onItemClick(pad_page, null, position);
    }

    public class DownloadPicReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0. A type of 0 is ignored by handleMsg, and a missing
            // index falls back to page 0.
            int type = intent.getIntExtra("type", 0);
            int content = intent.getIntExtra("index", 0);
            String subId = intent.getStringExtra("subId");
            if (handler != null) {
                DownloadType downloadType = new DownloadType();
                downloadType.setType(type);
                downloadType.setContent(content);
                downloadType.setSubId(subId);
                Message msg = new Message();
                msg.obj = downloadType;
                handler.handleMessage(msg);
            }
        }
    }
}
