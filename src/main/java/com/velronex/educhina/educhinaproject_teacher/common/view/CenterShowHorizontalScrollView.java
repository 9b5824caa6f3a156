/*
 * A HorizontalScrollView holding one horizontal LinearLayout of item views. addItemView tags each
 * view with its position under R.id.item_position and can set a score badge. onClicked reads that
 * tag from the clicked view and selects the row child at position + 1. It can also update that
 * child's badge, then smooth-scrolls so the child sits in the middle of the screen. setPoint later
 * updates the badge of the selected child. The badge is either a right or wrong image loaded
 * through Glide, or a rounded number shown as text.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class CenterShowHorizontalScrollView extends HorizontalScrollView {


    private LinearLayout mShowLinear;
    private View itemView;

    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShowLinear = new LinearLayout(context);
        mShowLinear.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content width, so it can be wider than the scroll view and scroll.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mShowLinear.setGravity(Gravity.CENTER_VERTICAL);
        addView(mShowLinear, params);
    }

    public void onClicked(View itemView, float point) {
        // A view without a position tag is ignored and the current selection stays.
        if (itemView.getTag(R.id.item_position) != null) {
            if (this.itemView != null) {
                this.itemView.setSelected(false);
            }
            int position = (int) itemView.getTag(R.id.item_position);
            // Tag p maps to row child p + 1, e.g. tag 0 selects the second child. If that child is
            // missing, nothing stays selected, because the old one was already cleared.
            this.itemView = mShowLinear.getChildAt(position + 1);
            if (this.itemView != null) {
                ImageView point_status = (ImageView) this.itemView.findViewById(R.id.point_status);
                TextView half_point_status = (TextView) this.itemView.findViewById(R.id.half_point_status);
                setPointStatus(half_point_status, point_status, point);
                this.itemView.setSelected(true);
                int itemWidth = this.itemView.getWidth();
                // get the screen size of the device
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Centring uses the display width, so it lines up only when the scroll view spans
                // the screen. For example, left 900, item 120 and screen 1080 give 900 - (540 -
                // 60) = 420; smoothScrollTo clamps values outside the scroll range.
                int scrollViewWidth = dm.widthPixels;

                int left = this.itemView.getLeft();
                // computer the scroll x and y of the scrollview
                smoothScrollTo(left - (scrollViewWidth / 2 - itemWidth / 2), 0);
            }
        }
    }


    /**
     * Same as the two-argument version, but the badge is left as it is.
     */
    public void onClicked(View itemView) {
        if (itemView.getTag(R.id.item_position) != null) {
            if (this.itemView != null) {
                this.itemView.setSelected(false);
            }
            int position = (int) itemView.getTag(R.id.item_position);
            this.itemView = mShowLinear.getChildAt(position + 1);
            if (this.itemView != null) {
                this.itemView.setSelected(true);
                int itemWidth = this.itemView.getWidth();
                // get the screen size of the device
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int scrollViewWidth = dm.widthPixels;

                int left = this.itemView.getLeft();
                // computer the scroll x and y of the scrollview
                smoothScrollTo(left - (scrollViewWidth / 2 - itemWidth / 2), 0);
            }
        }
    }

    public void setPoint(float point) {
        if (itemView != null) {
            ImageView point_status = (ImageView) this.itemView.findViewById(R.id.point_status);
            TextView half_point_status = (TextView) this.itemView.findViewById(R.id.half_point_status);
            setPointStatus(half_point_status, point_status, point);
        }
    }

    private void setPointStatus(TextView half_point_status, ImageView point_status, float point) {
        if (point_status != null) {
            // Here point is a percentage. 0 shows the wrong image, 100 shows the right image, and
            // anything else shows StringUtil.floatRounded(point) as text. A negative point hides
            // only the image. half_point_status is used whenever point_status exists, so both
            // views must be present.
            if (point >= 0) {
                //正确 提交后 分数形式
                if (point == 0) {
                    half_point_status.setVisibility(GONE);
                    point_status.setVisibility(View.VISIBLE);
                    GlideUtil.getGlide(getContext())
                            .load(R.mipmap.t_task_correct_wrong)
                            .into(point_status);
                } else if  (point == 100) {
                    half_point_status.setVisibility(GONE);
                    point_status.setVisibility(View.VISIBLE);
                    GlideUtil.getGlide(getContext())
                            .load(R.mipmap.t_task_correct_right)
                            .into(point_status);
                } else {
                    int rrate = StringUtil.floatRounded(point);
                    half_point_status.setVisibility(View.VISIBLE);
                    point_status.setVisibility(GONE);
                    half_point_status.setText(String.valueOf(rrate));
                }
            } else {
                point_status.setVisibility(GONE);
            }
        }
    }

    private void setPointStatus(TextView half_point_status, ImageView point_status, float score, float myScore) {
        //正确 提交后 分数形式
        if (myScore >= 0) {
            if (myScore == score) {
                point_status.setVisibility(View.VISIBLE);
                half_point_status.setVisibility(GONE);
                GlideUtil.getGlide(getContext())
                        .load(R.mipmap.t_task_correct_right)
                        .into(point_status);
            } else if (myScore == 0) {
                point_status.setVisibility(View.VISIBLE);
                half_point_status.setVisibility(GONE);
                GlideUtil.getGlide(getContext())
                        .load(R.mipmap.t_task_correct_wrong)
                        .into(point_status);
            } else {
                point_status.setVisibility(GONE);
                half_point_status.setVisibility(View.VISIBLE);
                float percent = (float) (myScore / score) * 100;
                int rrate = StringUtil.floatRounded(percent);
                half_point_status.setText(String.valueOf(rrate));
            }
        } else {
            point_status.setVisibility(GONE);
        }
    }

    public void addItemView(View view, int position, float score, float myScore) {
        // This Integer tag is what onClicked unboxes to find the view's slot in the row.
        view.setTag(R.id.item_position, Integer.valueOf(position));
        ImageView point_status = (ImageView) view.findViewById(R.id.point_status);
        TextView half_point_status = (TextView) view.findViewById(R.id.half_point_status);
        // The badge is set only when the view has both badge children.
        if (point_status != null && half_point_status != null) {
            setPointStatus(half_point_status, point_status, score, myScore);
        }
        this.mShowLinear.addView(view);
    }

    public void addItemView(View view, int position) {
        view.setTag(R.id.item_position, Integer.valueOf(position));
        this.mShowLinear.addView(view);
    }

    public void setSelect() {
        // Selects child 1, the slot of tag 0, without deselecting any earlier child or scrolling;
        // the row needs at least two children.
        itemView = mShowLinear.getChildAt(1);
        itemView.setSelected(true);
    }
}
