/*
 * Shows one lesson plan as HTML in a WebView and lets the user like it, collect it, open its
 * comments or handout, or share it. initView inflates the layout and sets up the WebView. initData
 * reads the fragment arguments and then either fills the screen from a CourseInfo passed in
 * (initUI) or fetches one through request(), whose success callback fills the same fields. id,
 * lectId, title, likeCount and writInfo are shared state set by whichever path loaded the data.
 * onClick reads them later to build navigation bundles, like and collect requests, and the share
 * payload. All clicks go through the single onClick switch.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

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
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class TeachPlanInfoFragment extends BaseFragment implements View.OnClickListener, AutoListener, UMShareListener {

    private WebView wb_content;
    private TextView liked;
    private TextView collect;
    private TextView comment;
    private CourseInfo info;
    /**
     * Content id used in the share URL, the collect request, the comment bundle, and the like
     * request when type is 1. It stays null until one of the load paths sets it.
     */
    private String id;
    private String courseName;
    private PercentRelativeLayout more_layout;
    private String title;
    private RequestLiked like;
    /**
     * Kept locally and adjusted on every like toggle, so the shown count changes without reloading
     * the plan.
     */
    private int likeCount;
    private String courseId;
    private String nClassId;
    /**
     * True when the caller passes it in the arguments. It hides the bottom share bar and is passed
     * on to the handout screen.
     */
    private boolean skipFromCollect;
    /**
     * Read from the arguments. The values 1 and 0 decide which ids go into the handout, comment
     * and like calls.
     */
    private int type;
    private String gType;
    private String lectId;
    /**
     * Carries the comment count to CommentListFragment. Both load paths store the count here.
     */
    private WritInfo writInfo;
    private PercentRelativeLayout share_board;
    private PercentRelativeLayout share_button_layout;
    private int share_type = 2;

    /**
     * Every view id here gets this fragment as its click listener in initListener. An id only has
     * an effect if onClick has a matching case.
     */
    int[] ids = new int[]{
            R.id.tv_handout,
            R.id.left_img,
            R.id.right_img,
            R.id.cancel,
            R.id.tv_share,
            R.id.cancel,
            R.id.share_qq,
            R.id.share_qq_zone,
            R.id.share_sina,
            R.id.share_wx,
            R.id.share_wx_zone,
    };

    @Override
    protected void initTitle() {
        // Depends on comment having been set by initView and writInfo having been created by
        // initData.
        comment.setText(String.valueOf(writInfo.getnCommentCount()));
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.plan_info_layout);
        share_button_layout = (PercentRelativeLayout) rootView.findViewById(R.id.share_button_layout);
        share_board = (PercentRelativeLayout) rootView.findViewById(R.id.share_board);
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
        liked = (TextView) rootView
                .findViewById(R.id.liked);
        comment = (TextView) rootView
                .findViewById(R.id.comment);
        collect = (TextView) rootView
                .findViewById(R.id.collect);
        setWebView();
    }

    @Override
    protected void initListener() {
        // Liked, comment, collect and more_layout are registered separately because they are not
        // in the ids array.
        setOnclick(ids, this);
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(TeachPlanInfoFragment.class);
            }
        });
        // Both callbacks are empty, so a failed like request never reverts the local count or
        // selection.
        like = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {

            }

            @Override
            public void loginFailed(Object o) {

            }
        });

    }

    @Override
    protected void initData() {
        // Created before the arguments are parsed so that initUI and the request callback can both
        // store the comment count on it.
        writInfo = new WritInfo();
        Bundle b = getArguments();
        // With no arguments, every field keeps its default: type is 0, and request() then runs
        // with null course and class ids.
        if (b != null) {
            info = b.getParcelable("courses");
            courseId = b.getString("courseId");
            nClassId = b.getString("nClassId");
            courseName = b.getString("courseName");
            type = b.getInt("type");
            skipFromCollect = b.getBoolean("skipFromCollect", false);
        }
        // Relies on rootView having been inflated by initView.
        if (skipFromCollect) {
            rootView.findViewById(R.id.bottom_share).setVisibility(View.GONE);
        }
        // A non-null info means the caller already has the data, so no network call is made.
        if (info != null) {
            initUI();
        } else {
            request();
        }
    }

    private void initUI() {
        // Only a status of exactly 1 marks the item as collected or liked. Any other value leaves
        // the view unselected.
        if (info.getChCollectStatus() == 1) {
            collect.setSelected(true);
        }
        if (info.getChUnsetStatus() == 1) {
            liked.setSelected(true);
        }
        // If lectInfo is null, the WebView stays empty and id and lectId stay null for later
        // clicks.
        LectInfo lectInfo = info.getLectInfo();
        if (lectInfo != null) {
            wb_content.loadDataWithBaseURL(null,
                    lectInfo.getTxtRawContent(), "text/html", "utf-8", null);
            // In this path id and lectId hold the same value. The request path takes them from two
            // different fields.
            id = lectInfo.getIdLectNo();
            lectId = lectInfo.getIdLectNo();
            likeCount = lectInfo.getnLikedCount();
            liked.setText(String
                    .valueOf(likeCount));
            // Only writInfo is updated here. The visible comment text comes from writInfo in
            // initTitle.
            writInfo.setnCommentCount(lectInfo.getnCommentCount());
        }
    }

    private void setWebView() {
        wb_content = (WebView) rootView.findViewById(R.id.handout_content);
        wb_content.setVerticalScrollBarEnabled(false);
        wb_content.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            wb_content.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb_content.getSettings().setBuiltInZoomControls(false);
        // An 85 percent text zoom renders all page text smaller than the default size.
        wb_content.getSettings().setTextZoom(85);
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);
        wb_content.getSettings().setBlockNetworkImage(false);
        wb_content.getSettings().setCacheMode(
                WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wb_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_content.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        wb_content.getSettings().setAppCacheEnabled(true);
        wb_content.getSettings().setSaveFormData(false);
        wb_content.getSettings().setLoadsImagesAutomatically(true);
        wb_content.setWebChromeClient(new WebChromeClient());
    }

    private void request() {
        // The parameters are the login ticket from the base fragment, the class and course ids
        // from the arguments, and a fixed gtype of "7".
        Map course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        course.put("nClassId", nClassId);
        course.put("gtype", "7");
        course.put("idCourseNo", courseId);
        business = (BaseBusinessImp) BusinessFactory.getInstance()
                .getBusinessInstance(CourseInfoImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                if (o != null) {
                    // Serialising and re-parsing with gson turns the untyped response object into
                    // a CourseInfo.
                    info = gson.fromJson(gson.toJson(o),
                            CourseInfo.class);
                    Courses courses = info.getCourseInfo();
                    if (courses != null) {
                        title = courses.getTitle();
                        // Ten break tags are added after the content, leaving blank space at the
                        // bottom of the rendered page.
                        String trunk = courses.getContent() + "</br></br></br></br></br></br></br></br></br></br>";
                        wb_content.loadDataWithBaseURL(null,
                                trunk, "text/html", "utf-8", null);
                        id = courses.getId();
                        lectId = courses.getIdLectNo();
                        //收藏状态
                        if (courses.getcStatus() == 1) {
                            collect.setSelected(true);
                        }
                        //点赞状态
                        if (courses.getuStatus() == 1) {
                            liked.setSelected(true);
                        }
                        likeCount = courses.getlCount();
                        writInfo.setnCommentCount(courses.getcCount());
                        comment.setText(String
                                .valueOf(courses.getcCount()));
                        liked.setText(String
                                .valueOf(likeCount));
                    }
                }
            }

            @Override
            public void loginFailed(Object o) {

            }
        });
        business.setParameters(course);
        business.doBusiness();
    }

    @Override
    public void onClick(final View v) {
        // The share URL is built on every click, whatever the view. Before loading finishes, id is
        // null and String.format writes it as the text "null".
        String url = String.format("https://www.lesson-share.example/isvc/share/content?gtype=7&courseId=%s&nClassId=%s&apptype=T", nClassId, id);
        FreeFile file = new FreeFile();
        file.setFreeFileUrl(url);
        file.setFreeFileTitle("轻松备课 优质资源分享给你");
        // title is only set in the request path, so with preloaded info the share description is
        // null.
        file.setFreeFileDesc(title);
        file.setIcon(R.mipmap.ic_launcher);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.tv_share:
                // The share board and the share button layout are swapped, so only one of them
                // shows at a time.
                if (share_board.getVisibility() == View.GONE) {
                    share_board.setVisibility(View.VISIBLE);
                    share_button_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.cancel:
                if (share_board.getVisibility() == View.VISIBLE) {
                    share_board.setVisibility(View.GONE);
                    share_button_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.right_img:
                if (more_layout.getVisibility() == View.VISIBLE) {
                    more_layout.setVisibility(View.GONE);
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_handout:
                HandoutFragment handoutFragment = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
                // Type 1 sends nClassId. Type 0 sends lectId under the nClassId key plus courseId.
                // Any other type sends neither id.
                if (type == 1) {
                    bundle.putString("nClassId", nClassId);
                } else if (type == 0) {
                    bundle.putString("nClassId", lectId);
                    bundle.putString("courseId", courseId);
                }
                bundle.putString("courseName", courseName);
                bundle.putInt("type", type);
                bundle.putBoolean("skipFromCollect", skipFromCollect);
                handoutFragment.setArguments(bundle);
                handoutFragment.TAG = this.getClass();
                fragmentFactory.startFragment(handoutFragment);
                break;
            case R.id.comment:
                CommentListFragment listFragment = new CommentListFragment();
                // For type 1, the courseId key carries nClassId, and the nClassId key always
                // carries id.
                if (type == 1) {
                    bundle.putString("courseId", nClassId);
                } else {
                    bundle.putString("courseId", courseId);
                }
                bundle.putString("nClassId", id);
                bundle.putString("gtype", "7");
                bundle.putSerializable("writInfo", writInfo);
                listFragment.setArguments(bundle);
                listFragment.TAG = this.getClass();
                fragmentFactory.startFragment(listFragment);
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.collect:
                // Collecting only adds. The view is selected at once and deselected only if the
                // request fails. Tapping an already collected item just closes the more menu.
                if (!v.isSelected()) {
                    v.setSelected(true);
                    RequestCollect.newInstance(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object o) {

                        }

                        @Override
                        public void loginFailed(Object o) {
                            v.setSelected(false);
                        }
                    }).requestCollect(id, "7");
                }
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.liked:
                // The toggle is applied locally before the request is sent. For example, an
                // unselected count of 5 becomes 6 with gType "1", and a second tap returns it to 5
                // with gType "0".
                if (v.isSelected()) {
                    v.setSelected(false);
                    likeCount--;
                    gType = "0";
                } else {
                    v.setSelected(true);
                    likeCount++;
                    gType = "1";
                }
                // Type 1 sends id with nClassId. Every other type sends nClassId with courseId.
                if (type == 1) {
                    like.requestLike(id, gType,
                            "7", nClassId);
                } else {
                    like.requestLike(nClassId, gType, "7", courseId);
                }
                liked.setText(String
                        .valueOf(likeCount));
                more_layout.setVisibility(View.GONE);
                break;
            // Tapping the more overlay itself closes it.
            case R.id.more_layout:
                v.setVisibility(View.GONE);
                break;
            case R.id.share_qq:
                Log.i("TAG","点击share---qq");
                // Every share target uses the same FreeFile and share_type. It reports back to
                // this fragment's UMShareListener methods, which do nothing.
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, file, share_type, mActivity);
                break;
            case R.id.share_qq_zone:
                Log.i("TAG","点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, file, share_type, mActivity);
                break;
            case R.id.share_sina:
                Log.i("TAG","点击share---新浪");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, file, share_type, mActivity);
                break;
            case R.id.share_wx:
                Log.i("TAG","点击share---微信");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, file, share_type, mActivity);
                break;
            case R.id.share_wx_zone:
                Log.i("TAG","点击share---微信zone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, file, share_type, mActivity);
                break;
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void autoSuccess(Object o) {

    }

    @Override
    public void autoFail(Object o) {

    }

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
