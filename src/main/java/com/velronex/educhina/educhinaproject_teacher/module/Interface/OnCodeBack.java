/*
 * Single no-argument callback for a verification code result, passing no value.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * 验证码回调监听
 */

public interface OnCodeBack {
    void onCodeBack();
}
