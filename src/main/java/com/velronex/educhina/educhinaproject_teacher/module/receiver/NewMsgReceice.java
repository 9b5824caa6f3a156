/*
 * Handles an incoming notification broadcast by its integer "type" extra. Depending on the type,
 * it parses the "msgInfo" JSON with Gson, records a class or homework through AddClassDao, or sets
 * SPTool flags. It then notifies HomeWorkFragment, and for a new class also ClassInfoFragment,
 * through MessageHandlerList with a numeric message code those fragments must handle. Types that
 * match no case are ignored.
 */
package com.velronex.educhina.educhinaproject_teacher.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velronex.educhina.educhinaproject_teacher.beans.ContentInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.HomeWorkInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.StudentInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.MessageHandlerList;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.constants.Constant;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.ClassInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.google.gson.Gson;

public class NewMsgReceice extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing.
        int type = intent.getIntExtra("type", 0);
        Gson gson = new Gson();
        String content = intent.getStringExtra("msgInfo");
        AddClassDao classDao = new AddClassDao();
        switch (type) {
            case Constant.ADD_CLASS:
                HomeWorkInfo workInfo = new HomeWorkInfo();
                // The JSON is read as StudentInfo, and only its class id is copied into a new
                // HomeWorkInfo before it is stored.
                StudentInfo info = gson.fromJson(content, StudentInfo.class);
                workInfo.setClassId(info.getClassId());
                classDao.addClass(workInfo);
                // Marks that something new was added, then tells both fragments with code 14 so
                // each can refresh its class data.
                RetrievalCondition.setIsAdd(true);
                MessageHandlerList.sendMessage(HomeWorkFragment.class, 14, null);
                MessageHandlerList.sendMessage(ClassInfoFragment.class, 14, null);
                break;
            case Constant.TEACHER_NOTICE:
            case Constant.STUDENT_ACCEPT:
            case Constant.STUDENT_CANCEL:
                // All three notice types set the same two flags to 1 and send the same code 26, so
                // the home-work screen can react to them alike.
                SPTool.saveInt("live_class", 1);
                SPTool.saveInt("teacher_notice", 1);
                MessageHandlerList.sendMessage(HomeWorkFragment.class, 26, null);
                break;
            case Constant.SUBMIT_HOMEWORK:  // 新作业
                ContentInfo contentInfo = gson.fromJson(content, ContentInfo.class);
                // Stores the class, homework and student ids from the JSON so the new submission
                // is recorded locally before code 12 is sent.
                classDao.addHomeWork(contentInfo.getClassId(), contentInfo.getHomeworkId(), contentInfo.getStudentId());
                RetrievalCondition.setIsAdd(true);
                MessageHandlerList.sendMessage(HomeWorkFragment.class, 12, null);
                break;
            case Constant.LIVE_CLASS:
                // Sets only the "live_class" flag, unlike the notice types, and sends code 23.
                SPTool.saveInt("live_class", 1);
                MessageHandlerList.sendMessage(HomeWorkFragment.class, 23, null);
                break;
        }
    }
}
