/*
 * Single callback reporting a progress bar's value as a double, allowing fractional progress.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * 进度条监听
 */

public interface SeekBarChangeListener {
    void onSeekBarChange(double progress);
}
