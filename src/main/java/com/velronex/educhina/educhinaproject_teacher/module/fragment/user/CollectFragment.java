/*
 * Shows the teacher's collected items as a paged, filterable list, and opens or deletes an entry
 * when it is tapped. initData sends the first FolderImp request. loginSuccess then replaces or
 * extends folderInfos, according to isRefresh, and pushes the list into the RecyclerView adapter.
 * Pull-to-refresh, load-more and the category dropdown all re-enter through request with the
 * current page and type. A tap is routed on the entry's chFavorType to the matching detail
 * fragment or activity. A "课件" entry first needs its PDF on disk: it is downloaded through
 * UpdatasImp, and download progress reaches a per-item ProgressBar through the DownloadFresh
 * callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FolderInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DelFolderImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.FolderImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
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
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.CourseInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.HandoutFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.MicroFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.ProductionFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.TeachPlanInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.FoldersHolder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */

public class CollectFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<FolderInfo>, View.OnClickListener, XRefreshView.XRefreshViewListener, DownloadFresh {
    private RecyclerView collect_recycle;
    private LinearLayoutManager manager;
    private PercentLinearLayout clear_blue;
    private PercentRelativeLayout rl_showCollection;
    private BaseRecyclerAdapter adapter;
    /**
     * 全部的折叠视图
     */
    private PercentLinearLayout select_folder;
    /**
     * 收藏等类型
     */
    private TextView right_tv;
    /**
     * Label that CurrPosUtil keeps updated with the scroll position against the server's total
     * count.
     */
    private TextView countView;
    private CurrPosUtil curr;
    private LinearLayout rl_no_content;
    /**
     * Confirmation popup for clearing all items; it is created on each clear tap and nulled again
     * when the popup is dismissed.
     */
    private WindowUtils windowUtils;
    private ImageView right_img;
    /**
     * Views registered with this fragment as click listener in initListener through setOnclick.
     */
    private int[] ids = {R.id.left_img, R.id.select_folder_ll, R.id.clear};

    /**
     * One-based page number sent as currpage; reset to 1 by refresh and filter changes, and
     * incremented by load-more.
     */
    private int page;
    /**
     * True only while a load-more request is pending. It makes loginSuccess append to folderInfos
     * instead of replacing it, and makes setStopRefresh stop the footer instead of the header.
     */
    private boolean isRefresh;

    /**
     * Category code of the current filter. It starts at 0, the same value initData requests, so a
     * refresh before any filter choice asks for the same data.
     */
    private int type;
    /**
     * 表示当前的收藏数据
     */
    private List<FolderInfo> folderInfos;
    private XRefreshView refreshlayout;
    /**
     * 点击的当前对象信息
     */
    private FolderInfo data;


    /**
     * Pending PDF download; it is kept in a field so clearData can cancel it.
     */
    private UpdatasImp updatasImp;

    /**
     * Set while a course PDF is being fetched or its permission request is pending, so further
     * item taps are ignored; cleared on download success or failure and on permission denial.
     */
    private boolean isDown = false;

