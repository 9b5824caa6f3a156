/*
 * Shows a photo that can be fitted to the view, pinch-zoomed, turned in quarter turns and drawn
 * over with finger strokes, which are kept on a separate transparent layer. The photo and the
 * stroke layer are drawn through one shared Matrix, and each stroke is stored in bitmap
 * coordinates, so touch points are mapped back through the current offset and ratio before they
 * are added. onTouchEvent only updates state and a status code; onDraw reads that code to refit
 * the image (initBitmap) or rebuild the matrix (zoomAndMove) before drawing both bitmaps. Two
 * lists form an undo/redo history: mAllPathList holds committed strokes and mPathList the visible
 * prefix, which revoke, recovery, setImage and getImageBitmap replay.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches are swallowed while currentStatus is STATUS_INIT, which lasts until onDraw has a source
 * bitmap and runs initBitmap.
 */
public class DrawZoomImageView extends View {

    /**
     * Chosen by the caller: NO keeps the image clamped to the view during pinches, TY enables
     * one-finger drawing, and XP selects the erasing paint in the stroke setup code.
     */
    public enum ModeEnum {
        NO, XP, TY
    }

    /**
     * Status codes drive onDraw: INIT and REMOTO make it refit the image, ZOOM_OUT and ZOOM_IN
     * make it rebuild the matrix and then fall back to NONE, and TY and XP mark a stroke in
     * progress.
     */
    public static final int STATUS_INIT = 0;
    /**
     * Quarter turns applied so far; getRotate reduces it modulo 4 when it is reapplied to a
     * freshly loaded bitmap.
     */
    private int rotate;//旋转方向，0,1,2,3
    public static final int STATUS_NONE = 1;
    public static final int STATUS_REMOTO = 2;
    public static final int STATUS_ZOOM_OUT = 3;
    public static final int STATUS_ZOOM_IN = 4;
    public static final int STATUS_ZOOM_TRANS = 5;
    public static final int STATUS_TY = 10;//画线
    public static final int STATUS_XP = 11;//橡皮

    private ModeEnum mode = ModeEnum.NO;//xp==橡皮,ty==画线

    /**
     * Shift of the first finger since the previous move event, added to the offset in zoomAndMove
     * so a pinch also pans.
     */
    private float movedDistanceX;
    private float movedDistanceY;

    /**
     * Screen offset of the bitmap's top-left corner; a touch x becomes bitmap x as (x -
     * totalTranslateX) / totalRatio.
     */
    private float totalTranslateX;

    private float totalTranslateY;
    /**
     * Screen pixels per bitmap pixel; scaledRatio is the factor from the latest pinch move and
     * initRatio the fit ratio from initBitmap.
     */
    private float totalRatio;

    private float scaledRatio;
    private float initRatio;

    /**
     * Displayed bitmap size, which zoomAndMove compares with the view size to decide whether to
     * center an axis in NO mode.
     */
    private int currentBitmapWidth;

    private int currentBitmapHeight;

    /**
     * sourceBitmap is the photo; bgBitmap is a transparent layer of the same size that holds the
     * strokes and is drawn on top through the same matrix.
     */
    private Bitmap sourceBitmap;
    private Bitmap bgBitmap;

    private int currentStatus;

    /**
     * View size captured in onLayout; initBitmap fits against it and zoomAndMove clamps against
     * it.
     */
    private int width;

    private int height;
    private Matrix matrix;

    /**
     * Set by rotateBitmapByDegree; once true, getImageBitmap returns a bitmap even with no
     * strokes.
     */
    private boolean isRomate;

    /**
     * mPath, mPaint and mDp describe the stroke under the finger; mCanvas draws into bgBitmap,
     * while canvas keeps the Canvas last passed to onDraw.
     */
    private Path mPath;
    private Paint mPaint;
    private Canvas mCanvas;
    private Canvas canvas;
    private int mColor;
    /**
     * mAllPathList holds committed strokes in order; mPathList is the visible prefix of it,
     * shorter after revoke or clear, so recovery can re-add the next entry.
     */
    private List<DrawPath> mPathList, mAllPathList;
    private DrawPath mDp;

