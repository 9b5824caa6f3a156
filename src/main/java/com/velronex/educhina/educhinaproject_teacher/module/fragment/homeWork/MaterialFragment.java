/*
 * Shows one graded homework question taken from the SubjectBean stored under the "problem"
 * argument. The view is built once in initView. It shows the stem HTML in a WebView, the teacher's
 * text, audio and picture feedback, the student's text and picture answer, and the reference
 * answers, answer points and analysis. The last three are HTML strings that HtmlThread converts.
 * Each result comes back as a Spannable through an onItemClick callback. Audio playback state is
 * shared by onItemClick, onPrepared and setUserVisibleHint through the drawable, info and view
 * fields, so only one voice comment is loading or playing at a time.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AudioComment;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyGridLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.voice.MediaManager;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PersonalSheetFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.AudioCommentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PiGaiHolder;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment implements  View.OnClickListener, OnRecyclerViewItemClickListener, MediaPlayer.OnPreparedListener{
    private SubjectBean homeworkExplainData;
    /**
     * Play animation on the tapped voice item's background, taken in onPrepared so later taps,
     * completion or leaving the page can stop it.
     */
    private AnimationDrawable drawable;
    /**
     * The audio comment that is loading or playing, or null when idle; its URL is the key for the
     * toggle check and for finding its spinner by tag.
     */
    private AudioComment info;
    /**
     * The tapped voice item view; it is separate from rootView, which holds the whole page.
     */
    private View view;

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
        // setViewsForBottomViewPager dereferences homeworkExplainData with no null check, so the
        // fragment must be created with a "problem" argument, as getInstance does.
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeworkExplainData = bundle.getParcelable("problem");
        }
        // rootView must be assigned before setViewsForBottomViewPager, because every view lookup
        // there goes through it.
        rootView = UIUtils.inflate(R.layout.item_viewpager_top_matrial1);
        setViewsForBottomViewPager();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clearData() {

    }

    /**
     * 构建ViewPager的页面
     */
    private void setViewsForBottomViewPager() {
        PercentLinearLayout ll_correctAnswers = (PercentLinearLayout) rootView.findViewById(R.id.ll_correctAnswers); //正确答案
        PercentLinearLayout ll_answerExplain = (PercentLinearLayout) rootView.findViewById(R.id.ll_answerExplain); //答案解析

        RecyclerView my_answer_recycle = (RecyclerView) rootView.findViewById(R.id.my_answer_recycle);
        // All grids on this page use four columns.
        my_answer_recycle.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
        
        RecyclerView rv_audioComment = (RecyclerView) rootView.findViewById(R.id.rv_audioComment);//语音评论
        rv_audioComment.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
        // This fragment is the item listener, so taps on voice items arrive at the default branch
        // of onItemClick below.
        rv_audioComment.setAdapter(new BaseRecyclerAdapter<>(homeworkExplainData.getTaudio(), R.layout.voice_item, AudioCommentHolder.class, MaterialFragment.this));

        RecyclerView rv_pigai = (RecyclerView) rootView.findViewById(R.id.rv_pigai); //批改图片
        rv_pigai.setLayoutManager(new FullyGridLayoutManager(UIUtils.getContext(), 4));
        // Tapping a correction picture opens the picture browser at that index of the teacher's
        // picture list.
        rv_pigai.setAdapter(new BaseRecyclerAdapter<>(homeworkExplainData.getTpics(), R.layout.item_pigai_homework_layout, PiGaiHolder.class, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                toPicActivity(homeworkExplainData.getTpics(), position);
            }
        }));
        TextView tv_comment = (TextView) rootView.findViewById(R.id.tv_comment); //评语
        WebView tv_content = (WebView) rootView.findViewById(R.id.tv_content); //教师批改内容
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_content.getSettings().setBuiltInZoomControls(false); //设置是否支持手动变焦
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        tv_content.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置先加载本地缓存，如果没有读网络
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true); //设置应用缓存缓存
        tv_content.getSettings().setSaveFormData(false); //输入框内容部保存
        tv_content.getSettings().setLoadsImagesAutomatically(true); //设置自动加载图片
        tv_content.setWebChromeClient(new WebChromeClient());
        // With a null base URL, the stem HTML is loaded as inline data.
        tv_content.loadDataWithBaseURL(null, homeworkExplainData.getTrunk(), "text/html", "utf-8", null);

        TextView tv_audio_comment = (TextView) rootView.findViewById(R.id.tv_audio_comment);//语音
        TextView tv_pigai = (TextView) rootView.findViewById(R.id.tv_pigai); //批改图片
        TextView tv_my_answer = (TextView) rootView.findViewById(R.id.my_answer); //我的答案
        TextView standard_title = (TextView) rootView.findViewById(R.id.standard_title); //标准答案
        TextView standard_answer = (TextView) rootView.findViewById(R.id.standard_answer); //标准答案要点

        // Each heading is shown only when its list is non-null and has at least one entry;
        // otherwise it is GONE.
        tv_audio_comment.setVisibility(homeworkExplainData.getTaudio()!=null&&homeworkExplainData.getTaudio().size()>0?View.VISIBLE:View.GONE);
        tv_pigai.setVisibility(homeworkExplainData.getTpics()!=null&&homeworkExplainData.getTpics().size()>0?View.VISIBLE:View.GONE);
        String tTxt = "";
        // gettTxt is not typed as String here, so only a String value is used; any other value
        // leaves tTxt empty and the placeholder is shown.
        if (homeworkExplainData.gettTxt() != null && homeworkExplainData.gettTxt() instanceof String) {
            tTxt = (String) homeworkExplainData.gettTxt();
        }
        if (StringUtil.isNotEmpty(tTxt)) {
            tv_comment.setText(tTxt);
        } else {
            tv_comment.setText("未点评");
        }
        // The HtmlThread callbacks below append child views to these containers, so old children
        // are cleared first.
        ll_correctAnswers.removeAllViews();
        ll_answerExplain.removeAllViews();

        String referAnswers = "";
        List<Object> referAnswerList = homeworkExplainData.getReferAnswers();
        if (referAnswerList != null && referAnswerList.size() > 0) {
            // Non-empty entries are joined, each followed by a newline; ["a", "", "b"] gives
            // "a\nb\n".
            for (int i = 0; i < referAnswerList.size(); i++) {
                String txt = (String) referAnswerList.get(i);
                if (StringUtil.isNotEmpty(txt)) {
                    referAnswers += txt + "\n";
                }
            }
        }
        if (StringUtil.isEmpty(referAnswers)) {
            referAnswers = "暂无参考答案";
        }
        // Each callback adds one new TextView holding the converted text to ll_correctAnswers.
        new HtmlThread(getContext(), referAnswers, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                TextView referView = (TextView) UIUtils.inflate(R.layout.item_correctanswer);
                referView.setText(spannable);
                ll_correctAnswers.addView(referView);
            }
        }).start();

        standard_title.setText("【答案要点】");
        String standardAnswers = "";
        List<String> standardList = homeworkExplainData.getStandardAnswers();
        if (standardList != null && standardList.size() > 0) {
            for (int i = 0; i < standardList.size(); i++) {
                String standard = standardList.get(i);
                if (StringUtil.isNotEmpty(standard)) {
                    // Points are separated by an HTML non-breaking space. For example, ["a", "b"]
                    // gives "a&nbsp;b&nbsp;".
                    standardAnswers += standard + "&nbsp;";
                }
            }
        }
        if (StringUtil.isEmpty(standardAnswers)) {
            standardAnswers = "暂无答案要点";
        }
        // Unlike the other two conversions, this callback replaces the text of the single
        // standard_answer view.
        new HtmlThread(getContext(), standardAnswers, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                standard_answer.setText(spannable);
            }
        }).start();

        String my_answer = homeworkExplainData.getAtxt();
        final ArrayList<String> aPics = homeworkExplainData.getApics();
        // The student picture grid gets an adapter and is made visible only when there is at least
        // one picture.
        if (aPics != null && aPics.size() > 0) {
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<>(aPics, R.layout.item_pigai_homework_layout, PiGaiHolder.class, new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    toPicActivity(aPics, position);
                }
            });
            my_answer_recycle.setAdapter(adapter);
            my_answer_recycle.setVisibility(View.VISIBLE);
        }
        // The placeholder is used only when there is no answer text and the picture grid is not
        // visible. With pictures but no text, the text view gets the original value.
        if (StringUtil.isEmpty(my_answer)&&my_answer_recycle.getVisibility()==View.GONE) {
            my_answer = "暂无学生答案";
        }
        tv_my_answer.setText(my_answer);

        // The analysis is joined the same way as the reference answers and added to
        // ll_answerExplain as new TextViews.
        String analysis = "";
        List<String> analysises = homeworkExplainData.getAnalysis();
        if (analysises != null && analysises.size() > 0) {
            for (int i = 0; i < analysises.size(); i++) {
                String txt = analysises.get(i);
                if (StringUtil.isNotEmpty(txt)) {
                    analysis += txt + "\n";
                }
            }
        }
        if (StringUtil.isEmpty(analysis)) {
            analysis = "暂无解析";
        }
        new HtmlThread(getContext(), analysis, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Spannable spannable = (Spannable) data;
                TextView analysisView = (TextView) UIUtils.inflate(R.layout.item_correctanswer);
                analysisView.setText(spannable);
                ll_answerExplain.addView(analysisView);
            }
        }).start();
    }

    /**
     * 跳转到图片浏览页面
     * @param pics
     * @param position
     */
    private void toPicActivity(ArrayList<String> pics, int position) {
        // The picture browser gets the list under "pics" and the start index under "position".
        Intent picIntent = new Intent(getActivity(), PicActivity.class);
        picIntent.putStringArrayListExtra("pics", pics);
        picIntent.putExtra("position", position);
        startActivity(picIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow switches to PersonalSheetFragment, then removes this fragment from
            // the factory.
            case R.id.left_img:
                fragmentFactory.startFragment(PersonalSheetFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
        }
    }

    /**
     * Builds the fragment with the question stored under "problem", the key initView reads.
     */
    public static MaterialFragment getInstance(SubjectBean homeworkExplainData) {
        Bundle args = new Bundle();
        args.putParcelable("problem", homeworkExplainData);

        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On leaving the page: stop the animation, restore the idle icon, hide the loading spinner
        // and pause playback. Clearing info makes the next tap start fresh instead of acting as a
        // stop.
        if (!isVisibleToUser) {
            if (drawable != null) {
                drawable.stop();
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.mipmap.pyuyinb);
            }
            if (info != null) {
                ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            MediaManager.pause();
            info = null;
        }
    }

    @Override
    public void onItemClick(View view, final Object object, int position) {
        switch (view.getId()) {
            // Image taps always open the teacher's picture list, with the tapped position as the
            // start index.
            case R.id.iv_image:
                Intent picIntent = new Intent(getActivity(), PicActivity.class);
                picIntent.putStringArrayListExtra("pics", homeworkExplainData.getTpics());
                picIntent.putExtra("position", position);
                startActivity(picIntent);
                break;
            default:
                // Any other id is treated as a voice item, so object must be an AudioComment.
                final AudioComment data = (AudioComment) object;
                // The previous item is reset before anything else, whether the tap starts new
                // audio or only stops the current one.
                if (drawable != null) {
                    drawable.stop();
                }
                if (this.view != null) {
                    this.view.setVisibility(View.VISIBLE);
                    this.view.setBackgroundResource(R.mipmap.pyuyinb);
                }
                if (info != null) {
                    ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                MediaManager.pause();
                //恢复成初始状态
                if (info != null && StringUtil.isEqual(info.getUrl(), data.getUrl())){
                    info = null;
                    break;
                }
                info = data;
                this.view = view;
                // The icon is hidden and the spinner shown while the audio loads; onPrepared
                // reverses this.
                this.view.setVisibility(View.GONE);
                ProgressBar progressBar = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // This fragment is also the prepared listener, so onPrepared runs once the sound
                // is ready.
                MediaManager.playSound(info.getUrl(), new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On natural completion, the idle icon is restored, the animation stops
                        // and info is cleared.
                        MaterialFragment.this.view.setBackgroundResource(R.mipmap.pyuyinb);
                        drawable.stop();
                        info = null;
                    }
                }, this);
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Once playback is ready, the spinner found by the URL tag is hidden.
        if (info != null) {
            ProgressBar progressBar1 = (ProgressBar) rootView.findViewWithTag(info.getUrl() + "pb");
            if (progressBar1 != null) {
                progressBar1.setVisibility(View.GONE);
            }
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // The play drawable must be an AnimationDrawable for the cast below. It is stored so
            // that later taps, completion or page changes can stop it.
            view.setBackgroundResource(R.drawable.play);
            drawable = (AnimationDrawable) view.getBackground();
            drawable.start();
        }
    }
}
