/*
 * Shows a refreshable list of academic journals, loaded either as the full list or as a filtered
 * search, depending on the arguments read in initData. Each successful response replaces the
 * academics list, builds a new adapter and switches between the list and the empty-content layout.
 * A tap on a row checks the storage permission on API 23 and up. It then opens the local PDF if
 * the item is flagged as loaded, or starts a MyLoadAsyncTask whose preDownload, fresh and finish
 * callbacks drive that row's tagged progress bar. finish sends a broadcast, and PointReceiver,
 * registered in initListener and unregistered in onDestroy, turns it into navigation to
 * QiKInfoFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Academics;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.MyLoadAsyncTask;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AcademicImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AcademicSearchImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.QikHolder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学术期刊列表页面
 */
public class QikListFragment extends BaseFragment implements OnRecyclerViewItemClickListener<Academics>, View.OnClickListener, XRefreshView.XRefreshViewListener, DownloadFresh {
    /**
     * Lists journals. Tapping an item downloads its PDF once, and later taps open the file in
     * QiKInfoFragment. A finished download is sent as a "com.velronex.educhina.qik" broadcast, and
     * PointReceiver turns it into the info page.
     */
    private TextView title;
    private XRefreshView swipeRefreshLayout;
    private RecyclerView qik_recycle;
    private List<Academics> academics;
    private LinearLayoutManager manager;
    private BaseRecyclerAdapter adapter;
    private PointReceiver receiver;
    /**
     * The last tapped item. onRequestPermissionsResult resumes its download after a grant, and
     * PointReceiver compares the broadcast path with this item's file path.
     */
    private Academics data;
    private int position;
    /**
     * Overwritten on every download, so the code-back hook, the back button and finish() cancel
     * whichever task was stored last.
     */
    private MyLoadAsyncTask loadAsyncTask;
    private ImageView right_img;
    private TextView countView;
    private LinearLayout rl_no_content;
    /**
     * Built in initData from views that initView creates. Every response with a positive total
     * count passes that count to it.
     */
    private CurrPosUtil curr;
    private TextView tv_no_content;
    private String year;                       //查询日期年份
    private String month;                       //查询日期月份
    private String key;                         //搜索关键字
    /**
     * Read only from the arguments. It decides whether initData and onRefresh call requestSearch
     * or request.
     */
    private boolean isSearch;                   //是否是搜索

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 8);
        title.setText("学术期刊");
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.handouts_layout);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);

        qik_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        manager = new LinearLayoutManager(qik_recycle.getContext());

        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);

        qik_recycle.setLayoutManager(manager);
        // Pull-up loading is off, so only pull-down refresh reaches onRefresh, and onLoadMore
        // stays empty.
        swipeRefreshLayout.setPullLoadEnable(false);
        tv_no_content = (TextView) rootView.findViewById(R.id.tv_no_content);

        title = (TextView) rootView.findViewById(R.id.content_tv);
        right_img = (ImageView) rootView.findViewById(R.id.right_img);
        right_img.setImageResource(R.mipmap.search);
        right_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.left_img).setOnClickListener(this);
        right_img.setOnClickListener(this);
        swipeRefreshLayout.setXRefreshViewListener(this);
        // The activity's code-back hook cancels any stored download task, then shows
        // ExploreFragment and removes this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (loadAsyncTask != null)
                    loadAsyncTask.cancel(true);

                fragmentFactory.startFragment(ExploreFragment.class);
                fragmentFactory.removeFragment(QikListFragment.class);
            }
        });
        //注册监听广播
        receiver = new PointReceiver();
        // This action string must match the one finish() puts on its Intent, or PointReceiver
        // never fires.
        IntentFilter filter = new IntentFilter("com.velronex.educhina.qik");
        // Registered on UIUtils.getContext(), and onDestroy unregisters it on the same context, so
        // each initListener call needs a matching onDestroy.
        UIUtils.getContext().registerReceiver(receiver, filter);
        // download() starts a new task for each download, and every cancel call uses the latest
        // task.
        loadAsyncTask = new MyLoadAsyncTask(this);
    }

    @Override
    protected void initData() {
        // Needs qik_recycle, countView and manager from initView, so initView must already have
        // run.
        curr = new CurrPosUtil(qik_recycle, countView, manager);
        Bundle bundle = getArguments();
        // With no arguments, isSearch stays false and the plain list request runs, with year
        // defaulted to "0".
        if (bundle != null){
            year = bundle.getString("year");
            month = bundle.getString("month");
            key = bundle.getString("key");
            isSearch = bundle.getBoolean("isSearch");
        }
        // A null or empty year becomes "0". For example, a search with no date picked arrives with
        // year "" and month "", and sends year=0 with month empty.
        if (year == null || "".equals(year)){
            year = "0";
        }
        if (isSearch){
            requestSearch();
        }else {
            request();
        }
    }

    /**
     * 关键字搜索
     */
    private void requestSearch() {
        // month and key go into the map as they are, so they are null when the arguments lack
        // them.
        Map<String,String> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("year", year);
        map.put("month", month);
        map.put("key", key);
        // Shared with request() and clearData. Each call replaces it, so clearData can only cancel
        // the latest request.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(
                AcademicSearchImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {

            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                // Here the refresh indicator stops before the response is parsed. request() stops
                // it afterwards, and both also stop it when obj is null.
                setStopRefresh();
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    // A total of zero or less leaves the scroll-position helper with its previous
                    // total.
                    if (response.getTotalCnt() > 0) {
                        curr.updateOnScrollListener(response.getTotalCnt());
                    }
                    // Empties the list the current adapter still holds, before the field is
                    // pointed at the newly parsed list.
                    if (academics != null)
                        academics.clear();
                    // Round-trips the raw datas through Gson to get typed Academics. Null datas
                    // serializes to "null" and parses back to a null list, which the next check
                    // handles.
                    academics = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<List<Academics>>() {
                    }.getType());
                    if (academics != null && academics.size() > 0) {
                        rl_no_content.setVisibility(View.GONE);
                        qik_recycle.setVisibility(View.VISIBLE);
                        setAdapter();
                    } else {
                        // An empty or null result shows the placeholder with search-specific text.
                        // request() leaves that text unchanged.
                        rl_no_content.setVisibility(View.VISIBLE);
                        qik_recycle.setVisibility(View.GONE);
                        tv_no_content.setText("暂无搜索内容");
                    }
                }

            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                // A null failure object shows no toast, but the refresh indicator is still stopped
                // below.
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
                setStopRefresh();
            }
        });
        business.doBusiness();
    }


    /**
     * Loads the unfiltered journal list. Only the login ticket is sent, so year, month and key
     * play no part here.
     */
    private void request() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sLoginTicket", ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(
                AcademicImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {

            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    if (response.getTotalCnt() > 0) {
                        curr.updateOnScrollListener(response.getTotalCnt());
                    }
                    if (academics != null)
                        academics.clear();
                    academics = gson.fromJson(gson.toJson(response.getDatas()), new TypeToken<List<Academics>>() {
                    }.getType());
                    if (academics != null && academics.size() > 0) {
                        rl_no_content.setVisibility(View.GONE);
                        qik_recycle.setVisibility(View.VISIBLE);
                        setAdapter();
                    } else {
                        rl_no_content.setVisibility(View.VISIBLE);
                        qik_recycle.setVisibility(View.GONE);
                    }
                }
                // Runs for every success callback, including a null obj, so the pull-down
                // indicator never stays open.
                setStopRefresh();
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
                setStopRefresh();
            }
        });
        business.doBusiness();
    }

    private void setStopRefresh() {
        swipeRefreshLayout.stopRefresh();
    }

    /**
     * Each response gets a new adapter instead of an update to the old one. Row clicks come back
     * to onItemClick through this.
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<Academics>(academics, R.layout.qik_layout, QikHolder.class, this);
        qik_recycle.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, Academics data, int position) {
        this.data = data;
        this.position = position;
        view.getId();
        // Runtime permission checks apply from API 23. Older versions create the directory and
        // download at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(),
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constant.READ_EXTERNAL_STORAGE);
            } else {
                FileUtil.mkDir();
                download(data);
            }
        } else {
            FileUtil.mkDir();
            download(data);
        }
    }

    /**
     * The local target is BitmapUtil.path + code + "_qik.pdf"; code 42 gives a file ending in
     * 42_qik.pdf. PointReceiver rebuilds the same formula, so the two must stay in step.
     */
    private void download(final Academics data) {
        String path = data.getUrl();
        File file = new File(BitmapUtil.path + data.getCode() + "_qik.pdf");
        // The item's load flag decides between opening and downloading; the file's existence is
        // not checked.
        if (data.isLoad()) {
            QiKInfoFragment fragment = (QiKInfoFragment) (this.fragmentFactory
                    .getFragment(QiKInfoFragment.class));
            Bundle bundle = new Bundle();
            bundle.putString("fileName", file.getAbsolutePath());
            fragment.setArguments(bundle);
            fragment.TAG = QikListFragment.class;
            this.fragmentFactory.startFragment(fragment);
        } else {
            try {
                ((ImageView) rootView.findViewWithTag(data.getCode() + "download")).setVisibility(View.GONE);
                loadAsyncTask = new MyLoadAsyncTask(this);
                // Arguments are the remote URL, the local absolute path and the item. The
                // callbacks below read the item back from their last argument.
                loadAsyncTask
                        .execute(path, file.getAbsolutePath(), data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // left_img returns to ExploreFragment and cancels the stored task. right_img opens the
        // search page, which later rebuilds this fragment in search mode.
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(ExploreFragment.class);
                fragmentFactory.removeFragment(getClass());
                if (loadAsyncTask != null)
                    loadAsyncTask.cancel(true);

                break;
            case R.id.right_img:
                QikSearchFragment fragment = (QikSearchFragment) fragmentFactory.getFragment(QikSearchFragment.class);
                fragment.TAG = getClass();
                fragmentFactory.startFragment(fragment);
                break;
        }
    }


    private class PointReceiver extends BroadcastReceiver {
        /**
         * Runs when finish() broadcasts a completed path. It marks the last tapped item as loaded
         * only if the path is that item's own file, then opens the file named in the "msgInfo" extra.
         */
        public void onReceive(Context context, Intent intent) {
            // The extra holds the path that finish() sent. getExtras() returns null for an intent
            // of this action that carries no extras.
            String file = intent.getExtras().getString("msgInfo");
            if (QikListFragment.this.data != null && new File(BitmapUtil.path + QikListFragment.this.data.getCode() + "_qik.pdf").getAbsolutePath().equals(file))
                QikListFragment.this.data.setLoad(true);

            // Navigation happens for every broadcast with this action, whether or not the path
            // matched the tapped item.
            QiKInfoFragment fragment = (QiKInfoFragment) (QikListFragment.this.fragmentFactory.getFragment(QiKInfoFragment.class));
            Bundle bundle = new Bundle();
            bundle.putString("fileName", file);
            fragment.setArguments(bundle);
            fragment.TAG = QikListFragment.class;
            QikListFragment.this.fragmentFactory.startFragment(fragment);

        }
    }


    @Override
    public void onRefresh() {
        // A pull-down repeats the request that initData chose, reusing the stored year, month and
        // key.
        if (isSearch){
            requestSearch();
        }else {
            request();
        }
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * 拿到下载的进度条，并设置进度条显示
     *
     * @param obj
     */
    @Override
    public void fresh(Object... obj) {
        // Expects (progress, max, item) with boxed Integers first. Any other order or type throws
        // a ClassCastException.
        int progress = (int) obj[0];
        int proMax = (int) obj[1];
        Academics data = (Academics) obj[2];
        // Looks up the row's bar by the tag code + "progressBar". When no attached view has that
        // tag, the update is skipped.
        ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(data.getCode() + "progressBar");
        if (progressBar != null) {
            progressBar.setMax(proMax);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void preDownload(Object... obj) {
        // Arguments are (max, item). Only the maximum is set here; fresh makes the bar visible.
        int maxProgress = (int) obj[0];
        Academics data = (Academics) obj[1];
        ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(data.getCode() + "progressBar");
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
    }

    @Override
    public void finish(Object... obj) {
        // The arguments are (path, item). A null item cancels the task; otherwise the item is
        // marked as loaded and broadcast, and PointReceiver opens it.
        if (obj[1] != null) {
            Academics data = (Academics) obj[1];
            // Flags the task's own item, which can differ from the last tapped item held in data.
            data.setLoad(true);
            String path = (String) obj[0];
            //下载完之后隐藏进度条,然后显示文档信息页
            ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(data.getCode() + "progressBar");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            // Sent through the same context PointReceiver was registered on, with the path in the
            // "msgInfo" extra that onReceive reads.
            Intent intent = new Intent("com.velronex.educhina.qik");
            String msgJson = path;
            intent.putExtra("msgInfo", msgJson);
            UIUtils.getContext().sendBroadcast(intent);
        } else {
            loadAsyncTask.cancel(true);
        }

    }

    /**
     * 申请权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.READ_EXTERNAL_STORAGE:
                // The directory is created for any result with this request code, whether granted
                // or not.
                FileUtil.mkDir();
                // An empty grantResults array, as for an interrupted request, is treated the same
                // as a denial.
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                        // Resumes the download for the item stored by onItemClick. Nothing happens
                        // if no item was tapped.
                        if (data != null)
                            download(data);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启存储权限");
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启存储权限");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener.
        UIUtils.getContext().unregisterReceiver(receiver);
    }

    @Override
    public void clearData() {
        // Cancels only the request started last, because business holds one request at a time.
        if (business != null){
            business.cancel();
            business = null;
        }
    }
}
