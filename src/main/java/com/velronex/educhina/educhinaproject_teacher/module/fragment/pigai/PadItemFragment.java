/*
 * Shows one page image in a DrawZoomImageView that can be marked up, for use as one page among
 * several. initData reads the file name, rotation and flags from the arguments. It loads the image
 * right away only when the index equals the position argument. setImage decodes the file on a
 * worker thread and posts the result to the main thread through handler. The other public methods
 * forward to the view and guard against the view having been released.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Index;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView.ModeEnum;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PadItemFragment extends BaseFragment implements OnRecyclerViewItemClickListener{
    /**
     * Set to null by destroyPhoto and removeAll. After that, the guarded getters return 0 or null,
     * while setMode, clear, revoke, recovery, remote and getMode require the view to still exist.
     */
    public DrawZoomImageView iv_photo;
    private String name;
    /**
     * romate holds the "rotate" argument and is passed to the view when the image is first set.
     */
    private int romate,type,index;
    private boolean isPigai;
    private int position;
    private Bundle bundle;
    /**
     * Set after the first bitmap is installed, so later setImage calls only swap the picture
     * instead of setting everything up again.
     */
    private boolean isSet;
    private Handler handler;


    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.pad_item);
        iv_photo = (DrawZoomImageView)rootView.findViewById(R.id.iv_photo);
        // Starts in ModeEnum.NO until the image is loaded. When isPigai is set, the first load
        // switches it to TY.
        iv_photo.setMode(ModeEnum.NO);
    }


    @Override
    protected void initListener() {}

    @Override
    protected void initData() {
        handler = new Handler();
        bundle = getArguments();
        if(null != bundle) {
            Log.i("Tag","");
            name = bundle.getString("name");
            romate = bundle.getInt("rotate");
            type = bundle.getInt("type", 0);
            isPigai = bundle.getBoolean("isPigai", false);
            position = bundle.getInt("position", 0);
            index = bundle.getInt("index", 0);
            Log.i("Tag","");
        }

        // Only the page whose index matches position decodes its bitmap now. Others wait for an
        // outside call to setImage.
        if(index == position) {
            setImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clearData() {
    }

    public void setMode(ModeEnum mode){
        iv_photo.setMode(mode);
    }

    public void clear(){
        iv_photo.clear();
    }

    public void destroyPhoto(){
        iv_photo = null;
    }

    public void revoke(){
        iv_photo.revoke();
    }

    public void recovery() {
        iv_photo.recovery();
    }

    public void remote(){iv_photo.remote();}

    public ModeEnum getMode(){
        return iv_photo.getMode();
    }

    public Bitmap saveBitmap(){
        if(null != iv_photo){
            return iv_photo.getImageBitmap();
        }
        return null;
    }


    public boolean remove(){
        // Deletes the page's image file under BitmapUtil.path and returns whether the file system
        // removed it.
        File file = new File(BitmapUtil.path + name);
        return file.delete();
    }

    @Override
    protected void initTitle() {}

    public int getPathSize(){
       if(iv_photo != null) {
           return iv_photo.getPathSize();
       }
        return 0;
    }

    public int getAllPathSize(){
        if(iv_photo != null) {
            return iv_photo.getAllPathSize();
        }
        return 0;
    }

    public void removeAll(){
        if(iv_photo != null) {
            iv_photo.recycle();
            iv_photo = null;
        }
    }


    @Override
    public void onItemClick(View view, Object data, int position) {
        Index index = new Index();
        EventBus.getDefault().post(index);
    }


    public void setImage() {
        // Decoding happens off the main thread. The handler created in initData brings the result
        // back, since the view can only be changed there.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Bitmap bitmap = BitmapUtil.getBitmap(BitmapUtil.path + name, 1);

                if(null != handler){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("setImage:" + index,"" + String.valueOf(bitmap));
                            // The view may have been released while the file was decoding, so the
                            // result is dropped in that case.
                            if (iv_photo == null) {
                                return;
                            }
                            // On the first load, the bitmap, rotation and file path are handed
                            // over and the listener is attached, with TY mode if isPigai is set.
                            // Later loads replace only the picture, reset the mode to NO and
                            // redraw. A null bitmap changes nothing.
                            if (bitmap != null && !isSet) {
                                isSet = true;
                                iv_photo.setImageBitmap(bitmap, romate, BitmapUtil.path + name);
                                iv_photo.setListener(PadItemFragment.this);
                                if (isPigai)
                                    iv_photo.setMode(ModeEnum.TY);
                            } else if (bitmap != null) {
                                iv_photo.setImage(bitmap);
                                iv_photo.setMode(ModeEnum.NO);
                                iv_photo.invalidate();
                            }
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * Asks the view to release its bitmap but keeps the view reference, unlike removeAll.
     */
    public void destroyBitmap(){
        if(iv_photo != null) {
            iv_photo.dedestroyBitmap();
            Log.e(getClass().getName() + ":" + index,"destory");
        }
    }

}
