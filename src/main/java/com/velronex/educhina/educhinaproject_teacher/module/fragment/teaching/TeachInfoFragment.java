/*
 * Shows one teaching plan's HTML in a WebView and lets the user like, collect, comment on, share,
 * or switch to the handout view of it. initData fills the screen from a parcelable "courses"
 * argument through initUI, or, when that is absent, fetches it through request. Either path sets
 * title, id, likeCount and the comment count in writInfo, which onClick later uses. onClick builds
 * a share payload and dispatches on the tapped view's id; the shared RequestLiked callback writes
 * the new like state back into lectInfo and info.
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

/**
 * Besides clicks, the fragment serves as the UMShareListener handed to every share call; its
 * AutoListener and share callbacks are all empty.
 */
public class TeachInfoFragment extends BaseFragment implements View.OnClickListener,AutoListener,UMShareListener {
    private PercentRelativeLayout more_layout;
    private PercentRelativeLayout share_board;
    private PercentRelativeLayout share_button_layout;
    private WebView wb_content;

    private TextView liked;
    private TextView comment;
    private TextView collect;


    /**
     * Item id used by like, collect, comment and share; it comes from lectInfo.getIdLectNo() on
     * the argument path or courses.getId() on the request path, and stays null if neither supplies
     * content.
     */
    private String id;
    private String nClassId;

    /**
     * "1" when the latest tap liked the item, "0" when it unliked it; set in onClick just before
     * requestLike and read back in the like success callback.
     */
    private String gType;
    /**
     * Carries the comment count that is serialized into CommentListFragment's arguments and shown
     * on the comment label by initTitle.
     */
    private WritInfo writInfo;
    private CourseInfo info;
    private LectInfo lectInfo;
    /**
     * Read from arguments; 1 or 0 decides which ids are forwarded to the comment list and to the
     * handout fragment.
     */
    private int type;
    private String courseName;
    /**
     * Defaults to 0; any positive value hides the share bar and is passed on to the handout
     * fragment.
     */
    private int selectType;

    /**
     * Set only by the request path; used as the handout's nClassId when type is 0.
     */
    private String lectId;
    private String courseId;

    private String title;

    private RequestLiked like;

    /**
     * Locally kept like count, changed on each tap before the server replies.
     */
    private int likeCount;
    private int share_type = 2;
    /**
     * View ids that setOnclick wires to this fragment's onClick in initListener.
     */
    int[] ids = new int[]{R.id.tv_handout,
            R.id.left_img,R.id.right_img,R.id.tv_share,
            R.id.cancel,R.id.share_qq,R.id.share_qq_zone,R.id.share_sina,
            R.id.share_wx,R.id.share_wx_zone
    };


