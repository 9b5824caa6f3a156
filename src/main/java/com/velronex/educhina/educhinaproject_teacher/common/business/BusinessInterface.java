/*
 * Three-step contract for a request: set parameters, run it, then cancel it.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

/**
 * 所有请求
 */
public interface BusinessInterface {
    void setParameters(Object... params);
    void doBusiness();
    void cancel();
}
