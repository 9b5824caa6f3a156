/*
 * Wraps Glide image loading for ImageViews. Most set*View helpers build a RequestOptions (optional
 * placeholder, circle or rounded transform, rotation or fixed size) and pass it to setOptionsView.
 * setOptionsView skips String sources that are empty or equal to "." and otherwise loads through a
 * RequestManager for the UIUtils context. The getGlide overloads only return Glide.with for the
 * given host, so request lifetime follows that host. setCircleImage and setView build and start
 * their requests themselves instead of going through setOptionsView.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class GlideUtil {
    /**
     * Loads url as a center-cropped circle, with head_pic2_2x shown while loading and when the
     * load fails; url is handed to Glide without the empty or "." check.
     */
    public static void setCircleImage(String url,ImageView img){
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new GlideCircleTransform(UIUtils.getContext()))
                .placeholder(R.mipmap.head_pic2_2x)
                .error(R.mipmap.head_pic2_2x);
        Glide.with(UIUtils.getContext())
                .load(url)
                .apply(options)
                .into(img);
    }

    /**
     * Each getGlide overload forwards to the matching Glide.with, which binds the requests to that
     * context, activity or fragment.
     */
    public static RequestManager getGlide(Context mContext) {
        RequestManager glide =Glide.with(mContext);
        return glide;
    }

    public static RequestManager getGlide(Activity mActivity) {
        RequestManager glide =Glide.with(mActivity);
        return glide;
    }

    public static RequestManager getGlide(Fragment mFragment) {
        RequestManager glide =Glide.with(mFragment);
        return glide;
    }

    public static RequestManager getGlide(FragmentActivity mFragment) {
        return Glide.with(mFragment);
    }

    //空字符串或"."不加载
    public static void setOptionsView(Object obj,ImageView imageView,RequestOptions options){
        // Only String sources are checked, so null, resource ids and other models always reach
        // Glide. For example "" or "." returns before any request, leaving whatever the ImageView
        // already shows.
        if(obj !=null && obj instanceof String){
            if (StringUtil.isEmpty(String.valueOf(obj)) || StringUtil.isEqual(String.valueOf(obj),".")){
                return;
            }
        }
        GlideUtil.getGlide(UIUtils.getContext())
                .load(obj)
                .apply(options)
                .into(imageView);
    }

    //圆角
    public static void setRadiusView(Object obj,ImageView imageView,int imgErr,int radius){
        RequestOptions options = new RequestOptions();
        // -1 means no placeholder; any other value is set only as the placeholder drawable.
        if(imgErr !=-1){
            options.placeholder(imgErr);
        }
        options.transform(new GlideRoundTransform(radius));
        GlideUtil.setOptionsView(obj,imageView,options);
    }

    //圆形
    public static void setCircleView(Object obj, ImageView imageView, int imgErr) {
        RequestOptions options = new RequestOptions();
        options.transform(new GlideCircleTransform(UIUtils.getContext()));
        if(imgErr !=-1){
            options.placeholder(imgErr);
        }
        GlideUtil.setOptionsView(obj,imageView,options);
    }
    //旋转角度
    public static void setRotateView(Object obj, int rotateNum, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // This request bypasses the memory cache. rotateNum counts quarter turns, so 3 passes 270f
        // to RotateTransformation.
        options.skipMemoryCache(true);
        options.transform(new RotateTransformation(90f * rotateNum));
        GlideUtil.setOptionsView(obj,imageView,options);
    }

    public static void setView(Object obj,ImageView imageView,int imgErr) {
        // Repeats the empty and "." check from setOptionsView, then loads with at most a
        // placeholder and no transform.
        if(obj !=null && obj instanceof String){
            if (StringUtil.isEmpty(String.valueOf(obj)) || StringUtil.isEqual(String.valueOf(obj),".")){
                return;
            }
        }
        RequestOptions options = new RequestOptions();
        if(imgErr !=-1){
            options.placeholder(imgErr);
        }
        getGlide(UIUtils.getContext())
                .load(obj)
                .apply(options)
                .into(imageView);
    }

    //指定尺寸
    public static void setOverView(Object obj,ImageView imageView,int width, int height,int imgErr) {
        RequestOptions options = new RequestOptions();
        // override makes Glide decode at width by height pixels rather than at the ImageView's
        // size.
        options.override(width,height);
        if(imgErr !=-1){
            options.placeholder(imgErr);
        }
        GlideUtil.setOptionsView(obj,imageView,options);
    }
}
