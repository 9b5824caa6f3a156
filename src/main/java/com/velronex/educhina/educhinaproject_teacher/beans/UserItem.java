/*
 * Groups students that share one integer status, with the list of Users in that group and a
 * separate count. Nothing here keeps count equal to users.size(), so the two are set
 * independently.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;

/**
 * 按状态分组的学生
 */
public class UserItem {
    private int status;
    private int count;
    private List<Users> users;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Users> getUsers() {
        return users;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }
}
