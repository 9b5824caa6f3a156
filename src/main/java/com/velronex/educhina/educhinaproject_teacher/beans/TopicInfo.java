/*
 * Holds one test question with optional nested sub-questions in subjects, answer and analysis
 * lists, and display text as Spannable and Spanned. The large constructor copies identity and
 * grading fields directly, but it packs the counters and the collect and unset flags into a new
 * TopicStatus reached through getSubInfo. The Parcel constructor restores a subset of string and
 * int fields in a fixed order for Android's CREATOR. addTopic, addTopics and cleanTopic manage the
 * subjects list, creating it lazily.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;

import io.realm.RealmList;
import io.realm.annotations.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题 base Info
 */

public class TopicInfo implements Parcelable{

    private String subId;  //二级id
    private int type;    //二级题目类型   多选单选判断题等
    private String trunk; //二级题图片trunk
    private int lsum;  //二级点赞
    /**
     * branchNo starts at -1 rather than 0 until a constructor or setBranchNo assigns it. The
     * Parcel constructor always overwrites it with the value read from the parcel.
     */
    private int branchNo = -1; //主题大类
    private int csum;  //二级题 评论数
    private int lksum;  //二级题查看数
    private int usum;  //二级题使用数
    /**
     * (文件类型题型独有)  attachId
     */
    private String attachId;

    /**
     * subInfo is set only by the large constructor or setSubInfo. The no-arg and Parcel
     * constructors leave it null, so callers of getSubInfo must handle null.
     */
    private TopicStatus subInfo;
    private Spannable spannable;
    private Spanned spanned;

    /**
     * 来源
     */
    private String source = "";
    /**
     * subjects is null until addTopic, addTopics or setSubjects runs. cleanTopic empties the list
     * but keeps the same instance.
     */
    private ArrayList<TopicInfo> subjects;
    private List<Answers> answers; //标准答案
    @Ignore
    private List<String> knpoints;
    /**
     * 选择类试题答案的选中状态
     **/
    private boolean select;
    @Ignore
    private List<String> analysis;  //解析
    @Ignore
    private List<String> standardAnswers;
    @Ignore
    private List<Object> referAnswers; //参考答案


    /**
     * Reads fields in a fixed order: pkId, pkName, img, title, artId and subId, then type, trunk,
     * lsum, branchNo, csum, lksum and usum, then the knpoints list, diff, a select byte, and seven
     * strings from id to attach. Parcel reads are positional, so whatever wrote the parcel must
     * follow exactly this sequence, or every later field shifts. source, subInfo, subjects and
     * answers are not read and keep their defaults.
     */
    protected TopicInfo(Parcel in) {
        pkId = in.readString();
        pkName = in.readString();
        img = in.readString();
        title = in.readString();
        artId = in.readString();
        subId = in.readString();

        type = in.readInt();

        trunk =  in.readString();

        lsum =  in.readInt();
        branchNo =  in.readInt(); //主题大类

        csum =  in.readInt();
        lksum =  in.readInt();
        usum =  in.readInt();

        knpoints = in.createStringArrayList();
        diff =  in.readString();

        // select was stored as a byte, and any nonzero byte reads back as true.
        select =  in.readByte() != 0;

        id = in.readString();
        vCount = in.readString();
        sCount = in.readString();
        lCount = in.readString();
        subsum = in.readString();
        subIds = in.readString();
        attach = in.readString();
    }

    /**
     * The id argument is stored in subId, not in the id field. lsum, csum, lksum, usum, colsum,
     * chCollectStatus and chUnsetStatus never reach this object's own fields. For example, passing
     * lsum = 5 makes getSubInfo().getLikeCnt() return 5 while getLsum() still returns 0.
     */
    public TopicInfo(String id, String trunk, int type, int branchNo, int lsum, String diff, int lksum, int csum,
                     int colsum,int usum, String source, int chCollectStatus, int chUnsetStatus, String examType, int selectType,
                     String attachId, ArrayList<TopicInfo> infos, float topicPoint) {
        this.subId = id;
        this.trunk = trunk;
        this.type = type;
        this.branchNo = branchNo;
        this.diff = diff;
        this.source = source;
        this.attachId = attachId;
        this.examType = examType;
        this.selectType = selectType;
        this.subjects = infos;
        this.topicPoint = topicPoint;

        // The counters map as lsum to likeCnt, colsum to collectCnt, csum to comentCnt, usum to
        // assignCnt and lksum to viewCnt. weightScore and answerCnt stay at 0.
        TopicStatus topicStatus = new TopicStatus();
        topicStatus.setLikeCnt(lsum);
        topicStatus.setCollectCnt(colsum);
        topicStatus.setComentCnt(csum);
        topicStatus.setAssignCnt(usum);
        topicStatus.setViewCnt(lksum);
        topicStatus.setChCollectStatus(chCollectStatus);
        topicStatus.setChUnsetStatus(chUnsetStatus);
        this.subInfo = topicStatus;
    }

