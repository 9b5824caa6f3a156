/*
 * Shows one micro-lesson video with its title, counts, author, like and collect toggles and up to
 * three comments, and sends new comments or replies from an input box. The "type" extra picks the
 * loading path. Type 1 fetches a course list, shows its first entry through initUI, builds
 * thumbnails in the background and lets the user switch lessons from a popup. Any other type
 * fetches one course record and shows it through initInfoUI. Both paths set the shared id,
 * discInfo and counters, then post start() to the main thread to bind the player. Comments can
 * also arrive through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AuthorInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.beans.DiscInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestLiked;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReplyImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.LandLayoutVideo;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.SampleListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.CommentActivity;
import com.velronex.educhina.educhinaproject_teacher.module.holder.DescHolder;
import com.velronex.educhina.educhinaproject_teacher.module.holder.MicroItemHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the item-click listener for the comment list through onItemClick, and as the click
 * handler for the title bar, like, collect, more-comment, list, cancel and more_layout views
 * through onClick.
 */
public class MicroFragment extends AppCompatActivity implements OnRecyclerViewItemClickListener<DiscInfo>, View.OnClickListener {
    protected InputMethodManager imm;
    /**
     * Login ticket read once from SPTool when the activity is constructed, and sent as
     * sLoginTicket in every request map built here.
     */
    protected String ticket = SPTool.getString("ticket", "");
    private String nClassId, lectureId;
    private Gson gson;
    /**
     * id is the lesson number from the loaded Courses. It stays -1 until data arrives, and reply()
     * sends nothing while it is negative. idReferComment is 0 for a top-level comment, or the
     * comment number being answered when in reply mode.
     */
    private int type, id = -1, idReferComment;
    /**
     * gType records the last like direction, "1" to like and "0" to unlike. onClick sets it before
     * the request, and the like success callback reads it back. reply mirrors the input text
     * through the TextWatcher and is cleared when a send starts.
     */
    private String gType,reply;
    private TitleManageUtil util;
    private TextView micro_title, create_time, video_dur, video_count, teacher_name, teacher_loc, disc_title, liked, collect;
    private ImageView teacher_icon, micro_list;
    private LandLayoutVideo detailPlayer;
    private EditText et_folder_name;
    private RecyclerView disc_recycle;
    private BaseRecyclerAdapter adapter;
    private View more_comment, activity_detail_player;
    private PopupWindow microListWindow;
    /**
     * likeCount and commentCount are local counters changed before the server answers. oldPosition
     * is the list position of the comment being replied to, or -1 when not in reply mode.
     */
    private int likeCount, commentCount, oldPosition = -1;
    private BaseBusinessImp business;
    private RequestLiked like;
    private PercentRelativeLayout more_layout;
    private List<CourseInfo> courseInfos;
    private ScrollView micro_scrollView;
    /**
     * Comment list shared by the adapter, the reply callback, the EventBus handler and the intent
     * to CommentActivity. The top-level insertion paths cap it at three entries.
     */
    private ArrayList<DiscInfo> discInfo;
    private OrientationUtils orientationUtils;
    private CourseInfo info;
    /**
     * Thumbnails keyed by lesson number, filled by a background thread on the type 1 path. A key
     * already present is not overwritten.
     */
    private Map<Integer, Bitmap> bitmaps;
    /**
     * Main-thread handler, used so that start() always runs on the UI thread.
     */
    private Handler hanlder;
    private RequestCollect requestCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debuger.enable();
        setContentView(R.layout.micro_layout);
        gson = GsonUtils.newInstance();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hanlder = new Handler();

        detailPlayer = (LandLayoutVideo) findViewById(R.id.detail_player);

