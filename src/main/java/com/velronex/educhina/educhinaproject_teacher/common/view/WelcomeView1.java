/*
 * A welcome-page panel built from welcome1_view_layout, which it inflates into itself, with one
 * setter for each of its five TextViews and one for its ImageView. The two constructors do the
 * same work, so the view works from code or from XML, and the setters can run in any order once it
 * is built.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class WelcomeView1 extends RelativeLayout {
    /**
     * Found by id in the constructor; the layout must contain every one of these ids, or
     * findViewById returns null and that setter throws NullPointerException.
     */
    private TextView welcome_title_n, welcome_title_h, t1_cricle2, t1_cricle3, t1_cricle;
    private Context context;
    private ImageView wel_phone;
    public WelcomeView1(Context context) {
        super(context);
        // With attachToRoot true the layout's views become children of this panel, so the lookups
        // below search this view itself.
        LayoutInflater.from(context).inflate(R.layout.welcome1_view_layout, this, true);
        welcome_title_n = (TextView)findViewById(R.id.welcome_title_n);
        welcome_title_h = (TextView)findViewById(R.id.welcome_title_h);
        t1_cricle2 = (TextView)findViewById(R.id.t1_cricle2);
        t1_cricle3 = (TextView)findViewById(R.id.t1_cricle3);
        t1_cricle = (TextView)findViewById(R.id.t1_cricle);
        wel_phone = (ImageView)findViewById(R.id.wel_phone);
        this.context = context;
    }

    public WelcomeView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.welcome1_view_layout, this, true);
        welcome_title_n = (TextView)findViewById(R.id.welcome_title_n);
        welcome_title_h = (TextView)findViewById(R.id.welcome_title_h);
        t1_cricle2 = (TextView)findViewById(R.id.t1_cricle2);
        t1_cricle3 = (TextView)findViewById(R.id.t1_cricle3);
        t1_cricle = (TextView)findViewById(R.id.t1_cricle);
        wel_phone = (ImageView)findViewById(R.id.wel_phone);
        this.context = context;
    }
    /**
     * Takes a drawable resource id and loads it through GlideUtil into wel_phone, using the
     * context stored at construction.
     */
    public void setPhone(int res){
        GlideUtil.getGlide(context).load(res).into(wel_phone);
    }

    public void setWelcome_title_n(String title){
        welcome_title_n.setText(title);
    }
    public void setWelcome_title_h(String title){
        welcome_title_h.setText(title);
    }
    public void setT1_cricle2(String title){
        t1_cricle2.setText(title);
    }
    public void setT1_cricle3(String title){
        t1_cricle3.setText(title);
    }
    public void setT1_cricle(String title){
        t1_cricle.setText(title);
    }
}
