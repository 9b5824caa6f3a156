/*
 * Shows a one-to-one chat with the peer named by sLoginName, loading stored rows from MsgDAO into
 * a DailogAdapter-backed ListView and appending new rows as they are sent or received. Typed text
 * is sent from the keyboard's send action: it is stored, added to the list and pushed through the
 * adapter's UpdataDialog. Album or camera photos and files chosen in FileShowFragment are staged
 * as local paths in the static path list, shown as list items and uploaded as multipart form parts
 * through SendFileImp. A broadcast receiver, registered in onResume and removed on back or
 * destroy, updates the list when a message from the same peer arrives. The sendFile flag and path
 * list carry state across the switch to the file picker and back, and onResume uploads those paths
 * on return.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.RetrofitCallback;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.DailogAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.ProgressUpLoadBody;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SendFileImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CamraUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.CallBackRefresh;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnListViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.ClassInfoFragment;
import com.google.gson.Gson;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jivesoftware.smack.XMPPException;

/**
 * @desctription 消息通讯和文件发送 业务处理
 */
public class ChatDialogFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener,OnListViewItemClickListener<Msg>,RetrofitCallback,CallBackRefresh {

    private ListView          lv_dialog;
    private EditText          et_content;
    private ImageView         btn_send;
    private DailogAdapter     adapter;
    /**
     * Conversation rows last read from MsgDAO for this peer and the own nick_name address; it is
     * reassigned whenever the receiver or initData reloads from the store.
     */
    private List<Msg>         msgs;
    private KPSwitchPanelLinearLayout mPanelRoot;
    /**
     * Local file paths waiting to be uploaded; it is reset in initData, replaced by the album
     * result, appended to by the camera branch, and cleared after a successful upload and in
     * onDestroy.
     */
    public static List<String> path;
    /**
     * 拍照工具
     */
    private CamraUtil         camraUtil;
    /**
     * Set when the camera is opened and read again in onActivityResult to rebuild the photo path,
     * so the two must see the same value.
     */
    private long time;
    /**
     * True only between opening the file picker and the next onResume that uploads the picked
     * paths; the photo branches set it false so onResume does not upload their paths a second
     * time.
     */
    private boolean sendFile;
    /**
     * 有关会话用户的基本信息
     */
    private String            sIconPortrait;
    private String            sLoginName;
    private String userName;
    /**
     * 消息来源 2：由消息通知弹出 1：由班级会话弹出
     */
    private int from;

    /**
     * 附件面板按钮：相册、拍照、文件
     */
    private int [] ids = new int[]{R.id.news_photos,R.id.news_takephotos,R.id.news_file};

    /**
     * 避免重复注册或注销广播时抛出异常
     */
    private boolean isRegistered = false;

