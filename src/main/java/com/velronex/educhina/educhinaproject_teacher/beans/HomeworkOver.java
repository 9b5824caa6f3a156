/*
 * Summarises a finished homework: rates and the student total as strings, the submission count as
 * an int, the end time, the students and the exercise paper. The parcel path carries only the six
 * scalar fields, written and read in matching order. users and freeFile are not written, so they
 * come back null in a copy made by CREATOR. cancel tears down the nested paper and each student
 * before dropping the references.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 结束作业 Bean
 */
public class HomeworkOver  implements Parcelable {
    private String exrate; // 练习
    private String rrate;// 该练习的该习题属性
    private String psrate;//习题卷平均完成率
    private String stsum;//学生总数
    private int sbsum;//提交总数
    private String endTime;
    private ArrayList<Users> users;
    private FreeFileBean freeFile ;


    /**
     * Reads the six scalars in the order writeToParcel writes them. sbsum, the only int, is read
     * with readInt at the fifth position to match its writeInt.
     */
    protected HomeworkOver(Parcel in) {
        exrate = in.readString();
        rrate = in.readString();
        psrate = in.readString();
        stsum = in.readString();
        sbsum = in.readInt();
        endTime = in.readString();
    }
    public String getExrate() {
        return exrate;
    }

    public void setExrate(String exrate) {
        this.exrate = exrate;
    }

    public String getRrate() {
        return rrate;
    }

    public void setRrate(String rrate) {
        this.rrate = rrate;
    }

    public String getPsrate() {
        return psrate;
    }

    public void setPsrate(String psrate) {
        this.psrate = psrate;
    }

    public String getStsum() {
        return stsum;
    }

    public void setStsum(String stsum) {
        this.stsum = stsum;
    }

    public int getSbsum() {
        return sbsum;
    }

    public void setSbsum(int sbsum) {
        this.sbsum = sbsum;
    }

    /**
     * Returns the stored ArrayList typed as List. The setter takes an ArrayList, so callers can
     * only pass that type in.
     */
    public List<Users> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<Users> users) {
        this.users = users;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public FreeFileBean getFreeFile() {
        return freeFile;
    }

    public void setFreeFile(FreeFileBean freeFile) {
        this.freeFile = freeFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(exrate);
            dest.writeString(rrate);
            dest.writeString(psrate);
            dest.writeString(stsum);
            dest.writeInt(sbsum);
            dest.writeString(endTime);
        }

    public static final Parcelable.Creator<HomeworkOver> CREATOR = new Parcelable.Creator<HomeworkOver>() {
        public HomeworkOver createFromParcel(Parcel in) {
            return new HomeworkOver(in);
        }

        public HomeworkOver[] newArray(int size) {
            return new HomeworkOver[size];
        }
    };

    /**
     * Calls cancel on the paper and on each non-null student, then clears the list and sets it to
     * null. The clear empties the very list that was passed to setUsers. A second call finds both
     * fields null and skips the work.
     */
    public void cancel() {
        if (freeFile != null) {
            freeFile.cancel();
        }
        freeFile = null;

        if (users != null) {

            for (Users user : users) {
                if (user != null) {
                    user.cancel();
                }
            }
        users.clear();

        users = null;
    }
    }
}
