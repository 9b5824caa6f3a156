/*
 * Compound list-item view that inflates its own layout into this LinearLayout and offers setters
 * for an icon, a title and a catalog-count label, plus a book id kept alongside. Child views are
 * looked up by resource name at construction, and every accessor checks them for null, so calls
 * are ignored when a view was not found or not inflated.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

/**
 * 自定义在线学习界面
 */
public class LearningView extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvCatalogCount;
    private int bookId;

    /**
     * Inflates nothing, so all three child fields stay null: the setters do nothing and getTitle
     * returns null.
     */
    public LearningView(Context context) {
        super(context);
    }

    public LearningView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.learning_item_value, this, true);

        // Ids are resolved by name through getIdentifier against the app package, so a name that
        // is absent from the layout leaves the field null.
        ivIcon = (ImageView) findViewById(getResources().getIdentifier("iv_icon", "id", context.getPackageName()));
        tvTitle = (TextView) findViewById(getResources().getIdentifier("tv_title", "id", context.getPackageName()));
        tvCatalogCount = (TextView) findViewById(getResources().getIdentifier("tv_catalogCount", "id", context.getPackageName()));

    }

    public void setIconPath(String iconPath) {
        if (ivIcon != null) {
            // Hands the path to Glide with the context from UIUtils.getContext() rather than this
            // view's own context, and Glide fills ivIcon.
            GlideUtil.getGlide(UIUtils.getContext()).load(iconPath).into(ivIcon);
        }
    }

    public void setIconPath(int resId) {
        if (ivIcon != null) {
            ivIcon.setImageResource(resId);
        }
    }

    public void setTitle(CharSequence charSequence) {
        if (tvTitle != null) {
            tvTitle.setText(charSequence);
        }
    }

    public String getTitle() {
        // Returns null, not an empty string, when the title view is missing.
        return tvTitle != null ? tvTitle.getText().toString() : null;
    }

    public void setCatalogCount(CharSequence charSequence){
        if(tvCatalogCount != null){
            tvCatalogCount.setText(charSequence);
        }
    }


    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
