/*
 * A vertical index strip that draws 28 equal slots, an image in the first and the letters A to Z
 * and # below it, and turns touches into a slot index. While a finger moves, each change of slot
 * calls the OnTouchingLetterChangedListener with that slot's string and updates the optional
 * mDialog text or ivDialog image; lifting the finger clears the highlight and hides both. choose
 * holds the highlighted slot: dispatchTouchEvent sets it and onDraw colours that slot.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnTouchingLetterChangedListener;

/**
 * @title 右侧快速导航自定义view
 */
public class SideBar extends View {
    private Context mContext;
    /**
     * Sets the slot order for both drawing and touch; the "&" entry is drawn as the defautBitmap
     * image, not as text, yet is still reported to the listener as "&".
     */
    private String[] str = {"&", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint();
    private TextView mDialog;
    private ImageView ivDialog;
    /**
     * A colour resource id, not a colour value: onDraw resolves it with getColor on every draw, so
     * setDefautColor must be given an R.color id.
     */
    private int defautColor = R.color.side_text_color;
    private int defautBitmap = R.mipmap.search;
    /**
     * Index of the highlighted slot, or -1 when none is touched.
     */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TextView getmDialog() {
        return mDialog;
    }

    public void setmDialog(TextView mDialog) {
        this.mDialog = mDialog;
    }

    public void setDefautColor(int defautColor) {
        this.defautColor = defautColor;
    }

    public void setDefautBitmap(int defautBitmap) {
        this.defautBitmap = defautBitmap;
    }

    /**
     * init &绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height. Example: a height of 560 gives 20 px per slot, and any remainder is
        // left blank at the bottom.
        int singHeight = height / str.length;
        for (int i = 0; i < str.length; i++) {
            if (!StringUtil.isEqual(str[i], "&")) {
                paint.setColor(getContext().getResources().getColor(defautColor));
                paint.setAntiAlias(true);
                paint.setTextSize(dip2px(12));
                // The touched slot overrides the default colour.
                if (i == choose) {
                    paint.setColor(getContext().getResources().getColor(R.color.theme_bg_3));
                }
                float x = (width - paint.measureText(str[i])) / 2;
                // y is the text baseline at the bottom of slot i; with 20 px slots, "A" in slot 1
                // sits on y 40.
                int y = singHeight * (i + 1);
                canvas.drawText(str[i], (int) x, y, paint);
                paint.reset();// 重置画笔
            } else {
                Paint mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBitPaint.setFilterBitmap(true);
                mBitPaint.setDither(true);
                // Decoded again on every draw; the image's top edge sits at the top of slot 0,
                // centred horizontally.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), defautBitmap);
                int x = (width - bitmap.getWidth()) / 2;
                int y = singHeight * i;
                canvas.drawBitmap(bitmap, x, y, mBitPaint);
                mBitPaint.reset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Maps the touch to a slot by proportion. Example: height 560 and y 45 give 45/560*28 =
        // 2.25, truncated to 2, which is "B". Truncation toward zero also maps a touch just above
        // the top to slot 0, and indexes outside 0 to 27 are ignored below.
        final int c = (int) (y / getHeight() * str.length);
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger resets the background to transparent and clears the
                // highlight.
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                choose = -1;
                invalidate();
                if (mDialog != null) {
                    mDialog.setVisibility(View.INVISIBLE);
                }
                if (ivDialog != null) {
                    ivDialog.setVisibility(View.GONE);
                }
                break;
            default:
                // Fires only when the slot changes, so a finger resting on one letter reports it
                // once.
                if (c != oldChoose && c <= str.length - 1 && c > -1) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(str[c]);
                    }
                    if (mDialog != null) {
                        mDialog.setVisibility(View.VISIBLE);
                        // Letters show as text in mDialog and the "&" slot shows ivDialog instead;
                        // ivDialog is toggled here only when mDialog is set.
                        if (!StringUtil.isEqual(str[c], "&")) {
                            mDialog.setText(str[c]);
                            if (ivDialog != null) {
                                ivDialog.setVisibility(View.GONE);
                            }
                            mDialog.setVisibility(View.VISIBLE);
                        } else {
                            if (ivDialog != null) {
                                ivDialog.setVisibility(View.VISIBLE);
                            }
                            mDialog.setVisibility(View.GONE);
                        }
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    /**
     * 根据dp获取px
     */
    public int dip2px(int dip) {
        // Example: density 3 gives 12 * 3 + 0.5 = 36.5, cast down to 36 px; adding 0.5 rounds to
        // the nearest pixel.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setivDialog(ImageView ivDialog) {
        this.ivDialog = ivDialog;
    }
}
