/*
 * Result of a points redemption. It holds credit and the remaining balance as strings, so callers
 * must parse them before doing any arithmetic.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.io.Serializable;

/**
 * 积分兑换结果
 */
public class BuyProduct implements Serializable {
    private String credit;
    private String remain;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
