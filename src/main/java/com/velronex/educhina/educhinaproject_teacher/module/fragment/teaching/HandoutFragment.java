/*
 * Shows a lecture handout as HTML in a WebView, with like, collect, comment and share actions and
 * links that open related teaching material. initView builds the views and sets up the WebView.
 * initData then either renders a CourseInfo passed in the arguments or calls request(), whose
 * listener from getBuiness() parses the response and fills the same views. The type argument picks
 * the request class (CourseInfoImp for 0, CourseImp for 1) and decides which of id, nClassId and
 * courseId go into each request, share link and child-screen bundle. onClick keeps likeCount,
 * gtype and the selected state of the buttons in step with the RequestLiked and RequestCollect
 * calls, and clearData cancels the requests this fragment holds.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.LectInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.BasicTopicFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 讲义fragment
 */

public class HandoutFragment extends BaseFragment implements View.OnClickListener, AutoListener, UMShareListener {
    /**
     * Renders the handout HTML; its settings are applied once in setWebView before any content is
     * loaded.
     */
    private WebView tv_content;
    /**
     * The five link views tv_plan, tv_course, tv_micro, tv_practive and tv_production only get a
     * click listener when setListener sees their flag equal to 1.
     */
    private TextView tv_plan, tv_course, tv_micro, tv_practive, tv_production, comment, liked, collect;
    /**
     * Set from a passed CourseInfo or from the type 1 response; initTitle and the like listener
     * prefer it over courses when both are present.
     */
    private LectInfo lectInfo;
    /**
     * Set only by the type 0 response listener, from courseInfo.getCourseInfo().
     */
    private Courses courses;
    /**
     * Holds the comment count; initData creates it fresh, the load paths fill it, and the comment
     * tap hands it to CommentListFragment.
     */
    private WritInfo writInfo;
    /**
     * Read from the arguments and sent unchanged in request().
     */
    private ArrayList<String> courseIds;
    /**
     * Full parsed type 1 response; only entry 0 is shown, but the whole list is kept so clearData
     * can clear every entry.
     */
    private List<CourseInfo> courseInfos;
    /**
     * share_board and share_button_layout are shown one at a time; more_layout is the popup
     * toggled by right_img.
     */
    private PercentRelativeLayout share_board, share_button_layout, more_layout;
    /**
     * initListener makes this fragment the click listener for every view id in this array.
     */
    int[] ids = {R.id.left_img, R.id.right_img, R.id.tv_share,
            R.id.cancel, R.id.share_qq, R.id.share_qq_zone, R.id.share_sina, R.id.share_wx, R.id.share_wx_zone};

    /**
     * type : 0 通过CourseInfoImp请求
     * 1 通过CourseImp请求
     */
    private int type;
    /**
     * Read from the arguments; any value above 0 hides the bottom share bar, and the value is
     * forwarded to the course, plan and production screens.
     */
    private int selectType;
    /**
     * The loaded record; the like and collect success listeners write status back into it, and
     * both skip that write when it is null.
     */
    private CourseInfo courseInfo;
    /**
     * Comes only from the arguments and stands in for nClassId or pId in the type 0 branches of
     * onClick and requestplan.
     */
    private String courseId;
    /**
     * Lecture number from lectInfo.getIdLectNo(), or the teaching id from courses in the type 0
     * response.
     */
    private String id;
    private String title;
    /**
     * Passed unchanged to every shareAnswerOrExam call.
     */
    private int share_type = 2;
    /**
     * Shown in liked; each tap changes it by one locally before the like request answers.
     */
    private int likeCount;
    private RequestLiked like;
    private String nClassId;
    /**
     * "1" after a tap that selects like, "0" after one that clears it; the like success listener
     * reads it to set the unset status.
     */
    private String gtype;
    private RequestCollect requestCollect;
    /**
     * Sent as pId for type 1 course links; when empty, tv_course is first deselected in the load
     * paths.
     */
    private String teachingId;
    private String courseName;
    /**
     * When true, the bottom share bar is hidden, the same as a positive selectType.
     */
    private boolean skipFromCollect;

