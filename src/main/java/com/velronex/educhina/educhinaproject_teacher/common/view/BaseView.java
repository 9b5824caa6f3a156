/*
 * Abstract LinearLayout base for views that show one SubjectBean. setData stores the bean with a
 * Handler, setClass stores three id strings, and subclasses build content in initView and
 * initData. clearData drops the bean and the context.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.velronex.educhina.educhinaproject_teacher.beans.SubjectBean;

public abstract class BaseView extends LinearLayout {

    //资源类
    protected Context context;
    protected Handler handler;
    //数据
    protected SubjectBean detail;
    protected String classId;
    protected String userId;
    protected String workId;

    public BaseView(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(Object data, Handler handler) {
        this.handler = handler;
        // The cast throws ClassCastException when data is not a SubjectBean; null is stored as is.
        this.detail = (SubjectBean) data;
    }

    public void setUserVisiable(boolean visiable) {
    }

    public abstract void initView();

    public abstract void initData();

    public void clearData() {
        if (detail != null) {
            detail = null;
        }
        // After clearData, subclass code that reads context sees null.
        context = null;
    }

    public void setClass(String classId, String userId, String workId) {
        this.classId = classId;
        this.userId = userId;
        this.workId = workId;
    }
}
