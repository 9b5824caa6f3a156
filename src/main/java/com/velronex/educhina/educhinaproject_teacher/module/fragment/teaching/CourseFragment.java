/*
 * Shows the course-material list for one course and opens a selected item's PDF once it has been
 * downloaded. request() builds the parameters, and getBusiness() picks a list request or a
 * single-item request based on the type argument; results land in courseInfo and are bound through
 * setAdapter(). Clicking an item queues its Courses in coursesList, checks storage permission,
 * then showCourse() works through the queue. It skips files already on disk and downloads the rest
 * one at a time through downLoadPdf(), whose fresh() callbacks drive a per-item progress bar. When
 * the queue empties, skipToCourse() opens CourseInfoFragment for the last course handled.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.beans.PdfInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PracticeInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.WricoursInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：呈现课程详情的列表界面
 */
public class CourseFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<CourseInfo>, DownloadFresh {
    /**
     * Queue of courses waiting to be opened; the head (index 0) is the one being checked or
     * downloaded, and it is removed only after it exists on disk.
     */
    private List<Courses> coursesList;
    /**
     * Rebuilt wholesale by a list response (type 1), but appended to by single-item responses
     * (type 0).
     */
    private List<CourseInfo> courseInfo;  //课件目录数据
    private BaseRecyclerAdapter adapter;

    private RecyclerView about_recycle;
    private XRefreshView swipeRefreshLayout;

    private String courseId, id;
    private String nClassId;
    private String pId;

    /**
     * Head of coursesList taken by showCourse(); fresh() and the download callback use its id to
     * find the progress bar, and skipToCourse() passes it on.
     */
    private Courses courses;
    /**
     * Course sent in the latest collect request; its status is updated when that request succeeds.
     */
    private Courses collectCourses;

    private RequestCollect collect;
    private String title;

    /**
     * Only values 0 and 1 select a request in getBusiness(); type 1 also switches which Courses
     * fields build ids and file names.
     */
    private int type; //0 请求单个课件信息, 1 请求课件列表
    private int selectType;
    private UpdatasImp updatasImp;
    private Handler handler;
    private boolean isRefresh; //是否刷新
    /**
     * True while a download runs, so showCourse() does not start a second download when another
     * item is clicked.
     */
    private boolean isLoad = false;

    /**
     * Adapter position of the last clicked item; -1 means no click yet.
     */
    private int position = -1;

    @Override
    protected void initTitle() {
        // The object built here is not kept; only the one created on rootView is stored in util.
        new TitleManageUtil(mActivity, 8);

        util = new TitleManageUtil(rootView, 0);

        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
        util.setMainTitleText("课件");
    }

    @Override
    protected void initView() {
        // The layout is inflated here, so rootView and the views found below exist only after
        // initView has run.
        rootView = UIUtils.inflate(R.layout.handouts_layout);
        about_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(about_recycle.getContext());
        about_recycle.setLayoutManager(layoutManager);

        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setPullLoadEnable(false);  //设置不可加载更多
        // Created on the thread that runs initView, so the Runnables posted from fresh() run on
        // that thread.
        handler = new Handler();

    }

