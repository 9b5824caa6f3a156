/*
 * Gives every item in a RecyclerView the same empty gap below it, sized by the pixel value passed
 * to the constructor.
 */
package com.velronex.educhina.educhinaproject_teacher.common.manager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目之间的间距（像素），加在每个条目下方
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so the last item also gets the gap and the other three sides
        // keep the zero RecyclerView passes in.
        outRect.bottom = space;
    }
}
