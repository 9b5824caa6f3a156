/*
 * Drives the answer-sheet summary page for grading one student's homework and submits the finished
 * grading. upDataSheet flattens the explain bean from RetrievalCondition into problemScore, keyed
 * by subId. setScore merges in the scores held by the shared PigaiNewFragment.fragment and shows
 * the totals and a rating icon, and the RecyclerView lists the packages so a tap can jump the
 * answer pager to that question. Submit shows a progress popup and, when there are local files and
 * the read_external flag is set, builds the paths queue (compressing png files off the main
 * thread). upPath then uploads that queue one file at a time into urls. request packs every score,
 * note and media URL into one call, whose result arrives in loginSuccess or loginFailed.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleResult;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentHomeWorkExplainBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ArticleResultDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SubHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.UpFileUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PersonalSheetHolder;
import com.velronex.educhina.educhinaproject_teacher.module.service.HttpStaticApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批改 作业单
 */
public class StudentWorkNewFragment extends BaseFragment implements OnRequestListener, View.OnClickListener, OnRecyclerViewItemClickListener {
    /**
     * Gate against repeated submit taps; cleared when submit starts and set again when an upload
     * ends, fails or the request returns.
     */
    private boolean isClickable = true;
    private TextView correct;
    private TextView corrected_topic;
    private TextView right_topic_count;
    private TextView topic_count;
    private ImageView iv_rrate;
    private TextView submit;
    private RecyclerView all_recycle;
    /**
     * Average score of all questions, 0–100, computed in setScore and stored for the list page in
     * loginSuccess.
     */
    private int rrate;
    /**
     * Last index posted through an EventBus Index event.
     */
    private int backIndex;
    /**
     * subId to media URLs gathered by upPath; request reads them to build pmark and vcmark per
     * question.
     */
    private Map<String, List<String>> urls;//命名批量上传后所用的
    /**
     * One-shot gate so a sheet tap moves the pager once; reopened whenever the page becomes
     * visible again or the tapped subId is unknown.
     */
    private boolean isClickSheet = true;
    private BaseRecyclerAdapter adapter;
    private ArticleResultDao resultDao;
    //待上传的路径
    private ArrayList<String> paths;
    private Handler handler;
    /**
     * Number of questions still without a score (subIds count minus scores count); submit is
     * enabled only when it is 0 or less.
     */
    private int noMark;
    /**
     * True from the moment request() starts until it succeeds or fails, so upPath never sends the
     * request twice.
     */
    private boolean isUpdata;
    private ProgressBar updata_progress;
    private View remote_view;
    private Animation operatingAnim;
    private TextView fail_txt;
    private TextView restart_up;
    private TextView cancle_up;
    private PopupWindow updataWindow;
    private PercentLinearLayout show_ll;
    private TextView txt_progress;
    /**
     * Files finished so far, used for the progress bar and the "n/total" label.
     */
    int upCount;

