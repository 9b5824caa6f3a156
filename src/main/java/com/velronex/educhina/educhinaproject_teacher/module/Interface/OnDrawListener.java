/*
 * Single callback that passes two int dimensions, with width first and then height.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

public interface OnDrawListener {
    void onDraw(int width, int height);//View绘制完成回调接口
}
