/*
 * Starts the system camera from a BaseFragment and asks it to write the photo to external storage
 * as time + ".jpg". The result comes back to that fragment with request code 2, and the caller
 * needs the same time value to find the file.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;

import java.io.File;

public class CamraUtil {
    private BaseFragment fragment;


    public CamraUtil(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    public static CamraUtil getInstance(BaseFragment baseFragment) {
        return new CamraUtil(baseFragment);
    }


    public void openCamra(long time) {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles the capture intent, nothing is launched and nothing is reported.
        if (cameraIntent.resolveActivity(fragment.mActivity.getPackageManager()) != null) {
            // 创建文件来保持拍下的图片
            File photoFile = new File(Environment.getExternalStorageDirectory(), String.valueOf(time) + ".jpg");

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, parUri(photoFile));
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fragment.startActivityForResult(cameraIntent, 2);
        }
    }


    private Uri parUri(File cameraFile) {
        String authority = fragment.mActivity.getPackageName() + ".fileprovider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(fragment.mActivity, authority, cameraFile);
        }
        return Uri.fromFile(cameraFile);
    }
}