    @Override
    protected void initTitle() {
        // The host supplies its own title, so the shared title bar from the layout is hidden.
        if (rootView != null) {
            rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // The view is inflated only once, so the widgets and their state survive the fragment
        // being shown again.
        if (rootView == null) {
            rootView = UIUtils.inflate(R.layout.personsheet_layout);
            correct = (TextView) rootView.findViewById(R.id.correct);
            corrected_topic = (TextView) rootView.findViewById(R.id.corrected_topic);
            right_topic_count = (TextView) rootView.findViewById(R.id.right_topic_count);
            topic_count = (TextView) rootView.findViewById(R.id.topic_count);
            iv_rrate = (ImageView) rootView.findViewById(R.id.iv_rrate);
            submit = (TextView) rootView.findViewById(R.id.submit);
            submit.setVisibility(View.VISIBLE);
            all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
            all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        }
    }

    @Override
    protected void initListener() {
        // Sets the initial enabled state right away from noMark.
        submit.setOnClickListener(this);
        setSubmitClickable();
    }

    @Override
    protected void initData() {
        // setScore, called through upDataSheet, writes into the views found in initView, so
        // initView must have run before this.
        resultDao = new ArticleResultDao();
        handler = new Handler();
        // Example: 10 subIds and 7 scores give noMark 3, which keeps submit disabled.
        noMark = PigaiNewFragment.fragment.subIds.size() - PigaiNewFragment.fragment.scores.size();
        urls = new HashMap<>();
        upDataSheet();
        setSubmitClickable();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clearData() {
        // Releases the sheet, URL map, question map, list and adapter; upDataSheet recreates
        // problemScore if it is null.
        if (sheet != null) {
            sheet.cancel();
            sheet = null;
        }
        if (urls != null) {
            for (List<String> urlList : urls.values()) {
                if (urlList != null) {
                    urlList.clear();
                }
            }
            urls.clear();
            urls = null;
        }

        if (problemScore != null) {
            for (SubjectBean bean : problemScore.values()) {
            }
            problemScore.clear();
            problemScore = null;
        }

        if (all_recycle != null) {
            all_recycle.removeAllViews();
            all_recycle.setAdapter(null);
            all_recycle = null;
        }
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Other pages may have graded more questions while this one was hidden, so the stats and
        // list are rebuilt from the shared scores each time it becomes visible. Submit is only
        // re-evaluated when noMark has reached 0, so this enables it but never disables it.
        if (isVisibleToUser) {
            //通知所有订阅者的onMessageEvent方法接收到消息
            EventBus.getDefault().post(new StudentHomeWorkExplainBean());
            if (rootView != null) {
                isClickSheet = true;
                noMark = PigaiNewFragment.fragment.subIds.size() - PigaiNewFragment.fragment.scores.size();
                if (sheet != null) {
                    setScore();
                    if (all_recycle != null) {
                        setAdapter();
                    }
                    if (noMark == 0) {
                        setSubmitClickable();
                    }
                }
            }
        }
    }

    /**
     * Copies each shared score into its SubjectBean (status 1 marks it graded), then counts full
     * marks, graded items and the average. Score strings must be numeric or Integer.parseInt
     * throws.
     */
    private void setScore() {
        int rightSum = 0;
        if (PigaiNewFragment.fragment.scores != null && PigaiNewFragment.fragment.scores.size() > 0) {
            for (String subId : PigaiNewFragment.fragment.scores.keySet()) {
                if (problemScore != null && problemScore.size() > 0) {
                    String score = PigaiNewFragment.fragment.scores.get(subId);
                    SubjectBean item = problemScore.get(subId);
                    if (item != null) {
                        item.setStatus(1);
                        item.setRrate(Integer.parseInt(score));
                    }
                }
            }
        }
        if (problemScore != null) {
            int correctSum = 0;
            int pointSum = 0;
            for (SubjectBean detail : problemScore.values()) {
                if (detail.getRrate() == 100) {
                    rightSum++;
                }

                if (detail.getStatus() == 1) {
                    correctSum++;
                }

                pointSum += detail.getRrate();
            }
            //因为如果rate小于1并且不为0 按照整数之后就等于0了，把要这种情况下把分数归1
            double rightRate = (float) pointSum / problemScore.size();
            if (rightRate > 0 && rightRate < 1) {
                rightRate = 1;
            }

            rrate = (int) rightRate;

            // Bands: below 60 bad, 60–79 medium, 80–89 good, 90 and above excellent.
            if (rrate < 60) {
                iv_rrate.setImageResource(R.mipmap.bad);
            } else if (rrate < 80) {
                iv_rrate.setImageResource(R.mipmap.medium);
            } else if (rrate < 90) {
                iv_rrate.setImageResource(R.mipmap.good);
            } else {
                iv_rrate.setImageResource(R.mipmap.excellent);
            }

            if (correct != null) {
                correct.setText(String.valueOf(rrate));
            }
            if (topic_count != null) {
                topic_count.setText(String.format("总题数\n%s", String.valueOf(problemScore.size())));
            }
            if (right_topic_count != null) {
                right_topic_count.setText(String.format("答对数\n%s", String.valueOf(rightSum)));
            }
            if (corrected_topic != null) {
                corrected_topic.setText(String.format("已批数\n%s", String.valueOf(correctSum)));
            }
        }
    }

    private void setSubmitClickable() {
        // Disabled means not clickable and in the selected state; enabled is the reverse.
        if (noMark > 0) {
            submit.setClickable(false);
            submit.setSelected(true);
        } else {
            submit.setClickable(true);
            submit.setSelected(false);
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        // After a successful submit, the saved text note and the stored voice records for every
        // question are removed, the popup closes at full progress, paging and submit are turned
        // off, and the local files are deleted. The page then closes with the need_fresh flags
        // set.
        if (PigaiNewFragment.fragment != null) {
            for (int i = 0; i < PigaiNewFragment.fragment.subIds.size(); i++) {
                String subId = PigaiNewFragment.fragment.subIds.get(i);
                // Same key that request() reads the text note from; it is overwritten with an
                // empty string.
                SPTool.saveString(idUserNo + PigaiNewFragment.fragment.studentId + subId, "");
                RealmUtils.getInstance().removeVoice(subId, idUserNo, PigaiNewFragment.fragment.studentId, PigaiNewFragment.fragment.homeWorkId, PigaiNewFragment.fragment.classId);
            }
            if (updata_progress != null) {
                updata_progress.setProgress(updata_progress.getMax());
            }
            if (updataWindow != null) {
                updataWindow.dismiss();
            }
            isUpdata = false;
            ToastUtil.showShort(UIUtils.getContext(), "上传成功");
            PigaiNewFragment.fragment.answer_pager.setPagingEnabled(false);
            submit.setVisibility(View.INVISIBLE);
            RetrievalCondition.setIsAdd(true);
            dismissWaitDialog();

            if (business != null) {
                business.cancel();
            }
            for (String path : PigaiNewFragment.fragment.paths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        SPTool.saveBoolean("need_fresh", true);
        // The rate is stored per homework id so the list page can show it after refreshing.
        SPTool.saveInt("need_fresh_rate" + PigaiNewFragment.fragment.homeWorkId, rrate);
        mActivity.finish();
        isClickable = true;
    }

    private StudentHomeWorkExplainBean sheet;
    private Map<String, SubjectBean> problemScore;

    private void upDataSheet() {
        // Flattens packages into problemScore. A subject with child subjects contributes each
        // child, and one without children contributes itself. A repeated subId replaces the
        // earlier entry, so the total counts distinct subIds.
        sheet = RetrievalCondition.getExplainBean();
        if (sheet != null) {
            if (problemScore == null) {
                problemScore = new HashMap<>();
            }

            // getPkgs() is iterated without a null check, so the bean must carry a package list.
            List<HomeworkExplain> problems = sheet.getPkgs();
            for (int i = 0; i < problems.size(); i++) {
                HomeworkExplain problem = problems.get(i);
                List<SubjectBean> problemList = problem.getSubjects();
                if (problemList != null) {
                    for (SubjectBean answerDetail : problemList) {
                        List<SubjectBean> subjects = answerDetail.getSubjects();
                        if (subjects != null && subjects.size() > 0) {
                            for (int j = 0; j < subjects.size(); j++) {
                                SubjectBean item = subjects.get(j);
                                problemScore.put(item.getSubId(), item);
                            }
                        } else {
                            problemScore.put(answerDetail.getSubId(), answerDetail);
                        }
                    }
                }
            }
            setScore();
            if (all_recycle != null) {
                setAdapter();
            }
        }
    }

    private void setAdapter() {
        // The adapter is created once with this fragment as click listener; later refreshes only
        // swap its data.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<>(sheet.getPkgs(), R.layout.sheet_item, PersonalSheetHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(sheet.getPkgs());
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // Resets every gate and the popup so the teacher can press submit again, then shows the
        // server message if there is one.
        dismissWaitDialog();
        isClickable = true;
        if (updataWindow != null) {
            updataWindow.dismiss();
            updataWindow = null;
        }
        isClickSheet = true;
        isUpdata = false;
        if (obj != null) {
            EtResponse response = (EtResponse) obj;
            String msg = response.getMsg();
            if (StringUtil.isNotEmpty(msg)) {
                ToastUtil.showShort(UIUtils.getContext(), msg);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Submit path: the popup is shown first, then either the request goes out at once or the
        // files are uploaded before it.
        switch (v.getId()) {
            case R.id.submit:
                if (isClickable) {
                    isClickable = false;
                    showUpDialog();
                    //如果本地有图片，需要保存图片，并上传图片
                    boolean read_external = SPTool.getBoolean(idUserNo + "read_external", false);
                    // With no local files, or without the read_external flag, no upload happens.
                    // Progress is set to 1 of the max 2 chosen in initUp, and the label reads 1/1.
                    if (PigaiNewFragment.fragment.paths == null || PigaiNewFragment.fragment.paths.size() == 0 || read_external == false) {
                        if (!isUpdata) {
                            if (updata_progress != null) {
                                updata_progress.setProgress(1);
                            }
                            if (txt_progress != null) {
                                String txt = "正在上传 1/1";
                                SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
                                txt_progress.setText(string);
                            }
                            request();
                        }
                    } else {
                        if (paths == null) {
                            // Compressing png files can be slow, so the queue is built on a worker
                            // thread. Only a final "png" extension is compressed; other paths are
                            // queued unchanged.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    String newPath;
                                    for (String path : PigaiNewFragment.fragment.paths) {
                                        String[] splite = path.split("[.]");
                                        if (splite.length > 0) {
                                            if (StringUtil.isNotEmpty(path) && StringUtil.isEqual(splite[splite.length - 1], "png")) {
                                                //对png图片进行压缩后再上传
                                                newPath = BitmapUtil.saveAndUp(path);
                                            } else {
                                                newPath = path;
                                            }
                                            if (paths == null) {
                                                paths = new ArrayList<>();
                                            }
                                            paths.add(newPath);
                                        }
                                    }
                                    // upPath touches views and fields, so it is posted back to the
                                    // main thread once the queue is complete.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            upPath();
                                        }
                                    });
                                }
                            }.start();
                        } else {
                            // The queue already exists from an earlier attempt, so upload
                            // continues from its current head.
                            upPath();
                        }
                    }
                }
                break;
            case R.id.restart_up:
                // Retry: the failure controls are swapped back for the progress bar, then the same
                // branch as submit is taken, without the worker thread.
                isShowFail(View.GONE);
                isShowUpdata(View.VISIBLE);
                if (PigaiNewFragment.fragment.paths == null || PigaiNewFragment.fragment.paths.size() == 0) {
                    if (updata_progress != null) {
                        updata_progress.setProgress(1);
                    }
                    request();
                } else {
                    upPath();
                }
                break;
            case R.id.cancle_up:
                // Cancel only stops the spinner and closes the popup; the queue and urls keep what
                // was already uploaded.
                if (remote_view != null) {
                    if (operatingAnim != null && operatingAnim.hasStarted()) {
                        remote_view.clearAnimation();
                    }
                }
                if (updataWindow != null) {
                    updataWindow.dismiss();
                    updataWindow = null;
                }
                break;
        }
    }

    private void showUpDialog() {
        // The popup and its views are built once and reused on later submits, so initUp runs only
        // for the first dialog.
        if (updataWindow == null) {
            View view = UIUtils.inflate(R.layout.up_layout);
            updataWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initUp(view);
        }
        updataWindow.setFocusable(true);
        updataWindow.setOutsideTouchable(true);
        updataWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown full screen over this fragment's root, anchored at the bottom centre.
        updataWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initUp(View view) {
        show_ll = (PercentLinearLayout) view.findViewById(R.id.show_ll);
        remote_view = view.findViewById(R.id.remote_view);
        txt_progress = (TextView) view.findViewById(R.id.txt_progress);
        // Offset 5 is the length of the "正在上传 " prefix, so the span covers the counter through to
        // the end.
        String txt = String.format("正在上传 0/%s", PigaiNewFragment.fragment.paths != null ? String.valueOf(PigaiNewFragment.fragment.paths.size()) : "0");
        SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
        txt_progress.setText(string);
        updata_progress = (ProgressBar) view.findViewById(R.id.updata_progress);
        // With no files the max is 2, so the single request step shows as half done and success
        // fills it.
        if (PigaiNewFragment.fragment.paths == null || PigaiNewFragment.fragment.paths.size() == 0) {
            updata_progress.setMax(2);
        } else {
            updata_progress.setMax(PigaiNewFragment.fragment.paths.size());
        }

        fail_txt = (TextView) view.findViewById(R.id.fail_txt);
        restart_up = (TextView) view.findViewById(R.id.restart_up);
        restart_up.setOnClickListener(this);
        cancle_up = (TextView) view.findViewById(R.id.cancle_up);
        cancle_up.setOnClickListener(this);

        operatingAnim = AnimationUtils.loadAnimation(remote_view.getContext(), R.anim.rotating_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        remote_view.startAnimation(operatingAnim);
    }

    private void upPath() {
        // Works as a queue: uploads only the head of paths, removes it on success and calls itself
        // for the next one, so files go up strictly one at a time. When the queue empties,
        // request() is sent unless isUpdata shows it has already gone out. An empty queue on entry
        // sends request() directly, under the same isUpdata check.
        if (paths.size() > 0) {
            final String path = paths.get(0);
            // A path that exists on disk is uploaded; any other entry is treated as a URL already
            // on the server.
            if (FileUtil.isFileExists(path)) {
                new UpFileUtils(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        //根据名字判断属于哪个题目的图片或录音url
                        String response = (String) obj;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray urls = jsonObject.getJSONArray("datas");

                            for (int i = 0; i < urls.length(); i++) {

                                String url = urls.getString(i);
                                String[] s = url.split("[/]");
                                String subId = s[s.length - 1].split("[-]")[0];
                                List<String> urlList = StudentWorkNewFragment.this.urls.get(subId);
                                if (urlList == null) {
                                    urlList = new ArrayList<>();
                                }
                                urlList.add(url);
                                StudentWorkNewFragment.this.urls.put(subId, urlList);
                            }
                            // Only now is the head dropped, so a failed upload leaves it in place
                            // for restart_up to retry.
                            if (paths != null && paths.size() > 0) {
                                paths.remove(0);
                            }
                            // upCount rises only while more files remain, and the total shown is
                            // the size of the shared list. With 3 files the label reads 1/3, then
                            // 2/3, and the third success goes straight to request().
                            if (paths.size() > 0) {
                                upCount++;
                                if (updata_progress != null) {
                                    updata_progress.setProgress(upCount);
                                }
                                if (txt_progress != null) {
                                    String txt = String.format("正在上传 %s/%s", String.valueOf(upCount), String.valueOf(PigaiNewFragment.fragment.paths.size()));
                                    SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
                                    txt_progress.setText(string);
                                }
                                upPath();
                            } else {
                                isClickable = true;
                                if (!isUpdata) {
                                    request();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse error, for example a missing "datas", is shown like a
                            // network failure with the retry and cancel controls.
                            isClickable = true;
                            isShowFail(View.VISIBLE);
                            isShowUpdata(View.GONE);
                        }
                    }

                    @Override
                    public void loginFailed(Object obj) {
                        // Failed upload: the file stays at the head of the queue and isClickable
                        // is reopened.
                        isClickable = true;
                        isShowFail(View.VISIBLE);
                        isShowUpdata(View.GONE);
                        dismissWaitDialog();
                    }
                }, HttpStaticApi.FILE_UPLOAD + SPTool.getString("ticket", "")).execute(path);
            } else {
                //说明上传图片之前 的图片路径已经是 url
                if (path.contains("picUrl")) {
                    // Stored entry of the form "url|name-subId": the text after '|' is split on
                    // '-' and the last piece is the subId, so "x|a-55" is filed under "55".
                    // Entries without "picUrl" are dropped but still leave the queue.
                    String[] array = path.split("[|]");
                    if (array.length > 1) {
                        String[] array2 = array[1].split("[-]");
                        String subId = array2[array2.length - 1];
                        List<String> urlList = urls.get(subId);
                        if (urlList == null) {
                            urlList = new ArrayList<>();
                        }
                        urlList.add(path);
                        urls.put(subId, urlList);
                    }
                }

                if (paths != null && paths.size() > 0) {
                    paths.remove(0);
                }
                if (paths.size() > 0) {
                    upCount++;
                    if (updata_progress != null) {
                        updata_progress.setProgress(upCount);
                    }
                    if (txt_progress != null) {
                        String txt = String.format("正在上传 %s/%s", String.valueOf(upCount), String.valueOf(PigaiNewFragment.fragment.paths.size()));
                        SpannableString string = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.theme_bg_1, 5, txt.length(), txt);
                        txt_progress.setText(string);
                    }
                    upPath();
                } else {
                    isClickable = true;
                    if (!isUpdata) {
                        request();
                    }
                }
            }
        } else {
            // An empty queue means every file is already on the server, so only the request
            // remains.
            if (!isUpdata) {
                request();
            }
        }
    }

    /**
     * Shows or hides the progress bar and its label block together.
     */
    private void isShowUpdata(int visibile) {
        if (updata_progress != null) {
            updata_progress.setVisibility(visibile);
        }
        if (show_ll != null) {
            show_ll.setVisibility(visibile);
        }
    }

    /**
     * Shows or hides the failure text with its retry and cancel buttons as one group.
     */
    private void isShowFail(int visibile) {
        if (fail_txt != null) {
            fail_txt.setVisibility(visibile);
        }
        if (restart_up != null) {
            restart_up.setVisibility(visibile);
        }
        if (cancle_up != null) {
            cancle_up.setVisibility(visibile);
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Finds the tapped question's position among subIds and moves the answer pager there.
        if (isClickSheet) {
            isClickSheet = false;
            SubjectBean item = (SubjectBean) data;
            int subPosition = PigaiNewFragment.fragment.subIds.indexOf(item.getSubId());
            if (subPosition >= 0) {
                PigaiNewFragment.fragment.answer_pager.setCurrentItem(subPosition);
            } else {
                isClickSheet = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Index index) {
        backIndex = index.getIndex();
    }

    /*******************************************************************************
     * 打包请求体
     *****************************/
    private void request() {
        // Set first, so an upload finishing afterwards sees the request already sent.
        isUpdata = true;
        Map upHomework = new HashMap();
        upHomework.put("sLoginTicket", ticket);
        // The ids and every score go through Integer.parseInt, so each subId must have a numeric
        // score. A missing score gives parseInt(null), which throws NumberFormatException.
        upHomework.put("userId", Integer.parseInt(idUserNo));
        upHomework.put("workId", Integer.parseInt(PigaiNewFragment.fragment.homeWorkId));
        upHomework.put("classId", Integer.parseInt(PigaiNewFragment.fragment.classId));
        upHomework.put("studentId", Integer.parseInt(PigaiNewFragment.fragment.studentId));
        List<Map> markList = new ArrayList<>();
        for (int i = 0; i < PigaiNewFragment.fragment.subIds.size(); i++) {
            String subid = PigaiNewFragment.fragment.subIds.get(i);
            Map markMap = new HashMap();
            markMap.put("subId", subid);
            String score = PigaiNewFragment.fragment.scores.get(subid);
            markMap.put("score", Integer.parseInt(score));
            List<String> tmark = new ArrayList<>();
            List<Map> vcmark = new ArrayList<>();
            List<String> pmark = new ArrayList<>();
            //一个题目只有一条文字批注
            tmark.add(SPTool.getString(idUserNo + PigaiNewFragment.fragment.studentId + subid, ""));

            if (urls.size() > 0) {
                List<String> urlList = urls.get(subid);
                if (urlList != null) {
                    for (int j = 0; j < urlList.size(); j++) {
                        String url = urlList.get(j);
                        // Each stored URL must hold a '|' followed by a file name. An "mp3"
                        // extension goes to vcmark with its duration, and anything else goes to
                        // pmark. Only the part before '|' is sent.
                        String[] urlLists = url.split("[|]");
                        String type = urlLists[1];
                        String[] types = type.split("[.]");
                        String lastName = types[types.length - 1];
                        Map map = new HashMap();
                        if (StringUtil.isEqual(lastName, "mp3")) {
                            //获取录音时长，取整数部分
                            String time = getMp3Second(type, subid);
                            map.put("url", urlLists[0]);
                            map.put("time", time.split("[.]")[0]);
                            vcmark.add(map);
                        } else {
                            pmark.add(urlLists[0]);
                        }
                    }
                }
            }

            // vmark is always sent as an empty list.
            markMap.put("vmark", new ArrayList<>());
            markMap.put("tmark", tmark);
            markMap.put("vcmark", vcmark);
            markMap.put("pmark", pmark);
            //recordId用于标记正在使用老师自己的作文
            //查询实体类
            String key = String.format("%s-%s-%s-%s-%s", idUserNo, PigaiNewFragment.fragment.studentId, PigaiNewFragment.fragment.homeWorkId, subid, PigaiNewFragment.fragment.classId);
            int recordId = 0;
            ArrayList<String> datas = resultDao.getResults(key);
            if (datas != null && datas.size() > 0) {
                // Only the first stored result is read for its recordId.
                ArticleResult result = gson.fromJson(datas.get(0), ArticleResult.class);
                recordId = result.getRecordId();
            }

            // The recordId is sent only when the useByTeacher flag is set for this key; otherwise
            // 0 is sent even if a result exists.
            boolean isUse = SPTool.getBoolean(key + "useByTeacher", false);
            if (isUse) {
                markMap.put("recordId", recordId);
            } else {
                markMap.put("recordId", 0);
            }
            markList.add(markMap);
        }

        upHomework.put("marks", markList);
        // The submit business reports back through this fragment's loginSuccess and loginFailed,
        // and loginSuccess cancels it afterwards.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SubHomeworkImp.class);
        business.setParameters(upHomework);
        business.setRequestListener(this);
        business.doBusiness();
    }

    /**
     * 获取请求参数中需要的录音的真实时长
     */
    private String getMp3Second(String type, String subid) {
        // Looks up the voice record by file name, question, user, student, homework and class. A
        // missing record yields "0", and the caller keeps only the text before the first '.', so a
        // value printed as "12.5" is sent as "12".
        VoiceInfo info = RealmUtils.getInstance().queryVoice(type, subid, idUserNo, PigaiNewFragment.fragment.studentId, PigaiNewFragment.fragment.homeWorkId, PigaiNewFragment.fragment.classId);
        return info != null ? String.valueOf(info.getSecond()) : "0";
    }
}