    /**
     * Reads writInfo, so it relies on initData having created it; the count is written back to
     * lectInfo if loaded, otherwise to courses.
     */
    @Override
    protected void initTitle() {
        isShowNavigation(false);
        comment.setText(String.valueOf(writInfo.getnCommentCount()));
        if (lectInfo != null)
            lectInfo.setnCommentCount(writInfo.getnCommentCount());
        else if (courses != null)
            courses.setcCount(writInfo.getnCommentCount());

        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        // initData and initListener both dereference these views and rootView, so this must run
        // before them.
        rootView = UIUtils.inflate(R.layout.handout_info_layout);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
        tv_production = (TextView) rootView.findViewById(R.id.tv_production);
        tv_practive = (TextView) rootView.findViewById(R.id.tv_practive);
        tv_plan = (TextView) rootView.findViewById(R.id.tv_plan);
        tv_micro = (TextView) rootView.findViewById(R.id.tv_micro);
        tv_course = (TextView) rootView.findViewById(R.id.tv_course);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        share_board = (PercentRelativeLayout) rootView.findViewById(R.id.share_board);
        share_button_layout = (PercentRelativeLayout) rootView.findViewById(R.id.share_button_layout);
        tv_content = (WebView) rootView.findViewById(R.id.handout_content);
        // Called here so the WebView is configured before initData or a response listener loads
        // content into it.
        setWebView();
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        share_board.setOnClickListener(this);
         liked.setOnClickListener(this);
         comment.setOnClickListener(this);
         collect.setOnClickListener(this);
        more_layout.setOnClickListener(this);

        // On success the local likeCount is stored on lectInfo, or else on the nested courses, and
        // chUnsetStatus becomes 1 only when the last tap sent gtype "1". Example: count 4, tap to
        // like, likeCount becomes 5 and gtype "1", so success stores 5 and status 1. The failure
        // callback does nothing, so the toggled view and count stay as they are.
        like = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (courseInfo == null) {
                    return;
                }
                if (lectInfo != null) {
                    lectInfo.setnLikedCount(likeCount);
                } else if (courseInfo.getCourseInfo() != null) {
                    courseInfo.getCourseInfo().setlCount(likeCount);
                }
                if (StringUtil.isEqual(gtype, "1")) {
                    courseInfo.setChUnsetStatus(1);
                } else {
                    courseInfo.setChUnsetStatus(0);
                }
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        // onClick selects collect before the request answers; success records status 1 on
        // courseInfo, failure clears the selection again.
        requestCollect = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (courseInfo != null) {
                    courseInfo.setChCollectStatus(1);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                collect.setSelected(false);
            }
        });
        // Sends the activity's back action through the same back(...) call the left title image
        // uses.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(HandoutFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        writInfo = new WritInfo();
        // When keys are missing, type and selectType default to 0 and skipFromCollect to false;
        // with no bundle all fields keep their Java defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseIds = bundle.getStringArrayList("courseIds");
            courseInfo = bundle.getParcelable("courseInfo");
            courseId = bundle.getString("courseId");
            nClassId = bundle.getString("nClassId");
            courseName = bundle.getString("courseName");
            type = bundle.getInt("type", 0);
            skipFromCollect = bundle.getBoolean("skipFromCollect", false);
            selectType = bundle.getInt("selectType", 0);
        }
        if (skipFromCollect||selectType>0) {
          rootView.findViewById(R.id.bottom_share).setVisibility(View.GONE);
        }
        // A passed CourseInfo is shown without a network call and always through lectInfo,
        // whatever type is; if lectInfo is null, the content area stays empty.
        if (courseInfo != null) {
            // Overwrites any nClassId taken from the arguments.
            nClassId = courseInfo.getCourseId();
            lectInfo = courseInfo.getLectInfo();
            if (lectInfo != null) {
                // Appends ten line breaks so the page ends with blank space; the base URL and
                // history URL are both null.
                String trunk = lectInfo.getTxtRawContent() + "</br></br></br></br></br></br></br></br></br></br>";
                tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);
                id = lectInfo.getIdLectNo();
                likeCount = lectInfo.getnLikedCount();
                teachingId = lectInfo.getTeachingId();
                writInfo.setnCommentCount(lectInfo.getnCommentCount());
                liked.setText(String.valueOf( likeCount ));
                // Only status 1 selects collect or liked; other values leave the views unselected.
                if (courseInfo.getChCollectStatus() == 1) {
                    collect.setSelected(true);
                }
                if (courseInfo.getChUnsetStatus() == 1) {
                    liked.setSelected(true);
                }
                // This runs before setListener, which selects tv_course again if isCsattach is 1.
                if (StringUtil.isEmpty(teachingId)) {
                    tv_course.setSelected(false);
                }
                setListener(lectInfo.getIsCsattach(), lectInfo.getIsTeaching(), lectInfo.getIsMiclass(), lectInfo.getIsWricous(), lectInfo.getIsPractice());
            }
        } else {
            request();
        }
    }


    @Override
    public void clearData() {
        // Cancels any in-flight content or plan request, then drops the cached CourseImp and
        // CourseInfoImp instances from the factory.
        if (business != null) {
            business.cancel();
            business = null;
        }
        BusinessFactory.getInstance().clearData(CourseImp.class);
        BusinessFactory.getInstance().clearData(CourseInfoImp.class);
        // Each parsed entry is cleared before the list itself, so nothing kept from the type 1
        // response survives.
        if (courseInfos != null) {
            for (CourseInfo courseInfo : courseInfos) {
                if (courseInfo != null) {
                    courseInfo.clear();
                }
            }
            courseInfos.clear();
            courseInfos = null;
        }
        // The like and collect requests are cancelled and nulled, so their listeners won't touch
        // views after this point.
        if (like != null) {
            like.cancel();
            like = null;
        }
        if (requestCollect != null) {
            requestCollect.cancel();
            requestCollect = null;
        }
        // Only a hint to the runtime; super.clearData() runs last.
        System.gc();
        super.clearData();
    }

    private void setWebView() {
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        // The mixed content setting exists only from API 21; it lets HTTPS pages load some HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            tv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        tv_content.getSettings().setBuiltInZoomControls(false);
        // Draws text at 85 percent of the default size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Uses cached resources even when expired and goes to the network only when nothing is
        // cached.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is turned off; the two file-URL flags exist only from API 16.
        tv_content.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            tv_content.getSettings().setAllowFileAccessFromFileURLs(false);
            tv_content.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        tv_content.getSettings().setAppCacheEnabled(true);
        //不保存表单数据
        tv_content.getSettings().setSaveFormData(false);
        //显示图片
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    /**
     * ---请求获得对应列表上的
     */
    private void request() {
        // gtype is fixed at "6" for the content request; the other values come from the arguments.
        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        course.put("nClassId", nClassId);
        course.put("courseIds", courseIds);
        course.put("gtype", "6");
        course.put("idCourseNo", courseId);
        // getBuiness() must run before setParameters because it replaces business; each listener
        // dismisses the dialog on success and on failure.
        showWaitDialog();
        getBuiness();
        business.setParameters(course);
        business.doBusiness();
    }

    private void getBuiness() {
        // Any type other than 0 or 1 assigns no listener or instance here.
        if (type == 1) {
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    dismissWaitDialog();
                    if (obj != null) {
                        // The response is re-serialized and parsed with a TypeToken to turn the
                        // untyped result into a List of CourseInfo.
                        courseInfos = gson.fromJson(gson.toJson(obj), new TypeToken<List<CourseInfo>>() {
                        }.getType());
                        // An empty or unparsable list leaves the content blank; the dialog is
                        // already gone.
                        if (courseInfos != null && courseInfos.size() > 0) {
                            courseInfo = courseInfos.get(0);
                            nClassId = courseInfo.getCourseId();
                            lectInfo = courseInfo.getLectInfo();
                            if (lectInfo != null) {
                                title = lectInfo.getsTitle();
                                // Nine trailing line breaks here, one fewer than in initData.
                                String trunk = lectInfo.getTxtRawContent() + "</br></br></br></br></br></br></br></br></br>";
                                tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);
                                id = lectInfo.getIdLectNo();
                                likeCount = lectInfo.getnLikedCount();
                                teachingId = lectInfo.getTeachingId();
                                writInfo.setnCommentCount(lectInfo.getnCommentCount());
                                // This path sets the comment text directly, while the
                                // passed-CourseInfo path leaves it to initTitle.
                                comment.setText(String.valueOf(lectInfo.getnCommentCount()));
                                liked.setText(likeCount + "");
                                if (courseInfo.getChCollectStatus() == 1) {
                                    collect.setSelected(true);
                                }
                                if (courseInfo.getChUnsetStatus() == 1) {
                                    liked.setSelected(true);
                                }
                                if (StringUtil.isEmpty(teachingId)) {
                                    tv_course.setSelected(false);
                                }
                                setListener(lectInfo.getIsCsattach(), lectInfo.getIsTeaching(), lectInfo.getIsMiclass(), lectInfo.getIsWricous(), lectInfo.getIsPractice());

                            }
                        }
                    }
                }

                @Override
                public void loginFailed(Object obj) {
                    dismissWaitDialog();
                    // The failure object is cast to EtResponse, and its message is shown or the
                    // fallback text if the message is empty; a null object shows nothing.
                    if (obj != null) {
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
            //直接获得courses对象特殊处理
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseInfoImp.class);
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object obj) {
                    dismissWaitDialog();
                    if (obj != null) {
                        // Type 0 returns a single object; the handout fields come from its nested
                        // courses, and id becomes the teaching id.
                        courseInfo = gson.fromJson(gson.toJson(obj), CourseInfo.class);
                        courses = courseInfo.getCourseInfo();
                        if (courses != null) {
                            title = courses.getTitle();
                            id = courses.getTeachingId();
                            String trunk = courses.getContent() + "</br></br></br></br></br></br></br></br></br>";
                            tv_content.loadDataWithBaseURL(null, trunk, "text/html", "utf-8", null);
                            likeCount = courses.getlCount();
                            writInfo.setnCommentCount(courses.getcCount());
                            comment.setText(String.valueOf(courses.getcCount()));
                            liked.setText(likeCount + "");
                            //1收藏
                            if (courses.getcStatus() == 1) {
                                collect.setSelected(true);
                            }
                            //1喜欢
                            if (courses.getuStatus() == 1) {
                                liked.setSelected(true);
                            }
                            setListener(courses.getIsCsattach(), courses.getIsTeaching(), courses.getIsMiclass(), courses.getIsWricous(), courses.getIsPractice());
                        }
                    }

                }

                @Override
                public void loginFailed(Object obj) {
                    // Failure on this path only dismisses the dialog, without a toast.
                    dismissWaitDialog();
                }
            });

        }
    }

    /**
     * Each flag equal to 1 wires the click and selects its view; other values leave the view
     * untouched. Example: isTeaching 1 and the rest 0 wires only tv_plan.
     */
    private void setListener(int isCsattach, int isTeaching, int isMiclass, int isWricous, int isPractice) {
        if (isTeaching == 1) {
            tv_plan.setOnClickListener(this);
            tv_plan.setSelected(true);
        }
        if (isCsattach == 1) {
            tv_course.setOnClickListener(this);
            tv_course.setSelected(true);
        }

        if (isMiclass == 1) {
            tv_micro.setOnClickListener(this);
            tv_micro.setSelected(true);
        }
        if (isWricous == 1) {
            tv_production.setOnClickListener(this);
            tv_production.setSelected(true);
        }
        if (isPractice == 1) {
            tv_practive.setOnClickListener(this);
            tv_practive.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The share link and FreeFile are built on every click, before the switch, so each share
        // case uses the current ids and title.
        String url;
        // Type 1 fills the two URL slots with nClassId and id; type 0 fills them with courseId and
        // nClassId.
        if (type == 1) {
            url = String.format("https://www.app-host.example/isvc/share/content?gtype=6&courseId=%s&nClassId=%s&apptype=T", nClassId, id);
        } else {
            url = String.format("https://www.app-host.example/isvc/share/content?gtype=6&courseId=%s&nClassId=%s&apptype=T", courseId, nClassId);
        }
        FreeFile file = new FreeFile();
        file.setFreeFileUrl(url);
        file.setFreeFileTitle("轻松备课 优质资源分享给你");
        file.setFreeFileDesc(title);
        file.setIcon(R.mipmap.share_thumb);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
//              分享功能
            case R.id.share_board:
            case R.id.cancel:
                // Tapping the board or cancel closes the board and brings back the button layout;
                // nothing changes if the board is already hidden.
                if (share_board.getVisibility() == View.VISIBLE) {
                    share_board.setVisibility(View.GONE);
                    share_button_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_share:
                if (share_board.getVisibility() == View.GONE) {
                    share_board.setVisibility(View.VISIBLE);
                    share_button_layout.setVisibility(View.GONE);
                }
                break;
//            收藏
            case R.id.collect:
                // A request is only sent when not already collected, and the view is selected
                // either way, so a tap never un-collects; the collect failure listener clears the
                // selection.
                if (!v.isSelected()) {
                    if (type == 1) {
                        requestCollect.requestCollect(id, "6");
                    } else {
                        requestCollect.requestCollect(nClassId, "6");
                    }
                }
                v.setSelected(true);
                break;
            case R.id.liked:
                // Toggles locally first. Example: liked selected with count 7 becomes unselected
                // with count 6 and gtype "0" before the request goes out.
                if (v.isSelected()) {
                    v.setSelected(false);
                    likeCount--;
                    gtype = "0";
                } else {
                    v.setSelected(true);
                    likeCount++;
                    gtype = "1";
                }
                // Type 1 sends id with nClassId; type 0 sends nClassId with courseId.
                if (type == 1) {
                    like.requestLike(id, gtype, "6", nClassId);
                } else {
                    like.requestLike(nClassId, gtype, "6", courseId);
                }
                liked.setText( likeCount + "");
                break;
            case R.id.comment:
                // The comment list gets the same id pair as the share link plus writInfo, and the
                // popup menu is closed.
                CommentListFragment listFragment = new CommentListFragment();
                if (type == 1) {
                    bundle.putString("courseId", nClassId);
                    bundle.putString("nClassId", id);
                } else {
                    bundle.putString("courseId", courseId);
                    bundle.putString("nClassId", nClassId);
                }
                bundle.putString("gtype", "6");
                bundle.putSerializable("writInfo", writInfo);
                listFragment.setArguments(bundle);
                listFragment.TAG = getClass();
                fragmentFactory.startFragment(listFragment);
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.more_layout:
                v.setVisibility(View.GONE);
                break;
            case R.id.right_img:
                if (more_layout.getVisibility() == View.VISIBLE) {
                    more_layout.setVisibility(View.GONE);
                } else
                    more_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_course:
                // 课件
                CourseFragment courseFragment = (CourseFragment) fragmentFactory.getFragment(CourseFragment.class);
                if (type == 1) {
                    bundle.putString("nClassId", nClassId);
                    bundle.putString("pId", teachingId);
                } else {
                    bundle.putString("nClassId", courseId);
                    bundle.putString("pId", nClassId);
                }
                bundle.putInt("type", 1);
                bundle.putInt("selectType", selectType);
                bundle.putString("courseName", courseName);
                courseFragment.setArguments(bundle);
                courseFragment.TAG = getClass();
                fragmentFactory.startFragment(courseFragment);
                break;
            case R.id.tv_micro:
                // Starts an Intent addressed to MicroFragment, passing the lecture id chosen by
                // type.
                Intent intent = new Intent(mActivity, MicroFragment.class);
                if (type == 1) {
                    intent.putExtra("nClassId", nClassId);
                    intent.putExtra("lectureId", id);
                } else {
                    intent.putExtra("nClassId", courseId);
                    intent.putExtra("lectureId", nClassId);
                }
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_plan:
                // 获得教案信息
                requestplan();
                break;
            case R.id.tv_practive:
                // Type decides the destination: PracticeFragments with the class and lecture ids,
                // or BasicTopicFragment keyed by courseId with branch 5.
                BaseFragment fragments;
                if (type == 1) {
                    fragments = fragmentFactory.getFragment(PracticeFragments.class);
                    bundle.putString("nClassId", nClassId);
                    bundle.putString("courseId", id);
                } else {
                    fragments = fragmentFactory.getFragment(BasicTopicFragment.class);
                    bundle.putString("pperId", courseId);
                    bundle.putString("name", "练习");
                    bundle.putInt("branch", 5);
                }

                fragments.setArguments(bundle);
                fragments.TAG = getClass();
                fragmentFactory.startFragment(fragments);
                break;
            case R.id.tv_production:
                // Passes type 10 and the selectType read from the arguments.
                Intent production = new Intent(getActivity(), ProductionActivity.class);
                if (type == 1) {
                    production.putExtra("nClassId", nClassId);
                } else {
                    production.putExtra("nClassId", courseId);
                }
                production.putExtra("selectType", selectType);
                production.putExtra("type", 10);
                startActivity(production);
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                // Each share button calls shareAnswerOrExam with its own platform constant, this
                // fragment as the result listener, and the file built above.
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, file, share_type, mActivity);
                break;
            case R.id.share_qq_zone:
                Log.i("TAG", "点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, file, share_type, mActivity);
                break;
            case R.id.share_wx:
                Log.i("TAG", "点击share---微信");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, file, share_type, mActivity);
                break;
            case R.id.share_wx_zone:
                Log.i("TAG", "点击share---微信zone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, file, share_type, mActivity);
                break;
            case R.id.share_sina:
                Log.i("TAG", "点击share---新浪");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, file, share_type, mActivity);
                break;
        }
    }

    private void requestplan() {
        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        // This local list holds exactly one id and hides the courseIds field.
        ArrayList<String> courseIds = new ArrayList<>();
        if (type == 1) {
            courseIds.add(nClassId);
            course.put("courseIds", courseIds);
            course.put("lectureId", id);
        } else {
            courseIds.add(courseId);
            course.put("courseIds", courseIds);
            course.put("lectureId", nClassId);
        }
        // gtype "7" asks for plan data instead of the "6" content request.
        course.put("gtype", "7");
        showWaitDialog();
        // Replaces business, so clearData cancels this plan request rather than the earlier
        // content request.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(new OnRequestListener() {

            // 对教学内容 进行判断
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    // This local list hides the courseInfo field, which stays unchanged.
                    ArrayList<CourseInfo> courseInfo = gson.fromJson(gson.toJson(obj), new TypeToken<List<CourseInfo>>() {
                    }.getType());
                    BaseFragment fragment;
                    if (courseInfo != null && courseInfo.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectType", selectType);
                        if (type == 1) {
                            bundle.putString("nClassId", nClassId);
                            bundle.putString("courseId", id);
                        } else {
                            bundle.putString("nClassId", courseId);
                            bundle.putString("courseId", nClassId);
                        }
                        // More than one entry opens TeachPlanFragment with the whole list; exactly
                        // one opens TeachInfoFragment with that entry and type 1; an empty list
                        // opens nothing. Example: 3 entries open the plan list.
                        if (courseInfo.size() > 1) {
                            fragment = fragmentFactory.getFragment(TeachPlanFragment.class);
                            bundle.putParcelableArrayList("courseInfo", courseInfo);
                        } else {
                            fragment = fragmentFactory.getFragment(TeachInfoFragment.class);
                            CourseInfo courses = courseInfo.get(0);
                            bundle.putParcelable("courses", courses);
                            bundle.putInt("type", 1);
                        }
                        fragment.setArguments(bundle);
                        fragment.TAG = HandoutFragment.this.getClass();
                        fragmentFactory.startFragment(fragment);
                    }
                }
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
            }
        });
        business.setParameters(course);
        business.doBusiness();
    }

    /**
     * Both AutoListener callbacks do nothing.
     */
    @Override
    public void autoSuccess(Object obj) {

    }

    @Override
    public void autoFail(Object obj) {

    }

    /**
     * The share callbacks are empty, so a share's outcome doesn't change this screen.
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
}
