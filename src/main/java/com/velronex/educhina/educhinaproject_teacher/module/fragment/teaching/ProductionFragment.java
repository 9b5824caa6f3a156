/*
 * Shows one written work in a detail screen, with its title, author, HTML body, like and comment
 * counts and collect state. The data comes from a CourseInfo passed in the arguments, or, when
 * none is passed, from a course request whose answer reaches loginSuccess. initUI fills the views
 * and keeps the WritInfo and like count that later taps change. onClick toggles the share board
 * and the more menu, sends like and collect requests, opens the comment list, and hands a FreeFile
 * to UMShareManager for each share target. initView must run before initListener and initData,
 * because both use the views it finds.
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
import com.velronex.educhina.educhinaproject_teacher.beans.AuthorInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for every view, as the listener for the course request started in
 * request(), and as the share callback given to UMShareManager.
 */
public class ProductionFragment extends BaseFragment implements View.OnClickListener, OnRequestListener ,
        UMShareListener {

    /**
     * The selected state of liked and collect stands for the current like and collect status, and
     * onClick reads it to decide which request to send.
     */
    private TextView product_author,comment,collect,liked,product_title;
    private PercentRelativeLayout share_button_layout , more_layout,share_board;     //分享布局
    private WebView tv_content;
    /**
     * id and title come from the loaded WritInfo and feed the share data and the like and collect
     * requests. gtype holds the last like direction sent ("1" like, "0" unlike), which the like
     * callback reads back.
     */
    private String id,title,nClassId,gtype;
    private  RequestLiked like;
    /**
     * Like count as displayed: onClick changes it by one on each tap before the request answers,
     * and the like callback copies it into writInfo on success.
     */
    private  int likeCount ;
    private RequestCollect requestCollect;
    /**
     * Either skipFromCollect or a selectType above zero hides the bottom share bar in initData.
     */
    private boolean skipFromCollect;
    private int selectType;
    /**
     * These views all share this fragment's click handler through setOnclick, which covers the
     * share button, the cancel button and each share target.
     */
    private int[] ids = {R.id.tv_share,R.id.cancel,R.id.share_qq,R.id.share_qq_zone,R.id.share_sina,R.id.share_wx,R.id.share_wx_zone};
    private WritInfo writInfo;
    /**
     * Passed unchanged to every UMShareManager call.
     */
    private int share_type=2;

    @Override
    protected void initTitle() {
            // The left and right title icons reach onClick as left_img (back) and right_img (more
            // menu).
            util = new TitleManageUtil(this.mActivity, 0);
            util.setMainTitleText("作品详情");
            util.isShowLeftImage(0);
            util.setLeftImage(R.mipmap.back);
            util.isShowRightImage(0);
            util.setRightImage(R.mipmap.nav_iocn_more);
            util.initTitleClickListener(ProductionFragment.this);

        // writInfo is null until initUI has run, so on a first setup before the data arrives the
        // comment count is left alone.
        if(writInfo!=null){
            comment.setText(String.valueOf(writInfo.getnCommentCount()));
        }
    }

    //设置webview
    private void setWebView() {
        tv_content = (WebView) rootView.findViewById(R.id.product_content);
        tv_content.setVerticalScrollBarEnabled(false);
        tv_content.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            tv_content.getSettings().setMixedContentMode(0);
        }

        tv_content.getSettings().setBuiltInZoomControls(false);
        // Text is drawn at 85 percent of its normal size.
        tv_content.getSettings().setTextZoom(85);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv_content.getSettings().setBlockNetworkImage(false);
        // Cached content is used when present; the network is used only when there is no cached
        // copy.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        tv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tv_content.getSettings().setAllowFileAccess(true);
        tv_content.getSettings().setAppCacheEnabled(true);
        tv_content.getSettings().setSaveFormData(false);
        tv_content.getSettings().setLoadsImagesAutomatically(true);
        tv_content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initView() {
        // rootView must exist before setWebView, which looks the WebView up in it.
        rootView = UIUtils.inflate(R.layout.production_info_layout);
        share_button_layout = (PercentRelativeLayout) rootView.findViewById(R.id.share_button_layout);
        share_board = (PercentRelativeLayout) rootView.findViewById(R.id.share_board);     //分享界面
        more_layout = (PercentRelativeLayout) rootView.findViewById(R.id.more_layout);
        product_title = (TextView)rootView.findViewById(R.id.product_title);
        product_author = (TextView) rootView.findViewById(R.id.product_author);
        liked = (TextView) rootView.findViewById(R.id.liked);
        comment = (TextView) rootView.findViewById(R.id.comment);
        collect = (TextView) rootView.findViewById(R.id.collect);
        setWebView();
    }

    @Override
    protected void initListener() {
        setOnclick(ids,this);
        more_layout.setOnClickListener(this);
        liked.setOnClickListener(this);
        comment.setOnClickListener(this);
        collect.setOnClickListener(this);
        // On a successful like request, the new state is copied into writInfo: gtype "1" sets the
        // unset status to 1, and anything else sets it to 0. likeCount already holds the value
        // onClick changed. A failure leaves the toggled view and count as they are.
        like  = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if(StringUtil.isEqual(gtype,"1")){
                    writInfo.setChUnsetStatus(1);
                }else{
                    writInfo.setChUnsetStatus(0);
                }
                writInfo.setnLikedCount(likeCount);
            }
            @Override
            public void loginFailed(Object obj) {

            }
        });
        // A successful collect marks writInfo as collected. No request here ever clears that
        // status.
        requestCollect = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                writInfo.setChCollectStatus(1);
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });

        // Back returns to the fragment recorded in TAG when one opened this screen, and otherwise
        // closes the hosting activity. Either way this fragment is removed from the factory
        // afterwards.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if(TAG!=null){
                    fragmentFactory.startFragment(TAG);
                }else{
                    ProductionActivity.activity.finish();
                }
                fragmentFactory.removeFragment(ProductionFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {

        // Without arguments nothing is loaded and the screen stays empty.
        Bundle bundle = getArguments();
        if(bundle!=null){
            nClassId = bundle.getString("nClassId");
            CourseInfo course =bundle.getParcelable("product");
            skipFromCollect = bundle.getBoolean("skipFromCollect",false);
            selectType = bundle.getInt("selectType");
            if(skipFromCollect||selectType>0){
                rootView.findViewById(R.id.bottom_share).setVisibility(View.GONE);
            }
            // A passed-in CourseInfo is shown at once. Otherwise the work is fetched by nClassId,
            // and the result reaches loginSuccess.
            if(course!=null){

                initUI(course);
            }else{
                request();
            }
        }

    }

    @Override
    public void clearData() {

    }

    private void request(){
        // The request carries the login ticket, a one-item courseIds list holding nClassId, and
        // gtype "0". This fragment is the listener, so the answer comes back through loginSuccess
        // or loginFailed.
        Map course = new HashMap();
        course.put("sLoginTicket",ticket);
        ArrayList  courseIds = new ArrayList();
        courseIds.add(nClassId);
        course.put("courseIds",courseIds);
        course.put("gtype","0");
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(this);
        business.setParameters(course);
        business.doBusiness();
    }

    private void initUI(CourseInfo info){
        // The field is overwritten even when the new WritInfo is null, in which case none of the
        // views are updated.
        writInfo = info.getWritInfo();
        if(writInfo!=null){
            AuthorInfo authorInfo =info.getAuthorInfo();
            likeCount = writInfo.getnLikedCount();
            liked.setText(String.valueOf(likeCount));
            id = writInfo.getIdNo();
            title = writInfo.getsTitle();
            product_title.setText(title);
            // A missing author or an empty name falls back to the placeholder name.
            String authorName  = authorInfo != null ? authorInfo.getsAuthorName() : null;
            if(StringUtil.isEmpty(authorName)){
                authorName = "佚名";
            }
            product_author.setText(String.format("作者：%s",authorName));
            // Ten HTML line breaks are appended, leaving blank space below the body. The page
            // loads with no base URL.
            String content = writInfo.getTxtRawContent()+"</br></br></br></br></br></br></br></br></br></br>";
            tv_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            comment.setText(String.valueOf(writInfo.getnCommentCount()));
            // Each view is selected only when its status equals 1. For example, a collect status
            // of 1 selects collect, and 0 or any other value clears it.
            if(writInfo.getChCollectStatus()==1){
                collect.setSelected(true);
            }else {
                collect.setSelected(false);
            }
            if(writInfo.getChUnsetStatus()==1) {
                liked.setSelected(true);
            }else{
                liked.setSelected(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The share data is built on every click, whichever view was tapped, from nClassId, id and
        // title as they stand. These are still null before initUI has run.
        String url = String.format("https://www.content-share.example/isvc/share/content?gtype=10&courseId=%s&nClassId=%s&apptype=T",nClassId, id);      //分享的url
        FreeFile file = new FreeFile();
        file.setFreeFileUrl(url);
        file.setFreeFileTitle("精选范文 优质资源分享给你");
        file.setFreeFileDesc(title);
        file.setIcon(R.mipmap.share_thumb);
        switch (v.getId()){
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.tv_share:
                // The share board and the share button bar swap places. The cancel case below
                // swaps them back.
                if(share_board.getVisibility() == View.GONE) {
                    share_board.setVisibility(View.VISIBLE);
                    share_button_layout.setVisibility(View.GONE);
                }
                break;
            case R.id.collect:
                // A request is sent only when collect is not yet selected. The view is then
                // selected for good, so a second tap does nothing.
                if(!v.isSelected()){
                    requestCollect.requestCollect(id, "10");
                }
                v.setSelected(true);
                break;
            case R.id.liked:
                // The tap toggles the like state and sends the new direction. For example, with a
                // count of 5, a selected view becomes unselected with 4 and gtype "0", and an
                // unselected view becomes selected with 6 and gtype "1".
                if(v.isSelected()){
                    v.setSelected(false);
                    likeCount --;
                    gtype ="0";
                    like.requestLike(id,gtype, "10",null);      //点赞
                }else {
                    v.setSelected(true);
                    likeCount ++;
                    gtype = "1";
                    like.requestLike(id,gtype, "10",null);      //点赞
                }
                liked.setText(String.valueOf(likeCount));

                break;
            case R.id.comment:
                // The comment list gets nClassId under "courseId" and id under "nClassId", along
                // with writInfo. Setting TAG makes its back action return here, and the more menu
                // is hidden before leaving.
                CommentListFragment comment = new CommentListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("courseId",nClassId);
                bundle.putString("nClassId",id);
                bundle.putString("gtype","10");
                bundle.putSerializable("writInfo",writInfo);
                comment.setArguments(bundle);
                comment.TAG = getClass();
                fragmentFactory.startFragment(comment);
                more_layout.setVisibility(View.GONE);
                break;
            case R.id.more_layout:
                v.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                if(share_board.getVisibility() == View.VISIBLE) {
                    share_board.setVisibility(View.GONE);
                    share_button_layout.setVisibility(View.VISIBLE);
                }
                break;
            // The right title icon shows or hides the more menu, and tapping the menu itself hides
            // it as well.
            case R.id.right_img: //右上角
                if (more_layout.getVisibility() == View.VISIBLE) {
                    more_layout.setVisibility(View.GONE);
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                }
                break;

            // Each share target passes the same FreeFile and share_type, with this fragment as the
            // result listener.
            case R.id.share_qq:
                Log.i("TAG","点击share---qq");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ,this,file,share_type,mActivity);
                break;
            case R.id.share_qq_zone://qq空间
                Log.i("TAG","点击share--qqzone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE,this,file,share_type,mActivity);
                break;
            case R.id.share_wx:
                Log.i("TAG","点击share---微信");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this,file,share_type,mActivity);
                break;
            case R.id.share_wx_zone:
                Log.i("TAG","点击share---微信zone");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this,file,share_type,mActivity);
                break;
            case R.id.share_sina:
                Log.i("TAG","点击share---新浪");
                UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this,file,share_type,mActivity);
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if(obj!=null){
            // The generic result is serialized to JSON and parsed back to turn it into a
            // CourseInfo.
            CourseInfo info =gson.fromJson(gson.toJson(obj),CourseInfo.class);
            initUI(info);
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // A non-null failure object is taken to be an EtResponse. Its message is shown, or a fixed
        // fallback text when it is empty.
        dismissWaitDialog();
        if(obj!=null){
            EtResponse response = (EtResponse) obj;
            String msg = response.getMsg();
            if(StringUtil.isNotEmpty(msg)){
                ToastUtil.showShort(UIUtils.getContext(), msg);
            }else{
                ToastUtil.showShort(UIUtils.getContext(), "无内容");
            }
        }
    }


    /**
     * 友盟分享监听器
     *
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * The share result callbacks do nothing, so the share board stays open after a share.
     */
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