    /**
     * Widths in screen pixels; they are divided by the zoom ratio before drawing, so a line keeps
     * the same on-screen thickness at any zoom.
     */
    private float  lineStrokeWidth = 7.0f;
    private float xpStrokeWidth = 30;
    private float initx;
    private float inity;
    private float nowx;
    private float nowy;
    private OnRecyclerViewItemClickListener listener;
    private String path;
    /**
     * Marks a one-finger stroke that may be committed; a second finger clears it, so a stroke cut
     * off by a pinch is not added to the lists.
     */
    boolean hasLine = false;

    /**
     * Releases the view's resources: each stroke's Path and Paint in both lists is reset and
     * dropped, mCanvas is detached before the bitmaps are recycled, and the matrix and current
     * path and paint are cleared. Afterwards onDraw draws nothing, because the photo and matrix
     * are gone.
     */
    public void recycle() {
        // Both lists can hold the same DrawPath; the null checks let the second loop skip entries
        // the first loop already cleared.
        for (DrawPath dp:mPathList){
            if (null != dp){
                if (null != dp.path){
                    dp.path.reset();
                    dp.path = null;
                }
                if (null != dp.paint){
                    dp.paint.reset();
                    dp.paint = null;
                }
            }
        }
        for (DrawPath dp:mAllPathList) {
            if (null != dp){
                if (null != dp.path){
                    dp.path.reset();
                    dp.path = null;
                }
                if (null != dp.paint){
                    dp.paint.reset();
                    dp.paint = null;
                }
            }
        }
        Log.i("mCanvas",""+mCanvas);
        if (null != canvas){
            canvas = null;
        }
        // Detaching first means the Canvas no longer refers to a bitmap that is about to be
        // recycled.
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
            mCanvas = null;
        }
        if (null != sourceBitmap){
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (null  != bgBitmap){
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (null != matrix){
            matrix.reset();
            matrix = null;
        }
        if (null != mPath){
            mPath.reset();
            mPath = null;
        }
        if (null != mPaint){
            mPaint.reset();
            mPaint = null;
        }
        System.gc();
    }

    public void setListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Frees both bitmaps but keeps mCanvas, detached, so setImage can rebind it with setBitmap;
     * getImageBitmap reloads the photo from path when sourceBitmap is null.
     */
    public void dedestroyBitmap() {
        if (null != sourceBitmap){
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (null != bgBitmap){
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (null != mCanvas) {
            mCanvas.setBitmap(null);
        }
    }

    /**
     * One committed stroke: path is in bitmap coordinates, strokeWidth is the screen width at draw
     * time and ratio the zoom at commit, so replays use strokeWidth / ratio. Example: width 7
     * committed at ratio 0.5 replays 14 bitmap pixels wide.
     */
    public class DrawPath {
        public Path path;
        public Paint paint;
        public float ratio;
        public float strokeWidth;
    }

    /**
     * Pinch state: lastFingerDis is the finger spacing at the previous event, centerPoint the
     * current first-finger position and lastCenterPoint the previous one, with -1 meaning there is
     * no previous point yet.
     */
    private double lastFingerDis;
    private float centerPointX;
    private float centerPointY;
    private float lastCenterPointX = -1f;
    private float lastCenterPointY = -1f;

    /**
     * Set once a second finger is seen in a gesture; it blocks drawing until ACTION_UP clears it.
     */
    private boolean zoomOrMove;

    public DrawZoomImageView(Context context) {
        super(context);
        init();
    }

    public DrawZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Starts in STATUS_INIT with empty lists and red ink; there is no bitmap until setImageBitmap
     * or setImage is called.
     */
    private void init() {
        currentStatus = STATUS_INIT;
        matrix = new Matrix();
        mColor = Color.RED;
        mPathList = new ArrayList<DrawPath>();
        mAllPathList = new ArrayList<DrawPath>();
    }

    /**
     * Reuses mPaint when it exists; ACTION_UP nulls it, so each stroke gets its own Paint and
     * later color or width changes leave committed strokes alone. mDp must already exist, since
     * the width is recorded on it.
     */
    private void initLinePaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(lineStrokeWidth);

        mDp.strokeWidth = lineStrokeWidth;
    }


    public int lineStrokeWidthMax = 30;
    public int xpStrokeWidthMax = 70;
    private void initXpPaint() {
        // DST_OUT removes the layer's existing pixels where the stroke passes, so this paint
        // clears earlier strokes from the transparent layer instead of adding color.
        mPaint = new Paint();
        mPaint.setColor(UIUtils.getColor(-1));
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(xpStrokeWidth);

        mDp.strokeWidth = xpStrokeWidth;
    }

    /**
     * Loads a new image and resets everything: b is copied to a mutable RGB_565 bitmap and
     * recycled, so callers must not reuse it. The turn count is reduced modulo 4 and applied, the
     * old layer and both histories are dropped, and STATUS_INIT makes the next onDraw fit the
     * image and create a new layer.
     */
    public void setImageBitmap(Bitmap b,int romate ,String path) {
        this.path = path;
        currentStatus = STATUS_INIT;
        sourceBitmap = b.copy(Bitmap.Config.RGB_565, true);
        b.recycle();
        rotate = getRotate(romate);
        if (rotate > 0) {
            sourceBitmap = rotateBitmapByDegree(90 * rotate, sourceBitmap);
        }
        if (null != bgBitmap) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        System.gc();
        mPathList.clear();
        mAllPathList.clear();
        invalidate();
    }

    /**
     * Replaces the photo while keeping the strokes: the copy is turned by the stored quarter
     * turns, a fresh layer the size of the turned photo is made, and each visible stroke is
     * replayed onto it. An existing mCanvas is rebound rather than replaced.
     */
    public void setImage(Bitmap b) {
        sourceBitmap = b.copy(Bitmap.Config.RGB_565, true);
        if (rotate > 0) {
            sourceBitmap = rotateBitmapByDegree(90 * getRotate(rotate), sourceBitmap);
        }
        bgBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        b.recycle();
        if (mCanvas == null) {
            mCanvas = new Canvas(bgBitmap);
        } else {
            mCanvas.setBitmap(bgBitmap);
        }
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (mPathList != null && mPathList.size() > 0) {
            for (DrawPath dp : mPathList) {
                dp.paint.setStrokeWidth(dp.strokeWidth / dp.ratio);
                if (mCanvas != null) {
                    mCanvas.drawPath(dp.path, dp.paint);
                }
            }
        }
        // The layer is created at the rotated size, so strokes are replayed in the rotated
        // coordinates they were drawn in.
        if (rotate > 0) {
            currentStatus = STATUS_REMOTO;
        }
        invalidate();
    }

    /**
     * Reduces a quarter-turn count, e.g. 5 gives 1.
     */
    private int getRotate(int rotate2) {
        return rotate2 % 4;
    }

    /**
     * Applies from the next stroke; the getters truncate to int.
     */
    public void setTyStrokeWidth(int paintStrokeWidth) {
        lineStrokeWidth = (paintStrokeWidth *1.0f);
    }
    public int getTyStrokeWidth( ){
        return (int)lineStrokeWidth;
    }
    public void setXpStrokeWidth(int paintStrokeWidth) {
        xpStrokeWidth = (paintStrokeWidth *1.0f);
    }
    public int getXpStrokeWidth( ){
        return (int)xpStrokeWidth;
    }

    public void setTyColor(int Color) {
        mColor = Color;
    }

    /**
     * Returns bm turned by degree, clockwise on screen, and recycles bm when a new bitmap was
     * made; returns null if the copy runs out of memory. It also flags the view as rotated for
     * getImageBitmap.
     */
    public Bitmap rotateBitmapByDegree(int degree, Bitmap bm) {
        isRomate = true;
        Bitmap returnBm = null;
        int bmHeight = bm.getHeight();
        int bmWidth = bm.getWidth();
        float scale = 1;
        if (bmWidth > bmHeight) {
            scale = (float) bmWidth / bmHeight;
        } else {
            scale = (float) bmHeight / bmWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public ModeEnum getMode() {
        return mode;
    }

    /**
     * Turns the image a quarter turn clockwise. The strokes move with it rather than being
     * redrawn: the layer is turned as a bitmap, and each stored path is mapped into the turned
     * frame so later replays line up. STATUS_REMOTO makes onDraw refit the new shape.
     */
    public void remote() {
        currentStatus = STATUS_REMOTO;
        rotate++;
        // Rotating by 90 sends (x, y) to (-y, x); adding the old height shifts this to (h - y, x)
        // inside the turned bitmap. Example: for a 400x300 photo, the corner (0, 0) lands at (300,
        // 0), the top-right of the 300-wide result.
        Matrix pathMatrix = new Matrix();
        pathMatrix.postRotate(90);
        pathMatrix.postTranslate(sourceBitmap.getHeight(), 0);
        // Visible entries are the same DrawPath objects as history entries, so transforming
        // mAllPathList moves both.
        for (DrawPath dp : mAllPathList) {
            if (dp != null && dp.path != null) {
                dp.path.transform(pathMatrix);
            }
        }
        sourceBitmap = rotateBitmapByDegree(90, sourceBitmap);
        bgBitmap = rotateBitmapByDegree(90,bgBitmap);
        invalidate();
    }

    /**
     * Wipes the layer and empties the visible list but keeps mAllPathList, so recovery can bring
     * strokes back one at a time. Does nothing before the first fit.
     */
    public void clear() {
        if (currentStatus != STATUS_INIT) {
            if (mCanvas != null) {
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (mPathList != null && mPathList.size() > 0) {
                mPathList.clear();
                for (DrawPath dp : mPathList) {
                    dp.paint.setStrokeWidth(dp.strokeWidth / dp.ratio);
                    if (mCanvas != null) {
                        mCanvas.drawPath(dp.path, dp.paint);
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * Undo: clears the layer and replays each visible stroke except the last, which stays in
     * mAllPathList for recovery. Example: 3 visible and 3 in history becomes 2 visible, with
     * history still 3.
     */
    public void revoke() {
        if (currentStatus != STATUS_INIT) {
            if (mCanvas != null) {
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            if (mPathList != null && mPathList.size() > 0) {
                mPathList.remove(mPathList.size() -1);
                for (DrawPath dp : mPathList) {
                    dp.paint.setStrokeWidth(dp.strokeWidth / dp.ratio);
                    if (mCanvas != null) {
                        mCanvas.drawPath(dp.path, dp.paint);
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * Redo: runs only when the history is longer than the visible list, re-adds the entry just
     * after the visible prefix, and rebuilds the layer from scratch. Example: 2 visible and 4 in
     * history re-adds history entry 2.
     */
    public void recovery(){
        if (currentStatus != STATUS_INIT) {
            if (null != mAllPathList && mAllPathList.size() > 0 && mPathList.size() < mAllPathList.size()) {
                if (mCanvas != null) {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                mPathList.add(mAllPathList.get((mPathList.size())));

                for (DrawPath dp : mPathList) {
                    dp.paint.setStrokeWidth(dp.strokeWidth / dp.ratio);
                    if (mCanvas != null) {
                        mCanvas.drawPath(dp.path, dp.paint);
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * The difference between these two sizes is how many strokes recovery can still restore.
     */
    public int getPathSize(){
        return mPathList != null ? mPathList.size() : 0;
    }
    public int getAllPathSize(){
        return mAllPathList != null ? mAllPathList.size() : 0;
    }

    /**
     * Burns the visible strokes into the photo. mCanvas is pointed at sourceBitmap, so the
     * returned bitmap is the view's own photo, and any drawing on mCanvas goes there until it is
     * rebound. Returns null when there are no strokes and no rotation, or on an exception. Status
     * 1000 matches no case in onDraw, so the current matrix stays as it is.
     */
    public Bitmap getImageBitmap() {
        currentStatus = 1000;
        Log.i("mCanvas1", mCanvas + "");
        try {
            if ((mPathList != null && mPathList.size() > 0) || isRomate) {
                // After dedestroyBitmap the photo is reloaded from path and turned by the stored
                // quarter turns, so it matches the stroke coordinates.
                if (sourceBitmap == null) {
                    Bitmap bitmap =  BitmapUtil.getBitmap(path, 1);
                    sourceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                    bitmap.recycle();
                    if (rotate > 0) {
                        sourceBitmap = rotateBitmapByDegree(90 * getRotate(rotate), sourceBitmap);
                    }
                }
                mCanvas.setBitmap(sourceBitmap);
                for (DrawPath dp : mPathList) {
                    if (dp != null) {
                        dp.paint.setStrokeWidth(dp.strokeWidth / dp.ratio);
                        mCanvas.drawPath(dp.path, dp.paint);
                    }
                }

                return sourceBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until the first fit, because the screen-to-bitmap mapping is not set
        // up before then.
        if (currentStatus == STATUS_INIT) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("event down",""+event.getPointerCount() );
                // Starts a stroke only for a single finger in TY mode when no pinch has happened
                // in this gesture.
                if (event.getPointerCount() == 1 && mode == ModeEnum.TY && !zoomOrMove ) {
                    hasLine = true;
                    float x = event.getX();
                    float y = event.getY();

                    // Maps the touch from screen to bitmap coordinates. Example: x 300, offset
                    // 100, ratio 0.5 gives bitmap x 400.
                    x = (x - totalTranslateX) / totalRatio;
                    y = (y - totalTranslateY) / totalRatio;

                    // In this branch the mode is TY, so the status becomes STATUS_TY and the line
                    // paint is chosen.
                    currentStatus = mode == ModeEnum.XP ? STATUS_XP : STATUS_TY;

                        mPath = new Path();//初始化画一笔Path
                        mDp = new DrawPath();
                        mDp.path = mPath;
                    if (currentStatus == STATUS_TY) {
                        initLinePaint();

                    } else if (currentStatus == STATUS_XP) {
                        initXpPaint();

                    }
                    // The DrawPath shares the live Path and Paint, so what is drawn during moves
                    // is exactly what gets committed.
                    mDp.paint = mPaint;
                    mPath.moveTo(x, y);

                    zoomOrMove = false;
                }
                if (event.getPointerCount() == 2) {
                    zoomOrMove = true;

                }

                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("event move",""+event.getPointerCount() );
                // Each move extends the path and draws the whole path so far onto the layer.
                // Dividing the width by the current ratio keeps the screen thickness fixed; e.g.
                // width 7 at ratio 0.5 is drawn 14 bitmap pixels wide.
                if (event.getPointerCount() == 1 && !zoomOrMove  && mode == ModeEnum.TY) {
                    hasLine = true;
                    float x = event.getX();
                    float y = event.getY();

                    x = (x - totalTranslateX) / totalRatio;
                    y = (y - totalTranslateY) / totalRatio;
                    if (mPath != null) {
                        mPath.lineTo(x, y);
                        if (currentStatus == STATUS_TY) {
                            mPaint.setStrokeWidth(lineStrokeWidth/totalRatio);
                        } else if (currentStatus == STATUS_XP) {
                            mPaint.setStrokeWidth(xpStrokeWidth/totalRatio);
                        }

                        if (!zoomOrMove && mCanvas != null) {
                            mCanvas.drawPath(mPath, mPaint);
                        }else{
                            Log.i("mCanvas bitmap", mCanvas + "");
                        }

                    }
                } else
                    if (event.getPointerCount() == 2) {
                        hasLine = false;

                        centerPointBetweenFingers(event);
                        double fingerDis = distanceBetweenFingers(event);
                        Log.i("fingerDis1", "" + lastFingerDis);
                        Log.i("fingerDis2", "" + lastFingerDis);
                        // Spreading the fingers gives ZOOM_OUT and anything else ZOOM_IN; onDraw
                        // handles both through zoomAndMove.
                        if (fingerDis > lastFingerDis) {
                            currentStatus = STATUS_ZOOM_OUT;
                        } else {
                            currentStatus = STATUS_ZOOM_IN;
                        }
                        // The spacing factor is multiplied into the total ratio. Example: spacing
                        // 200 to 220 gives 1.1, turning 0.5 into 0.55. The floor stops zooming out
                        // below half the fit ratio, e.g. 0.25 when initRatio is 0.5.
                        scaledRatio = (float) (fingerDis / lastFingerDis);
                        Log.i("scaledRatio", "" + scaledRatio);
                        totalRatio = totalRatio * scaledRatio;
                        Log.i("totalRatio", "" + totalRatio);
                        if (totalRatio < (initRatio / 2f)) {
                            totalRatio = initRatio / 2f;
                        }

                        // Keeps this event's spacing and finger position, so the next move
                        // measures scale and pan relative to it.
                        lastFingerDis = fingerDis;
                        lastCenterPointX = centerPointX ;

                        lastCenterPointY = centerPointY ;
                        zoomOrMove = true;

                    }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("event up",""+event.getPointerCount() );
                // Resets the sentinel, so the next pinch does not pan from a stale finger
                // position.
                lastCenterPointX = -1;
                lastCenterPointY = -1;

                // Commits a one-finger stroke: records the zoom, drops history entries past the
                // visible prefix, appends to both lists and notifies the listener. Example:
                // history 5 and visible 3 becomes history 3, then both reach 4.
                if (hasLine && !zoomOrMove) {
                    if (null != mDp && null != mDp.path) {
                        Log.i("DrawZoomImageView", "手指抬起了，将线条放入集合，数量" + mPathList.size());
                        mDp.ratio = totalRatio;
                        mAllPathList.subList(mPathList.size(), mAllPathList.size()).clear();
                        mPathList.add(mDp);
                        mAllPathList.add(mDp);
                        if (null != listener)
                        listener.onItemClick(this,null,0);
                    }
                }
                // Nulling the current paint and path makes the next stroke build new objects, so
                // the committed DrawPath is not changed afterwards.
                if (mPaint != null) {
                    mPaint = null;
                }

                if (mPath != null) {
                    mPath = null;
                }

                zoomOrMove = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {//两个手指按下
                Log.i("event point down",""+event.getPointerCount() );
                // A second finger starts a pinch: the spacing and first-finger position become the
                // baseline, and hasLine is cleared so the partial stroke is not committed.
                if (event.getPointerCount() == 2) {
                    initx = event.getX();
                    inity = event.getY();
                    hasLine = false;

                    float xPoint0 = event.getX(0);
                    float yPoint0 = event.getY(0);
                    float xPoint1 = event.getX(1);
                    float yPoint1 = event.getY(1);
                    lastCenterPointX = xPoint0;
                    lastCenterPointY = yPoint0;
                    lastFingerDis = distanceBetweenFingers(event);
                    zoomOrMove = true;

                }else if ( event.getPointerCount() == 1) {
                    ToastUtil.showShort(UIUtils.getContext(), "1");
                }
            }
            break;
                case MotionEvent.ACTION_POINTER_UP: //多点触摸
                    Log.i("event point up",""+event.getPointerCount() );
                    // When one pointer remains in TY mode, any pending stroke is committed and a
                    // new stroke starts at the event position, so drawing can continue.
                    if (event.getPointerCount() == 1 && mode == ModeEnum.TY) {
                        float  x = event.getX();
                        float y = event.getY();
                        if (hasLine){
                            mDp.ratio = totalRatio;
                            mAllPathList.subList(mPathList.size(), mAllPathList.size()).clear();
                            mPathList.add(mDp);
                            mAllPathList.add(mDp);
                            if (null != listener)
                                listener.onItemClick(this,null,0);
                        }

                        x = (x - totalTranslateX) / totalRatio;
                        y = (y - totalTranslateY) / totalRatio;

                        currentStatus = mode == ModeEnum.XP ? STATUS_XP : STATUS_TY;

                        mPath = new Path();//初始化画一笔Path
                        mDp = new DrawPath();
                        mDp.path = mPath;
                        if (currentStatus == STATUS_TY) {
                            initLinePaint();

                        } else if (currentStatus == STATUS_XP) {
                            initXpPaint();

                        }
                        mDp.paint = mPaint;
                        mPath.moveTo(x, y);
                        zoomOrMove = false;
                    }

                    lastCenterPointX = -1;
                    lastCenterPointY = -1;
                    break;
        }
        // Each event triggers a redraw, since onDraw applies the status changes made above.
        invalidate();
        return true;
    }


    /**
     * Applies the pending status, then draws the photo and the stroke layer through the same
     * matrix, so the strokes stay aligned with the photo at any zoom or offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            this.canvas = canvas;
            switch (currentStatus) {
                case STATUS_INIT:
                    initBitmap();
                    break;
                case STATUS_REMOTO:
                    initBitmap();
                    break;
                // Falling back to NONE stops repeated draws without new pinch events from applying
                // the same factor to the offset again.
                case STATUS_ZOOM_OUT:
                case STATUS_ZOOM_IN:
                    zoomAndMove();
                    currentStatus = STATUS_NONE;
                    break;

                default:
                    break;
            }
            try {
                if (sourceBitmap != null && matrix != null && this.canvas != null) {
                    this.canvas.drawBitmap(sourceBitmap, matrix, null);
                }
                if (bgBitmap != null && matrix != null && this.canvas != null) {
                    this.canvas.drawBitmap(bgBitmap, matrix, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds the matrix from totalRatio and an offset that keeps the point under the first
     * finger fixed: new offset = old offset * k + c * (1 - k) + pan. Example: offset 0, finger at
     * 200 and k 2 give -200, so the bitmap point that was at 200 stays there.
     */
    private void zoomAndMove() {
        matrix.reset();
        matrix.postScale(totalRatio, totalRatio);
        float scaledWidth = sourceBitmap.getWidth() * totalRatio;
        float scaledHeight = sourceBitmap.getHeight() * totalRatio;

        float translateX = 0f;
        // In NO mode an axis narrower than the view is centered; otherwise the image scales around
        // the finger.
        if (currentBitmapWidth < width && mode == ModeEnum.NO) {
            translateX = (width - scaledWidth) / 2f;
        } else {
            translateX =
                    totalTranslateX * scaledRatio + centerPointX
                            * (1 - scaledRatio) + movedDistanceX;
            if (mode == ModeEnum.NO) {
                // 进行边界检查，保证图片缩放后在水平方向上不会偏移出屏幕
                if (translateX > 0) {
                    translateX = 0;
                } else if (width - translateX > scaledWidth) {
                    translateX = width - scaledWidth;
                }
            }
        }
        float translateY = 0;
        if (currentBitmapHeight < height && mode == ModeEnum.NO) {
            translateY = (height - scaledHeight) / 2f;
        } else {
            translateY =
                    totalTranslateY * scaledRatio + centerPointY
                            * (1 - scaledRatio) + movedDistanceY;
            // Same clamping vertically: the top edge stays at or above 0 and the bottom edge at or
            // below the view's bottom.
            if (mode == ModeEnum.NO) {
                if (translateY > 0) {
                    translateY = 0;
                } else if (height - translateY > scaledHeight) {
                    translateY = height - scaledHeight;
                }
            }
        }
        Log.i("X", translateX + "");
        Log.i("translateY", translateY + "");
        matrix.postTranslate(translateX, translateY);
        // Stored so touch mapping and the next pinch start from this offset.
        totalTranslateX = translateX;
        totalTranslateY = translateY;
        currentBitmapWidth = (int) scaledWidth;
        currentBitmapHeight = (int) scaledHeight;
    }

    // 对Bitmap进行初始化
    private void initBitmap() {
        // Fits the photo on the axis with the smaller view-to-bitmap ratio, centers it on the
        // other axis, sets initRatio and totalRatio, then makes sure a layer exists and mCanvas
        // draws into it. Example: view 1080x1920, photo 540x720: ratios 2 and 2.667, so the ratio
        // is 2, the height is 1440 and the offset is 240.
        if (sourceBitmap != null) {
            matrix.reset();
            int bitmapWidth = sourceBitmap.getWidth();
            int bitmapHeight = sourceBitmap.getHeight();
            if (bitmapWidth <= width && bitmapHeight <= height) {
                // When the image fits, it scales up along the axis with the smaller ratio, so the
                // other axis still fits.
                if ((float) width / bitmapWidth < (float) height / bitmapHeight) {
                    float ratio = width / (bitmapWidth * 1f);
                    matrix.postScale(ratio, ratio);
                    float translateY = (height - (bitmapHeight * ratio)) / 2f;
                    matrix.postTranslate(0, translateY);
                    totalTranslateY = translateY;
                    totalTranslateX = 0;
                    initRatio = ratio;
                    totalRatio = ratio;

                } else {
                    float ratio = height / (bitmapHeight * 1f);
                    matrix.postScale(ratio, ratio);
                    float translateX = (width - (bitmapWidth * ratio)) / 2f;
                    matrix.postTranslate(translateX, 0);
                    totalTranslateX = translateX;
                    totalTranslateY = 0;
                    initRatio = ratio;
                    totalRatio = ratio;
                }
                currentBitmapWidth = bitmapWidth;
                currentBitmapHeight = bitmapHeight;
            } else {

                // A photo larger than the view shrinks by the same rule. Example: view 1080x1920,
                // photo 2160x2880 gives ratio 0.5, height 1440 and offset 240.
                if ((float) width / bitmapWidth < (float) height / bitmapHeight) {
                    float ratio = width / (bitmapWidth * 1f);
                    matrix.postScale(ratio, ratio);
                    float translateY = (height - (bitmapHeight * ratio)) / 2f;
                    matrix.postTranslate(0, translateY);
                    totalTranslateY = translateY;
                    totalTranslateX = 0;
                    initRatio = ratio;
                    totalRatio = ratio;
                } else {
                    float ratio = height / (bitmapHeight * 1f);
                    matrix.postScale(ratio, ratio);
                    float translateX = (width - (bitmapWidth * ratio)) / 2f;
                    matrix.postTranslate(translateX, 0);
                    totalTranslateX = translateX;
                    totalTranslateY = 0;
                    initRatio = ratio;
                    totalRatio = ratio;
                }
                currentBitmapWidth = (int) (bitmapWidth * initRatio);
                currentBitmapHeight = (int) (bitmapHeight * initRatio);
            }

            // After a rotation the turned layer is kept rather than replaced by an empty one.
            if (currentStatus != STATUS_REMOTO && null == bgBitmap) {
                bgBitmap = Bitmap.createBitmap(
                        sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                        Bitmap.Config.ARGB_4444);
            }

            // Creates a canvas for the first layer; otherwise the existing canvas is rebound to
            // the current layer, e.g. after remote has replaced bgBitmap.
            if (bgBitmap != null && mCanvas == null) {
                mCanvas = new Canvas(bgBitmap);
            } else {
                mCanvas.setBitmap(bgBitmap);
            }

            // Later draws reuse this matrix until a pinch or rotation changes the status.
            currentStatus = STATUS_NONE;

        }
    }

    /**
     * 计算两个手指之间的距离。
     *
     * @param event
     * @return 两个手指之间的距离
     */
    private double distanceBetweenFingers(MotionEvent event) {
        // Straight-line spacing of the first two pointers; e.g. offsets 3 and 4 give 5.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 以第一个手指的坐标作为中心点，并计算中心点移动的距离。
     *
     * @param event
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        centerPointY = yPoint0;
        centerPointX = xPoint0;
        // The pan is measured only after a previous point exists; on the first event of a pinch
        // the previous pan value is left unchanged.
        if (lastCenterPointX != -1 && lastCenterPointY != -1) {
             movedDistanceX = centerPointX- lastCenterPointX;
             movedDistanceY = centerPointY- lastCenterPointY;
        }
    }

}
