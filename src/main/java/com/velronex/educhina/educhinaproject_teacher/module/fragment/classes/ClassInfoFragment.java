/*
 * Shows one class to a teacher as a header row with class statistics and image, followed by the
 * class's students grouped by approval status. From here the teacher can approve, reject or remove
 * students, delete or rename the class, send a notice, and change the class image by camera or
 * album. Arguments seed the class id and statistics, and initData sends the first class request.
 * Its reply reaches loginSuccess, which rebuilds the shared infos list behind the adapter.
 * Approving or rejecting reloads the whole class, while removing a student patches the adapter in
 * place and lowers count. Image changes go through a permission dialog, the camera or album, then
 * onActivityResult, which compresses the file and uploads it; handler message 5 then carries a
 * JSON image URL that updates the header row.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ClassInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.PhotoUrl;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ArgeeImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CancleClassImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ClassInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.DeleteStudentImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.CamraUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.JsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.PhotoUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.AutoListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.ChatDialogFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.NoticeFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.StudentHolder;
import com.velronex.educhina.educhinaproject_teacher.module.service.MyService;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the listener for the class-info request only, since the other requests attach their own
 * listeners. It also handles item clicks in the student list and clicks on the title buttons and
 * delete-popup views.
 */
public class ClassInfoFragment extends BaseFragment implements OnRequestListener, OnRecyclerViewItemClickListener<StudentInfo>, View.OnClickListener {

    /**
     * View ids that initListener wires to this fragment through setOnclick; delete_class and the
     * popup views are wired separately.
     */
    private int[] ids = {R.id.left_img, R.id.right_tv, R.id.change_classname};
    // 班级图片
    private String classImg, subrate, subsum, exrate, className, classId;
    private TextView content_tv;
    private RecyclerView student_recyle;
    /**
     * Backing list for the adapter. The same instance is cleared and refilled on each reload, and
     * after each successful load index 0 holds the synthetic header row.
     */
    private List<StudentInfo> infos;
    private BaseRecyclerAdapter adapter;
    // 班级添加类型
    private int classType;
    private PercentLinearLayout bottom_layout;
    // 可不可以编辑 0 不可以 1 可以
    private int isCanEdit;
    /**
     * Delete-confirmation popup, created on first use and reused on later opens.
     */
    private PopupWindow popWindow;
    private String schoolName;
    // 拍照相关
    private CamraUtil camraUtil;
    /**
     * Millisecond timestamp taken when the camera option is pressed. It names the captured file
     * and is restored from saved state.
     */
    private long time;
    /**
     * Intent for MyService, started when taking a photo and stopped when handler message 5
     * arrives.
     */
    private Intent serviceIntent;
    private PopupWindow photoWindow;
    /**
     * Registered in MessageHandlerList under this class in initListener, so that messages 14 and 5
     * reach handelMsg.
     */
    public Handler handler;
    /**
     * Number of students that are not rejected. Set in loginSuccess, lowered by each successful
     * removal, shown in the header, and must be above zero before a notice can be sent.
     */
    private int count;
    /**
     * Used only to drop the locally stored add-info record for this class when fresh class data
     * arrives.
     */
    private AddClassDao classDao;


