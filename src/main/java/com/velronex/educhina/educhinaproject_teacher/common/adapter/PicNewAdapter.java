/*
 * Pages a list of fragments in a ViewPager and passes drawing commands for one page to the
 * PadItemFragment at that position. Most methods cast the page to PadItemFragment, so they expect
 * every page to be one; only getPathSize and getAllPathSize fall back to 0 for other types.
 * saveBitmap walks all pages on a worker thread and writes each page's bitmap to a PNG file. It
 * then recycles the bitmap and notifies the listener. getItemPosition always returns
 * POSITION_NONE, so removeView makes the pager rebuild its pages after an entry is dropped from
 * the list.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PadItemFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PigaiNewFragment;

import java.util.List;

public class PicNewAdapter extends FragmentStatePagerAdapter {

    /**
     * Backing list for the pages; getItem and getCount index straight into it, so removing an
     * entry shifts every later position down by one.
     */
    private List<BaseFragment> fragments;

    private OnRequestListener listener;

    /**
     * First segment of every file name that saveBitmap writes.
     */
    private String subId;

    public PicNewAdapter(FragmentManager fm, List<BaseFragment> fragments,String subId, OnRequestListener listener) {
        super(fm);
        this.listener = listener;
        this.fragments = fragments;
        this.subId = subId;
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void revoke(int position) {

        ((PadItemFragment) fragments.get(position)).revoke();
    }

    public void recovery(int position) {
        ((PadItemFragment) fragments.get(position)).recovery();
    }

    public void remote(int position){
        ((PadItemFragment) fragments.get(position)).remote();
    }
    public void setMode(DrawZoomImageView.ModeEnum no,int position){
        ((PadItemFragment) fragments.get(position)).setMode(no);
    }

    /**
     * Runs on a new thread, so this returns before any file is written and the listener is called
     * on that worker thread. For example, with subId "7", page 0 is saved as
     * "7-<idUserNo>-<studentId>-<homeWorkId>-<classId>-0.png", and homeWorkId and classId are read
     * from PigaiNewFragment.fragment at save time.
     */
    public void saveBitmap(final String studentId){
        new Thread(){
            @Override
            public void run() {
                super.run();
                for (int i=0;i<fragments.size();i++){
                    Bitmap bitmap = ((PadItemFragment) fragments.get(i)).saveBitmap();
                    if (bitmap!=null) {
                        BitmapUtil.saveBitmap(bitmap, subId+"-"+ SPTool.getString("idUserNo", "")+"-"+ studentId+"-"+ PigaiNewFragment.fragment.homeWorkId+"-"+ PigaiNewFragment.fragment.classId+"-" + i + ".png");
                        // Recycling frees the bitmap's pixel memory right after writing, so the
                        // bitmap must not be drawn again.
                        bitmap.recycle();
                    }
                }
                System.gc();
                // Reached only after every page has been processed, whether or not any page
                // produced a bitmap.
                if (listener!=null){
                    listener.loginSuccess(true);
                }
            }
        }.start();
    }

    /**
     * Obtains each page's bitmap through saveBitmap only in order to recycle it; nothing is
     * written to disk.
     */
    public void recycle(){
        for (int i=0;i<fragments.size();i++){

            Bitmap bitmap = ((PadItemFragment) fragments.get(i)).saveBitmap();
            if (bitmap!=null) {
                bitmap.recycle();
            }
        }
    }
    public void removeView(int position){
        if (fragments!=null) {
            // An out-of-range position throws before notifyDataSetChanged is reached.
            fragments.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getPathSize(int position){
        BaseFragment baseFragment = fragments.get(position);
        if (baseFragment instanceof PadItemFragment) {

            return ((PadItemFragment) baseFragment).getPathSize();
        }else {
            return 0;
        }
    }
    /**
     * POSITION_NONE makes the ViewPager discard and re-create every page on notifyDataSetChanged,
     * so a removed page does not linger as a cached fragment.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public boolean remove(int position){
        return ((PadItemFragment) fragments.get(position)).remove();
    }

    public void clearPath(int position){
        ((PadItemFragment) fragments.get(position)).clear();
    }

    public int getAllPathSize(int position){
        BaseFragment baseFragment = fragments.get(position);
        if (baseFragment instanceof PadItemFragment) {

            return ((PadItemFragment) baseFragment).getAllPathSize();
        }else {
            return 0;
        }
    }

    public void destroyLast(int position){
        ((PadItemFragment) fragments.get(position)).destroyBitmap();
    }

    public void setImage(int position){
        // Only the upper bound is checked; a position past the end is ignored, but a negative one
        // still throws.
        if (position<fragments.size()) {
            ((PadItemFragment) fragments.get(position)).setImage();
        }
    }
}