    @Override
    protected void initTitle() {
        // Copies the comment count held in writInfo to the label and into lectInfo so both show
        // the same number; when writInfo is null the label is left as it is.
        if (writInfo != null){
            comment.setText(String.valueOf(writInfo.getnCommentCount()));
            if (lectInfo != null){
                lectInfo.setnCommentCount(writInfo.getnCommentCount());
            }
        }
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    protected void initView() {
        // rootView must exist before setWebView runs, since that method looks up the WebView
        // inside it.
        rootView = UIUtils.inflate(R.layout.plan_info_layout);
        more_layout = (PercentRelativeLayout)rootView.findViewById(R.id.more_layout);
        share_board = (PercentRelativeLayout)rootView.findViewById(R.id.share_board);
        share_button_layout = (PercentRelativeLayout)rootView.findViewById(R.id.share_button_layout);
        liked = (TextView)rootView.findViewById(R.id.liked);
        comment = (TextView)rootView.findViewById(R.id.comment);
        collect = (TextView)rootView.findViewById(R.id.collect);
        setWebView();
    }

    @Override
    protected void initListener() {
        setOnclick(ids,this);
        share_board.setOnClickListener(this);
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        // The activity's back callback goes to the same back(...) call as the left title image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(TeachInfoFragment.this.getClass());
            }
        });

        // One RequestLiked instance serves every like toggle; on success it stores likeCount into
        // lectInfo and mirrors gType into info's unset status, so info ends up with the state of
        // the last toggle. The failure handler does nothing.
        like = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (lectInfo != null){
                    lectInfo.setnLikedCount(likeCount);
                }

                if (info != null){
                    switch (gType){
                        case "0":
                            info.setChUnsetStatus(0);
                            break;
                        case "1":

                            info.setChUnsetStatus(1);

                            break;
                    }
                }

            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
    }

    @Override
    protected void initData() {
        // A fresh WritInfo is created before either data path fills it, so initTitle and the
        // comment tap have an object to use even when no content loads.
        writInfo = new WritInfo();
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = bundle.getParcelable("courses");
            courseId = bundle.getString("courseId");
            nClassId = bundle.getString("nClassId");
            courseName = bundle.getString("courseName");
            type = bundle.getInt("type");
            selectType = bundle.getInt("selectType",0);
        }

        // Content passed in arguments is rendered at once; otherwise it is fetched from the
        // server.
        if (info != null){
            initUI();
        }else {
            request();
        }

        if (selectType > 0){
            // Hides the bottom share bar when the screen was opened with a positive selectType.
            rootView.findViewById(R.id.bottom_share).setVisibility(View.GONE);
        }

    }


    private void initUI(){
        // A status of 1 marks collect or like as already selected; any other value leaves the view
        // unselected.
        if (info.getChCollectStatus() == 1){
            collect.setSelected(true);
        }
        if (info.getChUnsetStatus() == 1){
            liked.setSelected(true);
        }
        // If lectInfo is null nothing is rendered and id, title and likeCount keep their defaults.
        lectInfo = info.getLectInfo();

        if (lectInfo != null){
            title = lectInfo.getsTitle();
            // Ten HTML line breaks are appended after the lecture content, adding blank space
            // below it.
            String content = lectInfo.getTxtRawContent() + "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>" +
                    "</br>";
            // With a null base URL the WebView treats the data as coming from about:blank.
            wb_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            // The comment label is not set here; initTitle shows the count copied into writInfo on
            // the next line.
            id = lectInfo.getIdLectNo();
            likeCount = lectInfo.getnLikedCount();
            liked.setText(String.valueOf(likeCount));
            writInfo.setnCommentCount(lectInfo.getnCommentCount());
        }

    }

    private void setWebView() {
        wb_content = (WebView) rootView.findViewById(R.id.handout_content);
        //设置是否能竖直滚动
        wb_content.setVerticalScrollBarEnabled(false);
        //设置是否可水平滚动
        wb_content.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//解决Android 5.0上WebView默认不允许加载Http与Https混合内容
            wb_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wb_content.getSettings().setBuiltInZoomControls(false);
        // Renders text at 85 percent of the default size.
        wb_content.getSettings().setTextZoom(85);
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wb_content.getSettings().setBlockNetworkImage(false);
        // Uses cached resources whenever they exist, even if they are stale, and only goes to the
        // network otherwise.
        wb_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wb_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_content.getSettings().setAllowFileAccess(false);
        // 开启 Application Cache 功能
        wb_content.getSettings().setAppCacheEnabled(true);

        // 不保存表单数据
        wb_content.getSettings().setSaveFormData(false);

        wb_content.getSettings().setLoadsImagesAutomatically(true);

        wb_content.setWebChromeClient(new WebChromeClient());
    }

    private void request() {
        // Request parameters: the login ticket, class id and course id, with gtype "7", the same
        // type code this fragment sends for like, collect and share.
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket",ticket);
        map.put("nClassId",nClassId);
        map.put("gtype","7");
        map.put("idCourseNo",courseId);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseInfoImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // The generic response object is serialized back to JSON and parsed again to
                    // turn it into a CourseInfo.
                    info = gson.fromJson(gson.toJson(obj), CourseInfo.class);

                    // A response without course info leaves the screen empty and the ids unset.
                    Courses courses = info.getCourseInfo();
                    if (courses != null){
                        title = courses.getTitle();
                        String content = courses.getContent() + "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>" +
                                "</br>";
                        wb_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                        id = courses.getId();
                        // lectId is filled only on this path, so on the argument path the handout
                        // gets a null nClassId when type is 0.
                        lectId = courses.getIdLectNo();

                        if (courses.getcStatus() == 1){
                            collect.setSelected(true);
                        }
                        if (courses.getuStatus() == 1){
                            liked.setSelected(true);
                        }
                        // Unlike initUI, this path sets the comment label directly, because the
                        // response can arrive after initTitle has already run.
                        likeCount = courses.getlCount();
                        writInfo.setnCommentCount(courses.getcCount());
                        comment.setText(String.valueOf(courses.getcCount()));
                        liked.setText(""+likeCount);
                    }


                }

            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        // Parameters must be set before doBusiness sends the request.
        business.setParameters(map);
        business.doBusiness();
    }


    @Override
    public void onClick(View v) {
        // The bundle and share payload are built on every click, whatever view was tapped.
        Bundle bundle = new Bundle();
        // String.format writes "null" into the URL for any id that is still unset.
        String shareUrl = String.format("https://www.edu-share.example/isvc/share/content?gtype=7&courseId=%s&nClassId=%s&apptype=T", nClassId, id);
        FreeFile file = new FreeFile();
        file.setFreeFileUrl(shareUrl);
        file.setFreeFileTitle("轻松备课 优质资源分享给你");
        file.setFreeFileDesc(title);
        file.setIcon(R.mipmap.ic_launcher);
        switch (v.getId()){
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.share_board:
            case R.id.cancel:
                // The share board and the share button bar are kept in opposite visibility;
                // tapping the board or cancel closes the board.
                if (share_board.getVisibility() == View.VISIBLE){
                    share_board.setVisibility(View.GONE);
                    share_button_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_share:
                if (share_board.getVisibility() == View.GONE){
                    share_board.setVisibility(View.VISIBLE);
                    share_button_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.share_wx:
                Log.i("TAG", "点击share---微信");
                // Each platform button passes the same FreeFile and share_type and uses this
                // fragment as the result listener.
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, file, share_type, mActivity);
                break;
            case R.id.share_wx_zone:
                Log.i("TAG", "点击share---微信zone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, file, share_type, mActivity);
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, file, share_type, mActivity);
                break;
            case R.id.share_qq_zone:
                Log.i("TAG", "点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, file, share_type, mActivity);
                break;
            case R.id.share_sina:
                Log.i("TAG", "点击share---新浪");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, file, share_type, mActivity);
                break;
            case R.id.collect:
                // Collect only ever adds: the view is selected at once and deselected if the
                // request fails. A tap on an already selected view just closes the more menu.
                if (!v.isSelected()){
                    v.setSelected(true);
                    RequestCollect.newInstance(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            if (info != null){
                                info.setChCollectStatus(1);
                            }
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            v.setSelected(false);
                        }
                    }).requestCollect(id,"7");
                }

                more_layout.setVisibility(View.GONE);

                break;

            case R.id.liked:
                // Example: with likeCount 5 and the view unselected, a tap selects it, makes the
                // count 6 and sends gType "1"; a second tap makes it 5 again and sends "0". The
                // label changes before the server answers.
                if (v.isSelected()){
                    v.setSelected(false);
                    likeCount--;
                    gType = "0";
                }else {
                    v.setSelected(true);
                    likeCount++;
                    gType = "1";
                }
                like.requestLike(id,gType,"7",nClassId);
                liked.setText(String.valueOf(likeCount));
                more_layout.setVisibility(View.GONE);
                break;

            case R.id.comment:
                CommentListFragment listFragment = new CommentListFragment();
                // When type is 1, the class id is passed as the comment list's courseId; otherwise
                // courseId is passed. The item id always goes as nClassId.
                if (type == 1) {
                    bundle.putString("courseId", nClassId);
                }else {
                    bundle.putString("courseId", courseId);
                }
                bundle.putString("nClassId", id);
                bundle.putString("gtype", "7");

                bundle.putSerializable("writInfo", writInfo);

                listFragment.setArguments(bundle);
                // Records this class as the comment list's caller so it can return here.
                listFragment.TAG = getClass();

                fragmentFactory.startFragment(listFragment);
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.tv_handout:

                // The teaching-plan fragment is removed before the handout is opened.
                fragmentFactory.removeFragment(TeachPlanFragment.class);

                // has is checked before getFragment, so an existing handout keeps its old
                // arguments and only a newly created one receives this bundle.
                boolean has = fragmentFactory.hasFragment(HandoutFragment.class);
                HandoutFragment planFragment = (HandoutFragment) fragmentFactory.getFragment(HandoutFragment.class);
                if (!has) {
                    // A type other than 0 or 1 adds no ids to the bundle.
                    if (type == 1){
                        bundle.putString("nClassId", nClassId);
                    }else if (type == 0){
                        bundle.putString("nClassId", lectId);
                        bundle.putString("courseId", courseId);

                    }

                    bundle.putString("courseName",courseName);
                    bundle.putInt("type",type);
                    bundle.putInt("selectType",selectType);
                    planFragment.setArguments(bundle);
                    planFragment.TAG = getClass();
                }
                fragmentFactory.startFragment(planFragment);
                // This fragment is removed after the handout starts, so the two views replace each
                // other instead of stacking.
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.right_img:
                // The right title image toggles the more menu; tapping the menu itself hides it.
                if (more_layout.getVisibility() == View.VISIBLE){
                    more_layout.setVisibility(View.GONE);
                }else {
                    more_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.more_layout:
                v.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * No data is held beyond the fields, and this hook clears nothing.
     */
    @Override
    public void clearData() {

    }

    @Override
    public void autoSuccess(Object obj) {

    }

    @Override
    public void autoFail(Object obj) {

    }

    /**
     * Share lifecycle callbacks are empty, so a share's start, success, error or cancel changes
     * nothing on screen.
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
     * Adds nothing to the base class teardown; the WebView is not released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
