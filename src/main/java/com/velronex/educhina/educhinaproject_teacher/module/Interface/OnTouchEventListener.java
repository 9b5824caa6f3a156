/*
 * Single callback that passes a raw Android MotionEvent on to the implementer.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

import android.view.MotionEvent;

public interface OnTouchEventListener {
    void onTouched(MotionEvent event);
}