    /**
     * Created in initData; fresh posts progress updates through it, so it must exist before any
     * download starts.
     */
    private Handler handler;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        // The second argument selects the title layout variant used by TitleManageUtil.
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.collect_layout);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
        clear_blue = (PercentLinearLayout) rootView.findViewById(R.id.clear);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        right_tv = (TextView) rootView.findViewById(R.id.right_tv);
        collect_recycle = (RecyclerView) rootView.findViewById(R.id.collect_recycle);
        manager = new LinearLayoutManager(collect_recycle.getContext());
        collect_recycle.setLayoutManager(manager);
        select_folder = (PercentLinearLayout) rootView.findViewById(R.id.select_folder);
        right_img = (ImageView) rootView.findViewById(R.id.right_img);
        rl_showCollection = (PercentRelativeLayout) rootView.findViewById(R.id.rl_showCollection);

        refreshlayout = (XRefreshView) rootView.findViewById(R.id.refreshlayout);
        XRefreshViewFooter mFooterView = new XRefreshViewFooter(refreshlayout.getContext());
        refreshlayout.setCustomFooterView(mFooterView);
        // Load-more starts enabled; loginSuccess then switches it on or off depending on whether
        // the last page held any items.
        refreshlayout.setPullLoadEnable(true);

    }

    @Override
    protected void initListener() {
        // Resets the download gate each time listeners are attached, so a tap is not blocked after
        // the fragment is re-entered.
        isDown = false;
        setOnclick(ids, this);
        chooseType();
        /**
         *listener主要用于实现下拉刷新和加载更多
         * */
        refreshlayout.setXRefreshViewListener(this);

        // The code-back callback leaves this screen the same way the left_img click does: it
        // unregisters this fragment, empties the list and shows MyMessageFragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.removeFragment(CollectFragment.class);
                remove();
                fragmentFactory.startFragment(MyMessageFragment.class);

            }
        });

    }
    @Override
    protected void initData() {
        handler = new Handler();
        // CurrPosUtil needs the RecyclerView, the counter label and the layout manager, so it is
        // built only after initView has created them.
        curr = new CurrPosUtil(collect_recycle, countView, manager);
        page = 1;
        // The first load uses category 0, which the dropdown labels "全部".
        request(0);
    }

    @Override
    public void clearData() {
        // Cancels whichever request, list load or delete, is stored in business, then drops the
        // listener and view references so late callbacks do not run against a torn-down fragment.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (updatasImp != null) {
            updatasImp.cancel();
            updatasImp = null;
        }
        if (refreshlayout != null) {
            refreshlayout.setXRefreshViewListener(null);
            refreshlayout = null;
        }
    }

    /**
     * The parameter shadows the type field, and callers pass the field or a new filter value. Page
     * and ticket come from fields, so page must be set before the call.
     */
    private void request(int type) {
        Map collect = new HashMap();
        collect.put("sLoginTicket", ticket);
        collect.put("currpage", page);
        collect.put("type", type + "");
        // A request started here replaces any earlier one held in business, including a pending
        // delete, so clearData can only cancel the latest.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(FolderImp.class);
        business.setParameters(collect);
        business.setRequestListener(this);
        business.doBusiness();


    }

    /**
     * Registers this fragment for the dropdown toggle and for every category entry; onClick maps
     * each id to a type code and label.
     */
    private void chooseType() {
        rootView.findViewById(R.id.select_folder_ll).setOnClickListener(this);
        rootView.findViewById(R.id.test).setOnClickListener(this);
        rootView.findViewById(R.id.topics).setOnClickListener(this);
        rootView.findViewById(R.id.practice).setOnClickListener(this);
        rootView.findViewById(R.id.topic).setOnClickListener(this);
        rootView.findViewById(R.id.lession).setOnClickListener(this);
        rootView.findViewById(R.id.handout).setOnClickListener(this);
        rootView.findViewById(R.id.plan).setOnClickListener(this);
        rootView.findViewById(R.id.course).setOnClickListener(this);
        rootView.findViewById(R.id.micro).setOnClickListener(this);
        rootView.findViewById(R.id.composition).setOnClickListener(this);
        rootView.findViewById(R.id.periodical).setOnClickListener(this);
        rootView.findViewById(R.id.all).setOnClickListener(this);
    }

    /**
     * singleOrAll is 0 to delete the entry at position, by its idFavorNo, and 1 to clear every
     * item; the clear-all path passes a null id and position 0.
     */
    private void delFolder(String fileId, final int position, final int singleOrAll) {
        Map delFolder = new HashMap();
        delFolder.put("sLoginTicket", ticket);
        delFolder.put("userId", idUserNo);
        delFolder.put("idFavorNo", fileId);
        delFolder.put("singleOrAll", singleOrAll);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(DelFolderImp.class);
        business.setParameters(delFolder);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {


                // The bound check also gates the clear-all branch: it is called with position 0,
                // so it only updates the UI when the list holds at least one entry.
                if (position < folderInfos.size()) {

                    /**删除单个item*/
                    if (singleOrAll == 0) {
                        // Removes the entry locally instead of reloading. Rebinding positions
                        // 0..size keeps the positions passed to onItemClick in step with
                        // folderInfos. For example, after deleting index 2 of 5, the old index 3
                        // is rebound as 2.
                        folderInfos.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyItemRangeChanged(0, folderInfos.size());
                        /**删除所有数据*/
                    } else if (singleOrAll == 1) {
                        adapter.removeAllData();
                        rl_no_content.setVisibility(View.VISIBLE);
                        // Clearing everything restarts paging, so the next load-more after a
                        // refresh begins again from page 1.
                        page = 1;
                    }

                    // Hides the clear button once nothing is left, so the clear-all popup cannot
                    // be opened on an empty list.
                    if (folderInfos == null || folderInfos.size() == 0) {
                        clear_blue.setVisibility(View.GONE);
                    } else {
                        clear_blue.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
            }
        });
        business.doBusiness();
    }

    /**
     * An empty or null list shows the empty-state view and makes the clear button INVISIBLE,
     * keeping its space in the layout. The adapter is built once with FoldersHolder and this
     * fragment as the click listener; later calls only swap its data.
     */
    private void setAdapter(List<FolderInfo> folderInfos) {


        if (folderInfos != null && folderInfos.size() > 0) {
            clear_blue.setVisibility(View.VISIBLE);
            rl_no_content.setVisibility(View.GONE);
        } else {
            clear_blue.setVisibility(View.INVISIBLE);
            rl_no_content.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(folderInfos, R.layout.folders_item,
                    FoldersHolder.class, this);
            collect_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(folderInfos);
        }
    }

    private void setType(int type, String typeName) {
        // A filter change always replaces the list, even if a load-more was pending, and it closes
        // the dropdown and un-highlights its arrow.
        isRefresh = false;
        select_folder.setVisibility(View.GONE);
        right_tv.setText(typeName);
        right_img.setSelected(false);
        this.type = type;
        page = 1;
        request(type);
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        // Must run before the list is rebuilt: isRefresh still holds the mode of this request, so
        // the matching header or footer animation is stopped.
        setStopRefresh();

        if(obj!=null){
            EtResponse body=(EtResponse)obj;
            // The response's datas is generic; it is serialised back to JSON and re-parsed to
            // obtain a typed ArrayList of FolderInfo.
            final List<FolderInfo> infos = gson.fromJson(gson.toJson(body.getDatas()), new TypeToken<ArrayList<FolderInfo>>() {
            }.getType());
            // Both gestures are disabled when a page comes back empty. For example, if page 3
            // returns 0 items, load-more stops and, since pull-to-refresh is also turned off, the
            // list can only be reloaded through a filter choice.
            refreshlayout.setPullLoadEnable(((EtResponse) obj).getDatas() != null && infos.size() > 0);
            refreshlayout.setPullRefreshEnable(((EtResponse) obj).getDatas() != null && infos.size() > 0);
            // A first page or a refresh replaces folderInfos with the new page; a load-more page
            // is appended to the existing list. The total count is passed on to the position
            // counter only when it is positive.
            if (!isRefresh) {
                folderInfos = infos;
                if(body.getTotalCnt()>0){
                    curr.updateOnScrollListener(body.getTotalCnt());
                }
            } else {
                if(body.getTotalCnt()>0){
                    curr.updateOnScrollListener(body.getTotalCnt());
                }
                if (infos != null) {
                    folderInfos.addAll(infos);
                }
            }
            setAdapter(folderInfos);
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        setStopRefresh();
    }

    /**
     * isRefresh tells which gesture started the request, so only that gesture's animation is
     * ended; this runs on both success and failure.
     */
    private void setStopRefresh() {
        if (isRefresh) {
            refreshlayout.stopLoadMore();
        } else {
            refreshlayout.stopRefresh();
        }
    }

    @Override
    public void onItemClick(View view, final FolderInfo data, int position) {
        switch (view.getId()) {
            // The delete button bypasses the isDown gate, so an entry can be removed while a PDF
            // download is running.
            case R.id.tv_delete:
                delFolder(data.getIdFavorNo(), position, 0);
                break;
            default:
                if (isDown) {
                    return;
                }
                // The tapped entry is kept in a field because showCourse, the permission callback,
                // the download callbacks and fresh all read it later.
                this.data = data;
                FolderInfo folderInfo = null;
                // The entry is re-read from folderInfos at the given position, so it is null if
                // the position is past the end and the tap does nothing.
                if (position <= folderInfos.size() - 1) {
                    folderInfo = folderInfos.get(position);
                }
                if (folderInfo != null) {
                    // Shared arguments for the courseware, handout and teaching-plan screens; the
                    // other branches build their own Bundle.
                    Bundle outState = new Bundle();
                    outState.putString("courseId", folderInfo.getCourseId());//课程的ID
                    outState.putString("nClassId", String.valueOf(folderInfo.getIdFavorContent()));//课程的目录ID
                    outState.putBoolean("skipFromCollect", true);
                    outState.putString("courseName", folderInfo.getsFileTitle());//课程名称
                    outState.putInt("type", 0);

                    /**课件 pdf*/
                    if (StringUtil.isEqual(data.getChFavorType(), "课件")) {
                        // The cached PDF name joins idFavorContent and the title. An entry with
                        // content id 12 and title "Unit1" maps to BitmapUtil.path + "12Unit1.pdf",
                        // the same name showCourse asks the downloader to write.
                        File f = new File(BitmapUtil.path + data.getIdFavorContent() + data.getsFileTitle() + ".pdf");
                        if (f.exists()) {
                            skipToCourse(f.getAbsolutePath());
                            return;
                        }
                        // From here the download path is taken, so further taps are blocked until
                        // the download or the permission request completes.
                        isDown = true;
                        // 没有存储权限时先申请，结果在 onRequestPermissionsResult 中处理
                        if (Build.VERSION.SDK_INT >= 23) {
                            int permission = ContextCompat.checkSelfPermission(UIUtils.getContext(),
                                    "android.permission.READ_EXTERNAL_STORAGE");
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, Constant.READ_EXTERNAL_STORAGE);
                                return;
                            }
                        }
                        // Makes sure the download directory exists before writing.
                        FileUtil.mkDir();
                        showCourse();

                        /**讲义*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "讲义")) {
                        HandoutFragment handoutFragment = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
                        handoutFragment.setArguments(outState);
                        handoutFragment.TAG = this.getClass();
                        fragmentFactory.startFragment(handoutFragment);
                        //教案
                    } else if (StringUtil.isEqual(data.getChFavorType(), "教案")) {
                        TeachPlanInfoFragment infoFragment = (TeachPlanInfoFragment) fragmentFactory.getFragment(TeachPlanInfoFragment.class);
                        infoFragment.setArguments(outState);
                        infoFragment.TAG = this.getClass();
                        fragmentFactory.startFragment(infoFragment);
                        //切换到题包
                    } else if (StringUtil.isEqual(data.getChFavorType(), "题包")) {

                        // The question-pack, practice and exam-paper branches all open
                        // BasicTopicFragment with the content id as pperId; the exam-paper branch
                        // also passes branch 6.
                        BasicTopicFragment basicTopicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pperId", String.valueOf(data.getIdFavorContent()));
                        bundle.putString("name", data.getsFileTitle());
                        basicTopicFragment.setArguments(bundle);
                        basicTopicFragment.TAG = this.getClass();
                        fragmentFactory.startFragment(basicTopicFragment);

                        /**练习*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "练习")) {
                        /**切换到练习*/
                        BasicTopicFragment basicTopicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pperId", String.valueOf(data.getIdFavorContent()));
                        bundle.putString("name", data.getsFileTitle());
                        basicTopicFragment.setArguments(bundle);
                        basicTopicFragment.TAG = this.getClass();
                        fragmentFactory.startFragment(basicTopicFragment);
                        /**题目本*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "题目")) {
                        // A single question is opened in the editor that getFragment picks for its
                        // numeric type, and the TopicInfo carries that type and the content id as
                        // subId.
                        TopicInfo info = new TopicInfo();
                        info.setType(data.getType());
                        info.setSubId(data.getIdFavorContent());
                        // getFragment has a default case, so a fragment is requested for every
                        // type value.
                        BaseFragment fragment = getFragment(data.getType());
                        if (fragment != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("hide", true);
                            bundle.putParcelable("topicInfo", info);
                            fragment.setArguments(bundle);
                            fragment.TAG = this.getClass();
                            fragmentFactory.startFragment(fragment);
                        }
                        /**跳转到试卷*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "试卷")) {
                        BasicTopicFragment basicTopicFragment = (BasicTopicFragment) fragmentFactory.getFragment(BasicTopicFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pperId", String.valueOf(data.getIdFavorContent()));
                        bundle.putString("name", data.getsFileTitle());
                        bundle.putInt("branch", 6);
                        basicTopicFragment.setArguments(bundle);
                        basicTopicFragment.TAG = this.getClass();
                        fragmentFactory.startFragment(basicTopicFragment);

                        /**作品*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "作品")) {

                        ProductionFragment fragment = (ProductionFragment) fragmentFactory.getFragment(ProductionFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nClassId", data.getIdFavorContent());
                        bundle.putBoolean("skipFromCollect", true);
                        fragment.setArguments(bundle);
                        fragment.TAG = this.getClass();
                        fragmentFactory.startFragment(fragment);

                        /**微课*/
                    } else if (StringUtil.isEqual(data.getChFavorType(), "微课")) {

                        // Micro-lessons are started as an Activity through an Intent, unlike the
                        // other types, which go through fragmentFactory.
                        Intent intent = new Intent(mActivity, MicroFragment.class);
                        intent.putExtra("nClassId", data.getIdFavorContent());
                        startActivity(intent);

                    }
                }
        }
    }

    /**
     * 展示课程
     */
    private void showCourse() {
        // Uses the stored entry, so it also works when called later from the permission result.
        // Does nothing if no entry has been tapped.
        if (data != null) {
            String fileName = data.getIdFavorContent() + data.getsFileTitle() + ".pdf";
            downLoadPdf(data.getsPdfUrl(), fileName);
        }
    }

    private void downLoadPdf(String url, String fileName) {
        updatasImp = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
        // This fragment is passed as the DownloadFresh receiver, so the downloader's progress
        // reaches fresh.
        updatasImp.setParameters(url, fileName, this);
        updatasImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                isDown = false;
                // The progress bar is found by the tag idFavorNo + "progressBar" among the
                // inflated rows, so it is hidden only if that row is still on screen.
                ProgressBar pb = (ProgressBar) rootView.findViewWithTag(data.getIdFavorNo() + "progressBar");
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }

                // On success the downloader returns the file name, which is resolved against
                // BitmapUtil.path, the same directory that onItemClick checks for a cached copy.
                if (obj instanceof String) {
                    String file = (String) obj;
                    skipToCourse(BitmapUtil.path + file);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                isDown = false;
                ProgressBar pb = (ProgressBar) rootView.findViewWithTag(data.getIdFavorNo() + "progressBar");
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
            }
        });
        updatasImp.doBusiness();
    }

    /**
     * Opens the course viewer with the local PDF path and the entry's PPT URL, both taken from the
     * stored entry.
     */
    private void skipToCourse(String file) {
        CourseInfoFragment infoFragment = new CourseInfoFragment();
        Bundle outState = new Bundle();
        outState.putString("nClassId", data.getIdFavorContent());
        outState.putString("pptUrl", data.getsPptUrl());
        outState.putString("pdfPath", file);
        outState.putString("title", data.getsFileTitle());
        infoFragment.setArguments(outState);
        infoFragment.TAG = this.getClass();
        fragmentFactory.startFragment(infoFragment);
    }

    /**
     * Maps a question's type code to its editor: 1 and 4 use TopicFragment, 2, 3 and any unknown
     * code use ChooseTopicFragment, 5 uses MaterialTopicFragment and 6 uses WriteTopicFragment.
     */
    private BaseFragment getFragment(int type) {
        BaseFragment fragment;
        switch (type) {
            case 1:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 2:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);

                break;
            case 3:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                break;
            case 4:
                fragment = fragmentFactory.getFragment(TopicFragment.class);
                break;
            case 5:
                fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
                break;
            case 6:
                fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                break;
            default:
                fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                setType(0, "全部");
                break;
            // Leaving the screen clears the list before switching back to MyMessageFragment.
            case R.id.left_img:
                remove();
                fragmentFactory.removeFragment(CollectFragment.class);
                fragmentFactory.startFragment(MyMessageFragment.class);
                break;
            case R.id.collect:
                setType(0, "收藏");
                break;
            case R.id.submit:
                // Sends the clear-all request, then runs on into the cancle case, so the popup is
                // closed and windowUtils nulled in both cases.
                delFolder(null, 0, 1);
            case R.id.cancle:
                windowUtils.cancel();
                windowUtils = null;
                break;
            case R.id.select_folder_ll:
                // The first line makes the dropdown visible. The arrow's selected state then
                // decides whether it stays open: a selected arrow closes the dropdown and is
                // deselected, an unselected one keeps it open and is selected.
                rl_showCollection.setVisibility(View.VISIBLE);
                select_folder.setVisibility(View.VISIBLE);
                if (right_img.isSelected()) {
                    right_img.setSelected(false);
                    select_folder.setVisibility(View.GONE);
                } else {
                    right_img.setSelected(true);
                    select_folder.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clear:
                // A new confirmation popup is built on each tap; its submit and cancle buttons are
                // the cases handled above.
                windowUtils = new WindowUtils(this, rootView);
                windowUtils.setTitleText("确定清空所有收藏内容");
                windowUtils.show();
                break;
            // Each category sends its server type code with its label. The "题包" and "练习" entries
            // both send 3.
            case R.id.handout:
                setType(6, "讲义");
                break;
            case R.id.plan:
                setType(7, "教案");
                break;
            case R.id.course:
                setType(8, "课件");
                break;
            case R.id.periodical:
                setType(11, "期刊");
                break;
            case R.id.test:
                setType(1, "试卷");
                break;
            case R.id.lession:
                setType(5, "课程");
                break;
            case R.id.composition:
                setType(10, "作文");
                break;
            case R.id.topics:
                setType(3, "题包");
                break;
            case R.id.practice:
                setType(3, "练习");
                break;
            case R.id.topic:
                setType(4, "题目");
                break;
            case R.id.micro:
                setType(9, "微课");
                break;

        }
    }

    /**
     * Empties the list before navigation. The RecyclerView children are removed directly, without
     * notifying the adapter, and the shared folderInfos list is cleared in place.
     */
    private void remove() {
        collect_recycle.removeAllViews();
        if (folderInfos != null) {
            for (FolderInfo info : folderInfos) {
            }
            folderInfos.clear();
        }

        System.gc();
    }

    /**
     * Pull-down handling uses this overload: it restarts at page 1 with the current filter and
     * marks the response to replace the list. The boolean overload below is left empty.
     */
    @Override
    public void onRefresh() {
        isRefresh = false;
        page = 1;
        request(type);
    }

    @Override
    public void onRefresh(boolean isPullDown) {
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Marks the response to be appended and advances the page. For example, on page 1,
        // load-more requests page 2 and adds its items after the first 1 page.
        isRefresh = true;
        page++;
        request(type);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.READ_EXTERNAL_STORAGE:
                // The directory is created for any result, before the grant is checked.
                FileUtil.mkDir();
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                    //如果用户同意权限
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        // Records the grant in shared preferences under "PERMISSION_EXTER_STORGE",
                        // then resumes the download for the entry tapped before the request.
                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                        showCourse();
                    } else { // 如果用户拒绝权限
                        // Denial ends the pending download state so items can be tapped again.
                        isDown = false;
                        ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启存储权限");
                    }
                } else {// 如果用户拒绝权限
                    isDown = false;
                    ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启存储权限");
                }
                break;
        }
    }

    @Override
    public void fresh(final Object... obj) {
        // Progress callbacks are posted through the fragment's Handler, so the ProgressBar is
        // updated on that Handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // obj[0] is the bytes received and obj[1] the total, both boxed longs; they are
                // cast to int for the ProgressBar, so values above Integer.MAX_VALUE would not
                // fit.
                long progress = (long) obj[0];
                long proMax = (long) obj[1];
                ProgressBar pb = (ProgressBar) rootView.findViewWithTag(data.getIdFavorNo() + "progressBar");
                if (pb != null) {
                    pb.setMax((int) proMax);
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress((int) (progress));
                }

            }
        });
    }

    @Override
    public void preDownload(Object... obj) {

    }

    @Override
    public void finish(Object... obj) {

    }
}