    /**
     * 广播接收类
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "msgInfo" extra carries a Msg serialized as JSON, which Gson turns back into an
            // object here.
            String msgJson = intent.getStringExtra("msgInfo");
            Msg msg = new Gson().fromJson(msgJson,Msg.class);
            // Every branch acts only when fromUser equals this peer's address, so messages from
            // other chats are ignored while this screen is open.
            switch (msg.getType()) {
                case Constant.TEXT_MESSAGE:
                    if (msg.getFromUser().equals(sLoginName + "@chat.example")) {
                        // For text, the stored rows from this peer get the current portrait path
                        // and are marked read before the list is reloaded, so the rebuilt adapter
                        // shows them as read.
                        MsgDAO.updateImgePathByFromUser(msg.getFromUser(),sIconPortrait);
                        MsgDAO.updateReadedByFromUser(msg.getFromUser(),"1");
                        msgs = MsgDAO.getMessagebyFromUser(sLoginName + "@chat.example",SPTool.getString("nick_name","") + "@chat.example");
                        // The text case always builds a new adapter over the reloaded list, not an
                        // appended item, and then scrolls to the last row.
                        adapter = new DailogAdapter(getActivity(),msgs,ChatDialogFragment.this,sIconPortrait,sLoginName,ChatDialogFragment.this);
                        lv_dialog.setAdapter(adapter);
                        lv_dialog.setSelection(msgs.size() - 1);
                    }
                    break;
                case Constant.FILE_MESSAGE:
                    if (msg.getFromUser().equals(sLoginName + "@chat.example")) {
                        msgs = MsgDAO.getMessagebyFromUser(sLoginName + "@chat.example",SPTool.getString("nick_name","") + "@chat.example");
                        // For file and photo messages the reloaded list is used only when no
                        // adapter exists yet; otherwise the received Msg object is appended to the
                        // current adapter.
                        if (adapter == null) {
                            adapter = new DailogAdapter(getActivity(),msgs,ChatDialogFragment.this,sIconPortrait,sLoginName,ChatDialogFragment.this);
                            lv_dialog.setAdapter(adapter);
                            lv_dialog.setSelection(msgs.size() - 1);
                        } else {
                            adapter.addItem(msg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case Constant.PHOTO_MESSAGE:
                    if (msg.getFromUser().equals(sLoginName + "@chat.example")) {
                        msgs = MsgDAO.getMessagebyFromUser(sLoginName + "@chat.example",SPTool.getString("nick_name","") + "@chat.example");
                        if (adapter == null) {
                            adapter = new DailogAdapter(getActivity(),msgs,ChatDialogFragment.this,sIconPortrait,sLoginName,ChatDialogFragment.this);
                            lv_dialog.setAdapter(adapter);
                            lv_dialog.setSelection(msgs.size() - 1);
                        } else {
                            adapter.addItem(msg);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // userName comes from the fragment arguments read in initData.
        util.setMainTitleText(userName);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        // The layout is inflated with no parent; rootView is the field that BaseFragment holds for
        // this fragment's content.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_chatting_resolved,null);
        Log.i("TAG","属于这个activity: " + getActivity().getClass().getName());
        lv_dialog = (ListView) rootView.findViewById(R.id.lv_dialog);
        et_content = (EditText) rootView.findViewById(R.id.et_content);
        btn_send = (ImageView) rootView.findViewById(R.id.btn_send);
        // Panel that holds the attachment buttons in ids; the keyboard-switch helpers in initData
        // show and hide it in place of the soft keyboard.
        mPanelRoot = (KPSwitchPanelLinearLayout) rootView.findViewById(R.id.panel_root);
    }

    @Override
    protected void initListener() {
        // The album, camera and file buttons of the panel all go to onClick in this class.
        setOnclick(ids,this);
        et_content.setOnClickListener(this);
        et_content.setOnTouchListener(this);
        // Hardware back repeats the left_img branch of onClick; both paths must stay alike so the
        // receiver is always unregistered when the chat is left.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (from == 1) {
                    fragmentFactory.startFragment(ClassInfoFragment.class);
                } else if (from == 2) {
                    fragmentFactory.startFragment(MyNewsFragment.class);
                }
                // The target screen is started before this fragment is removed, and the choice
                // follows from: 1 opens ClassInfoFragment, 2 opens MyNewsFragment, and any other
                // value opens nothing.
                fragmentFactory.removeFragment(ChatDialogFragment.class);
                unRegisterReceiver();
            }
        });
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,int actionId,KeyEvent event) {
                String content = et_content.getText().toString();
                // Only the IME send action with non-empty text sends; returning false otherwise
                // lets the EditText handle the key as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND && StringUtil.isNotEmpty(content)) {
                    Msg msg = new Msg();
                    // Every message this fragment creates uses isComing 1 and is marked read at
                    // once.
                    msg.setIsComing(1);
                    msg.setContent(content);
                    msg.setIsReaded("1");
                    msg.setFromUser(sLoginName + "@chat.example");
                    msg.setToUser(SPTool.getString("nick_name","") + "@chat.example");
                    // The date is the current time in milliseconds, stored as a string.
                    msg.setDate("" + System.currentTimeMillis());
                    Log.e("TAG", "现在时间 " + System.currentTimeMillis());
                    adapter.addItem(msg);
                    adapter.notifyDataSetChanged();
                    // The row is inserted before queryTheLastMsgId is called, so the push carries
                    // the id of the row just stored; swapping the two would send an older id.
                    MsgDAO.insert(msg);
                    PushInfo pushInfo = new PushInfo();
                    pushInfo.setContent(content);
                    pushInfo.setImgPath(SPTool.getString("user_photo",""));
                    pushInfo.setName(SPTool.getString("nick_name",""));
                    pushInfo.setMsgid("" + MsgDAO.queryTheLastMsgId());
                    pushInfo.setType(Constant.TEXT_MESSAGE);
                    try {
                        // The last list index tells the adapter which row to update; an
                        // XMPPException is only logged, and the message stays in the list and the
                        // store.
                        adapter.UpdataDialog(pushInfo,msg.getFromUser(),msgs.size() - 1,sLoginName);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                    // The input is cleared only after a send, so a failed condition keeps the
                    // typed text.
                    et_content.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private void registerReceiver() {
        // 动态注册广播
        if (!isRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velronex.educhina.msgoper");
            // Registered on the activity, not the fragment, so it must be unregistered before the
            // fragment goes away or it keeps receiving broadcasts.
            getActivity().registerReceiver(myBroadcastReceiver,intentFilter);
            isRegistered = true;
        }
    }

    private void unRegisterReceiver() {
        if (isRegistered) {
            // 注销广播
            getActivity().unregisterReceiver(myBroadcastReceiver);
            isRegistered = false;
        }
    }

    @Override
    protected void initData() {
        // Camera helper bound to this fragment; it is used by the camera button in onClick.
        camraUtil = CamraUtil.getInstance(this);
        // The static list is replaced on each initData, which drops paths left from an earlier
        // chat.
        path = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            sIconPortrait = bundle.getString("sIconPortrait");
            sLoginName = bundle.getString("sLoginName");
            userName = bundle.getString("userName");
            from = bundle.getInt("from");
        }
        // Rows from this peer are marked read before loading, so the list built below shows them
        // as read.
        MsgDAO.updateReadedByFromUser(sLoginName + "@chat.example","1");
        msgs = MsgDAO.getMessagebyFromUser(sLoginName + "@chat.example",SPTool.getString("nick_name","") + "@chat.example");
        // The fragment is passed as both the item-click listener and the progress callback;
        // onItemClick and onLoading below receive those calls.
        adapter = new DailogAdapter(getActivity(),msgs,this,sIconPortrait,sLoginName,this);
        lv_dialog.setAdapter(adapter);
        lv_dialog.setSelection(msgs.size() - 1);
        // The window resizes for the soft keyboard; KeyboardUtil then tracks the keyboard so
        // mPanelRoot can take its place.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardUtil.attach(getActivity(),mPanelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        Log.d("",String.format("Keyboard is %s",isShowing ? "showing" : "hiding"));
                    }
                });
        // btn_send toggles between the attachment panel and the keyboard rather than sending; text
        // is sent only through the IME action. Clearing focus when the panel opens keeps the
        // keyboard from popping up over it.
        KPSwitchConflictUtil.attach(mPanelRoot,btn_send,et_content,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean switchToPanel) {
                        if (switchToPanel) {
                            et_content.clearFocus();
                        } else {
                            et_content.requestFocus();
                        }
                    }
                });
        lv_dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // Lifting a finger on the list closes both panel and keyboard; returning
                        // false still lets the list scroll.
                        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String activityName = getActivity().getClass().getName();
        Log.i("TAG","activity 的名字是：" + activityName);
        // The receiver is registered on every resume, not once at creation, so it is active again
        // after returning from the picker or viewer fragments.
        registerReceiver();
        // Picked files are uploaded only when the picker was opened from this screen, so photo
        // paths already sent from onActivityResult are not sent again.
        if (path.size() > 0&&sendFile) {
            // Progress state in the adapter is cleared before the new file rows are added.
            adapter.clearBars();
            // The flag is reset before the loop so a later resume cannot repeat this upload.
            sendFile = false;
            for (int i = 0; i < path.size(); i++) {
                long time = System.currentTimeMillis();
                File file = new File(path.get(i));
                Msg msg = new Msg();
                msg.setIsComing(1);
                msg.setType(Constant.FILE_MESSAGE);
                msg.setSuffix(FileUtil.getSuffix(file.getName()));
                msg.setFileName(file.getName());
                msg.setFromUser(sLoginName + "@chat.example");
                msg.setToUser(SPTool.getString("nick_name","") + "@chat.example");
                msg.setDate("" + time);
                msg.setIsReaded("1");
                msg.setFilePath(path.get(i));
                // The id is taken as the last stored id plus one before insert, for example 41
                // gives "42"; file rows are stored here, not after the upload.
                msg.setMsgId("" + (MsgDAO.queryTheLastMsgId() + 1));
                MsgDAO.insert(msg);
                adapter.addItem(msg);
            }
            adapter.notifyDataSetChanged();
            // Type "2" wraps each file in a progress-reporting body, so the bars of these rows
            // move while uploading.
            sendFile("2");
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img://返回
                if (from == 1) {
                    fragmentFactory.startFragment(ClassInfoFragment.class);
                } else if (from == 2) {
                    fragmentFactory.startFragment(MyNewsFragment.class);
                }
                fragmentFactory.removeFragment(ChatDialogFragment.class);
                unRegisterReceiver();
                break;
            case R.id.et_content://滑动至最后一行
                // Tapping the input scrolls to the newest message.
                lv_dialog.setSelection(msgs.size() - 1);
                break;
            case R.id.news_photos:
                // Request code 1 matches the album branch in onActivityResult.
                Album.startAlbum(this,1,9);
                break;
            case R.id.news_takephotos:
                // The time is stored even when permission is still missing, and the next tap
                // overwrites it.
                time = System.currentTimeMillis();
                if (Build.VERSION.SDK_INT >= 23) {
                    int cameraPermission = ContextCompat.checkSelfPermission(UIUtils.getContext(),
                            Manifest.permission.CAMERA);
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        // When permission is missing, the request goes through the activity with
                        // code 222 and the camera is not opened on this tap.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},222);
                    } else {
                        camraUtil.openCamra(time);
                    }

                } else {
                    camraUtil.openCamra(time);
                }
                break;
            case R.id.news_file:
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermission = ContextCompat.checkSelfPermission(UIUtils.getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                        String [] per = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        // Requested on the fragment, so the answer comes to
                        // onRequestPermissionsResult below, which opens the picker on grant.
                        requestPermissions(per,Constant.READ_EXTERNAL_STORAGE);
                    } else {
                        // Setting the flag before leaving is what lets onResume upload the picked
                        // files.
                        sendFile  = true;
                        fragmentFactory.startFragment(FileShowFragment.class);
                    }
                } else {
                    sendFile  = true;
                    fragmentFactory.startFragment(FileShowFragment.class);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 1 is the album; it is skipped when no data is returned.
        if (requestCode == 1 && data != null) {
            sendFile = false;
            // The album result replaces the whole list, and the paths are shown and uploaded at
            // once as type "4".
            path = Album.parseResult(data);
            updateImg();
            sendFile("4");
        } else if (requestCode == 2) {
            // 0 is RESULT_CANCELED, so a cancelled camera leaves path unchanged.
            if (resultCode == 0) return;
            boolean hasSdcard = SPTool.hasSdcard();
            if (hasSdcard) {
                sendFile   = false;
                // The name is rebuilt from the same time value given to openCamra, as external
                // storage root plus time plus ".jpg", for example 1700000000000.jpg.
                File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + time + ".jpg");
                // The camera path is appended, not replacing the list, so any paths still in it
                // are uploaded again with the new photo.
                path.add(tempFile.getPath());
                // The wait dialog is closed in both listener outcomes of sendFile.
                showWaitDialog();
                updateImg();
                sendFile("4");
            } else {
                Toast.makeText(getActivity(),"未找到存储卡，无法存储照片！",Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * Adds a photo row to the list for each staged path, holding the local path as content so the
     * adapter can show it; these rows are not written to MsgDAO here.
     */
    private void updateImg() {
        for (int i = 0; i < path.size(); i++) {
            long time = System.currentTimeMillis();
            File file = new File(path.get(i));
            Msg msg = new Msg();
            msg.setIsComing(1);
            msg.setType(Constant.PHOTO_MESSAGE);
            msg.setSuffix(FileUtil.getSuffix(file.getName()));
            msg.setFileName(file.getName());
            msg.setFromUser(sLoginName + "@chat.example");
            msg.setToUser(SPTool.getString("nick_name","") + "@chat.example");
            msg.setDate("" + time);
            msg.setContent(path.get(i));
            adapter.addItem(msg);
        }
        adapter.notifyDataSetChanged();
    }