        micro_title = (TextView) findViewById(R.id.micro_title);
        create_time = (TextView) findViewById(R.id.create_time);
        video_dur = (TextView) findViewById(R.id.video_dur);
        video_count = (TextView) findViewById(R.id.video_count);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        teacher_loc = (TextView) findViewById(R.id.teacher_loc);
        disc_title = (TextView) findViewById(R.id.disc_title);
        teacher_icon = (ImageView) findViewById(R.id.teacher_icon);
        micro_list = (ImageView) findViewById(R.id.micro_list);
        et_folder_name = (EditText) findViewById(R.id.et_folder_name);
        disc_recycle = (RecyclerView) findViewById(R.id.disc_recycle);
        disc_recycle.setLayoutManager(new LinearLayoutManager(disc_recycle.getContext()));
        more_comment = (View) findViewById(R.id.more_comment);
        activity_detail_player = findViewById(R.id.activity_detail_player);
        more_layout = (PercentRelativeLayout) findViewById(R.id.more_layout);
        liked = (TextView) findViewById(R.id.liked);
        collect = (TextView) findViewById(R.id.collect);
        micro_scrollView = (ScrollView) findViewById(R.id.micro_scrollView);
        // Posting defers the scroll until after the first layout pass, so the page opens at its
        // top.
        micro_scrollView.post(new Runnable() {
            @Override
            public void run() {
                micro_scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // initTitle runs after initData, so the view-filling methods check util for null before
        // setting the title text.
        initData();
        initListener();
        initTitle();
        // Automatic rotation is disabled. Orientation changes only through resolveByClick on the
        // fullscreen button, and backToProtVideo on back or when leaving fullscreen.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        orientationUtils.setEnable(false);
        // Registration lets onMessageEvent receive posted DiscInfo objects until onDestroy
        // unregisters this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Title bar with a back image on the left and a more icon on the right. Clicks go to onClick,
     * where left_img finishes the activity and right_img toggles more_layout.
     */
    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_iocn_more);
        util.initTitleClickListener(this);
    }

    private void initListener() {
        // Every touch event on the send button calls reply(), both down and up. Returning false
        // lets normal click handling continue. Because reply() clears the reply field before
        // sending, the second event of a single tap finds it empty and sends nothing more.
        findViewById(R.id.tv_create).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                reply();
                return false;
            }
        });
        more_comment.setOnClickListener(this);
        micro_list.setOnClickListener(this);

        more_layout.setOnClickListener(this);
        collect.setOnClickListener(this);
        liked.setOnClickListener(this);

        et_folder_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action sends, and only then does the listener report the action as
                // consumed.
                final boolean b = actionId == EditorInfo.IME_ACTION_DONE;
                if (b) {
                    reply();
                }
                return b;
            }
        });

        et_folder_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps reply in step with the box. Prefixing "" turns the CharSequence into a
                // String.
                reply = "" + charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // On success, the cached Courses takes the local likeCount and a ChUnsetStatus of 1 or 0
        // following gType. When initUI shows this lesson again from the popup, it then reflects
        // the new like state.
        like = RequestLiked.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object result) {
                if (info != null && info.getMiclassinfo() != null) {
                    info.getMiclassinfo().setnLikedCount(likeCount);
                    if (StringUtil.isEqual(gType, "1")) {
                        info.getMiclassinfo().setChUnsetStatus(1);
                    } else {
                        info.getMiclassinfo().setChUnsetStatus(0);
                    }
                }
            }

            @Override
            public void loginFailed(Object result) {

            }
        });
        // On success, the cached lesson is marked as collected. Nothing in this class clears the
        // collect status.
        requestCollect = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object result) {
                if (info != null && info.getMiclassinfo() != null) {
                    info.getMiclassinfo().setChCollectStatus(1);
                }
            }

            @Override
            public void loginFailed(Object result) {

            }
        });

    }

    /**
     * Sends only when text is present and a lesson id has been loaded. Clearing reply first blocks
     * repeat sends from later touch events. The text actually sent is read from the EditText in
     * requestReply.
     */
    private void reply() {
        if (StringUtil.isNotEmpty(reply) && id >= 0) {
            reply = "";
            requestReply();
        }
    }

    /**
     * Posts a comment on lesson id with gtype "9". It counts as a reply when idReferComment is
     * non-zero, as set by onItemClick.
     */
    private void requestReply() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("nClassId", id);
        map.put("sCommentText", et_folder_name.getText().toString());
        map.put("gtype", "9");
        map.put("idReferComment", idReferComment);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReplyImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object result) {
                // The untyped result is serialised back to JSON and parsed again, to map it onto
                // DiscInfo.
                DiscInfo info = gson.fromJson(gson.toJson(result), DiscInfo.class);
                // Top-level comment: inserted at the head and the list trimmed to three. For
                // example, with comments A, B, C shown, a new N gives N, A, B. commentCount then
                // rises and initDisc refreshes the heading, the more button and the adapter.
                if (idReferComment == 0) {
                    if (discInfo != null) {
                        // A null discInfo skips the insertion, but the count and heading are still
                        // updated.
                        discInfo.add(0, info);

                        if (discInfo.size() > 3) {
                            discInfo.remove(discInfo.size() - 1);
                        }
                    }
                    commentCount++;
                    initDisc();
                } else {
                    // Reply: the returned comment is inserted at oldPosition and the entry it
                    // pushed down is removed, which replaces that row in place. Only that row is
                    // redrawn. This depends on oldPosition having been set by onItemClick.
                    discInfo.add(oldPosition, info);
                    discInfo.remove(oldPosition + 1);
                    adapter.notifyItemChanged(oldPosition);
                }

                // Returns the input to the top-level comment state, so the next send is not
                // treated as a reply.
                et_folder_name.setText("");
                et_folder_name.setHint("请输入评论");
                idReferComment = 0;
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                oldPosition = -1;
            }

            @Override
            public void loginFailed(Object result) {
                // Restores reply from the box so the send button or Done can send the same text
                // again.
                reply = et_folder_name.getText().toString();
            }
        });
        business.setParameters(map);
        business.doBusiness();
    }

    /**
     * Without extras no request is made, and the page keeps its layout defaults.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            nClassId = bundle.getString("nClassId");
            lectureId = bundle.getString("lectureId");
            type = bundle.getInt("type");
            request();
        }
    }

    private void request() {
        Map<String, Object> map = new HashMap<>();
        map.put("sLoginTicket", ticket);
        map.put("gtype", "9");
        BaseBusinessImp business;
        // Type 1 asks CourseImp for a list holding the single nClassId, together with lectureId.
        if (type == 1) {
            ArrayList<String> list = new ArrayList<>();
            list.add(nClassId);
            map.put("lectureId", lectureId);
            map.put("courseIds", list);
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object result) {
                    // A fresh thumbnail map is made for each successful load.
                    bitmaps = new HashMap<>();
                    courseInfos = gson.fromJson(gson.toJson(result), new TypeToken<List<CourseInfo>>() {
                    }.getType());
                    // An empty list shows nothing. Otherwise the first course becomes info and is
                    // displayed.
                    if (courseInfos.size() > 0) {
                        info = courseInfos.get(0);
                        if (info != null) {
                            final Courses microInfo = info.getMiclassinfo();
                            initUI();
                            // The thread only posts to hanlder, so start() runs on the main thread
                            // after initUI has filled the views.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    hanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MicroFragment.this.start(microInfo.getsFilePath(), microInfo.getsTitle());
                                        }
                                    });
                                }
                            }.start();
                        }
                        // Frames are decoded off the main thread, one per course file path, and
                        // stored under the lesson number. A null is stored when no frame could be
                        // read.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                for (CourseInfo courseInfo : courseInfos) {
                                    Courses microInfo = courseInfo.getMiclassinfo();
                                    Bitmap bit = createVideoThumbnail(microInfo.getsFilePath(), 50, 50);
                                    if (!bitmaps.containsKey(microInfo.getIdMiclassNo())) {
                                        bitmaps.put(microInfo.getIdMiclassNo(), bit);
                                    }
                                }
                            }
                        }.start();
                    }
                }

                @Override
                public void loginFailed(Object result) {

                }
            });
        } else {
            // Other types ask CourseInfoImp for one record by nClassId. initInfoUI reads its
            // counts and author fields from Courses itself.
            map.put("nClassId", nClassId);
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseInfoImp
                    .class);
            business.setRequestListener(new OnRequestListener() {
                @Override
                public void loginSuccess(Object result) {
                    if (result != null) {
                        info = gson.fromJson(gson.toJson(result), CourseInfo.class);
                        if (info != null) {
                            final Courses microInfo = info.getMiclassinfo();
                            initInfoUI();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    hanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MicroFragment.this.start(microInfo.getsFilePath(), microInfo.getsTitle());
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                }

                @Override
                public void loginFailed(Object result) {

                }
            });
        }
        business.setParameters(map);
        business.doBusiness();
    }

    /**
     * The heading embeds commentCount, and the span helper gets the range from index 2 to the end
     * of the string. For example, a count of 12 gives a 7-character string, so the range is 2 to
     * 7. The last argument is 1% of the display width, cast to int.
     */
    private void initDisc() {
        if (disc_title != null) {
            String disc = String.format("点评 (%s)", String.valueOf(commentCount));
            Spannable spannable = StringUtil.SpannableTextViewString(this, R.color.default_text, 2, disc.length(), disc, (int) (UIUtils.getDisplayWidth() * 0.01));
            disc_title.setText(spannable);
        }
        // More comments than the three shown reveals the more button. For example, a count of 3
        // hides it and 4 shows it.
        if (commentCount > 3) {
            more_comment.setVisibility(View.VISIBLE);
        } else {
            more_comment.setVisibility(View.GONE);
        }
        setAdapter();
    }

    /**
     * The first call creates the adapter with this activity as the item listener. Later calls hand
     * it the current discInfo, which is a new list after switching lessons.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter(discInfo, R.layout.desc_info, DescHolder.class, this);
            disc_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(discInfo);
        }
    }

    /**
     * Fills the views for the single-record path. It reads the lCount, cCount, vCount, uStatus and
     * cStatus fields, and takes the author icon, name and school from Courses. It does not hide
     * the player title or back button.
     */
    private void initInfoUI() {
        Courses microInfo = info.getMiclassinfo();
        if (microInfo != null) {
            likeCount = microInfo.getlCount();
            commentCount = microInfo.getcCount();
            id = microInfo.getIdMiclassNo();
            discInfo = microInfo.getDiscInfo();
            if (micro_title != null) {
                micro_title.setText(microInfo.getsTitle());
            }
            if (util != null) {
                util.setMainTitleText(microInfo.getsTitle());
            }
            if (video_count != null) {
                video_count.setText(String.format("%s次播放", String.valueOf(microInfo.getvCount())));
            }
            if (video_dur != null) {
                video_dur.setText(StringUtil.timeConversion(microInfo.getsPlayDuration()));
            }
            if (create_time != null) {
                create_time.setText(microInfo.getTmCreateTime());
            }
            if (liked != null) {
                liked.setText(String.valueOf(likeCount));
                // The selected state is what onClick toggles, so it must start from the server
                // status to count likes in the right direction.
                liked.setSelected(microInfo.getuStatus() == 1);
            }
            if (collect != null) {
                collect.setSelected(microInfo.getcStatus() == 1);
            }

            if (teacher_icon != null) {
                // The teacher icon is loaded with rounded corners of radius 3, and my_user is the
                // placeholder.
                GlideUtil.setRadiusView(microInfo.getsIconPortrait(), teacher_icon, R.mipmap.my_user, 3);
            }

            if (teacher_name != null) {
                teacher_name.setText(microInfo.getsAuthorName());
            }

            if (teacher_loc != null) {
                teacher_loc.setText(microInfo.getSchool());
            }
            initDisc();
        }
    }

    /**
     * Fills the views for the list path from nLikedCount, nCommentCount, nViewCount, ChUnsetStatus
     * and ChCollectStatus. The author comes from AuthorInfo when present. This is called again
     * whenever a lesson is picked from the popup.
     */
    private void initUI() {
        AuthorInfo authorInfo = info.getAuthorInfo();
        Courses microInfo = info.getMiclassinfo();
        if (microInfo != null) {
            likeCount = microInfo.getnLikedCount();
            commentCount = microInfo.getnCommentCount();
            id = microInfo.getIdMiclassNo();
            discInfo = microInfo.getDiscInfo();
            if (micro_title != null) {
                micro_title.setText(microInfo.getsTitle());
            }
            if (util != null) {
                util.setMainTitleText(microInfo.getsTitle());
            }
            if (video_count != null) {
                video_count.setText(String.format("%s次播放", String.valueOf(microInfo.getnViewCount())));
            }
            if (video_dur != null) {
                video_dur.setText(StringUtil.timeConversion(microInfo.getsPlayDuration()));
            }
            if (create_time != null) {
                create_time.setText(microInfo.getTmCreateTime());
            }
            if (liked != null) {
                liked.setText(String.valueOf(microInfo.getnLikedCount()));
                liked.setSelected(microInfo.getChUnsetStatus() == 1);
            }
            if (collect != null) {
                collect.setSelected(microInfo.getChCollectStatus() == 1);
            }

            resolveNormalVideoUI(microInfo.getsTitle());
            initDisc();
        }
        if (authorInfo != null) {
            if (teacher_icon != null) {
                GlideUtil.setRadiusView(authorInfo.getsIconPortrait(), teacher_icon, R.mipmap.my_user, 3);
            }

            if (teacher_name != null) {
                teacher_name.setText(authorInfo.getsAuthorName());
            }

            if (teacher_loc != null) {
                teacher_loc.setText(authorInfo.getSchool());
            }
        }

    }

    /**
     * Builds the player options for url and title and binds them to detailPlayer. Callers post it
     * through hanlder so that it runs on the main thread.
     */
    private void start(String url, String title) {
        Debuger.enable();
        ImageView imageView = new ImageView(this);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // A fresh empty ImageView serves as the cover. Options: touch gestures on, no automatic
        // rotation, fullscreen can be locked, seek ratio 1, and no caching while playing.
        gsyVideoOption.setThumbImageView(imageView)
                //增加封面
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Logs the first two callback arguments, so this expects at least two
                        // objects to be passed.
                        Debuger.printfError("***** onPrepared **** " + objects[0]);
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        Log.e(getClass().getName(), "play error");
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                        Log.e(getClass().getName(), "viedo error");
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen also returns the orientation helper to portrait.
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

            }
        }).build(detailPlayer);

        // The fullscreen button rotates through orientationUtils first, then opens window
        // fullscreen while hiding both the action bar and the status bar.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(MicroFragment.this, true, true);
            }
        });
    }

    /**
     * Returns the frame from getFrameAtTime for the given path, or null if the retriever throws
     * while reading. On API 14 and above an empty header map is passed. The finally block releases
     * the retriever in every case.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // no frame could be read, bitmap stays null
        } catch (RuntimeException ex) {
            // no frame could be read, bitmap stays null
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


    @Override
    public void onBackPressed() {
        // Back first resets the orientation. If backFromWindowFull reports that it left window
        // fullscreen, the press is consumed. Otherwise the activity closes.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses only when GSYVideoManager's last state equals 0. Any exception thrown here is
            // printed and does not stop onPause.
            if (detailPlayer != null && GSYVideoManager.instance().getLastState() == 0) {
                detailPlayer.onVideoPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player whenever the activity comes back to the foreground.
        if (detailPlayer != null) {
            detailPlayer.onVideoResume();
        }
    }

    /**
     * Receives DiscInfo posts on the main thread and is ignored until discInfo is loaded. A
     * top-level comment goes to the head with the same three-entry cap used by requestReply. A
     * reply replaces the entry that has the same comment number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DiscInfo info) {
        if (discInfo == null) {
            return;
        }
        if (info.getIdReferComment() == 0) {
            discInfo.add(0, info);

            if (discInfo.size() > 3) {
                discInfo.remove(discInfo.size() - 1);
            }
        } else {
            // Inserting at i and then removing i + 1 keeps both the size and index i unchanged, so
            // the loop continues over the remaining entries.
            for (int i = 0; i < discInfo.size(); i++) {
                DiscInfo microDisc = discInfo.get(i);
                if (microDisc.getIdCommentNo() == info.getIdCommentNo()) {
                    discInfo.add(i, info);
                    discInfo.remove(i + 1);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate setup: unregisters from EventBus, releases all players and the
        // orientation listener, and empties the thumbnail map.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps.values()) {
            }
            bitmaps.clear();
        }
    }

    /**
     * Hides the embedded title view and back button on the page. The title text is still set on
     * the hidden view.
     */
    private void resolveNormalVideoUI(String title) {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getTitleTextView().setText(title);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each down press, the keyboard is hidden when focus is in an EditText and the press
        // lands outside it. The event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideOrShowSoftInput(false, v);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 参数1:true  显示   false 隐藏
     * param editText
     */
    public void hideOrShowSoftInput(boolean isShowSoft, View editText) {
        // Shows the keyboard for editText when the flag is true. Otherwise it hides it using that
        // view's window token.
        if (isShowSoft) {
            imm.showSoftInput(editText, 0);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     * param v
     * param event
     * return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        // Compares the field's window location and size with the event coordinates, treating the
        // edges as outside. For example, a box at (0, 1500) of size 1080 by 120: a press at y =
        // 1550 keeps the keyboard, and a press at y = 800 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onItemClick(View view, DiscInfo info, int position) {
        // Tapping the same comment again while the input method is active leaves reply mode.
        // Tapping a different comment shows the input row and targets that comment's number. It
        // then opens the keyboard, focuses the box and records the position used later by
        // requestReply.
        if (oldPosition == position && imm.isActive()) {
            idReferComment = 0;
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            et_folder_name.setHint("请输入评论..");
            oldPosition = -1;
        } else {
            findViewById(R.id.input_layout).setVisibility(View.VISIBLE);
            idReferComment = info.getIdCommentNo();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            et_folder_name.requestFocus();
            et_folder_name.setHint("请输入回复..");
            oldPosition = position;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                MicroFragment.this.finish();
                break;
            case R.id.right_img:
                if (more_layout.getVisibility() == View.VISIBLE) {
                    more_layout.setVisibility(View.GONE);
                } else {
                    more_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.liked:
                // The toggle is applied before the server answers: selection and likeCount change
                // first, and gType records the direction. For example, 5 likes unselected becomes
                // 6 selected with gType "1".
                if (v.isSelected()) {
                    v.setSelected(false);
                    likeCount--;
                    gType = "0";
                } else {
                    v.setSelected(true);
                    likeCount++;
                    gType = "1";
                }
                // Type 1 sends the lesson id together with nClassId. Other types send nClassId
                // alone.
                if (type == 1) {
                    like.requestLike(String.valueOf(id), gType, "9", nClassId);
                } else {
                    like.requestLike(nClassId, gType, "9", null);
                }
                liked.setText(String.valueOf(likeCount));
                break;
            case R.id.collect:
                // A request is sent only when not already selected, and the view is then marked
                // selected either way, so tapping again never sends a second collect.
                if (!v.isSelected()) {
                    requestCollect.requestCollect(String.valueOf(id), "9");
                }
                v.setSelected(true);
                break;
            case R.id.more_layout:
                v.setVisibility(View.GONE);
                break;
            case R.id.micro_list:
                // The list button does nothing on the single-record path, because courseInfos
                // stays null there.
                if (courseInfos != null && courseInfos.size() > 0) {
                    showMicroList();
                }
                break;
            case R.id.cancel:
                // Nulling the window makes showMicroList build and bind a fresh popup next time.
                if (microListWindow != null) {
                    microListWindow.dismiss();
                    microListWindow = null;
                }
                break;
            case R.id.more_comment:
                // Opens the full comment screen with the current list and count. onActivityResult
                // with request code 0 reads the count back afterwards.
                Intent intent = new Intent(MicroFragment.this, CommentActivity.class);
                intent.putExtra("courseId", nClassId);
                intent.putExtra("nClassId", String.valueOf(id));
                intent.putExtra("gtype", "9");
                intent.putExtra("discList", discInfo);
                intent.putExtra("commentCount", commentCount);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    private void showMicroList() {

        // The popup is built once and reused until cancel or a lesson pick sets it back to null.
        // It fills the screen and is focusable.
        if (microListWindow == null) {
            View view = UIUtils.inflate(R.layout.micro_list);
            microListWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPublic(view);
        }
        microListWindow.setFocusable(true);
        microListWindow.setOutsideTouchable(true);
        // A background drawable, together with outside touch, lets taps outside the content
        // dismiss the popup.
        microListWindow.setBackgroundDrawable(new BitmapDrawable());
        microListWindow.showAtLocation(activity_detail_player, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Binds the course list to the popup and wires the cancel view to onClick.
     */
    private void initPublic(View view) {
        if (courseInfos != null && courseInfos.size() > 0) {
            RecyclerView micro_recycle = (RecyclerView) view.findViewById(R.id.micro_recycle);
            micro_recycle.setLayoutManager(new LinearLayoutManager(micro_recycle.getContext()));
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(courseInfos, R.layout.micro_item, MicroItemHolder.class, new OnRecyclerViewItemClickListener<CourseInfo>() {
                @Override
                public void onItemClick(View view, CourseInfo info, int position) {
                    if (info != null) {
                        try {
                            // All players are released before switching lessons. The finally block
                            // makes sure the switch happens even if releasing throws.
                            GSYVideoPlayer.releaseAllVideos();
                            Log.i(getClass().getName(), "1");
                            Log.i(getClass().getName(), "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The picked course replaces info. start() is posted to hanlder and
                            // initUI refills the views and the comment list for it.
                            MicroFragment.this.info = info;
                            final Courses microInfo = info.getMiclassinfo();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    hanlder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MicroFragment.this.start(microInfo.getsFilePath(), microInfo.getsTitle());
                                        }
                                    });
                                }
                            }.start();
                            initUI();
                        }
                        // Closes and drops the popup after a pick, so that the next open rebuilds
                        // it.
                        if (microListWindow != null) {
                            microListWindow.dismiss();
                            microListWindow = null;
                        }
                    }
                }
            });
            micro_recycle.setAdapter(adapter);
        }
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from CommentActivity. The count is read from SPTool under
        // "commentCount", defaulting to 0, and the heading and more button are refreshed from it.
        // discInfo itself is kept as it was.
        switch (requestCode) {
            case 0:
                commentCount = SPTool.getInt("commentCount", 0);
                initDisc();
                break;
            default:
                break;
        }
    }
}
