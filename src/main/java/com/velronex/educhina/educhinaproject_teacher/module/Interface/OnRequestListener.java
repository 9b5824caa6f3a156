/*
 * Callback pair for a request outcome, each with an untyped payload; the methods are named for
 * login.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

public interface OnRequestListener {
    void loginSuccess(Object o);
    void loginFailed(Object o);
}
