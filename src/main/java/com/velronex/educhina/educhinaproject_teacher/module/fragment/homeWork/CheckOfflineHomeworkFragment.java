/*
 * Shows a teacher the marked result of an offline homework: a ViewPager of marked answer images
 * with an "n/total" counter, a horizontal strip of question tabs, and, for the selected question,
 * its text comment and a grid of voice comments that play one at a time. initData reads the
 * arguments, fills the pager and then calls setTopicRecycle, which builds the tabs and fills the
 * txts and audios maps under a "count=subId=type" key. A tab click sets subKey and calls
 * getTopicTxt, which looks the key up in both maps and refreshes the panels through
 * setVoiceAdapter. The analysis button opens OfflineHomeworkAnalyzeActivity at the selected
 * question, first fetching the question list from the server when none was gathered locally. The
 * playback fields info, view and drawable are shared by onItemClick, the completion callback and
 * onPrepared.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFilePartsBean;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkExplain;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentHomeWorkExplainBean;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.OfflinePagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryOfflineHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.CenterShowHorizontalScrollView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AudioCommentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.login.OfflineHomeworkAnalyzeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批阅结果查看
 *
 */
public class CheckOfflineHomeworkFragment extends BaseFragment implements View.OnClickListener, OnCodeBack, OnRecyclerViewItemClickListener, ViewPager.OnPageChangeListener, MediaPlayer.OnPreparedListener {
    private ViewPager viewPager;
    private List<String> answerPicPathList;
    private OfflinePagerAdapter viewPagerAdapter;
    /**
     * Zero-based index of the visible answer image, kept by onPageSelected and used for the
     * counter and for rotation.
     */
    private int viewPosition;
    private String workId;
    private CenterShowHorizontalScrollView topic_recycle;
    private List<String> subIds;
    /**
     * Question list handed to the analysis screen through RetrievalCondition.setDetails, filled
     * locally in initData or rebuilt from the server response.
     */
    private ArrayList<SubjectBean> topics;

    /**
     * Zero-based index of the selected top-level question, sent to the analysis screen as
     * "topicIndex".
     */
    private int topicIndex;
    /**
     * Joined text comment for each tab key; a key with no text comment is absent.
     */
    private Map<String, String> txts;
    /**
     * Voice comments for each tab key; a key with no voice comments is absent.
     */
    private Map<String, List<AudioComment>> audios;

    private RecyclerView voice_recycle;
    private BaseRecyclerAdapter adapter;
    private TextView txt_content;
    private TextView voice_count;
    private PercentRelativeLayout voice;
    private PercentRelativeLayout txt_ll;

    /**
     * Key of the selected tab, in the same "count=subId=type" form used by txts and audios.
     */
    private String subKey;

    private String txt;
    private List<AudioComment> audiolist;
    private PercentRelativeLayout txt_scroll;
    private PercentRelativeLayout voice_scroll;
    private TextView tv_index;
    /**
     * Counter format, for example "2/5" for the second of five images.
     */
    private String index = "%s/%s";
    /**
     * Voice comment that is playing or preparing, or null when nothing plays; its URL also locates
     * its progress bar.
     */
    private AudioComment info;
    /**
     * Item view of the clip in info; it is hidden while loading and shown with the animation once
     * prepared.
     */
    private View view;
    private AnimationDrawable drawable;
    private ArrayList<FreeFilePartsBean> beans;

