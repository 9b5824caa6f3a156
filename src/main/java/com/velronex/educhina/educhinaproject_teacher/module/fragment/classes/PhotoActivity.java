/*
 * Lets the user pick one picture, either from the camera (request code 2, written to a timestamped
 * jpg on external storage) or from the Album picker, and returns its path. photoFile is the only
 * state carried from onClick to onActivityResult, and it is saved to and restored from the
 * instance bundle so it survives recreation. Any other registered view closes the screen without a
 * result.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.yanzhenjie.album.Album;

import java.io.File;

/**
 * 班级头像：拍照或从相册选一张，图片路径放在结果的 extra "path" 里返回
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four views send clicks to onClick; cancel and photo_layout fall into the default branch
     * and finish.
     */
    private int[] ids = {R.id.photograph, R.id.albums, R.id.cancel, R.id.photo_layout};
    private File photoFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_select_photo);
        setOnclick(ids, this);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photograph:// 拍照
                // The millisecond timestamp gives every capture a new file name, e.g.
                // 1500000000000.jpg.
                photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile)
                        : Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Lets the camera app write the captured image into the given URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 2);
                break;
            case R.id.albums:// 相册
                // onActivityResult treats request code 1 as the album result.
                Album.startAlbum(this, 1, 1);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 拍照路径在 onSaveInstanceState 中保存，重建后于 onCreate 恢复
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns no result and leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent();
        // Any request code other than 1 is treated as the camera. Only the first path in the album
        // result is used.
        intent.putExtra("path", requestCode == 1 ? Album.parseResult(data).get(0) : photoFile.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