    private void sendFile(final String type) {
        // Every upload carries the login ticket, the peer address as msgid, and the type string
        // that chooses how each file is encoded below.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("sLoginTicket",ticket)
                .addFormDataPart("msgid",sLoginName + "@chat.example")
                .addFormDataPart("type",type);
        for (int i = 0; i < path.size(); i++) {
            String fileName = path.get(i);
            File file = new File(fileName);
            final int finalI = i;
            // For type "2" the percent of each file goes to adapter.showProgress with the file's
            // index in this batch, not its list position.
            if (StringUtil.isEqual(type,"2")) {
                ProgressUpLoadBody uploadBody = new ProgressUpLoadBody(file,
                        new ProgressUpLoadBody.UploadCallbacks() {
                            @Override
                            public void onProgressUpdate(int percentage) {
                                adapter.showProgress(finalI,percentage);
                            }

                            @Override
                            public void onError() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                // Part names are numbered by index, for example uploadFile0 and uploadFile1 for
                // two files.
                builder.addFormDataPart("uploadFile" + i,file.getName(),uploadBody);
            } else if (StringUtil.isEqual(type,"4")) {
                // For type "4" files are sent as plain bodies named sPicFile0, sPicFile1 and so
                // on.
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                builder.addFormDataPart("sPicFile" + i,file.getName(),imageBody);
            }
        }
        // Only the built parts are handed to the business object, which performs the request in
        // doBusiness.
        List<MultipartBody.Part> parts = builder.build().parts();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SendFileImp.class);
        business.setParameters(parts);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                EtResponse response = (EtResponse) obj;
                Log.i("msg",response.getMsg());
                // Only type "4" rows are stored on success; type "2" rows were already inserted in
                // onResume.
                if (StringUtil.isEqual(type,"4")) {
                    for (int i = 0; i < path.size(); i++) {
                        long time = System.currentTimeMillis();
                        File file = new File(path.get(i));
                        Msg msg = new Msg();
                        msg.setIsComing(1);
                        // The stored type is the upload type string parsed to an int, so "4"
                        // becomes 4.
                        msg.setType(Integer.parseInt(type));
                        msg.setSuffix(FileUtil.getSuffix(file.getName()));
                        msg.setIsReaded("1");
                        msg.setFileName(file.getName());
                        msg.setFromUser(sLoginName + "@chat.example");
                        msg.setToUser(SPTool.getString("nick_name","") + "@chat.example");
                        msg.setDate("" + time);
                        if (StringUtil.isEqual("2",type)) {
                            msg.setFilePath(path.get(i));
                        } else {
                            msg.setContent(path.get(i));
                        }
                        MsgDAO.insert(msg);
                        // The id is read back right after insert and set on the local object only.
                        msg.setMsgId("" + MsgDAO.queryTheLastMsgId());
                    }
                }
                // The staged paths are cleared only on success; on failure they stay in path.
                path.clear();
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here covers leaving the screen by any way other than back; the
        // isRegistered flag makes a second call harmless.
        unRegisterReceiver();
        // The static list is cleared so no staged path outlives this fragment.
        path.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean onTouch(View v,MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // A press on the input scrolls to the newest message when there is one; returning
                // false lets the EditText still take focus and place the cursor.
                if (msgs != null && msgs.size() > 0) {
                    lv_dialog.setSelection(msgs.size() - 1);
                }
                break;
            case MotionEvent.ACTION_UP://抬起
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(Msg data,int position) {
        Bundle bundle = new Bundle();
        switch (data.getType()) {
            case Constant.FILE_MESSAGE://文件
                // A file row opens the download screen only if a stored row with the same msgId
                // exists for this conversation; otherwise the click does nothing.
                List<Msg> msgbyFileId = MsgDAO.getMessagebyFromUserAndMsgId(sLoginName + "@chat.example",SPTool.getString("nick_name","") + "@chat.example",data.getMsgId());
                Msg msg = null;
                if (msgbyFileId.size() > 0) {
                    msg = msgbyFileId.get(0);
                }
                if (msg != null) {
                    FileDownloadFragment download = (FileDownloadFragment) fragmentFactory.getFragment(FileDownloadFragment.class);
                    bundle.putString("loginName",sLoginName);
                    // The msgId is passed under the key "positon", spelled as the receiver of this
                    // bundle must read it.
                    bundle.putString("positon",data.getMsgId());
                    download.setArguments(bundle);
                    download.TAG = getClass();
                    fragmentFactory.startFragment(download);
                }
                break;
            case Constant.PHOTO_MESSAGE://图片
                ChatPicFragment picFragment  = (ChatPicFragment) fragmentFactory.getFragment(ChatPicFragment.class);
                // A photo row passes its content, the local path for photos added here, to the
                // picture viewer.
                bundle.putString("pic",data.getContent());
                picFragment.setArguments(bundle);
                picFragment.TAG = getClass();
                fragmentFactory.startFragment(picFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode) {
            case Constant.READ_EXTERNAL_STORAGE:
                //创建存储文件夹
                com.velronex.educhina.educhinaproject_teacher.common.util.FileUtil.mkDir();

                // An empty result array, as when the request is interrupted, is treated as a
                // denial and shows the same toast.
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        // On grant a flag is saved and the picker is opened with sendFile set, as
                        // the direct path in onClick does.
                        SPTool.saveInt("PERMISSION_EXTER_STORGE",1);
                        sendFile  = true;
                        fragmentFactory.startFragment(FileShowFragment.class);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(),"请在设置中开启存储权限");
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(),"请在设置中开启存储权限");
                }
                break;
        }
    }

    @Override
    public void onLoading(Integer progress,int position,Msg msg,View convertView) {
        Log.i("progress","" + progress);
        ProgressBar progressBar = null;
        // getChildAt counts only views currently laid out, so a row scrolled off screen returns
        // null and the update is dropped.
        View viewByPosition = lv_dialog.getChildAt(position - 1);
        if (viewByPosition != null) {
            // The progress bar is found by a tag equal to the message id.
            progressBar = (ProgressBar) viewByPosition.findViewWithTag(msg.getMsgId());
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

    }

    @Override
    public void onComplete(Msg msg,int position,View convertView) {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void updata(Msg msg) {

    }

}