    /**
     * Android uses createFromParcel to rebuild instances through the protected Parcel constructor,
     * and newArray to allocate typed arrays of them.
     */
    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel in) {
            return new TopicInfo(in);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };

    public TopicInfo() {
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no special objects, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTrunk() {
        return trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public int getLsum() {
        return lsum;
    }

    public void setLsum(int lsum) {
        this.lsum = lsum;
    }

    public int getCsum() {
        return csum;
    }

    public void setCsum(int csum) {
        this.csum = csum;
    }

    public int getLksum() {
        return lksum;
    }

    public void setLksum(int lksum) {
        this.lksum = lksum;
    }

    public int getUsum() {
        return usum;
    }

    public void setUsum(int usum) {
        this.usum = usum;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }


    public List<String> getKnpoints() {
        return knpoints;
    }

    public void setKnpoints(List<String> knpoints) {
        this.knpoints = knpoints;
    }

    private String title;
    private String artId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public ArrayList<TopicInfo> getSubjects() {
        return subjects;
    }

    /**
     * The argument is cast to ArrayList, so callers must pass an ArrayList or null; any other List
     * implementation throws ClassCastException here. The list is kept by reference, not copied.
     */
    public void setSubjects(List<TopicInfo> subjects) {
        this.subjects = (ArrayList<TopicInfo>) subjects;
    }


    /**
     * pkId starts non-null, unlike pkName and img, which stay null until they are set.
     */
    private String pkId = "";
    private String pkName;
    private String img;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * These string fields are filled only by the Parcel constructor or their setters. Among them,
     * the large constructor sets only diff.
     */
    private String id;
    private String vCount;
    private String sCount;
    private String lCount;
    private String subsum;
    private String subIds;
    private String attach;
    private String diff;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getvCount() {
        return vCount;
    }

    public void setvCount(String vCount) {
        this.vCount = vCount;
    }

    public String getsCount() {
        return sCount;
    }

    public void setsCount(String sCount) {
        this.sCount = sCount;
    }

    public String getlCount() {
        return lCount;
    }

    public void setlCount(String lCount) {
        this.lCount = lCount;
    }

    public String getSubsum() {
        return subsum;
    }

    public void setSubsum(String subsum) {
        this.subsum = subsum;
    }

    public String getIdTst() {
        return idTst;
    }

    public void setIdTst(String idTst) {
        this.idTst = idTst;
    }

    public int getChCollectStatus() {
        return chCollectStatus;
    }

    public void setChCollectStatus(int chCollectStatus) {
        this.chCollectStatus = chCollectStatus;
    }

    public int getChUnsetStatus() {
        return chUnsetStatus;
    }

    public void setChUnsetStatus(int chUnsetStatus) {
        this.chUnsetStatus = chUnsetStatus;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public List<String> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<String> analysis) {
        this.analysis = analysis;
    }

    public List<String> getStandardAnswers() {
        return standardAnswers;
    }

    public void setStandardAnswers(List<String> standardAnswers) {
        this.standardAnswers = standardAnswers;
    }

    public List<Object> getReferAnswers() {
        return referAnswers;
    }

    public void setReferAnswers(List<Object> referAnswers) {
        this.referAnswers = referAnswers;
    }

    private String idTst;
    private int chCollectStatus;
    private int chUnsetStatus;

    /**
     * Creates subjects on first use, so a nested question can be appended without calling
     * setSubjects first. Duplicates are not checked.
     */
    public void addTopic(TopicInfo bean) {
        if (null == subjects) {
            subjects = new ArrayList<>();
        }
        subjects.add(bean);
    }

    /**
     * Even a null beans argument leaves subjects non-null afterwards, as an empty list. Non-null
     * beans are appended in their given order.
     */
    public void addTopics(List<TopicInfo> beans) {
        if (null == subjects) {
            subjects = new ArrayList<>();
        }
        if (beans!=null)
        subjects.addAll(beans);
    }
    /**
     * Clears the list in place instead of nulling it, so anyone holding the list from getSubjects
     * sees it empty. Does nothing if subjects was never created.
     */
    public void cleanTopic(){
        if (subjects != null) {
            subjects.clear();
        }
    }

    public List<Answers> getAnswers() {
        return answers;
    }

    /**
     * Accepts only a RealmList, although the field and getAnswers use plain List.
     */
    public void setAnswers(RealmList<Answers> answers) {
        this.answers = answers;
    }


    /**
     * Only setColsum writes this field. The large constructor sends its colsum argument to
     * TopicStatus instead.
     */
    private int colsum;


    public int getColsum() {
        return colsum;
    }

    public void setColsum(int colsum) {
        this.colsum = colsum;
    }

    /**
     * selectType stays -1 unless the large constructor or setSelectType assigns it.
     */
    private int selectType = -1;

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    private String examType; //考试类型
    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }


    /**
     * topicPoint defaults to 0 unless the large constructor or setTopicPoint assigns it. The
     * Parcel constructor does not read it.
     */
    private float topicPoint;
    public float getTopicPoint() {
        return topicPoint;
    }

    public void setTopicPoint(float topicPoint) {
        this.topicPoint = topicPoint;
    }

    /**
     * readingContent is set only through setReadingContent, since no constructor assigns it.
     */
    private String readingContent;
    public String getReadingContent() {
        return readingContent;
    }

    public void setReadingContent(String content) {
        this.readingContent = content;
    }




    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(int branchNo) {
        this.branchNo = branchNo;
    }

    public String getSubIds() {
        return subIds;
    }

    public void setSubIds(String subIds) {
        this.subIds = subIds;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public TopicStatus getSubInfo() {
        return subInfo;
    }

    public void setSubInfo(TopicStatus subInfo) {
        this.subInfo = subInfo;
    }
    /**
     * spannable and spanned are separate fields, so setting one leaves the other unchanged.
     * Neither is read by the Parcel constructor.
     */
    public Spannable getSpannable() {
        return spannable;
    }

    public void setSpannable(Spannable str) {
        spannable = str;
    }

    public Spanned getSpanned() {
        return spanned;
    }

    public void setSpanned(Spanned spanned) {
        this.spanned = spanned;
    }
}
