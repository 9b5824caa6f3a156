/*
 * Binds one entry of the sent-notification history from a NotifyInfo item. The class name, school
 * name and class image come from the outer item, while the title, body and time come from its
 * nested NotifyContent. The signature line is not taken from the item at all: it comes from the
 * nickname stored in SPTool, so every row shows the same teacher name.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyContent;
import com.velronex.educhina.educhinaproject_teacher.beans.NotifyInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TimeUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;

public class NotifyHistoryHolder extends BaseHolder<NotifyInfo> {
    private ImageView icon;
    private TextView title;
    private TextView time;
    private TextView content;
    private TextView teacher_name;
    private TextView class_name;
    private TextView school_name;

    public NotifyHistoryHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        class_name = (TextView) view.findViewById(R.id.class_name);
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        time = (TextView) view.findViewById(R.id.time);
        teacher_name = (TextView) view.findViewById(R.id.teacher_name);
        icon = (ImageView) view.findViewById(R.id.icon);
        school_name = (TextView) view.findViewById(R.id.school_name);
    }

    @Override
    public void setData(NotifyInfo data) {
        super.setData(data);
        // Reads the stored "nick_name" value, falling back to an empty string, so an unset
        // nickname leaves only the dash prefix.
        String teacher_name_str = SPTool.getString("nick_name", "");
        // The nested content is read without a null check, so every NotifyInfo bound here must
        // carry a NotifyContent.
        NotifyContent notifyInfo = data.getContent();

        // GlideUtil loads the class image into the icon and is also given the task_photo mipmap
        // resource.
        GlideUtil.setView(data.getClassImg(), icon, R.mipmap.task_photo);

        class_name.setText(data.getClassName());
        title.setText(notifyInfo.getTitle());
        // The signature is prefixed with a long dash, so a nickname of "Li" is shown as "——Li".
        teacher_name.setText(String.format("——%s", teacher_name_str));
        content.setText(notifyInfo.getContent());
        // The raw time value is shown only after TimeUtils.getDateEN converts it into a date
        // string.
        time.setText(TimeUtils.getDateEN(notifyInfo.getTime()));
        school_name.setText(data.getSchoolName());

    }
}
