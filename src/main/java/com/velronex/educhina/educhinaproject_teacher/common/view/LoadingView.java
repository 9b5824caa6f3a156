/*
 * Plays an animated GIF from the assets folder as a looping loading indicator by drawing the
 * matching Movie frame in onDraw and then invalidating to request the next frame.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * 自定义 加载进度
 */

public class LoadingView extends View {

    private long movieStart;
    private Movie movie;

    public LoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            movie = Movie.decodeStream(context.getAssets().open("progrss2.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    protected void onDraw(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();
        // The first draw fixes the start time, so playback begins at frame zero when the view
        // first draws.
        if (movieStart == 0) {
            movieStart = curTime;
        }
        if (movie != null) {
            int duraction = movie.duration();
            // Elapsed time wraps by the GIF's length: with a 1200 ms duration, 2500 ms after start
            // gives frame time 100.
            int relTime = (int) ((curTime - movieStart) % duraction);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            invalidate();
        }
        super.onDraw(canvas);
    }

}
