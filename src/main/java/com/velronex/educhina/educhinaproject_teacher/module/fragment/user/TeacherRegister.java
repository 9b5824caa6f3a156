/*
 * Teacher verification screen that uploads one photo. Tapping the image opens the Album picker;
 * onActivityResult stores the chosen paths and previews the first one with Glide. Submit builds a
 * multipart form from the login ticket and that first image and hands the parts to AuthTeacherImp.
 * A wait dialog covers the request: on success the screen returns to AccountFragment, and on
 * failure the dialog simply closes. The back key and the left title image also return to
 * AccountFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.AuthTeacherImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 教师认证模块
 */
public class TeacherRegister extends BaseFragment implements View.OnClickListener {

    private TextView tv_submit;
    private Bitmap bitmap;
    private ImageView select_photo;
    /**
     * Paths returned by the album picker. The field is null until a pick comes back, and submit
     * reads only element 0.
     */
    private List<String> path;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("教师认证");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.register_layout);
        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);
        select_photo = (ImageView) rootView.findViewById(R.id.select_photo);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(this);
        select_photo.setOnClickListener(this);
        // The back key mirrors the left_img case: AccountFragment is started, then this fragment
        // is removed.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(TeacherRegister.class);
            }
        });
    }

    @Override
    protected void initData() {


    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(AccountFragment.class);
                fragmentFactory.removeFragment(TeacherRegister.class);
                break;
            case R.id.tv_submit:
                // Without a chosen image, a tap on submit does nothing and shows no message.
                if (path != null && path.size() > 0) {
                    // Both request callbacks dismiss this dialog.
                    showWaitDialog();
                    // The form carries the text field "sLoginTicket" and the file field "sPicFile"
                    // with the file's own name. The built body is used only for its list of parts,
                    // and those parts are what the business object receives.
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("sLoginTicket", ticket);
                    File file = new File(path.get(0));
                    // The media type is fixed for every file, whatever its extension.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("sPicFile", file.getName(), imageBody);//TODO 根据文件的后缀名，设置上传类型
                    List<MultipartBody.Part> parts = builder.build().parts();
                    // Stored in the inherited business field, typed as BaseBusinessImp.
                    business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(AuthTeacherImp.class);
                    business.setParameters(parts);
                    business.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            dismissWaitDialog();
                            Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                            fragmentFactory.startFragment(AccountFragment.class);
                            fragmentFactory.removeFragment(TeacherRegister.class);
                        }

                        @Override
                        public void loginFailed(Object obj) {
                            dismissWaitDialog();
                        }

                    });
                    business.doBusiness();
                }
                break;
            case R.id.select_photo:
                // onActivityResult accepts only request code 1, which matches this call.
                Album.startAlbum(this, 1, 1);
                break;
        }
    }


    @Override
    public void clearData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a null Intent is skipped.
        if (requestCode == 1 && data != null) {
            path = Album.parseResult(data);
            if (path != null) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // The first selected file is loaded straight into the picker image as a preview.
                GlideUtil.getGlide(UIUtils.getContext()).load(new File(path.get(0))).into(select_photo);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

}
