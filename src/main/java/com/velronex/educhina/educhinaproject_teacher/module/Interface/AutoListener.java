/*
 * Callback pair reporting an automatic operation's success or failure, each with an untyped
 * payload.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * 自动操作回调接口
 */
public interface AutoListener {
    void autoSuccess(Object o);
    void autoFail(Object o);
}