    @Override
    protected void initListener() {
        // Refreshes the row clicked earlier, for example after a collect, when this setup runs
        // again with an adapter already present.
        if (position >= 0 && adapter != null) {
            adapter.notifyItemChanged(position);
        }

        collect = new RequestCollect(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // Sets the status on the course most recently sent for collecting.
                collectCourses.setChCollectStatus(1);
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // The activity's back callback uses the same back() path as the title's left
                // image.
                back(CourseFragment.this.getClass());
            }
        });

        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a refresh, so a type 0 response replaces the list instead
                // of appending to it.
                isRefresh = true;
                request();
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
        });
    }

    @Override
    protected void initData() {
        // A new empty queue is made here, so any courses queued before are dropped.
        coursesList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments nothing is requested, and the list stays empty.
        if (bundle != null) {
            courseId = bundle.getString("courseId");
            nClassId = bundle.getString("nClassId");
            pId = bundle.getString("pId");
            type = bundle.getInt("type");
            selectType = bundle.getInt("selectType");

            request();
        }

        if (swipeRefreshLayout != null) {
            // Removes the pull-to-refresh listener.
            swipeRefreshLayout.setXRefreshViewListener(null);
        }
    }

    @Override
    public void clearData() {
        if (about_recycle != null){
            about_recycle.removeAllViews();
            about_recycle.setAdapter(null);
            about_recycle = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        // The pending list or item request, any running download and any collect request are
        // cancelled, so their callbacks do not touch views that have been released.
        if (business != null) {
            business.cancel();
            business = null;
        }

        if (updatasImp != null) {
            updatasImp.cancel();
            updatasImp = null;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setXRefreshViewListener(null);
        }

        if (collect != null) {
            collect.cancel();
            collect = null;
        }

        // The nested url, practice and written-course lists of every item are emptied before the
        // outer list is cleared.
        if (courseInfo != null) {
            for (CourseInfo info : courseInfo) {
                List<PdfInfo> urls = info.getUrl();
                if (urls != null) {
                    for (PdfInfo url : urls) {
                        url = null;
                    }
                    urls.clear();
                }

                List<PracticeInfo> practiceInfos = info.getPracticeInfo();
                if (practiceInfos != null) {
                    for (PracticeInfo practiceInfo : practiceInfos) {
                        practiceInfo = null;
                    }
                    practiceInfos.clear();
                }

                ArrayList<WricoursInfo> wricousInfos = info.getWricousInfo();
                if (wricousInfos != null) {
                    for (WricoursInfo wricousInfo : wricousInfos) {
                        wricousInfo = null;
                    }
                    wricousInfos.clear();
                }
            }

            courseInfo.clear();
        }

    }

    /**
     * 请求课件目录数据
     */
    private void request() {
        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        // The list request (type 1) sends the class id as a one-element courseIds list plus
        // lectureId. Any other type sends it as a plain nClassId.
        if (type == 1) {
            List<String> courseIds = new ArrayList<>();
            courseIds.add(nClassId);
            course.put("courseIds", courseIds);
            course.put("lectureId", pId);
        } else {
            course.put("nClassId", nClassId);
        }

        course.put("idCourseNo", courseId);
        course.put("gtype", "8");

        // business must be set up first, because setParameters and doBusiness run on whatever it
        // returns; for a type other than 0 or 1 the previous business is reused.
        getBusiness();
        business.setParameters(course);
        business.doBusiness();
    }

    /**
     * 根据 type 获取 Business
     */
    private void getBusiness() {
        if (type == 1) {
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
            // The list response is converted through a JSON round trip into List<CourseInfo> and
            // replaces courseInfo.
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    stopRefresh();
                    if (obj != null) {
                        courseInfo = gson.fromJson(gson.toJson(obj), new TypeToken<List<CourseInfo>>() {
                        }.getType());
                        // An empty or null list leaves the adapter unchanged, so rows from an
                        // earlier load stay on screen.
                        if (courseInfo != null && courseInfo.size() > 0) {
                            setAdapter();
                        }
                    }
                }

                @Override
                public void loginFailed(Object obj) {
                    stopRefresh();
                    if (obj != null) {
                        // The failure object is cast to EtResponse; its message is shown, or "无内容"
                        // when that message is empty.
                        EtResponse response = (EtResponse) obj;
                        String msg = response.getMsg();
                        if (StringUtil.isNotEmpty(msg)) {
                            ToastUtil.showShort(UIUtils.getContext(), msg);
                        } else {
                            ToastUtil.showShort(UIUtils.getContext(), "无内容");
                        }
                    }
                }
            });
        } else if (type == 0) {
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseInfoImp.class);
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    stopRefresh();
                    if (obj != null) {
                        // A single-item response adds one CourseInfo. Without a refresh, each
                        // response adds another row.
                        if (courseInfo == null) {
                            courseInfo = new ArrayList<>();
                        }

                        // isRefresh is only ever set to true, never back to false, so after the
                        // first pull-to-refresh every later type 0 response replaces the list.
                        if (isRefresh) {
                            courseInfo.clear();
                        }

                        CourseInfo info = gson.fromJson(gson.toJson(obj), CourseInfo.class);
                        courseInfo.add(info);
                        setAdapter();

                    }
                }

                @Override
                public void loginFailed(Object obj) {
                    stopRefresh();
                    // Only the single-item failure path closes the wait dialog.
                    dismissWaitDialog();
                }
            });
        }
    }

    /**
     * 关闭刷新效果
     */
    private void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.stopRefresh();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The first result creates the adapter with AboutCourseHolder rows and this fragment as
        // click listener; later results swap the data into the same adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(courseInfo, R.layout.meterial_items, AboutCourseHolder.class, this);
            about_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(courseInfo);
        }
    }

    /**
     * 下载PDF文件
     *
     * @param url
     * @param name
     */
    private void downLoadPdf(String url, String name) {
        // Set before the download starts and cleared in both callbacks, so showCourse() stays
        // blocked until this file finishes or fails.
        isLoad = true;
        updatasImp = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
        // Passing this as the third argument makes this fragment receive the progress callbacks
        // (preDownload, fresh, finish).
        updatasImp.setParameters(url, name, this);
        updatasImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                isLoad = false;

                //隐藏进度条
                ProgressBar bar = null;
                // Rows are tagged by id plus "progressBar", with idDocNo used when id is empty.
                // For example, id "42" gives the tag "42progressBar".
                if (StringUtil.isNotEmpty(courses.getId())) {
                    bar = (ProgressBar) rootView.findViewWithTag(courses.getId() + "progressBar");
                } else {
                    bar = (ProgressBar) rootView.findViewWithTag(courses.getIdDocNo() + "progressBar");
                }

                if (bar != null) {
                    bar.setVisibility(View.GONE);
                }
                // The finished file is dequeued only now, so the next item or the jump to the
                // detail page follows a completed download.
                coursesList.remove(0);
                if (updatasImp != null) {
                    updatasImp.cancel();
                }

                if (coursesList.size() > 0) {
                    showCourse();
                } else {
                    skipToCourse();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // On failure the course stays at the head of coursesList, so the next showCourse()
                // call tries it first again.
                isLoad = false;
            }
        });
        updatasImp.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    private void showCourse() {
        if (coursesList != null) {
            // Returns without action on an empty queue or while a download is running.
            if (coursesList.size() > 0 && !isLoad) {
                courses = coursesList.get(0);
                String fileName = "";

                if (type == 1) {
                    // The file name joins the id and title fields for the current type. For
                    // example, type 0 with id "42" and title "Intro" gives "42Intro.pdf" under
                    // BitmapUtil.path.
                    fileName = courses.getIdDocNo() + courses.getsTitle() + ".pdf";
                } else {
                    fileName = courses.getId() + courses.getTitle() + ".pdf";
                }

                if (FileUtil.isFileExists(BitmapUtil.path + fileName)) {
                    // An existing file is dequeued without downloading. If the queue is then
                    // empty, the detail page opens; the recursive call below then finds the queue
                    // empty and returns.
                    coursesList.remove(0);
                    if (coursesList.size() == 0) {
                        skipToCourse();
                    }
                    showCourse();

                } else {
                    // Both branches download from getPdfPath(); only the file name built above
                    // differs by type.
                    if (type == 1) {
                        downLoadPdf(courses.getPdfPath(), fileName);
                    } else {
                        downLoadPdf(courses.getPdfPath(), fileName);
                    }
                }
            }
        }
    }

    private void skipToCourse() {
        CourseInfoFragment courseInfoFragment = new CourseInfoFragment();
        Bundle bundle = new Bundle();
        // Passes the last course handled together with the class, course, select-type and type
        // values this fragment received.
        bundle.putParcelable("course", courses);
        bundle.putString("nClassId", nClassId);
        bundle.putString("courseId", courseId);
        bundle.putInt("selectType", selectType);
        bundle.putInt("type", type);
        courseInfoFragment.setArguments(bundle);
        // TAG is set to this class, marking which fragment the detail page was opened from.
        courseInfoFragment.TAG = getClass();
        fragmentFactory.startFragment(courseInfoFragment);
    }

    @Override
    public void onItemClick(View view, CourseInfo data, int position) {
        // Stored for every click so initListener can refresh this row later.
        this.position = position;
        switch (view.getId()) {
            case R.id.collect_course:
                collectCourses = data.getCourseInfo();
                if (collectCourses != null) {
                    String id = "";
                    // The collect id comes from idDocNo for type 1 and from id otherwise; "8" is
                    // sent with it, the same value request() sends as gtype.
                    if (type == 1) {
                        id = collectCourses.getIdDocNo();
                    } else {
                        id = collectCourses.getId();
                    }
                    collect.requestCollect(id, "8");
                    // The row shows as selected as soon as the request is sent, without waiting
                    // for the result.
                    view.setSelected(true);
                }
                break;
            default:
                // The course is queued before the permission check, so if permission has to be
                // asked for, onRequestPermissionsResult can process it.
                coursesList.add(data.getCourseInfo());
                // Runtime storage permission applies only from API 23. Older versions create the
                // directory and continue at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.READ_EXTERNAL_STORAGE);
                        return;
                    } else {
                        FileUtil.mkDir();
                        showCourse();
                    }
                } else {
                    FileUtil.mkDir();
                    showCourse();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.READ_EXTERNAL_STORAGE:
                // The directory is created before the result is checked, whether or not permission
                // was granted.
                FileUtil.mkDir();
                // An empty result array, as when the request is interrupted, is treated like a
                // denial.
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        // Stores 1 under this key when the permission is granted.
                        SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
                        showCourse();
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
    public void preDownload(Object... obj) {
    }

    @Override
    public void fresh(final Object... obj) {
        // Progress updates go through the handler so the progress bar is changed on the handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressBar bar;
                // The first two arguments must be boxed longs (current and total), or the casts
                // fail; both are cast to int for the ProgressBar.
                long progress = (long) obj[0];
                long proMax = (long) obj[1];
                // Uses the same tag rule as the download callback to find the current course's
                // bar.
                if (StringUtil.isNotEmpty(courses.getId())) {
                    bar = (ProgressBar) rootView.findViewWithTag(courses.getId() + "progressBar");
                } else {
                    bar = (ProgressBar) rootView.findViewWithTag(courses.getIdDocNo() + "progressBar");
                }
                if (bar != null) {
                    bar.setMax((int) proMax);
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress((int) progress);
                }
            }
        });
    }

    @Override
    public void finish(Object... obj) {

    }
}
