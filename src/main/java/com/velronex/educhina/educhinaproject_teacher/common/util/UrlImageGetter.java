/*
 * Supplies images to Html.fromHtml. getDrawable returns an empty UrlDrawable at once while Glide
 * loads the bitmap in the background. When the load finishes, the placeholder gets its size and
 * scaled bitmap, and the container's text is set again so the TextView lays out and draws the
 * image.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class UrlImageGetter implements Html.ImageGetter {
	Context c;
	TextView container;
	float density; 		//像素密度
	public UrlImageGetter(TextView t, Context c) {
		this.c = c;
		this.container = t;
	}
	
	/**
	 * Built without a container, the getter still loads images, but nothing re-sets the text when
	 * they arrive.
	 */
	public UrlImageGetter(Context c) {
		this.c = c;
    }
	

    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();

		//网络图片
			Glide.with(c).asBitmap().load(source) //指定加载图片的地址
			.into(new SimpleTarget<Bitmap>() {  
				@Override  
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {  
					
					Bitmap  bm = resource;
					DisplayMetrics metric = new DisplayMetrics();
			        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
			        wm.getDefaultDisplay().getMetrics(metric);
					int w = resource.getWidth() ;
		        	int h = resource.getHeight() ;
		        	// The aspect ratio is taken before scaling. Width and height are then
		        	// multiplied by the display density, and an image at least as wide as the
		        	// screen is cut to 85% of screen width with its height from the ratio.
		        	// Example: 600x300 at density 2 on a 1080 px screen becomes 1200x600, which is
		        	// then reduced to 918x459.
		        	float proportion = (float)w*1.0f/(float)h*1.0f;
		        	w = (int)(w*metric.density);
		        	h = (int)(h*metric.density);
		        	int screenWidth = metric.widthPixels;
					//超出屏幕宽度时按比例缩小
					if(w >= screenWidth){
						w = (int)(screenWidth * 0.85);
						h = (int) (w / proportion);
					}
		        	
		        	urlDrawable.setBounds(0, 0, w, h);//拉伸图片----加载网络图片
					urlDrawable.bitmap=Bitmap.createScaledBitmap(bm, w, h, true);
					if (container != null) {
						// Setting the same text again makes the TextView lay out anew and pick up
						// the drawable's new bounds.
						container.setText(container.getText());
					}
				}  
			});
		
		
        return urlDrawable;
    }

    public class UrlDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                // The bitmap is drawn at the canvas origin without a transform; the bounds set
                // after loading decide how much space the text layout leaves for it.
                canvas.drawBitmap(bitmap, new Matrix(), null);
            }
        }
    }

}
