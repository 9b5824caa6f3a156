/*
 * Shows one student's answer to one homework question and opens CorrectOfflineHomeworkActivity for
 * its answer pictures. initData reads the question (a SubjectBean) and ids from the arguments.
 * setPhoto turns them into picName, whose first entry holds the trunk and text answer and whose
 * other entries each stand for one answer picture. setAdapter then shows the list, and downloadPic
 * fetches pictures missing on disk. Download callbacks fresh and finish update each row's progress
 * bar, broadcast the picture index and rewrite paths in PigaiNewFragment, while voice comments are
 * kept both in Realm and in voiceInfo.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AnswerPicInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Answers;
import com.velronex.educhina.educhinaproject_teacher.beans.ArtAnalysis;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;
import com.velronex.educhina.educhinaproject_teacher.beans.VoiceInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.MyLoadAsyncTask;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.SuperLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.CorrectOfflineHomeworkActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PicAnswerHolder;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerItemNewFragment extends BaseFragment implements OnRecyclerViewItemClickListener, DownloadFresh {

    /**
     * Rotation angle keyed by answer-picture index; getRomate reads it when opening the correction
     * screen and removeData empties it.
     */
    private Map<Integer, Integer> romate;

    private BaseRecyclerAdapter adapter = null;
    /**
     * Copied in setPhoto from the per-user "read_external" preference; onItemClick opens the
     * correction screen only while this is true.
     */
    private boolean isLoad;
    private TextView none_answer;// 无答案提示
    private RecyclerView rl_photos;
    /**
     * Counter used while naming picture files in setPhoto; it restarts at 0 on each rebuild, so
     * the Nth picture always gets suffix N.
     */
    public int answerPosition;
    private String answer_text = "";
    private String compositionType;
    private String contentTitle;
    private String content;
    private ArrayList<AnswerPicInfo> picName;
    private String idUserNo;
    private List<VoiceInfo> voiceInfo;
    /**
     * Set only by the HtmlThread callback in setPhoto to the plain text of the rendered answer
     * summary, so getAnswer returns null until that callback has run.
     */
    private String topicAnswer;
    private List<String> picPaths;
    /**
     * The student's own answers, taken from marked in setPhoto and passed to the correction
     * activity.
     */
    private ArrayList<Answers> answeres;
    private String subId;
    private SubjectBean marked;
    private String studentId;
    private String homeWorkId;
    private String classId;
    private String path;
    /**
     * Number of answer pictures added by the last setPhoto run.
     */
    public int bitmapCount;
    /**
     * Gate for setPhoto: it rebuilds only while this is true and then resets it, so later calls do
     * nothing until initData, clear or onDestroyView sets it again.
     */
    private boolean isClear;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.answer_item_new_layout);
        none_answer = (TextView) rootView.findViewById(R.id.none_answer);
        rl_photos = (RecyclerView) rootView.findViewById(R.id.rl_answer_photos);
        rl_photos.setLayoutManager(new SuperLinearLayoutManager(rl_photos.getContext()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "onActivityResult");
        // Request code 0 is the one onItemClick uses, so the list is rebuilt after returning from
        // the correction screen.
        if (requestCode == 0) {
            updatePhotos();
        }
    }

    /**
     * 刷新图片
     */
    public void updatePhotos() {
        answerPosition = 0;
        // Image views are tagged with their list index; dropping their drawables before removing
        // the views lets the bitmaps go before the adapter binds again.
        for (int i = 0; i < picName.size(); i++) {
            ImageView imageView = (ImageView) rootView.findViewWithTag(i);
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
        }
        rl_photos.removeAllViews();
        System.gc();
        // 设置Adapter
        setAdapter();
    }

    /**
     * 设置Adapter
     */
    public void setAdapter() {
        // picName is created in initData; before that there is nothing to show.
        if (picName == null) {
            return;
        }
        // The list is shown when there is a picture entry beyond the text entry or the text entry
        // has answer text; with no pictures and empty answer_text the none_answer label shows
        // instead.
        if (picName.size() > 1 || (picName.size() > 0 && StringUtil.isNotEmpty(picName.get(0).getAnswers()))) {
            // 设置Adapter
            if (rl_photos == null) {
                return;
            }
            rl_photos.setVisibility(View.VISIBLE);
            none_answer.setVisibility(View.GONE);
            if (adapter == null) {
                // Rows are bound by PicAnswerHolder, and row clicks come back to this fragment's
                // onItemClick.
                adapter = new BaseRecyclerAdapter<>(picName, R.layout.item_rl_answer_photos, PicAnswerHolder.class, this);
                rl_photos.setAdapter(adapter);
            } else {
                adapter.setmDatas(picName);
            }
        } else {
            rl_photos.setVisibility(View.GONE);
            none_answer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide's memory cache is cleared together with the list so the loaded answer pictures are
        // released with the view.
        Glide.get(getContext()).clearMemory();
        if (picName != null) {
            // Removes the list from rootView's parent and drops the adapter, so the rows are no
            // longer held by this view tree.
            if (rl_photos != null) {
                rl_photos.removeAllViews();
                if (rootView != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rl_photos);
                }
                rl_photos.setAdapter(null);
            }
            adapter = null;
            System.gc();
        }
        // Lets the next setPhoto rebuild the list when the view is created again.
        isClear = true;
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        if (isLoad) {
            Intent intent = new Intent(mActivity, CorrectOfflineHomeworkActivity.class);
            // picName() passes only the pictures' local file names, leaving out the text entry.
            intent.putExtra("picPath", picName());
            intent.putExtra("studentId", studentId);
            intent.putExtra("workId", homeWorkId);
            intent.putExtra("classId", classId);
            intent.putExtra("subId", subId);
            intent.putExtra("isOnline", true);
            intent.putExtra("answeres", answeres);
            if (marked != null){
                intent.putExtra("attachId", marked.getAttachId());
                intent.putExtra("outType", marked.getOutType());
                // Integer.parseInt throws for a non-numeric question type.
                intent.putExtra("type", Integer.parseInt(marked.getType()));
            }
            intent.putExtra("rotate", getRomate());
            // Position 0 is the text entry, so picture rows start at 1 and are sent as a
            // zero-based picture index; a tap on the text row sends no viewPosition.
            if (position > 0){
                intent.putExtra("viewPosition",position-1);
            }
            // Request code 0 makes onActivityResult call updatePhotos on return.
            startActivityForResult(intent, 0);
        } else {
            ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启存储权限");
        }
    }
    public String getAttachId(){
        // Needs marked to be non-null, that is, arguments containing "marked" must have been read.
        return marked.getAttachId();
    }
    /**
     * 清除数据
     */
    public void clear() {
        if (picName != null) {
            if (rl_photos != null) {
                rl_photos.removeAllViews();
            }
            adapter = null;
            // With rl_photos null, setAdapter's list branch returns early until initView assigns
            // the list again.
            rl_photos = null;
            System.gc();
        }
        isClear = true;
    }

    /**
     * Empties the voice, picture, answer and rotation collections in place; getVoice and
     * getMyAnswer return these same lists, so holders of them see them empty.
     */
    public void removeData() {
        if (voiceInfo != null) {
            for (VoiceInfo v : voiceInfo) {
            }
            voiceInfo.clear();
        }
        if (picName != null) {
            picName.clear();
        }
        if (answeres != null) {
            for (Answers v : answeres) {
            }
            answeres.clear();
        }
        if (romate != null) {
            romate.clear();
        }
    }

    @Override
    protected void initData() {
        // New containers are created on each initData, replacing any earlier ones.
        romate = new HashMap<>();
        RealmUtils utils = RealmUtils.getInstance();
        idUserNo = SPTool.getString("idUserNo", "");
        picName = new ArrayList<>();
        voiceInfo = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Forces setPhoto to rebuild even if it ran before for this fragment.
            isClear = true;
            marked = (SubjectBean) bundle.getSerializable("marked");
            subId = bundle.getString("subId");
            studentId = bundle.getString("studentId");
            homeWorkId = bundle.getString("homeWorkId");
            classId = bundle.getString("classId");
            // Order matters: setPhoto builds picName, setAdapter shows it, and downloadPic then
            // starts downloads whose callbacks find rows by list index and file path.
            setPhoto();
            setAdapter();
            downloadPic();
            // Voice comments are loaded for this exact combination of question, teacher, student,
            // homework and class.
            RealmResults<VoiceInfo> infos = utils.queryVoice(subId, idUserNo, studentId,
                    homeWorkId, classId);
            if (infos != null) {
                voiceInfo.addAll(infos);
            }
        }

    }

    private void downloadPic() {
        for (int i = 0; i < picName.size(); i++) {
            AnswerPicInfo answerPicInfo = picName.get(i);
            // The download is skipped when the file exists and BitmapUtil.isDestroy does not flag
            // it; a picture is fetched only when its URL is non-empty and the file is missing or
            // flagged.
            boolean exits = FileUtil.isFileExists(BitmapUtil.path + answerPicInfo.getFilePath());// 该路径是否存在
            boolean isDestroy = false;
            if (exits) {
                isDestroy = BitmapUtil.isDestroy(BitmapUtil.path + answerPicInfo.getFilePath());
            }
            if (StringUtil.isNotEmpty(answerPicInfo.getUrl()) && (!exits || isDestroy)) {
                MyLoadAsyncTask loadAsyncTask = new MyLoadAsyncTask(this);
                // Arguments are URL, full target path, the entry and its list index; fresh reads
                // the entry and index back as obj[2] and obj[3].
                loadAsyncTask.execute(answerPicInfo.getUrl(), BitmapUtil.path + answerPicInfo.getFilePath(), answerPicInfo, i);
            }
        }
    }

    private void sendBroadcast(int msg, int type) {
        // Only the fragment visible to the user broadcasts.
        if (getUserVisibleHint()) {
            Intent intent = new Intent("com.velronex.educhina.download_picture");
            // msg is a list index where 0 is the text entry, so index is the zero-based picture
            // index; for example list position 2 is broadcast as 1.
            intent.putExtra("index", msg - 1);
            intent.putExtra("type", type);
            intent.putExtra("subId", marked.getSubId());
            UIUtils.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void clearData() {
    }


    /**
     * 设置图片
     */
    public void setPhoto() {
        // Without a question, or when already built and not cleared, only the counter is reset.
        if (marked == null || !isClear) {
            answerPosition = 0;
            return;
        }
        isClear = false;
        answerPosition = 0;
        answer_text = "";
        // 本地拼接的答案文本，字段 topicAnswer 由 HtmlThread 回调赋值
        String topicAnswer = "";
        answeres = marked.getMyanswers();
        // Type 4 gets the key-points label, type 6 gets no label, and every other type gets the
        // standard-answer label.
        if (StringUtil.isEqual(marked.getType(), "4")) {
            topicAnswer += "答案要点：";
        } else if (!StringUtil.isEqual(marked.getType(), "6")) {
            topicAnswer += "标准答案：";
        }
        // 获取我的答案
        if (StringUtil.isEqual(marked.getType(), "1")) { // 选择
            // The student's answers are numbered by list position, e.g. ["A", ""] →
            // "1.A&nbsp;2.未做".
            if (answeres != null && answeres.size() > 0) {
                for (int i = 0; i < answeres.size(); i++) {
                    if (StringUtil.isNotEmpty(answeres.get(i).getAnswer())) {
                        answer_text += (i + 1) + "." + answeres.get(i).getAnswer()
                                + "&nbsp;";
                    } else {
                        // Unlike the answered case no "&nbsp;" follows, so ["", "B"] gives
                        // "1.未做2.B&nbsp;".
                        answer_text += (i + 1) + ".未做";
                    }
                }
            } else {
                answer_text = "未做";
            }
            if (marked.getApics() != null && marked.getApics().size() > 0) {
                // When the student answered with pictures only, the "未做" placeholder is dropped so
                // the text entry stays empty.
                if (answer_text.equals("未做")) {
                    answer_text = "";
                }
            }
            // 标准答案
            ArrayList<Answers> answerstand = marked.getAnswers(); // 标准答案
            if (answerstand != null && answerstand.size() > 0) {
                String txt = "";
                for (int i = 0; i < answerstand.size(); i++) {
                    // Standard answers are numbered by their own seq, not by list position, and
                    // empty ones are left out; if all are empty "暂无标准答案" is used.
                    if (StringUtil.isNotEmpty(answerstand.get(i).getAnswer()))
                        txt += answerstand.get(i).getSeq() + "." + answerstand.get(i).getAnswer() + "&nbsp;";
                }
                if (StringUtil.isEmpty(txt)) {
                    txt = "暂无标准答案";
                }
                topicAnswer += txt + "";
            } else {
                topicAnswer += "暂无标准答案";
            }
            topicAnswer += "<br/><br/>";
        } else if (StringUtil.isEqual(marked.getType(), "4")) { // 主观题
            // Subjective answers are shown as submitted; key points go only into the summary text.
            answer_text = marked.getAtxt();
            List<String> standardAnswers = marked.getStandardAnswers();// 答案要点
            if (standardAnswers != null && standardAnswers.size() > 0) {
                String txt = "";
                for (int i = 0; i < standardAnswers.size(); i++) {
                    if (StringUtil.isNotEmpty(standardAnswers.get(i))) {
                        txt += standardAnswers.get(i) + "&nbsp;";
                    }
                }
                if (StringUtil.isEmpty(txt)) {
                    txt = "暂无答案要点";
                }
                topicAnswer += txt;
            } else {
                topicAnswer += "暂无答案要点";
            }
            topicAnswer += "<br/><br/>";
        } else if (StringUtil.isEqual(marked.getType(), "6")) { // 作文
            ArtAnalysis artAnalysis = marked.getArtAnalysis();
            if (artAnalysis != null) {
                this.contentTitle = artAnalysis.getTitle();
                // The indented content is for display; the raw content is kept separately for
                // content().
                answer_text = StringUtil.setTxtIndentation(artAnalysis
                        .getContent());
                content = artAnalysis.getContent();
                compositionType = artAnalysis.getArtType();
            }
        }
        // Reference answers are appended for every question type, after any type-specific part.
        List<Object> refer_answers = marked.getReferAnswers();// 参考答案
        topicAnswer += "参考答案：";
        if (refer_answers != null && refer_answers.size() > 0) {
            String txt = "";
            for (int i = 0; i < refer_answers.size(); i++) {
                Object answer = refer_answers.get(i);
                if (answer == null) {
                    continue;
                }
                // String entries are numbered by list position, so a skipped null still uses up
                // its number.
                if (answer instanceof String) {
                    String homeworkAnswer = (String) answer;
                    if (StringUtil.isNotEmpty(homeworkAnswer)) {
                        txt += (i + 1) + ".";
                        txt += homeworkAnswer + "&nbsp;";
                    }
                } else {
                    // Other entries are converted to HomeworkAnswer by a JSON round trip with
                    // gson; those without answers are skipped, others add "seq." and each answer,
                    // for example seq 2 with answers [x, y] gives "2.x&nbsp;y&nbsp;".
                    HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(answer), HomeworkAnswer.class);
                    if (homeworkAnswer == null || homeworkAnswer.getAnswers() == null || homeworkAnswer.getAnswers().size() <= 0) {
                        continue;
                    }
                    txt += homeworkAnswer.getSeq() + ".";
                    for (String answerItem : homeworkAnswer.getAnswers()) {
                        txt += answerItem + "&nbsp;";
                    }
                }
            }
            if (StringUtil.isEmpty(txt)) {
                txt = "暂无参考答案";
            }
            topicAnswer += txt;
        } else {
            topicAnswer += "暂无参考答案";
        }


        // Entry 0 is rebuilt as the text entry: trunk, text answer and composition title, with no
        // file path or URL.
        picName.clear();
        AnswerPicInfo answerPicInfo = new AnswerPicInfo();
        answerPicInfo.setTrunk(marked.getTrunk());
        answerPicInfo.setAnswers(answer_text);
        if (StringUtil.isNotEmpty(contentTitle)) {
            answerPicInfo.setContentTitle(contentTitle);
        }
        picName.add(answerPicInfo);
        bitmapCount = 0;
        picPaths = marked.getApics();
        isLoad = SPTool.getBoolean(idUserNo + "read_external", false);
        if (picPaths != null && picPaths.size() > 0) {
            for (int i = 0; i < picPaths.size(); i++) {
                // The name joins the ids and the picture counter, so two pictures give names
                // ending "-0.png" and "-1.png"; the same question and student always map to the
                // same names, which lets downloadPic reuse existing files.
                path = subId + "-" + idUserNo + "-"
                        + homeWorkId + "-" + classId + "-"
                        + studentId + "-" + answerPosition + ".png";
                AnswerPicInfo picInfo = new AnswerPicInfo();
                picInfo.setFilePath(path);
                picInfo.setUrl(picPaths.get(i));
                bitmapCount++;
                picName.add(picInfo);
                answerPosition++;
            }
        }
        if (StringUtil.isNotEmpty(topicAnswer)) {
            // The summary HTML is rendered on a separate thread, and only its callback stores the
            // plain text in the field topicAnswer.
            new HtmlThread(UIUtils.getContext(), topicAnswer, new OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable spannable = (Spannable) data;
                    AnswerItemNewFragment.this.topicAnswer = spannable.toString();
                }
            }).start();
        }
        // Resets the counter so the next rebuild names pictures from 0 again.
        answerPosition = 0;
    }

    public String getOutType() {
        return marked.getOutType();
    }

    public String compositionType() {
        return compositionType;
    }

    public String contentTitle() {
        return contentTitle;
    }

    public String content() {
        return content;
    }

    public void removeVoice(VoiceInfo voice) {
        int position = -1;
        // When several entries share the path, the last one found is removed; at most one is
        // removed per call.
        for (int i = 0; i < voiceInfo.size(); i++) {
            VoiceInfo info = voiceInfo.get(i);
            if (StringUtil.isEqual(info.getPath(), voice.getPath())) {
                position = i;
            }
        }
        if (position >= 0) {
            voiceInfo.remove(position);
        }
    }

    public String getAnswer() {
        return topicAnswer;
    }

    public List<String> picPaths() {
        return picPaths;
    }

    public int getType() {
        // Returns 0 without a question; a non-numeric type throws from Integer.parseInt.
        return marked != null ? Integer.parseInt(marked.getType()) : 0;
    }

    public ArrayList<Answers> getMyAnswer() {
        return answeres;
    }

    public String getSubs() {
        return subId;
    }

    public List<VoiceInfo> getVoice() {
        return voiceInfo;
    }

    public void upDataVoice(String second, String path) {
        VoiceInfo info = new VoiceInfo();
        info.setWorkId(homeWorkId);
        // second must parse as a float, otherwise Float.parseFloat throws before anything is
        // stored.
        info.setSecond(Float.parseFloat(second));
        info.setPath(path);
        info.setIdUserNo(idUserNo);
        info.setStudentId(studentId);
        info.setSubId(subId);
        info.setClassId(classId);
        // Stored in Realm as well as in the list, so initData's Realm query can load it again
        // later.
        RealmUtils.getInstance().createVoiceInfo(info);
        voiceInfo.add(info);
    }

    /**
     * Only entries with a file path, that is the pictures, are returned, in list order.
     */
    public ArrayList<String> picName() {
        ArrayList<String> pics = new ArrayList<>();
        for (AnswerPicInfo answerPicInfo : picName) {
            if (StringUtil.isNotEmpty(answerPicInfo.getFilePath())) {
                pics.add(answerPicInfo.getFilePath());
            }
        }
        return pics;
    }

    /**
     * 获取旋转值
     *
     * @return
     */
    public ArrayList<Integer> getRomate() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        // One angle per answer picture, 0 where none is recorded. For example, 3 pictures with
        // romate {1:90} give [0, 90, 0]. Needs marked to be non-null; no pictures give an empty list.
        if (marked.getApics() == null) {
            return arrayList;
        }
        for (int i = 0; i < marked.getApics().size(); i++) {
            int angle = 0;
            if (this.romate.containsKey(i)) {
                angle = this.romate.get(i);
            }
            arrayList.add(angle);
        }
        return arrayList;
    }

    public String getTrunk() {
        return marked == null ? null : marked.getTrunk();
    }

    public String getMaterialTrunk() {
        return marked == null ? null : marked.getMaterialTrunk();
    }

    @Override
    public void fresh(Object... obj) {
        // The argument layout matches the execute call in downloadPic: obj[2] is the entry and
        // obj[3] its list index.
        int position = (int) obj[3];
        AnswerPicInfo info = (AnswerPicInfo) obj[2];
        // Row layouts are found by the tag equal to the entry's file path.
        PercentRelativeLayout percent_layout = (PercentRelativeLayout) rootView.findViewWithTag(info.getFilePath());
        if (percent_layout != null) {
            ProgressBar progressBar = (ProgressBar) percent_layout.findViewById(R.id.progressBar);
            if (progressBar != null) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        Log.i("fresh", info.getFilePath());
        // Type 0 marks a download in progress; finish sends type 1.
        sendBroadcast(position, 0);
    }

    @Override
    public void preDownload(Object... obj) {

    }


    @Override
    public void finish(Object... obj) {
        // In this callback the entry is obj[1] and the index obj[2]; a null entry ends the
        // callback with no broadcast and no UI change.
        int position = (int) obj[2];
        if (obj[1] != null) {
            sendBroadcast(position, 1);
        } else {
            return;
        }
        AnswerPicInfo info = (AnswerPicInfo) obj[1];
        String filePath = info.getFilePath();
        // PigaiNewFragment keeps pending pictures under the key "url|picUrl-subId"; once
        // downloaded, that key is replaced by the local path, appended at the end, so the list
        // order can change.
        String str = info.getUrl() + "|picUrl-" + marked.getSubId();
        if (PigaiNewFragment.fragment != null && PigaiNewFragment.fragment.paths != null) {
            int index = PigaiNewFragment.fragment.paths.indexOf(str);
            if (index >= 0) {
                PigaiNewFragment.fragment.paths.remove(index);
                PigaiNewFragment.fragment.paths.add(BitmapUtil.path + filePath);
            }
        }


        PercentRelativeLayout percent_layout = (PercentRelativeLayout) rootView.findViewWithTag(filePath);
        if (percent_layout != null) {
            ProgressBar progressBar = (ProgressBar) percent_layout.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        if (adapter != null) {
            // Makes the adapter bind the finished row again.
            adapter.notifyItemChanged(position);
        }
        Log.i("finish", filePath);

    }
}
