/*
 * Shows the teacher's assembled exam papers as a paged, pull-to-refresh list and handles the
 * actions on each row. Pages are fetched through MyExamImp with the login ticket and a page
 * counter, and loginSuccess either fills the list for the first time or appends to it. Row buttons
 * store the clicked paper and position in fields, then open a confirmation window whose submit
 * button, handled in onClick, reads the status field to choose between publishing, deleting
 * through DelMyExam, or downloading. Preview first downloads the paper and its answer version when
 * absent, then opens ExamViewFragment; clearData cancels pending requests, and the back actions
 * empty the list.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DelMyExam;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.UpdatasImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.DownloadManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.ShareUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.WindowUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.MyExamHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExamFragment extends BaseFragment implements View.OnClickListener, OnRequestListener, OnRecyclerViewItemClickListener<FreeFile>, UMShareListener {

    private RecyclerView all_recycle;
    private MyExamImp myExamImp;
    private XRefreshView swipeRefreshLayout;
    private List<FreeFile> fileList;
    private BaseRecyclerAdapter adapter;
    private LinearLayoutManager manager;
    private CurrPosUtil curr;
    private TextView countView;
    /**
     * Number of the next page to request; starts at 1 and is incremented after each successful
     * list response, so load-more asks for the following page.
     */
    private int page;
    private UpdatasImp updatasImp;
    /**
     * Set by pull-down refresh so the next list response replaces the current rows instead of
     * being appended.
     */
    private boolean isRefresh;

    private WindowUtils windowUtils;
    /**
     * Row position and paper of the last item click; the confirmation window's submit handler and
     * the request callbacks read these, so they always refer to whichever row was clicked last.
     */
    private int position;
    private FreeFile data;
    private int status;//1:公开，2:删除,3:下载
    private int downDocType;//1:下载试卷，2:下载answerFile
    private ShareUtil shareUtil;
    private LinearLayout rl_no_content;
    /**
     * Local copies of the paper and its answer version, resolved on preview; the download callback
     * checks answerFile to decide whether a second download is needed.
     */
    private File file;
    private File answerFile;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("我的组卷");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.all_homework_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        //下拉刷新
        swipeRefreshLayout = (XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout);
        // Load-more starts enabled; loginSuccess turns it off once a page comes back short.
        swipeRefreshLayout.setPullLoadEnable(true);
        rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 together with isRefresh makes loginSuccess clear the old
                // rows before showing the fresh first page.
                page = 1;
                isRefresh = true;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Uses the current page value, which the previous successful response already
                // advanced.
                request();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        // The device back action leaves the same way as the title's back image: go back, then
        // release the list and views.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(MyExamFragment.this.getClass());
                clear();
            }
        });
    }


    @Override
    protected void initData() {
        // Created before the first request because loginSuccess calls curr to update the item
        // counter.
        curr = new CurrPosUtil(all_recycle, countView, manager);
        fileList = new ArrayList<FreeFile>();
        page = 1;
        showWaitDialog();
        request();
    }

    @Override
    public void clearData() {
        // Each pending request is cancelled and dropped, and the refresh listener is detached, so
        // no callback reaches this fragment after its data is cleared.
        if (null != myExamImp) {
            myExamImp.cancel();
            myExamImp = null;
        }
        if (null != business) {
            business.cancel();
            business = null;
        }
        if (null != updatasImp) {
            updatasImp.cancel();
            updatasImp = null;
        }
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }
    }

    //组卷列表
    private void request() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sLoginTicket", ticket);
        map.put("page", page);
        // A business object is fetched for each request and kept in myExamImp so clearData can
        // cancel it.
        myExamImp = (MyExamImp) BusinessFactory.getInstance().getBusinessInstance(MyExamImp.class);
        myExamImp.setParameters(map);
        myExamImp.setRequestListener(this);
        myExamImp.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(this.getClass());
                clear();
                break;
            case R.id.submit:
                // Status 3 means the window was opened from preview to confirm a download;
                // downDocType picks which URL to fetch first.
                if (status == 3) {
                    // 下载文件
                    if (downDocType == 1) {
                        showWaitDialog();
                        downLoadWordFile(data.getFreeFileUrl());
                    } else if (downDocType == 2) {
                        showWaitDialog();
                        downLoadWordFile(data.getFreeFileWithAnswersUrl());
                    }

                } else {//公开或删除
                    // The public button of the clicked row is found by a tag of file number, dash
                    // and position, and is marked selected before the request for both publish and
                    // delete; findViewWithTag returns null when no view carries that tag.
                    TextView tv_public = (TextView) rootView.findViewWithTag(data.getFreeFileNo() + "-" + position);
                    tv_public.setSelected(true);
                    publicExam();
                }
            case R.id.cancle:
                windowUtils.cancel();
                windowUtils = null;
                break;
        }
    }

    private void downLoadWordFile(String fileUrl) {
        // The saved file name is derived from the URL by DownloadManager, the same way the local
        // paths are built in onItemClick.
        String name = DownloadManager.getFileName(fileUrl);
        updatasImp = (UpdatasImp) BusinessFactory.getInstance().getBusinessInstance(UpdatasImp.class);
        updatasImp.setParameters(fileUrl, name);
        updatasImp.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // After the paper (type 1) arrives, the answer version is fetched through this
                // same method if it is not yet on disk; after an answer download (type 2) the
                // viewer opens directly. downDocType is not changed for the chained download.
                if (downDocType == 1) {
                    if (!answerFile.exists()) {
                        downLoadWordFile(data.getFreeFileWithAnswersUrl());
                    } else {
                        toView();
                    }
                } else if (downDocType == 2) {
                    toView();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // On a failed download only the wait dialog is closed and no viewer opens.
                dismissWaitDialog();
            }
        });
        updatasImp.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        // The page advances only on success, so a failed load is retried with the same page
        // number.
        page++;
        if (isRefresh) {
            fileList.clear();
            isRefresh = false;
        }
        EtResponse object = (EtResponse) obj;
        if (object != null) {
            // getDatas is serialized back to JSON and parsed with a TypeToken to turn the generic
            // payload into a typed List of FreeFile.
            List<FreeFile> list = gson.fromJson(gson.toJson(object.getDatas()), new TypeToken<List<FreeFile>>() {
            }.getType());
            if (object.getTotalCnt() > 0) {
                curr.updateOnScrollListener(object.getTotalCnt());
            }
            // An empty fileList here also covers a refresh, since it was just cleared; an empty
            // first page shows the no-content layout, otherwise the parsed list becomes the
            // adapter's data.
            if (fileList.size() == 0) {//首次加载，非加载更多
                if (list.size() == 0) {
                    rl_no_content.setVisibility(View.VISIBLE);
                    all_recycle.setVisibility(View.GONE);
                } else {
                    fileList = list;
                    setAdapter();
                    rl_no_content.setVisibility(View.GONE);
                    all_recycle.setVisibility(View.VISIBLE);
                }
            } else {
                adapter.addAll(list);
                rl_no_content.setVisibility(View.GONE);
                all_recycle.setVisibility(View.VISIBLE);
            }
            // A page shorter than 10 rows is taken as the last one: 7 rows disables load-more,
            // while exactly 10 rows keeps it enabled for one more request, which may come back
            // empty.
            swipeRefreshLayout.setPullLoadEnable(list.size() >= 10 ? true : false);
            swipeRefreshLayout.stopLoadMore();
            swipeRefreshLayout.stopRefresh();
        }
    }

    private void setAdapter() {
        // The adapter is built once with this fragment as item click listener; later first loads
        // hand the new list to the existing adapter.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<FreeFile>(fileList, R.layout.my_exam_item, MyExamHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(fileList);
        }
    }

    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        // Both loading indicators are stopped so the user can pull again after a failure.
        swipeRefreshLayout.stopLoadMore();
        swipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onItemClick(View view, FreeFile data, int position) {
        this.data = data;
        this.position = position;
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_public:
                // A selected button is ignored, so an already marked row does not open the
                // confirmation again.
                if (!view.isSelected()) {
                    status = 1;
                    pubOrDel();
                }
                break;
            case R.id.tv_preview:
                // Local paths are BitmapUtil.path plus the file name taken from each URL; the
                // paper is checked before the answer version, and the viewer opens without a
                // download prompt only when both exist.
                String path = BitmapUtil.path + DownloadManager.getFileName(data.getFreeFileUrl());
                file = new File(path);
                String answerFilePath = BitmapUtil.path + DownloadManager.getFileName(data.getFreeFileWithAnswersUrl());
                answerFile = new File(answerFilePath);
                if (!file.exists()) {//试卷或答案未下载则先下载
                    status = 3;
                    downDocType = 1;
                    pubOrDel();
                } else if (!answerFile.exists()) {
                    status = 3;
                    downDocType = 2;
                    pubOrDel();
                } else {
                    toView();
                }
                break;
            case R.id.tv_share:
                shareUtil = new ShareUtil(data, mActivity);
                shareUtil.showShareView(R.layout.share_pre_choice, rootView);
                break;
            case R.id.tv_assign:
                AssignFragment fragment = (AssignFragment) fragmentFactory.getFragment(AssignFragment.class);
                // Assign receives freeFileNo as an int and type 1, while the item body below
                // passes freeFileNo to ExamInfoFragment as a string.
                bundle.putInt("freeFileNo", data.getFreeFileNo());
                bundle.putString("freeFileUrl", data.getFreeFileUrl());
                bundle.putString("title", data.getFreeFileTitle());
                bundle.putString("point", data.getFreeFileDesc());
                bundle.putInt("type", 1);//代表组卷布置
                fragment.setArguments(bundle);
                fragment.TAG = getClass();
                fragmentFactory.startFragment(fragment);
                break;
            case R.id.tv_delete:
                if (!view.isSelected()) {
                    status = 2;
                    pubOrDel();
                }
                break;
            default:
                // Any other click in the row, such as the item body, opens the paper's detail
                // screen.
                ExamInfoFragment infoFragment = (ExamInfoFragment) fragmentFactory.getFragment(ExamInfoFragment.class);
                bundle.putString("freeFileNo", data.getFreeFileNo() + "");
                bundle.putString("freeFileTitle", data.getFreeFileTitle());
                infoFragment.setArguments(bundle);
                infoFragment.TAG = getClass();
                fragmentFactory.startFragment(infoFragment);
                break;
        }
    }

    private void toView() {
        dismissWaitDialog();
        ExamViewFragment fragment = (ExamViewFragment) fragmentFactory.getFragment(ExamViewFragment.class);
        Bundle b = new Bundle();
        // The whole FreeFile is passed as a Serializable, so the viewer receives the paper object
        // rather than only its URLs.
        b.putSerializable("freeFile", data);
        b.putString("title", data.getFreeFileTitle());
        fragment.setArguments(b);
        fragment.TAG = getClass();
        fragmentFactory.startFragment(fragment);
    }

    private void pubOrDel() {
        // A new window is created on each call and kept in windowUtils so the submit and cancel
        // handlers in onClick can close it; its title depends on status.
        windowUtils = new WindowUtils(MyExamFragment.this, rootView);
        String title = "";
        if (status == 1) {
            title = "确认公开所选择的试卷";
        } else if (status == 2) {
            title = "确认删除所选择的试卷";
        } else if (status == 3) {
            title = "确定下载此试卷";
        }
        windowUtils.setTitleText(title);
        windowUtils.show();
    }

    private void publicExam() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sLoginTicket", ticket);
        map.put("freefileNo", data.getFreeFileNo());
        // Status is sent as a string; the same DelMyExam request serves both publish (1) and
        // delete (2).
        map.put("status", status + "");
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(DelMyExam.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (status == 1) {
                    // On publish success the local item is marked open; on delete success the row
                    // at the stored position is removed from the adapter.
                    data.setOpenStatus(1);
                    ToastUtil.showShort(UIUtils.getContext(), "组卷公开成功");
                } else if (status == 2) {
                    adapter.removeData(position);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                // Only a failed publish reverts the button selection set in onClick.
                if (status == 1) {
                    TextView tv_public = (TextView) rootView.findViewWithTag(data.getFreeFileNo() + "-" + position);
                    tv_public.setSelected(false);
                }
            }
        });
        business.doBusiness();
    }

    /**
     * Share callbacks are received but not acted on.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Releases the list, adapter, recycler view and counter helper when leaving the screen, so
     * these fields are null or empty afterward.
     */
    private void clear() {
        if (fileList != null) {
            for (FreeFile freeFile : fileList) {
            }
            fileList.clear();
        }
        if (adapter != null) {
            adapter = null;
        }
        if (all_recycle != null) {
            all_recycle.removeAllViews();
            all_recycle = null;
        }
        if (curr != null) {
            curr = null;
        }
    }
}