    @Override
    protected void initTitle() {
        // Reads the name stored under the key classId + "-name" with "" as default, so classId
        // must already be set from the arguments when this runs.
        className = SPTool.getString(classId + "-name", "");
        isShowNavigation(false);
        content_tv.setText(className);
        util = new TitleManageUtil(mActivity, 8);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set the "need_fresh" + classId flag. It is cleared before reloading,
        // so each time the flag is set causes one reload.
        if (SPTool.getBoolean("need_fresh" + classId, false)) {
            SPTool.saveBoolean("need_fresh" + classId, false);
            request();
        }
    }


    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.class_info_layout);
        bottom_layout = (PercentLinearLayout) rootView.findViewById(R.id.bottom_layout);
        content_tv = (TextView) rootView.findViewById(R.id.content_tv);
        student_recyle = (RecyclerView) rootView.findViewById(R.id.student_recyle);
        // Students are shown in a vertical list.
        student_recyle.setLayoutManager(new LinearLayoutManager(student_recyle.getContext()));
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        rootView.findViewById(R.id.delete_class).setOnClickListener(this);
        // Back-key handling returns to the homework screen and removes this fragment, the same as
        // the left_img button.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(ClassInfoFragment.this.getClass());
            }
        });

        // Messages are forwarded to handelMsg so that the message handling lives in one method.
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                handelMsg(msg);
            }
        };
        MessageHandlerList.addHandler(getClass(), handler);
    }

    // 处理头像上传结果和刷新班级的消息
    private void handelMsg(android.os.Message msg) {
        // Code 14 triggers a full reload. Code 5 carries a JSON string holding the uploaded image
        // URL.
        switch (msg.what) {
            case 14:
                request();
                break;
            case 5:
                dismissWaitDialog();
                String result = (String) msg.obj;
                // If parsing yields null the header stays unchanged, but the wait dialog is still
                // dismissed and the service is still stopped.
                PhotoUrl photoUrl = JsonUtils.fromJson(result, PhotoUrl.class);
                if (photoUrl != null) {
                    classImg = photoUrl.getUrl();
                    // Sets the RetrievalCondition add flag, the same flag that is set after the
                    // class is deleted.
                    RetrievalCondition.setIsAdd(true);
                    // Patches the header row in place instead of reloading, then redraws only
                    // position 0.
                    if (infos != null && infos.size() > 0) {
                        StudentInfo studentInfo = infos.get(0);
                        studentInfo.setClassImg(classImg);
                    }
                    if (adapter != null)
                        adapter.notifyItemChanged(0);
                }
                if (serviceIntent != null)
                    mActivity.stopService(serviceIntent);
                break;
        }
    }

    @Override
    protected void initData() {
        // Created before the arguments are read, so loginSuccess and setAdapter always find a
        // list.
        infos = new ArrayList<>();
        camraUtil = CamraUtil.getInstance(this);
        classDao = new AddClassDao();
        Bundle bundle = getArguments();
        if (bundle != null) {
            classImg = bundle.getString("classImg");
            subrate = bundle.getString("subrate");
            subsum = bundle.getString("subsum");
            exrate = bundle.getString("exrate");
            classId = bundle.getString("classId");
            schoolName = bundle.getString("schoolName");
            // Without arguments no request is sent and the list stays empty.
            classType = bundle.getInt("classType", -1);
            request();
        }
    }

    @Override
    public void clearData() {
        // Only the request held in the business field is cancelled here, which is the class load
        // or the approval. Class and student deletions use local variables.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    // 请求班级
    private void request() {
        // Each reload sends the login ticket and the class id. The reply goes to this fragment's
        // loginSuccess or loginFailed.
        Map<String, String> classInfo = new HashMap<>();
        classInfo.put("sLoginTicket", ticket);
        classInfo.put("classId", classId);
        // Stored in the shared business field so clearData can cancel it; a later agree call
        // replaces it.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ClassInfoImp.class);
        business.setParameters(classInfo, new AutoListener() {
            @Override
            public void autoSuccess(Object o) {

            }

            @Override
            public void autoFail(Object o) {

            }
        });
        business.setRequestListener(this);
        business.doBusiness();
    }

    // 设置适配器
    private void setAdapter() {
        // The first load creates the adapter over the infos list, and later loads hand it the same
        // refilled list.
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<StudentInfo>(infos, R.layout.student_item, StudentHolder.class, this);
            student_recyle.setAdapter(adapter);
        } else
            adapter.setmDatas(infos);
    }

    // 请求删除班级
    private void requestDelete() {
        // Deleting the class sends the teacher's user id as well as the class id.
        Map<String, String> delete = new HashMap<>();
        delete.put("sLoginTicket", ticket);
        delete.put("userId", idUserNo);
        delete.put("classId", classId);
        showWaitDialog();
        // Held in a local variable, so clearData does not cancel this request.
        CancleClassImp business = (CancleClassImp) BusinessFactory.getInstance().getBusinessInstance(CancleClassImp.class);
        business.setParameters(delete, new AutoListener() {
            @Override
            public void autoSuccess(Object o) {

            }

            @Override
            public void autoFail(Object o) {

            }
        });
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                dismissWaitDialog();
                RetrievalCondition.setIsAdd(true);
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(ClassInfoFragment.this.getClass());
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    // 删除学生
    private void deleteStudent(String userId, final int position) {
        // position is the adapter index of the tapped row and is used unchanged when the reply
        // arrives.
        Map<String, String> delete = new HashMap<>();
        delete.put("sLoginTicket", ticket);
        delete.put("userId", idUserNo);
        delete.put("studentUserId", userId);
        delete.put("classId", classId);
        showWaitDialog();
        DeleteStudentImp business = (DeleteStudentImp) BusinessFactory.getInstance().getBusinessInstance(DeleteStudentImp.class);
        business.setParameters(delete, new AutoListener() {
            @Override
            public void autoSuccess(Object o) {

            }

            @Override
            public void autoFail(Object o) {

            }
        });
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                // Removes the row locally and lowers count by one without reloading the class.
                adapter.removeData(position);
                count--;
                dismissWaitDialog();
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    // 同意加入班级和拒绝加入班级
    private void agree(StudentInfo studentInfo, String chApproveStatus) {
        // chApproveStatus is "1" to approve and "2" to reject, as chosen in onItemClick; the
        // approval note is sent empty.
        Map<String, String> agree = new HashMap<>();
        agree.put("sLoginTicket", ticket);
        agree.put("idClassNo", classId);
        agree.put("idStudentNo", studentInfo.getUserId());
        agree.put("chApproveStatus", chApproveStatus);
        agree.put("sApproveNote", "");
        showWaitDialog();
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ArgeeImp.class);
        business.setParameters(agree, new AutoListener() {
            @Override
            public void autoSuccess(Object o) {

            }

            @Override
            public void autoFail(Object o) {

            }
        });
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object o) {
                // Reloads the class so the student moves into its new status group. The wait
                // dialog shown above is dismissed by loginSuccess or loginFailed at the end of
                // that reload.
                request();
            }

            @Override
            public void loginFailed(Object o) {
                dismissWaitDialog();
            }
        });
        business.doBusiness();
    }

    // 展示删除对话框
    private void showDeleteDialog() {
        // Built once, so later calls reuse the same view and its listeners.
        if (popWindow == null) {
            View view = UIUtils.inflate(R.layout.delete_class_item);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view);
        }

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // The empty BitmapDrawable background, together with setOutsideTouchable, lets a touch
        // outside the popup close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The delete and cancel buttons and the background layout all go to onClick. There tv_delete
     * sends the delete request and the other two only dismiss the popup.
     */
    private void initPop(View view) {
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cencle).setOnClickListener(this);
        view.findViewById(R.id.delete_layout).setOnClickListener(this);
    }

    @Override
    public void loginSuccess(Object o) {
        // A null reply skips the rebuild but still dismisses the wait dialog.
        if (o != null) {
            // Clears the locally stored add-info for this class before showing the server data.
            classDao.deleteAddInfo(classId);
            if (this.infos != null && this.infos.size() > 0)
                this.infos.clear();
            // The reply object is written back to JSON with Gson and parsed again as a ClassInfo.
            String json = gson.toJson(o);
            ClassInfo classInfo = gson.fromJson(json, ClassInfo.class);
            List<StudentInfo> infos = classInfo.getDatas();
            // count starts at the number of returned students and drops by one for each status-2
            // entry below.
            count = infos.size();
            isCanEdit = classInfo.getCanEdit();
            // Groups are keyed by approval status, and the TreeMap orders them by ascending
            // status, so lower status values come first after the header.
            Map<Integer, List<StudentInfo>> infoMap = new TreeMap<>(new Comparator<Integer>() {

                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1.compareTo(o2);
                }
            });
            // Worked example: statuses [1, 0, 1, 2] for students a, b, c, d give count 3 and
            // groups {0: [b], 1: [a, c]}. Positions are "0" for a and "1" for c, and the final
            // order is header, b, a, c.
            int studentPosition = 0;
            for (int i = 0; i < infos.size(); i++) {
                StudentInfo studentInfo = infos.get(i);
                // Each row carries the class's edit permission as a string; this is set even on
                // rows that are dropped below.
                studentInfo.setClassType(isCanEdit + "");
                // Status 2 is the value sent when rejecting; those rows are dropped and not
                // counted.
                if (studentInfo.getChApproveStatus() == 2) {
                    count--;
                    continue;
                }
                // Only status-1 rows get a running position, numbered from 0 in server order.
                if (studentInfo.getChApproveStatus() == 1) {
                    studentInfo.setStudentPosition(String.valueOf(studentPosition));
                    studentPosition++;
                }
                List<StudentInfo> infoList;
                if (infoMap.containsKey(studentInfo.getChApproveStatus())) {
                    infoList = infoMap.get(studentInfo.getChApproveStatus());
                } else {
                    infoList = new ArrayList<>();
                }
                infoList.add(studentInfo);
                infoMap.put(studentInfo.getChApproveStatus(), infoList);
            }
            // Header row built from count, the argument statistics, the class id and the current
            // classImg; handelMsg later updates its image.
            StudentInfo info = new StudentInfo(String.valueOf(count), exrate, subsum, subrate, classId, "1", classImg);
            this.infos.add(info);
            for (List<StudentInfo> students : infoMap.values()) {
                this.infos.addAll(students);
            }
            setAdapter();
            // The bottom actions appear only when the server reports the class as editable.
            bottom_layout.setVisibility(isCanEdit == 1 ? View.VISIBLE : View.GONE);
        }
        dismissWaitDialog();
    }


    @Override
    public void loginFailed(Object o) {
        dismissWaitDialog();
        // Shows the server message only when the failure carries a non-empty one.
        if (o != null) {
            EtResponse response = (EtResponse) o;
            String msg = response.getMsg();
            if (StringUtil.isNotEmpty(msg))
                ToastUtil.showShort(UIUtils.getContext(), msg);
        }
    }

    // 拍照和从相册选取
    private void showPopupWindow() {
        // Built once and reused, like the delete popup; soft-input resize is also set on it.
        if (photoWindow == null) {
            View view = UIUtils.inflate(R.layout.class_select_photo);
            photoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPhoto(view);
        }
        photoWindow.setFocusable(true);
        photoWindow.setOutsideTouchable(true);
        photoWindow.setBackgroundDrawable(new BitmapDrawable());
        photoWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 初始化拍照和从相册选取
    private void initPhoto(View view) {
        // Wires the camera, album and cancel options. The camera and album paths each go through a
        // consent or permission check before launching.
        TextView tv_photograph = (TextView) view.findViewById(R.id.photograph);
        TextView tv_albums = (TextView) view.findViewById(R.id.albums);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is taken before any permission prompt, so the same value names the
                // file whether the camera opens now or after a later grant.
                time = System.currentTimeMillis();
                // The service is started on each camera tap, before the permission state is known.
                serviceIntent = new Intent(mActivity, MyService.class);
                mActivity.startService(serviceIntent);
                // On API 23 and up an explanation dialog comes first, then the system is asked for
                // the camera permission. The grant arrives in onRequestPermissionsResult with
                // request code 222.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果系统版本为6.0以上不能直接访问相机
                    int checkCameraPermission = ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.CAMERA);
                    System.out.println("相机授权结果：" + checkCameraPermission);
                    //判断相机访问权限是否被授予
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {// 如果未授权
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);
                        alterDiaglog.setTitle("申请授权");
                        alterDiaglog.setMessage("拍照设置班级头像，爱语文老师版需要访问相机，拍照图片数据仅作为班级头像使用，是否同意?");
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Records consent in SPTool. On API 23 and up this flag is not
                                // read again; the system grant decides.
                                SPTool.saveInt("PERMISSION_OF_CLASS_ONLY_CAMARA", 1);
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 222);
                            }
                        });
                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_ONLY_CAMARA", 0);
                                // A Toast duration of 0 is Toast.LENGTH_SHORT.
                                Toast.makeText(mActivity, "本功能需要相机访问权限才能正常使用。", 0).show();
                            }
                        });
                        alterDiaglog.show();
                    } else {
                        camraUtil.openCamra(time);
                    }
                } else {
                    // Below API 23 there is no runtime grant, so the stored consent flag decides.
                    // Its default of 0 shows the dialog on first use.
                    if (SPTool.getInt("PERMISSION_OF_CLASS_ONLY_CAMARA", 0) == 0) {
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);//图标
                        alterDiaglog.setTitle("申请授权");//文字
                        alterDiaglog.setMessage("拍照设置班级头像，爱语文老师版需要访问相机，拍照图片数据仅作为班级头像使用，是否同意?");
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {//添加确定
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_ONLY_CAMARA", 1);
                                camraUtil.openCamra(time);
                            }
                        });
                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {//添加取消
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_ONLY_CAMARA", 0);
                                Toast.makeText(mActivity, "本功能需要相机访问权限才能正常使用。", 0).show();
                            }
                        });
                        alterDiaglog.show();
                    } else {
                        camraUtil.openCamra(time);
                    }
                }

            }
        });
        tv_albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album path needs the camera and both storage permissions on API 23 and up.
                // If any one is missing the dialog is shown, and a grant comes back with request
                // code 223.
                if (Build.VERSION.SDK_INT >= 23) {// 如果系统版本为6.0以上不能直接访问相机
                    int checkCameraPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                    int checkReadExternalPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int checkWriteExternalPermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    System.out.println("检查相机权限结果:" + checkCameraPermission);
                    // 检测相机权限和访问SD卡权限
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED ||
                            checkReadExternalPermission != PackageManager.PERMISSION_GRANTED ||
                            checkWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {// 上面三个有一个未授权
                        //创建并展示权限告知对话框
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);//图标
                        alterDiaglog.setTitle("申请授权");
                        alterDiaglog.setMessage("设置班级头像，爱语文老师版需要访问相机和相册，图片数据仅作为班级头像使用，是否同意?");
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {//添加确定

                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 1);
                                // 无法获取直接申请
                                ActivityCompat.requestPermissions(mActivity,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        223);
                            }
                        });
                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {//添加取消

                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 0);
                                Toast.makeText(mActivity, "本功能需要相机和相册访问权限才能正常使用。", 0).show();
                            }
                        });
                        alterDiaglog.show();
                    } else {// 上面三个全部授权
                        //开启相册界面
                        Album.startAlbum(ClassInfoFragment.this, 1, 1);
                    }
                } else {// 系统版本低于6.0
                    // Uses the same stored-consent scheme as the camera path, under its own key.
                    if (SPTool.getInt("PERMISSION_OF_CLASS_CAMARA", 0) == 0) {// 如果未授权
                        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(mActivity);
                        alterDiaglog.setIcon(R.mipmap.ic_launcher);//图标
                        alterDiaglog.setTitle("申请授权");
                        alterDiaglog.setMessage("设置班级头像，爱语文老师版需要访问相机和相册，图片数据仅作为班级头像使用，是否同意?");
                        alterDiaglog.setPositiveButton("同意", new DialogInterface.OnClickListener() {//添加确定
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 1);
                                Album.startAlbum(ClassInfoFragment.this, 1, 1);
                            }
                        });
                        alterDiaglog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {//添加取消
                            public void onClick(DialogInterface dialog, int which) {
                                SPTool.saveInt("PERMISSION_OF_CLASS_CAMARA", 0);
                                Toast.makeText(mActivity, "本功能需要相机和相册访问权限才能正常使用。", 0).show();
                            }
                        });
                        alterDiaglog.show();
                    } else {// 已授权，则打开相册
                        // The picked image returns to onActivityResult and is handled under
                        // request code 1.
                        Album.startAlbum(ClassInfoFragment.this, 1, 1);
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the background layout both just close the photo popup.
                photoWindow.dismiss();
            }
        });
        view.findViewById(R.id.photo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
            }
        });
    }

    // 跳转到拍照
    private void skipPhotoAcitivity() {
        // Opens PhotoActivity with no extras.
        Intent intent = new Intent(mActivity, PhotoActivity.class);
        startActivity(intent);
    }

    // 点击事件
    @Override
    public void onItemClick(View view, StudentInfo data, int position) {
        // Clicks come from child views inside rows, so the view id picks the action.
        switch (view.getId()) {
            case R.id.student_ll:
                // Every student tap opens the statistics screen. Approved students (status 1) also
                // get their homework-history screen started after it, with the class id, student
                // id and nickname.
                StudentStatisticsFragment statisticsFragment = new StudentStatisticsFragment();
                statisticsFragment.TAG = getClass();
                fragmentFactory.startFragment(statisticsFragment);
                if (data.getChApproveStatus() == 1) {
                    HistoryHomeworkFragment homeworkFragment = new HistoryHomeworkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", classId);
                    bundle.putString("studentId", data.getUserId());
                    bundle.putString("studentName", data.getsNickName());
                    homeworkFragment.setArguments(bundle);
                    homeworkFragment.TAG = getClass();
                    fragmentFactory.startFragment(homeworkFragment);
                }
                break;
            case R.id.icon_class:
                // 更换图片
                if (isCanEdit == 1)
                    showPopupWindow();
                break;
            case R.id.delete:
                deleteStudent(data.getUserId(), position);
                break;
            case R.id.agree:
                agree(data, "1");
                break;
            case R.id.reject:
                agree(data, "2");
                break;

        }
    }

    // 跳转到对话框界面
    private void toDialogFragment(StudentInfo data) {
        // Opens a chat with the student, passing a login name of "iyw0" followed by the user id,
        // with from set to 1.
        ChatDialogFragment chatDialogFragment = (ChatDialogFragment) fragmentFactory.getFragment(ChatDialogFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("idStudentNo", "");
        bundle.putString("sIconPortrait", data.getsIconPortrait());
        bundle.putString("sLoginName", "iyw0" + data.getUserId());
        bundle.putInt("from", 1);
        bundle.putString("userName", data.getsNickName());
        chatDialogFragment.setArguments(bundle);
        fragmentFactory.startFragment(chatDialogFragment);
    }

    // 事件监听
    @Override
    public void onClick(View view) {
        // One bundle is made per click and used by the notice and rename branches.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.delete_class:
                showDeleteDialog();
                break;
            case R.id.tv_delete:
                requestDelete();
                popWindow.dismiss();
                break;
            case R.id.delete_layout:
            case R.id.tv_cencle:
                popWindow.dismiss();
                break;

            case R.id.right_tv:
                // A notice needs at least one student who is not rejected; otherwise a toast asks
                // the teacher to add students.
                if (count > 0) {
                    NoticeFragment noticeFragment = (NoticeFragment) fragmentFactory.getFragment(NoticeFragment.class);
                    bundle.putString("className", className);
                    bundle.putString("classId", classId);
                    bundle.putString("classImg", classImg);
                    bundle.putString("schoolName", schoolName);
                    noticeFragment.setArguments(bundle);
                    noticeFragment.TAG = getClass();
                    fragmentFactory.startFragment(noticeFragment);
                } else
                    ToastUtil.showShort(UIUtils.getContext(), "请添加学生");
                break;
            case R.id.change_classname:
                ClassNameFragment nameFragment = (ClassNameFragment) fragmentFactory.getFragment(ClassNameFragment.class);
                // Passes type 1 to ClassNameFragment together with the current class id and name.
                bundle.putInt("type", 1);
                bundle.putString("classId", classId);
                bundle.putString("className", className);
                nameFragment.setArguments(bundle);
                nameFragment.TAG = getClass();
                fragmentFactory.startFragment(nameFragment);
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture timestamp so onActivityResult can rebuild the file name if the
        // fragment is recreated while the camera is open.
        outState.putLong("time", time);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Falls back to the current value when no time was saved.
        if (savedInstanceState != null)
            time = savedInstanceState.getLong("time", time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored, and super is called only for OK results.
        if (resultCode == Activity.RESULT_OK) {
            final PhotoUtil photoUtil = PhotoUtil.getInstance();
            switch (requestCode) {
                case 2:    // 拍摄图片后上传
                    // 判断存储卡是否可以用，可用进行存储
                    if (SPTool.hasSdcard()) {
                        // Rebuilds the path the camera wrote to from time: the external storage
                        // root plus time plus ".jpg", so a time of 12345 gives <root>/12345.jpg.
                        final File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + time + ".jpg");
                        showWaitDialog();
                        if (photoWindow != null) {
                            photoWindow.dismiss();
                        }
                        // Compresses into BitmapUtil.path before uploading. If compression fails,
                        // the uncompressed original is uploaded instead, so an upload is attempted
                        // either way.
                        Luban.with(getContext())
                                .load(tempFile)                                      // 传入要压缩的图片
                                .setTargetDir(BitmapUtil.path)                    // 设置压缩后文件存储位置
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {

                                        photoUtil.requestUpdate("2", classId, ClassInfoFragment.this, file.getPath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        photoUtil.requestUpdate("2", classId, ClassInfoFragment.this, tempFile.getPath());
                                    }
                                }).launch();
                    } else {
                        Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 1:    // 从相册选择一张照片后压缩上传
                    if (data != null) {
                        // Only the first selected path is used.
                        final String file = Album.parseResult(data).get(0);
                        if (photoWindow != null) {
                            photoWindow.dismiss();
                        }
                        Luban.with(getContext())
                                .load(new File(file))                                  // 传入要压缩的图片
                                .setTargetDir(BitmapUtil.path)                    // 设置压缩后文件存储位置
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        photoUtil.requestUpdate("2", classId, ClassInfoFragment.this, file.getPath());
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Here file is the original album path string, because the
                                        // callback's own parameter is the Throwable.
                                        photoUtil.requestUpdate("2", classId, ClassInfoFragment.this, file);
                                    }
                                }).launch();
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The camera-only request opens the camera with the stored time when the first result
            // is granted. An empty result array, as for a cancelled request, also shows the
            // settings hint.
            case 222: {// 检查相机权限处理回调方法
                //获取权限申请的结果
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        camraUtil.openCamra(time);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启相机权限");
                    }
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "请在设置中开启相机权限");
                }
                break;
            }
            case 223: {
                // Starts as true only when there are results, then any entry that is not granted
                // clears it. For example, results [0, -1, 0] leave it false and show the toast.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED)
                        allGranted = false;
                }
                if (allGranted) {
                    Album.startAlbum(ClassInfoFragment.this, 1, 1);
                } else {
                    ToastUtil.showShort(UIUtils.getContext(), "本功能需要相机和相册访问权限才能正常使用。");
                }
                break;
            }
        }
    }
}
