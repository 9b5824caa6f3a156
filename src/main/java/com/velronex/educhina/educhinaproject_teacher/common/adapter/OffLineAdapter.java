/*
 * Pages a fixed list of fragments with FragmentStatePagerAdapter and forwards drawing commands to
 * the fragment at a given position. Most forwarders cast to PadItemFragment, so the list is
 * expected to hold only those. saveBitmap runs on a new thread: it writes each fragment's bitmap
 * to a PNG whose name is built from the user number, work, class, student and page index. It then
 * clears each fragment and stores the indices of the saved pages under "changePosition", and
 * finally notifies the listener. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the ViewPager rebuild every page.
 */
package com.velronex.educhina.educhinaproject_teacher.common.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.view.DrawZoomImageView;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.pigai.PadItemFragment;

import java.util.List;

public class OffLineAdapter extends FragmentStatePagerAdapter {
    /**
     * Page order is list order; getItem returns these same instances instead of creating new
     * fragments.
     */
    private List<BaseFragment> fragments;
    private String classId;
    private String workId;
    /**
     * Called through loginSuccess(true) once saveBitmap finishes, on that background thread.
     */
    private OnRequestListener listener;


    public OffLineAdapter(FragmentManager fm, List<BaseFragment> fragments, String workId, String classId,OnRequestListener listener) {
        super(fm);
        this.fragments = fragments;
        this.workId = workId;
        this.classId = classId;
        this.listener=listener;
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
    public int getCount() {
        return fragments.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Like the other plain forwarders, this throws ClassCastException if the page is not a
     * PadItemFragment.
     */
    public void revoke(int position) {
        ((PadItemFragment) fragments.get(position)).revoke();
    }

    public void recovery(int position) {
        ((PadItemFragment) fragments.get(position)).recovery();
    }

    public void remote(int position) {
        ((PadItemFragment) fragments.get(position)).remote();
    }

    public void setMode(DrawZoomImageView.ModeEnum no, int position) {
        ((PadItemFragment) fragments.get(position)).setMode(no);
    }

    public void saveBitmap(final List<String> acts, final String studentId, final String subId) {
        // A null or empty acts list saves nothing and never calls the listener.
        if (acts == null || acts.size() <= 0) return;
        new Thread() {
            @Override
            public void run() {
                super.run();
                String change = "";
                for (int i = 0; i < fragments.size(); i++) {
                    Bitmap bitmap = ((PadItemFragment) fragments.get(i)).saveBitmap();
                    if (bitmap != null) {
                        String bitmapPath;
                        // With subId "offline" and user u, work w, class c, student st, page 0 the
                        // name is "u-w-c-st-0-offline.png"; otherwise subId goes first, as
                        // "s1-u-w-c-st-0.png".
                        if(StringUtil.isEqual(subId,"offline")){
                            bitmapPath=String.format("%s-%s-%s-%s-%s-offline.png",SPTool.getString("idUserNo", ""), workId, classId, studentId, i + "");
                        }else{
                            bitmapPath = String.format("%s-%s-%s-%s-%s-%s.png",subId, SPTool.getString("idUserNo", ""), workId, classId, studentId, String.valueOf(i));
                        }
                        BitmapUtil.saveBitmap(bitmap, bitmapPath);
                        // The bitmap is recycled right after writing, so BitmapUtil.saveBitmap
                        // must finish with it first.
                        bitmap.recycle();
                        // Records saved pages, for example pages 0 and 2 give "0-2-".
                        change+=(i + "-");
                    }
                    ((PadItemFragment) fragments.get(i)).removeAll();
                }
                SPTool.saveString("changePosition", change);
                if(listener!=null){
                    listener.loginSuccess(true);
                }
            }
        }.start();
    }

    /**
     * Asks each page for its bitmap and recycles it without writing anything.
     */
    public void recycle(){
        for (int i = 0; i < fragments.size(); i++) {
            Bitmap bitmap = ((PadItemFragment) fragments.get(i)).saveBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Unlike the other forwarders, this returns 0 rather than throwing for a fragment that is not
     * a PadItemFragment.
     */
    public int getPathSize(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment instanceof PadItemFragment) {
            return ((PadItemFragment) fragment).getPathSize();
        }
        return 0;
    }

    public int getAllPathSize(int position) {
        BaseFragment fragment = fragments.get(position);
        if (fragment instanceof PadItemFragment) {
            return ((PadItemFragment) fragment).getAllPathSize();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public void clearPath(int position) {
        ((PadItemFragment) fragments.get(position)).clear();
    }


    public void destroyLast(int position) {
            Log.e("offlineAdapter",""+position);
            ((PadItemFragment) fragments.get(position)).destroyBitmap();
    }

    public void setImage(int position) {
        // Positions at or past the end are ignored.
        if(position<fragments.size()){
            ((PadItemFragment) fragments.get(position)).setImage();
        }
    }
}
