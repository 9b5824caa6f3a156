/*
 * Lets the teacher draw on a student's answer pictures. Each picture gets one PadItemFragment in a
 * pager that cannot be swiped, and a row of thumbnails below chooses the page. Drawing, undo,
 * redo, clear, rotate and save all go through PicNewAdapter for the page in the position field.
 * After each change, onItemClick is reused to recompute which of the undo, redo and delete buttons
 * are active. A broadcast receiver reports finished picture downloads; these refresh the matching
 * thumbnail and, if that page is on screen, the page itself. onDestroy unregisters the receiver
 * and releases the fragments and thumbnail bitmaps.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.DownloadType;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.PicNewAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.DisplayParams;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CustomViewPager;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * *页面名称:画笔
 * 
 */
public class SketchpadActivity extends BaseActivity implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener,
        ViewPager.OnPageChangeListener {

    private CustomViewPager plan_page;
    /**
     * Each id here gets this activity as its click listener in initListener and is handled in
     * onClick.
     */
    int[] ids = new int[]{R.id.plan, R.id.rotate, R.id.original_topic};
    private List<BaseFragment> fragments;
    private ImageView iv_plan, chexiao, chexiao1, delete;
    private PercentRelativeLayout plan;
    private LinearLayout.LayoutParams layoutParam;
    /**
     * These flags gate the undo, delete and redo buttons; onItemClick recalculates all three from
     * the current page's path counts.
     */
    private boolean isUpClick = true, isDeleteClick = true, isDownClick = true;
    private List<String> picName;
    private ArrayList<ImageView> imageList;
    /**
     * Index of the page currently shown; every adapter call in onClick works on this page.
     */
    private int position;
    private PercentLinearLayout bottom_layout;
    private PicNewAdapter adapter;
    private ArrayList<Integer> romates;
    private Handler handler;
    private TextView confilm;
    public String subId;
    private DownloadPicReceive receice;
    private int type;
    public String studentId;
    public String attachId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initView creates layoutParam and bottom_layout, which initData uses.
        // initData creates adapter, which the first onItemClick call in initListener reads. The
        // receiver is registered last, after the handler exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pad_layout);
        initTitle();
        initView();
        initData();
        initListener();
        register();
    }

    protected void initTitle() {
    }

    protected void initView() {
        plan = (PercentRelativeLayout) findViewById(R.id.plan);
        plan_page = (CustomViewPager) findViewById(R.id.plan_page);
        iv_plan = (ImageView) findViewById(R.id.iv_plan);
        chexiao = (ImageView) findViewById(R.id.up);
        chexiao1 = (ImageView) findViewById(R.id.down);
        delete = (ImageView) findViewById(R.id.delete);
        confilm = (TextView) findViewById(R.id.confilm);
        bottom_layout = (PercentLinearLayout) findViewById(R.id.bottom_layout);
        bottom_layout.setGravity(Gravity.CENTER);
        int screenWidth = DisplayParams.getInstance(UIUtils.getContext()).screenWidth;
        // Every thumbnail is 70 by 70 pixels, with 25 pixel margins on the left and right.
        layoutParam = new LinearLayout.LayoutParams(70, 70);
        layoutParam.leftMargin = 25;
        layoutParam.rightMargin = 25;
    }


    protected void initListener() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        plan.setOnClickListener(this);
        chexiao.setOnClickListener(this);
        chexiao1.setOnClickListener(this);
        delete.setOnClickListener(this);
        plan_page.addOnPageChangeListener(this);
        confilm.setOnClickListener(this);
        // Sets the starting state of undo, redo and delete for the initial page.
        onItemClick(null, null, 0);
    }

    private void handleMsg(Message msg) {
        DownloadType downloadType = (DownloadType) msg.obj;
        // Only type 1 broadcasts for this screen's subId are handled; all others are ignored.
        if (downloadType.getType() == 1 && StringUtil.isEqual(downloadType.getSubId(), subId)) {
            ImageView imageView = null;
            // The broadcast's index is one-based, so an index of 3 maps to thumbnail and page 2.
            int index = downloadType.getContent() - 1;
            if (downloadType.getContent() - 1 < imageList.size()) {
                imageView = imageList.get(index);
            }

            if (null != imageView) {
                // Reloads the picture from picName at the same index, using the same call that
                // built the thumbnails at start.
                Bitmap bitmap = BitmapUtil.transImage(picName.get(index), 80);
                imageView.setImageBitmap(bitmap);
                // Clearing the tag marks the thumbnail as holding its own bitmap, so onDestroy
                // will recycle it rather than treat it as the default image.
                imageView.setTag(null);
            }

            // The page is refreshed only if it is the one on screen; pages not shown are left
            // alone here.
            if (null != fragments && fragments.size() > index&& index == position) {
                PadItemFragment fragment = (PadItemFragment) fragments.get(index);
                fragment.setImage();
            }
        }
    }


    protected void initData() {
        fragments = new ArrayList<>();
        imageList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            picName = bundle.getStringArrayList("picName");
            romates = bundle.getIntegerArrayList("romate");
            subId = bundle.getString("subId");
            position = bundle.getInt("selectPosition", 0);
            type = bundle.getInt("type", 0);
            studentId = bundle.getString("studentId");
            attachId=bundle.getString("attachId");
            // One thumbnail and one PadItemFragment are built per picture name, in the same order.
            // Index i therefore refers to the same picture in picName, imageList and fragments.
            for (int i = 0; i < picName.size(); i++) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap bitmap = BitmapUtil.transImage(picName.get(i), 80);
                if (null != bitmap) {
                    image.setImageBitmap(bitmap);
                } else {
                    // When the picture cannot be loaded, the default image is shown and its
                    // resource id is stored as the tag. onDestroy uses that tag to skip recycling.
                    image.setImageResource(R.mipmap.my_default_book_img);
                    image.setTag(R.mipmap.my_default_book_img);

                }
                image.setLayoutParams(layoutParam);
                final int finalI = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A thumbnail tap enlarges that thumbnail and switches the page;
                        // onPageSelected then updates position.
                        initImage(finalI);
                        plan_page.setCurrentItem(finalI);
                    }
                });
                imageList.add(image);
                bottom_layout.addView(image);
                PadItemFragment photoFragment = new PadItemFragment();
                Bundle picBundle = new Bundle();
                // romate values are passed on only when the list is non-empty. They are then read
                // by the same index as picName, so the list needs at least as many entries.
                if (null != romates && romates.size() > 0)
                    picBundle.putInt("romate", romates.get(i));
                picBundle.putInt("type", 1);
                // Every fragment receives the initially selected position along with its own
                // index.
                picBundle.putInt("position", position);
                picBundle.putInt("index", i);
                picBundle.putString("name", picName.get(i));
                photoFragment.setArguments(picBundle);
                fragments.add(photoFragment);
            }
        }

        // With no bundle the lists are empty, initImage changes nothing and the pager has no
        // pages.
        initImage(position);
        plan_page.setPagingEnabled(false);
        adapter = new PicNewAdapter(getSupportFragmentManager(), fragments, subId, this);
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // alive instead of destroying pages it moves away from.
        plan_page.setOffscreenPageLimit(fragments.size());
        plan_page.setAdapter(adapter);
        plan_page.setCurrentItem(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Index index) {
        // Any Index event just refreshes the undo, redo and delete states, on the main thread.
        onItemClick(null, null, 0);
    }

    /**
     * 选中的item 缩放
     */
    private void initImage(int position) {
        // All thumbnails are reset to normal size first, so only the chosen one ends up at 1.5
        // times. A position past the end leaves every thumbnail at normal size.
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = imageList.get(i);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
        }
        if (imageList.size() > position) {
            ImageView view = imageList.get(position);
            if (null != view) {
                view.setScaleX(1.5f);
                view.setScaleY(1.5f);
            }
        }
    }


    public void setImageClick(boolean isCan) {
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).setClickable(isCan);
        }
        // Thumbnails and the undo and redo buttons are switched in opposite directions. With
        // drawing on (isCan false), thumbnails cannot be tapped but undo and redo can.
        if (isCan) {
            chexiao.setClickable(false);
            chexiao1.setClickable(false);
        } else {
            chexiao.setClickable(true);
            chexiao1.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.up:  //上一步
                // Undo, redo and delete act only when onItemClick last found something to undo,
                // redo or clear. Each one re-runs onItemClick afterwards so the buttons match the
                // new path counts.
                if (isUpClick) {
                    adapter.revoke(position);
                    onItemClick(null, null, 0);
                }

                break;
            case R.id.original_topic:  //原题
                Intent original = new Intent(this, TopicActivity.class);
                // attachId is forwarded only when it is non-empty and not "0".
                if(StringUtil.isNotEmpty(attachId)&&!StringUtil.isEqual(attachId,"0")){
                    original.putExtra("attachId",attachId);
                }
                original.putExtra("subId", subId);
                original.putExtra("type", type);
                startActivity(original);
                break;
            case R.id.plan:   //画笔开关

                // The plan view's selected state is the pen switch. Turning it on puts the current
                // page into TY mode and hides the thumbnail row; turning it off returns to NO mode
                // and shows the row again.
                if (v.isSelected()) {
                    v.setSelected(false);
                    iv_plan.setSelected(false);
                    adapter.setMode(DrawZoomImageView.ModeEnum.NO, position);
                    setImageClick(true);
                    bottom_layout.setVisibility(View.VISIBLE);
                } else {
                    v.setSelected(true);
                    iv_plan.setSelected(true);
                    adapter.setMode(DrawZoomImageView.ModeEnum.TY, position);
                    setImageClick(false);
                    bottom_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.rotate:   //旋转
                adapter.remote(position);
                break;
            case R.id.down:   //恢复
                if (isDownClick) {
                    adapter.recovery(position);
                    onItemClick(null, null, 0);
                }

                break;
            case R.id.delete:  //删除
                if (isDeleteClick) {
                    adapter.clearPath(position);
                    onItemClick(null, null, 0);
                }

                break;
            case R.id.confilm: //保存
                showWaitDialog();
                // The save button stays unclickable after this tap. A loginSuccess call with true
                // then closes the screen.
                v.setClickable(false);
                adapter.saveBitmap(studentId);
                break;
        }
    }

    /**
     * Turns the download broadcast's type, index and subId extras into a DownloadType. It passes
     * this straight to the handler's handleMessage, so the message is processed inside onReceive
     * rather than queued.
     */
    public class DownloadPicReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            int type= intent.getIntExtra("type",0);
            int content=intent.getIntExtra("index",0);
            String subId =intent.getStringExtra("subId");
            if(null!=handler){
                DownloadType downloadType=new DownloadType();
                downloadType.setType(type);
                downloadType.setContent(content);
                downloadType.setSubId(subId);
                Message msg=new Message();
                msg.obj=downloadType;
                handler.handleMessage(msg);
            }
        }
    }

    private void register(){
        receice = new DownloadPicReceive();
        IntentFilter intentFilter = new IntentFilter("com.velronex.educhina.download_picture");
        registerReceiver(receice,intentFilter);
    }

    @Override
    protected void onDestroy() {
        if(null !=receice){
            unregisterReceiver(receice);
        }
        adapter = null;
        // Each fragment is told to release its content before the list is cleared.
        for (BaseFragment fragment : fragments) {
            if (fragment instanceof PadItemFragment) {
                ((PadItemFragment) fragment).removeAll();
            }
        }
        fragments.clear();
        for (ImageView imageView : imageList) {
            // The cast assumes every thumbnail drawable is a BitmapDrawable. The bitmap is
            // recycled and then detached, so the view never draws a recycled bitmap. The shared
            // default resource image is only detached, never recycled.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null && imageView.getTag() == null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) bitmap.recycle();
            }
            imageView.setImageBitmap(null);
        }
        imageList.clear();
        System.gc();
        dismissWaitDialog();
        plan_page.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void loginSuccess(Object obj) {
        // The result must be a Boolean. Only true closes the wait dialog and finishes the screen;
        // false leaves everything open.
        boolean isFinsh = (boolean) obj;
        if (isFinsh) {
            dismissWaitDialog();
            System.gc();
            finish();
        }
    }

    @Override
    public void loginFailed(Object obj) {

    }

    @Override
    public void onItemClick(View view, Object data, int posiito) {
        // The posiito argument is ignored, and the counts always come from the current position.
        // Example: path 2 and allPath 3 enable undo, delete and redo, while path 0 and allPath 0
        // disable all three.
        int path = adapter.getPathSize(position);
        int allPath = adapter.getAllPathSize(position);

        if (path == 0) {
            isDeleteClick = false;
            delete.setSelected(false);
            isUpClick = false;
            chexiao.setSelected(false);
        } else {
            isDeleteClick = true;
            delete.setSelected(true);
            isUpClick = true;
            chexiao.setSelected(true);
        }

        if (path < allPath) {
            chexiao1.setSelected(true);
            isDownClick = true;
        } else {
            chexiao1.setSelected(false);
            isDownClick = false;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if(null !=adapter){
            // The page being left is passed to destroyLast before position changes; the new page
            // is then given its image.
            adapter.destroyLast(position);
        }
        position=i;
        if (null != adapter) {
            adapter.setImage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
