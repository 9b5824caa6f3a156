/*
 * A TextView that can be drawn on. While status is nonzero and setListener has installed the touch
 * listener, each finger stroke becomes a DrawPath (a Path plus its Paint). onDraw replays the
 * strokes into an offscreen bitmap and draws that bitmap over the text. Eraser strokes use a CLEAR
 * xfermode, so they cut through earlier strokes in that bitmap but not through the text. paths
 * holds the visible strokes; allPaths also keeps undone ones, which gives revocation (undo) and
 * recover (redo). After each draw the listener gets both counts. initView must run before drawing,
 * and again after clear.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnDrawListener;

import java.util.ArrayList;
import java.util.List;

public class CanvasTextView extends TextView implements View.OnTouchListener{

    //画布背景
    private Bitmap bgBitmap;

    //画笔
    private Paint mPaint;
    /**
     * Strokes currently shown, in drawing order; null until initView and again after clear.
     */
    private List<DrawPath> paths;

    /**
     * Shown strokes plus undone ones; a new stroke drops the undone ones. recover re-adds allPaths.get(paths.size()), so it expects the shown
     * strokes to be the first entries here. For example, with 5 drawn and 2 undone, it restores
     * index 3.
     */
    private List<DrawPath> allPaths;

    //画笔路径
    private Path mPath;
    /**
     * The stroke being drawn; ACTION_UP keeps it and only nulls mPath and mPaint.
     */
    private DrawPath mDp;
    //画布
    private Canvas canvas;

    //当前状态，默认是展示
    private int status = 0;

    //橡皮擦模式
    private boolean isEraser;

    private OnDrawListener drawListener;

    public CanvasTextView(Context context) {
        super(context);
    }

    public CanvasTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void initView(int maxHeight) {
        // The bitmap is at least as tall as the view, e.g. maxHeight 800 on a 1200 px view gives
        // 1200. Its width is the display width, and ARGB_4444 uses 2 bytes per pixel.
        int height = maxHeight < getHeight() ? getHeight() : maxHeight;
        bgBitmap = Bitmap.createBitmap(UIUtils.getDisplayWidth(), height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas();
        // 绑定画布到Bitmap
        canvas.setBitmap(bgBitmap);
        this.paths = new ArrayList<CanvasTextView.DrawPath>();
        this.allPaths = new ArrayList<CanvasTextView.DrawPath>();
    }

    @Override
    protected void onDraw(Canvas mCanvas) {

        super.onDraw(mCanvas);
        // paths is null before initView and after clear, so only the counts are reported and no
        // stroke is drawn.
        if (paths == null){
            if (drawListener != null){
                drawListener.onDraw(0, allPaths == null ? 0 : allPaths.size());
            }
        }else {
            // Each frame wipes the bitmap and replays every shown stroke in order, so undo and
            // eraser results come from the list alone.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (paths.size() > 0){
                for (DrawPath drawPath : paths) {
                    canvas.drawPath(drawPath.path, drawPath.paint);
                }
            }
            mCanvas.drawBitmap(bgBitmap, new Matrix(), null);

            if (drawListener != null){
                drawListener.onDraw(paths.size(), allPaths.size());
            }
        }
    }

    public void setListener(){
        // Dropping the movement method stops the text scrolling under the finger while drawing;
        // cancleListener restores scrolling and removes touch handling.
        setMovementMethod(null);
        setOnTouchListener(this);
    }
    public void cancleListener(){
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setOnTouchListener(null);
    }

    public void setDrawListener(OnDrawListener drawListener){
        this.drawListener = drawListener;
    }

    public void setEraser(boolean ETag){
        this.isEraser = ETag;
    }

    public void clear(){
        // After clear, initView is needed before any draw or touch. Shown strokes are also in
        // allPaths, so the second loop finds their path and paint already null.
        if(bgBitmap != null){
            bgBitmap.recycle();
        }
        this.bgBitmap = null;

        for (DrawPath drawPath : paths) {
            if(drawPath != null){
                if(drawPath.path != null){
                    drawPath.path.reset();
                    drawPath.path = null;
                }
                if(drawPath.paint != null){
                    drawPath.paint.reset();
                    drawPath.paint = null;
                }
            }
        }
        paths.clear();
        paths = null;
        for (DrawPath drawPath : allPaths) {
            if(drawPath != null){
                if(drawPath.path != null){
                    drawPath.path.reset();
                    drawPath.path = null;
                }
                if(drawPath.paint != null){
                    drawPath.paint.reset();
                    drawPath.paint = null;
                }
            }
        }
        allPaths.clear();
        allPaths = null;

        if(this.canvas != null){
            this.canvas.setBitmap(null);
        }
        this.canvas = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // Status 0 keeps normal TextView behaviour; any other value turns touches into strokes.
        if (status == 0) {
            //传递TouchEvent到系统继续处理
            return super.onTouchEvent(me);
        }
        switch (me.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Log.i("event down", ""+me.getPointerCount());

                float x = me.getX();
                float y = me.getY();


                mPath = new Path();
                mDp = new DrawPath();
                mDp.path = mPath;
                //初始化画笔
                if(isEraser)
                    initXpPaint();
                else
                    initLinePaint();
                mDp.paint = mPaint;
                // 将画笔移动到相应的x,y坐标点
                mPath.moveTo(x, y + getScrollY());

                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("event move", ""+me.getPointerCount());
                float move_x = me.getX();
                float move_y = me.getY();
                if (mPath != null) {
                    //连接两个点之间的路径
                    mPath.lineTo(move_x, move_y + getScrollY());
                }
                // The first move of a stroke adds it. The sublist clear trims allPaths to the
                // shown count, e.g. 5 stored with 3 shown leaves 3 before the new one. Later moves
                // remove and re-add the same stroke, which keeps it last. A tap with no move never
                // becomes a stroke.
                if (paths.contains(mDp)){
                    paths.remove(mDp);
                } else {
                    allPaths.subList(paths.size(), allPaths.size()).clear();
                }
                paths.add(mDp);     // 将路径添加到paths中，以便下次画布重绘时调用
                // Re-adding at the end keeps allPaths in the same order as paths, with the current
                // stroke at index paths.size() - 1.
                if (allPaths.contains(mDp)){
                    allPaths.remove(mDp);
                }
                allPaths.add(mDp);
                break;

            case MotionEvent.ACTION_UP:
                Log.i("event up", ""+me.getPointerCount());
                if (mPaint != null) {
                    // Nulling mPaint makes the next stroke get a new Paint instead of restyling
                    // the one this stroke keeps.
                    mPaint = null;
                }
                if (mPath != null) {
                    mPath = null;
                }
                break;
        }
        // 刷新画布
        invalidate();
        // 不执行默认的TouchEvent，执行自定义的TouchEvent
        return true;
    }

    /**
     * strokeWidth is set to 100f for both pen and eraser, and ratio is not set here; the drawn
     * width comes from paint.
     */
    public class DrawPath{
        public Path path;
        public Paint paint;
        public float strokeWidth;
        public float ratio;
    }

    /**
     * Hides every shown stroke but keeps them in allPaths, so recover brings them back one at a
     * time in drawing order.
     */
    public void clearDraw(){
        if (paths != null && paths.size() > 0){
            paths.clear();
            invalidate();
        }
    }

    /**
     * Undo takes the last stroke out of view but leaves it in allPaths.
     */
    public void revocation() {
        if (paths != null && paths.size() > 0) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    public void recover(){
        if (allPaths != null && allPaths.size() > 0){
            if (paths.size() < allPaths.size()){
                // Once every stored stroke is shown, this adds nothing but still redraws.
                paths.add(allPaths.get(paths.size()));
            }
            invalidate();
        }
    }

    public int getPathSize(){
        return paths == null ? 0 : paths.size();
    }

    public int getAllPathSize(){
        return allPaths == null ? 0 : allPaths.size();
    }

    public void setStatus(int status){
        this.status = status;
    }

    private void initLinePaint() {
        if(mPaint == null){
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setColor(UIUtils.getColor(R.color.renewal_color));
        mPaint.setAlpha(0xff);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UIUtils.dip2px(2));
        mDp.strokeWidth = 100f;
    }
    private void initXpPaint(){
        // Always a new Paint; CLEAR wipes earlier pixels in the offscreen bitmap along a 5 dp line
        // with no anti-aliasing.
        mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(UIUtils.dip2px(5));
        mDp.strokeWidth = 100f;
    }
}
