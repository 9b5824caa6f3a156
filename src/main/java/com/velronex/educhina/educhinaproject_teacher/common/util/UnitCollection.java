/*
 * Comparator that orders unit id strings by integer value, so "9" sorts before "10"; a non-numeric
 * id throws NumberFormatException.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import java.util.Comparator;

public class UnitCollection implements Comparator<String> {
    @Override
    public int compare(String unitId1, String unitId2) {
        // 单元id按数值从小到大排序
        return Integer.valueOf(unitId1).compareTo(Integer.valueOf(unitId2));
    }
}