    /**
     * Zero-based sub-question index of the selection, or -1 when the selected question has no
     * sub-questions.
     */
    private int subjectIndex;


    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.check_offline_homework_fragment);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        topic_recycle = (CenterShowHorizontalScrollView) rootView.findViewById(R.id.topic_recycle);
        tv_index = (TextView) rootView.findViewById(R.id.tv_index);
        voice_recycle = (RecyclerView) rootView.findViewById(R.id.voice_recycle);
        // Voice comments are laid out four per row.
        voice_recycle.setLayoutManager(new GridLayoutManager(voice_recycle.getContext(), 4));

        voice = (PercentRelativeLayout) rootView.findViewById(R.id.voice);
        txt_ll = (PercentRelativeLayout) rootView.findViewById(R.id.txt_ll);
        voice_count = (TextView) rootView.findViewById(R.id.voice_count);
        voice_scroll = (PercentRelativeLayout) rootView.findViewById(R.id.voice_scroll);
        txt_content = (TextView) rootView.findViewById(R.id.txt_content);
        txt_scroll = (PercentRelativeLayout) rootView.findViewById(R.id.txt_scroll);

    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_analyze).setOnClickListener(this);
        rootView.findViewById(R.id.iv_rotate).setOnClickListener(this);

        txt_ll.setOnClickListener(this);
        voice.setOnClickListener(this);
        // Registers with the activity a back callback that returns from this fragment by its
        // class.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(CheckOfflineHomeworkFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {

        topics = new ArrayList<>();
        txts = new HashMap<>();
        audios = new HashMap<>();

        subIds = new ArrayList<>();
        answerPicPathList = new ArrayList<>();
        ArrayList<String> pics = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            workId = bundle.getString("workId");
            pics = bundle.getStringArrayList("markedPics");
            beans = bundle.getParcelableArrayList("freeFilePartsBean");

        }

        // Questions for the analysis screen come from the shared correct-work object, appending
        // each part's subjects in order; if this leaves topics empty, the analysis button fetches
        // them from the server instead.
        if (RetrievalCondition.getCorrectWork() != null && RetrievalCondition.getCorrectWork().getFreeFile() != null)
            if (RetrievalCondition.getCorrectWork().getFreeFile().getFreeFileParts() != null) {
                for (FreeFilePartsBean partsBean : RetrievalCondition.getCorrectWork().getFreeFile().getFreeFileParts()) {
                    topics.addAll(partsBean.getSubjects());
                }
            }

        if (pics != null && pics.size() > 0) {

            for (String s : pics) {
                // The bar is a regex special character, so it is wrapped in a class; only the text
                // before the first bar is kept, for example "a.jpg|x" gives "a.jpg", and a string
                // without a bar is kept whole.
                String[] s1 = s.split("[|]");
                String url = s1[0];
                answerPicPathList.add(url);

            }

            // viewPosition is still 0 here, so three images give "1/3".
            tv_index.setText(String.format(index, (viewPosition + 1) + "", pics.size() + ""));
            setViewPager();
        }
        setTopicRecycle();
    }


    /**
     * Builds one tab per leaf question across all parts: a question with sub-questions gets one
     * tab per sub-question, labelled "question.sub", and a question without them gets one tab
     * labelled by its number. Decorations go before the first tab and after the last. Each tab's
     * comments are registered under its key, and the first key is selected at the end.
     */
    private void setTopicRecycle() {
        if (beans != null) {
            // Running tab position passed to addItemView; it is incremented before each key is
            // built, so keys start with "1=".
            int count = 0;
            // One-based number of the top-level question across all parts, so numbering continues
            // from one part into the next.
            int topicInde = 0;
            for (int i = 0; i < beans.size(); i++) {
                FreeFilePartsBean filePartsBean = beans.get(i);

                for (int j = 0; j < filePartsBean.getSubjects().size(); j++) {
                    topicInde++;
                    SubjectBean subjectBean = filePartsBean.getSubjects().get(j);


                    // Only for the first question of the first part: adds the left decoration and
                    // preselects that question, with sub-question 0 if it has sub-questions and -1
                    // otherwise.
                    if (j == 0 && i == 0) {
                        View left = UIUtils.inflate(R.layout.topic_scroll_left);
                        topic_recycle.addItemView(left, -1);

                        topicIndex = 0;

                        if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0) {
                            subjectIndex = 0;

                        } else subjectIndex = -1;


                    }


                    if (subjectBean.getSubjects() != null && subjectBean.getSubjects().size() > 0) {
                        for (int k = 0; k < subjectBean.getSubjects().size(); k++) {
                            SubjectBean subjectBean1 = subjectBean.getSubjects().get(k);
                            View l = UIUtils.inflate(R.layout.topic_title);
                            // Only the last sub-question of the last question in the last part
                            // shows the right divider.
                            if (j == filePartsBean.getSubjects().size() - 1 && i == beans.size() - 1 && k == subjectBean.getSubjects().size() - 1) {

                                View view_right = l.findViewById(R.id.view_right);
                                view_right.setVisibility(View.VISIBLE);
                            }
                            // The earned score is shown only when status is zero or more;
                            // otherwise -1 is passed.
                            float finalScore = subjectBean1.getStatus() >= 0 ? subjectBean1.getMyScore() : -1;

                            // The full score is a string parsed as a float, so a non-numeric value
                            // throws NumberFormatException.
                            topic_recycle.addItemView(l, count, Float.parseFloat(subjectBean1.getScore()), finalScore);
                            count++;

                            // Including count makes each key distinct even if two tabs share a
                            // subId, for example "4=abc=1".
                            final String key = String.format("%s=%s=%s", String.valueOf(count), subjectBean1.getSubId(), String.valueOf(subjectBean1.getType()));

                            setTopicInfo(key, subjectBean1.gettTxt(), subjectBean1.getTaudio());

                            subIds.add(key);
                            TextView textView = (TextView) l.findViewById(R.id.text);
                            // For the second sub-question of the third question this reads "3.2".
                            textView.setText(String.format("%s.%s", String.valueOf(topicInde), String.valueOf(k + 1)));
                            // Final copies are needed because the click listener below captures
                            // them.
                            final int finalTopicInde = topicInde;

                            final int finalK = k;
                            l.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    subKey = key;
                                    // topicInde is one-based, so 1 is subtracted to match the
                                    // zero-based topicIndex.
                                    topicIndex = finalTopicInde - 1;
                                    subjectIndex = finalK;
                                    topic_recycle.onClicked(v);
                                    getTopicTxt();
                                }
                            });
                        }
                    } else {
                        // Question without sub-questions: a single tab whose score and comments
                        // are its own.
                        View l = UIUtils.inflate(R.layout.topic_title);
                        float finalScore = subjectBean.getStatus() >= 0 ? subjectBean.getMyScore() : -1;

                        topic_recycle.addItemView(l, count, Float.parseFloat(subjectBean.getScore()), finalScore);

                        if (j == filePartsBean.getSubjects().size() - 1 && i == beans.size() - 1) {

                            View view_right = l.findViewById(R.id.view_right);
                            view_right.setVisibility(View.VISIBLE);
                        }

                        count++;
                        final String key = String.format("%s=%s=%s", String.valueOf(count), subjectBean.getSubId(), subjectBean.getType());

                        setTopicInfo(key, subjectBean.gettTxt(), subjectBean.getTaudio());

                        TextView textView = (TextView) l.findViewById(R.id.text);
                        textView.setText(String.format("%s", String.valueOf(topicInde)));
                        final int finalTopicInde = topicInde;
                        l.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subKey = key;
                                topicIndex = finalTopicInde - 1;
                                subjectIndex = -1;
                                topic_recycle.onClicked(v);
                                getTopicTxt();
                            }
                        });
                    }

                    // After the last question of the last part, the right-end layout closes the
                    // strip.
                    if (j == filePartsBean.getSubjects().size() - 1 && i == beans.size() - 1) {
                        View right_lay = UIUtils.inflate(R.layout.topic_scroll_right_offline);
                        topic_recycle.addItemView(right_lay, -1);
                    }

                }
            }

            // Requires at least one question in beans: with none, subIds stays empty and get(0)
            // throws. The first tab is then marked selected and its comments are shown.
            subKey = subIds.get(0);
            topic_recycle.setSelect();
            getTopicTxt();
        }
    }

    /**
     * The adapter is created on first use and later only given new data; with an empty list it
     * keeps the old items, but getTopicTxt has already hidden the voice button in that case. Both
     * panels are collapsed so a newly selected question starts closed.
     */
    private void setVoiceAdapter() {
        if (audiolist.size() > 0) {
            if (adapter == null) {
                adapter = new BaseRecyclerAdapter<>(audiolist, R.layout.voice_item, AudioCommentHolder.class, this);
                voice_recycle.setAdapter(adapter);
            } else adapter.setmDatas(audiolist);
        }
        // With empty text the old content is left in place, because getTopicTxt hides the text
        // button for that question.
        if (StringUtil.isNotEmpty(txt)) {
            txt_content.setText(txt);
        }
        voice_scroll.setVisibility(View.GONE);
        txt_scroll.setVisibility(View.GONE);
    }


    /**
     * tTxt is accepted only as an ArrayList of strings, joined with no separator, so ["Good",
     * "work"] becomes "Goodwork". A null voice list leaves the key out of audios, and getTopicTxt
     * then treats the tab as having none.
     */
    private void setTopicInfo(String key, Object tTxt, ArrayList<AudioComment> taudio) {
        subIds.add(key);
        ArrayList<String> list = null;


        if (tTxt != null && tTxt instanceof ArrayList) {
            list = (ArrayList<String>) tTxt;
        }
        if (list != null) {
            String t = "";
            for (String str : list) {
                t += str;
            }
            txts.put(key, t);
        }

        if (taudio != null) {
            audios.put(key, taudio);
        }

    }


    private void setViewPager() {
        // Keeps one page on each side of the visible image loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPagerAdapter = new OfflinePagerAdapter(answerPicPathList, getContext(), 0);
        viewPager.setAdapter(viewPagerAdapter);

    }

    @Override
    public void clearData() {

    }

    @Override
    public void onCodeBack() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(getClass());
                break;
            case R.id.iv_rotate:
                // The adapter exists only when marked pictures were passed, hence the null check
                // before the current page index is passed to remoteImg.
                if (viewPagerAdapter != null)
                    viewPagerAdapter.remoteImg(viewPosition);
                break;
            case R.id.iv_analyze:
                // With a local question list the analysis screen opens at once; otherwise the list
                // is requested first.
                if (topics != null && topics.size() > 0) {
                    Intent intent = new Intent(mActivity, OfflineHomeworkAnalyzeActivity.class);
                    RetrievalCondition.setDetails(topics);
                    // Needed to start an activity from a context outside an activity task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("topicIndex", topicIndex);
                    intent.putExtra("subjectIndex", subjectIndex);
                    startActivity(intent);
                } else {
                    checkOfflineHomeworkAnalyze();
                }


                break;

            case R.id.voice:
                // Opening the voice panel closes the text panel, so at most one is open; a second
                // tap closes it.
                if (txt_scroll.getVisibility() == View.VISIBLE)
                    txt_scroll.setVisibility(View.GONE);
                if (voice_scroll.getVisibility() == View.VISIBLE)
                    voice_scroll.setVisibility(View.GONE);
                else
                    voice_scroll.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_ll:
                // Same toggle as above, with the panels swapped.
                if (voice_scroll.getVisibility() == View.VISIBLE)
                    voice_scroll.setVisibility(View.GONE);
                if (txt_scroll.getVisibility() == View.VISIBLE)
                    txt_scroll.setVisibility(View.GONE);
                else
                    txt_scroll.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Sends the login ticket and workId and shows a wait dialog that either callback dismisses. On
     * success, topics is rebuilt from every package's subjects and the analysis screen opens at
     * the current indices; on failure only the dialog closes.
     */
    private void checkOfflineHomeworkAnalyze() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("workId", workId);
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryOfflineHomeworkImp.class);
        business.setParameters(map);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // The untyped response is serialised back to JSON and parsed into the bean to
                    // obtain typed fields.
                    StudentHomeWorkExplainBean studentHomeWorkExplainBean = gson.fromJson(gson.toJson(obj), StudentHomeWorkExplainBean.class);


                    // Cleared first so a repeated request does not append the questions twice.
                    if (topics != null)
                        topics.clear();
                    else topics = new ArrayList<>();
                    if (studentHomeWorkExplainBean != null) {
                        for (HomeworkExplain homeworkExplain : studentHomeWorkExplainBean.getPkgs()) {
                            topics.addAll(homeworkExplain.getSubjects());
                        }
                        Intent intent = new Intent(mActivity, OfflineHomeworkAnalyzeActivity.class);
                        RetrievalCondition.setDetails(topics);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("topicIndex", topicIndex);
                        intent.putExtra("subjectIndex", subjectIndex);
                        startActivity(intent);
                    }

                }


            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    /**
     * Tapping the clip that is playing stops it; tapping another clip stops the current one and
     * starts the new one. Either way the previous clip's animation, icon, visibility and progress
     * bar are reset, and the player is paused first.
     */
    @Override
    public void onItemClick(View view, Object item, int position) {

        view.getId();
        AudioComment data = (AudioComment) item;

        if (drawable != null) drawable.stop();
        if (this.view != null) {
            this.view.setBackgroundResource(R.mipmap.pyuyinb);
            this.view.setVisibility(View.VISIBLE);
        }

        if (info != null) {
            // Progress bars are found by tag, the clip URL plus "pb", for example "a.mp3pb" for
            // "a.mp3".
            ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        MediaManager.pause();
        // Comparing by URL detects a second tap on the same clip; clearing info leaves playback
        // stopped.
        if (info != null && StringUtil.isEqual(info.getUrl(), data.getUrl())) {
            info = null;
        } else {
            info = data;
            this.view = view;
            // The item is hidden while its spinner shows, until onPrepared brings it back
            // animated.
            view.setVisibility(View.GONE);
            if (info != null) {
                ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }

            // This fragment is passed as the prepared listener, so onPrepared starts the
            // animation; on completion the static icon returns and info is cleared so the next tap
            // starts fresh.
            MediaManager.playSound(data.getUrl(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    CheckOfflineHomeworkFragment.this.view.setBackgroundResource(R.mipmap.pyuyinb);
                    drawable.stop();
                    info = null;
                }
            }, this);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with swipes, for example moving to index 2 of 5 shows "3/5".
        viewPosition = position;
        tv_index.setText(String.format(index, (viewPosition + 1) + "", answerPicPathList.size() + ""));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Loads the text and voice comments for subKey, using empty values when a key is missing,
     * shows the text and voice buttons only for those present (the voice button with its count),
     * and then refreshes the panels.
     */
    public void getTopicTxt() {

        if (txts.containsKey(subKey)) {
            txt = txts.get(subKey);
        } else {
            txt = "";
        }

        if (audios.containsKey(subKey)) {
            audiolist = audios.get(subKey);
        } else {
            audiolist = new ArrayList<>();
        }

        if (audiolist.size() > 0) {
            voice.setVisibility(View.VISIBLE);
            voice_count.setText(String.valueOf(audiolist.size()));
        } else {
            voice.setVisibility(View.GONE);

        }

        if (StringUtil.isNotEmpty(txt)) {
            txt_ll.setVisibility(View.VISIBLE);
        } else {
            txt_ll.setVisibility(View.GONE);
        }
        setVoiceAdapter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback goes through the shared MediaManager, so it is paused and released here to stop
        // sound once the fragment is destroyed.
        MediaManager.pause();
        MediaManager.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Loading is over, so the spinner for the clip is hidden.
        if (info != null) {
            ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // The play background is cast to AnimationDrawable and started; it keeps running until
            // the clip completes or another tap stops it.
            view.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) view.getBackground();
            drawable.start();
        }
    }

}
