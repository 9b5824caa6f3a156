/*
 * Shows one stored essay-grading result. It reads "key" and "type" from the intent extras and
 * parses the first JSON string that ArticleResultDao returns for that key. From that it fills the
 * rounded score, the content and overall comment (converted to Spannable by HtmlThread and handed
 * back through callbacks), and two lists mixing header rows with items. One onClick serves the
 * title buttons, a share panel that sends a FreeFile built from the result's record id through
 * UMShareManager, and a use toggle stored in SPTool under key + "useByTeacher".
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleCTList;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleError;
import com.velronex.educhina.educhinaproject_teacher.beans.ArticleResult;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ArticleResultDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.share.UMShareManager;
import com.velronex.educhina.educhinaproject_teacher.common.util.HtmlThread;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.MoreTextView;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ArticleErrorHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.CTHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Acts as its own click listener, as the item listener for both adapters, and as the share
 * callback passed to UMShareManager.
 */
public class GetArticleActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClickListener, UMShareListener {
    private ArticleResult result;
    private PercentLinearLayout content_layout;
    private PercentRelativeLayout ct_layout;
    private TextView use_article;
    private PercentRelativeLayout share_board;
    private RecyclerView ct_recycle;
    private RecyclerView error_recycle;
    private PercentLinearLayout error_layout;
    private PercentLinearLayout use_layout;
    private TextView overall_evaluation;
    private TextView comment_rrate;
    private MoreTextView tv_content;
    /**
     * Looks up the result in ArticleResultDao and prefixes the SPTool flag name; it stays null
     * when the intent has no extras.
     */
    private String key;
    /**
     * A value of 1 hides the use bar; it stays 0 when there are no extras, which keeps the bar
     * visible.
     */
    private int type;
    private boolean isUse;
    private TextView use_status;
    private BaseRecyclerAdapter ctAdapter;
    /**
     * Holds header rows and items together: a type 1 header before the good chunks, then a type 2
     * header before the bad ones.
     */
    private ArrayList<ArticleCTList> ctList;
    /**
     * Holds a type 1 header row followed by the parsed errors.
     */
    private ArrayList<ArticleError> errorList;
    private BaseRecyclerAdapter errorAdapter;
    private ArticleResultDao resultDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_layout);

        content_layout = (PercentLinearLayout) findViewById(R.id.content_layout);
        //确保文本不在edittext上弹出
        content_layout.setFocusable(true);
        content_layout.setFocusableInTouchMode(true);
        content_layout.requestFocus();
        use_layout = (PercentLinearLayout) findViewById(R.id.use_layout);
        ct_layout = (PercentRelativeLayout) findViewById(R.id.ct_layout);
        share_board = (PercentRelativeLayout) findViewById(R.id.share_board);
        share_board.setOnClickListener(this);
        error_layout = (PercentLinearLayout) findViewById(R.id.error_layout);
        ct_recycle = (RecyclerView) findViewById(R.id.ct_recycle);
        // Each list needs a layout manager before its adapter, set later in initData, can lay out
        // rows.
        ct_recycle.setLayoutManager(new LinearLayoutManager(ct_recycle.getContext()));
        error_recycle = (RecyclerView) findViewById(R.id.error_recycle);
        error_recycle.setLayoutManager(new LinearLayoutManager(error_recycle.getContext()));
        overall_evaluation = (TextView) findViewById(R.id.overall_evaluation);
        comment_rrate = (TextView) findViewById(R.id.comment_rrate);
        tv_content = (MoreTextView) findViewById(R.id.correct_content);

        use_article = (TextView) findViewById(R.id.use_article);
        use_article.setOnClickListener(this);
        use_status = (TextView) findViewById(R.id.use_status);
        // The cancel button and all five share targets fall through to the same onClick switch.
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qq_zone).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_wx_zone).setOnClickListener(this);
        initTitle();
        // Runs last because its callbacks and visibility changes touch the views found above.
        initData();
    }

    private void initTitle() {
        // util is inherited from BaseActivity. This activity is passed as the title's click
        // listener, and onClick handles the left_img and right_tv ids.
        util = new TitleManageUtil(this, 0);
        util.setMainTitleText("批改结果");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setRightText("分享");
        util.isShowRightText(View.VISIBLE);
        util.initTitleClickListener(this);
        // Registers a callback that closes this screen whenever BaseActivity invokes it.
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                GetArticleActivity.this.finish();
            }
        });
    }

    private void initData() {
        resultDao = new ArticleResultDao();
        // With no extras, key stays null, so getResults(null) is still called below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            key = bundle.getString("key");
            type = bundle.getInt("type");

            // For key "abc" the flag name is "abcuseByTeacher". The selected state of use_article
            // mirrors the flag so that onClick can read it back through isSelected.
            isUse = SPTool.getBoolean(key + "useByTeacher", false);
            use_article.setSelected(isUse);
            if (isUse) {
                use_status.setText("已使用");
                use_article.setText("不使用测评评语");
            } else {
                use_status.setText("未使用");
                use_article.setText("使用测评评语");
            }
        }
        if (type == 1) {
            //隐藏底部
            use_layout.setVisibility(View.GONE);
        } else {
            use_layout.setVisibility(View.VISIBLE);
        }
        // Only the first stored entry is used. When the list is empty nothing is filled in and
        // result stays null, so the share buttons show a toast instead of sharing.
        ArrayList<String> datas = resultDao.getResults(key);
        if (datas.size() > 0) {
            result = gson.fromJson(datas.get(0), ArticleResult.class);
            if (StringUtil.isNotEmpty(result.getContent())) {
                //将文本内容的文本转换
                HtmlThread correctText = new HtmlThread(UIUtils.getContext(), StringUtil.replaceFontSize(result.getContent()), new OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data, int position) {
                        Spannable content = (Spannable) data;
                        tv_content.setText(content);
                    }
                }, true);
                correctText.start();
            } else {
                content_layout.setVisibility(View.GONE);
            }
            /**测评结果*/
            float f = result.getRrate();
            // Rounds half up to a whole score: 87.5 becomes 88 and 87.49 becomes 87. The float is
            // widened exactly into the BigDecimal.
            BigDecimal bigDecimal = new BigDecimal(f);
            float rounded = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            int rrate = (int) rounded;
            // Shows the score as two lines, for example "得分" above "88".
            comment_rrate.setText(String.format("得分\n%s", String.valueOf(rrate)));
            //整体评价
            HtmlThread comment = new HtmlThread(UIUtils.getContext(), result.getComments(), new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    Spannable overAll = (Spannable) data;
                    overall_evaluation.setText(overAll);
                }
            });
            comment.start();
            //纠错和捕捉
            initCTData(result);
            initErrorData(result);
        }
    }


    private void initErrorData(ArticleResult result) {
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        // Round-trips through Gson to turn whatever getErrorList returns into typed ArticleError
        // objects. A null list serialises to "null" and parses back to null, which the check below
        // covers.
        ArrayList<ArticleError> errors = gson.fromJson(gson.toJson(result.getErrorList()), new TypeToken<ArrayList<ArticleError>>() {
        }.getType());
        /**错词错句*/
        if (errors != null && errors.size() > 0) {
            //添加一个标题
            ArticleError error_title = new ArticleError();
            error_title.setType(1);
            // Rows are appended without clearing errorList, unlike ctList in initCTData.
            errorList.add(error_title);
            errorList.addAll(errors);
            setErrorAdapter();
        } else {
            error_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter and attaches it only once; later calls just pass the list to setmDatas.
     * Error rows reuse the ct_item layout, with ArticleErrorHolder.
     */
    private void setErrorAdapter() {
        if (errorAdapter == null) {
            errorAdapter = new BaseRecyclerAdapter<ArticleError>(errorList, R.layout.ct_item, ArticleErrorHolder.class, this);
            error_recycle.setAdapter(errorAdapter);
        } else {
            errorAdapter.setmDatas(errorList);
        }
    }

    private void initCTData(ArticleResult result) {
        if (ctList == null) {
            ctList = new ArrayList<>();
        }
        // Cleared first so a repeat call rebuilds the list instead of appending to it.
        ctList.clear();
        /**语块捕捉*/
        ArrayList<ArticleCTList> goodCT = gson.fromJson(gson.toJson(result.getGoodCTList()), new
                TypeToken<ArrayList<ArticleCTList>>() {
                }.getType());
        ArrayList<ArticleCTList> badCT = gson.fromJson(gson.toJson(result.getBadCTList()), new
                TypeToken<ArrayList<ArticleCTList>>() {
                }.getType());
        //添加两个标题
        if ((goodCT != null && goodCT.size() > 0) || (badCT != null && badCT.size() > 0)) {
            //加载标题
            ArticleCTList good_ctTitle = new ArticleCTList();
            good_ctTitle.setType(1);
            ctList.add(good_ctTitle);
            if (goodCT != null) {
                ctList.addAll(goodCT);
            }
            ArticleCTList bad_ctTitle = new ArticleCTList();
            bad_ctTitle.setType(2);
            ctList.add(bad_ctTitle);
            if (badCT != null) {
                ctList.addAll(badCT);
            }
            setGoodCTAdapter();
        } else {
            //隐藏这个布局
            ct_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds ctList, which holds both the good and the bad sections, not only the good chunks.
     */
    private void setGoodCTAdapter() {
        if (ctAdapter == null) {
            ctAdapter = new BaseRecyclerAdapter<ArticleCTList>(ctList, R.layout.ct_item, CTHolder.class, this);
            ct_recycle.setAdapter(ctAdapter);
        } else {
            ctAdapter.setmDatas(ctList);
        }
    }

    /**
     * Taps on rows in either list are ignored.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {

    }

    @Override
    public void onClick(View v) {
        // The share payload is built on every click, whatever the view. Its URL, which carries the
        // record id and apptype=T, is set only when a result was loaded.
        FreeFile file = new FreeFile();
        if (result != null) {
            file.setFreeFileUrl("https://www.article-share.example/isvc/article/test_record_1_3_1?idRecordNo=" + result.getRecordId() + "&apptype=T");
        }
        file.setFreeFileTitle("就是不一样，爱语文作文神测评!");
        file.setFreeFileDesc("智能批改 多维分析 评分准 提升快 名师专业点评");
        file.setIcon(R.mipmap.share_thumb);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.right_tv:
                // The title's right text only opens the panel. Tapping the cancel button or the
                // panel itself closes it.
                if (share_board.getVisibility() == View.GONE) {
                    share_board.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancel:
            case R.id.share_board:
                if (share_board.getVisibility() == View.VISIBLE) {
                    share_board.setVisibility(View.GONE);
                }
                break;
            case R.id.share_qq:
                Log.i("TAG", "点击share---qq");
                if (result != null) {
                    // Each share case passes the same payload, the constant 2 and this activity as
                    // the callback, and differs only in the SHARE_MEDIA target.
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QQ, this, file, 2, this);
                } else {
                    ToastUtil.showShort(this, "暂无分享");
                }
                break;
            case R.id.share_qq_zone:
                Log.i("TAG", "点击share--qqzone");
                if (result != null) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.QZONE, this, file, 2, this);
                } else {
                    ToastUtil.showShort(this, "暂无分享");
                }
                break;
            case R.id.share_sina:
                Log.i("TAG", "点击share---新浪");
                if (result != null) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.SINA, this, file, 2, this);
                } else {
                    ToastUtil.showShort(this, "暂无分享");
                }
                break;
            case R.id.share_wx:
                Log.i("TAG", "点击share---微信");
                if (result != null) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN, this, file, 2, this);

                } else {
                    ToastUtil.showShort(this, "暂无分享");
                }
                break;
            case R.id.share_wx_zone:
                Log.i("TAG", "点击share---微信zone");
                if (result != null) {
                    UMShareManager.shareAnswerOrExam(SHARE_MEDIA.WEIXIN_CIRCLE, this, file, 2, this);
                } else {
                    ToastUtil.showShort(this, "暂无分享");
                }

                break;
            case R.id.use_article:
                // The view's selected state is the source of truth here. The label, status text
                // and stored flag flip together, and with a null key the flag is stored under
                // "nulluseByTeacher".
                if (v.isSelected()) {
                    use_status.setText("未使用");
                    use_article.setText("使用测评评语");
                    v.setSelected(false);
                    //保存状态
                    SPTool.saveBoolean(key + "useByTeacher", false);
                } else {
                    use_status.setText("已使用");
                    use_article.setText("不使用测评评语");
                    v.setSelected(true);
                    //保存状态
                    SPTool.saveBoolean(key + "useByTeacher", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Share progress, results, errors and cancellations are all ignored.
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
