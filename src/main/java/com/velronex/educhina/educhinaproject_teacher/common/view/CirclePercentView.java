/*
 * Draws a circular progress indicator: a background disc, a front-coloured arc that sweeps
 * clockwise from the bottom of the circle, and a small round cap at each end of the arc.
 * Attributes read at construction set the colours, sizes, max and value, and value/max is turned
 * into a target sweep angle. startAnim runs a Timer task that grows the drawn sweep by a fixed
 * step every 10 ms until it reaches that angle, asking for a redraw after each step. Detaching the
 * view cancels the timer, and reattaching resumes an animation that has not finished.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;

import java.util.Timer;
import java.util.TimerTask;

public class CirclePercentView extends View {

    private final String TAG = getClass().getName();

    private int max;
    private int value;
    private float textSize;
    private float margin;
    private float borderWidth;
    private int backColor;
    private int frontColor;
    private int textColor;
    /**
     * Currently drawn sweep in degrees. It runs from 0 up to maxAngle and is written on the Timer
     * thread.
     */
    private float tempValue;
    private Paint mPaint;
    private RectF oval;
    /**
     * Only onAttachedToWindow reads this, to decide whether to resume an animation.
     */
    private int status;// 0=normal 1=anim
    private Timer timer;

    private float maxAngle;// 换算成角度
    private float step;// 每步进多少角度


    private String descripe = "";


    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // init view with attribute
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CirclePercentView);

        // These indices are positions in the R.styleable.CirclePercentView array, so they depend
        // on the attribute order declared there.
        max = ta.getInt(0, 0);
        value = ta.getInt(1, 0);
        backColor = ta.getColor(2, Color.GRAY);
        frontColor = ta.getColor(3, Color.BLUE);
        textColor = ta.getColor(5, Color.BLACK);
        textSize = ta.getDimension(4, 16);
        margin = ta.getDimension(6, 16);
        borderWidth = ta.getDimension(7, 8);
        descripe = ta.getString(8);
        ta.recycle();

        // For example, value 30 and max 120 give a 90 degree target sweep.
        this.maxAngle = value * 360.0F / max;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        oval = new RectF();

    }

    /**
     * @param stepTime 每步时间 ms
     * @param time 总共步进时间 ms
     */
    public void startAnim(long stepTime, long time) {
        status = 1;
        tempValue = 0;

        // Degrees added per tick. For example, maxAngle 90, time 1000 and stepTime 10 give 0.9
        // degrees per tick, which is 100 ticks. The task always fires every 10 ms, so stepTime
        // only scales the step size.
        this.step = maxAngle / (float) time * (float) stepTime;

        // An existing Timer is reused. Calling this again during a run schedules a second task on
        // the same timer.
        if (timer == null) {
            timer = new Timer();
        }
        startAnim();
    }

    /**
     * 清除， 准备播放
     */
    public void clear() {
        status = 0;
        postInvalidate();
    }

    private void startAnim() {
        // 任务持有自己的 Timer：离开窗口时 timer 字段可能已被置空
        final Timer t = timer;
        // The first run is immediate and later runs come every 10 ms on the Timer's own thread.
        // That is why the redraw uses postInvalidate rather than invalidate.
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // The last tick is clamped to exactly maxAngle, so the arc never overshoots the
                // target.
                if (tempValue + step >= maxAngle) {
                    tempValue = maxAngle;
                    t.cancel();
                    // The field is cleared only if it still refers to this timer, so a newer Timer
                    // created on reattach is kept.
                    if (timer == t) {
                        timer = null;
                    }

                } else {
                    tempValue = tempValue + step;
                }

                postInvalidate();

            }
        }, 0, 10);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation resumes from the current tempValue, because the private startAnim does not
        // reset it.
        if (status == 1 && timer == null && tempValue < maxAngle) {
            timer = new Timer();
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the timer thread from posting redraws while the view is off screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        Log.e(TAG, "onMeasure--widthMode-->" + widthMode);
        // Only EXACTLY replaces the size; the other modes keep the dimensions measured by super.
        switch (widthMode)
        {

            case MeasureSpec.AT_MOST:
                Log.e(TAG, "AT_MOST-->AT_MOST" + widthSize);
                break;
            case MeasureSpec.EXACTLY:
                Log.e(TAG, "EXACTLY-->EXACTLY" + widthSize);
                setMeasuredDimension(widthSize,heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.e(TAG, "UNSPECIFIED-->UNSPECIFIED" + widthSize);
                break;
        }


        Log.e(TAG, "onMeasure--widthSize-->" + widthSize);
        Log.e(TAG, "onMeasure--heightMode-->" + heightMode);
        Log.e(TAG, "onMeasure--heightSize-->" + heightSize);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(TAG, "onLayout");
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int with = getWidth();
        int height = getHeight();
        // All drawing centres on (size/2, size/2), so in a view that is not square the circle sits
        // in the top-left square.
        int size = Math.min(with, height);
        Log.e(TAG, "onDraw---->" + with + "*" + height);

        // This leaves borderWidth of space on each side for the stroke. For example, size 200 and
        // borderWidth 8 give a radius of 92.
        float radius = (size - 2 * borderWidth) / 2;

        canvas.drawCircle(size / 2, size / 2, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(frontColor);
        mPaint.setStrokeWidth(borderWidth);


        oval.set(size / 2 - radius, size / 2 - radius, size / 2 + radius, size / 2
                + radius);

        // Android measures 90 degrees at the bottom of the circle, and a positive sweep goes
        // clockwise on screen.
        canvas.drawArc(oval, 90, tempValue, false, mPaint);
        canvas.drawArc(oval, 90, tempValue, false, mPaint);

        //弧头小球


        mPaint.setAntiAlias(true);
        mPaint.setColor(frontColor);
        mPaint.setStyle(Paint.Style.FILL);
        // This is the point at 90+tempValue degrees, where the arc ends, because canvas y grows
        // downward. For example, tempValue 90 gives (size/2 - radius, size/2), the left edge.
        int headBallX = size / 2 + (int) (radius * Math.cos((90 + tempValue) / 180.0 * Math.PI));
        Log.e("degree","degree: "+radius+"cos: "+Math.cos(Math.PI / 2));
        int headBallY = size / 2 + (int) (radius * Math.sin((90 + tempValue) / 180.0 * Math.PI));
        // The cap's radius is half the stroke width, so the arc end looks rounded.
        canvas.drawCircle(headBallX,headBallY, borderWidth / 2, mPaint);

        // cos(pi/2) is about 0 and sin(pi/2) is 1, so this fixed cap sits at the bottom point
        // (size/2, size/2 + radius), where the arc starts.
        int headBallXfirst = size / 2 + (int) (radius * Math.cos(Math.PI / 2));
        Log.e("degree","degree: "+radius+"cos: "+Math.cos(Math.PI / 2));
        int headBallYfirst = size / 2 + (int) (radius * Math.sin(Math.PI/2));
        canvas.drawCircle(headBallXfirst, headBallYfirst, borderWidth / 2, mPaint);

    }


}
