/*
 * Message-sending callback: updata receives a Msg, while refresh takes no arguments.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;

/**
 * 发消息回调接口
 */
public interface CallBackRefresh {
    void updata(Msg msg);
    void refresh();
}
