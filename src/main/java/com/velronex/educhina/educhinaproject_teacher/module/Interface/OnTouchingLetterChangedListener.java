/*
 * Single callback that receives the touched letter as a String when it changes.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

public interface OnTouchingLetterChangedListener {

    void onTouchingLetterChanged(String s);
}
