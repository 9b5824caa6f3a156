/*
 * Keeps one person's answer results in static fields, so every caller shares a single process-wide
 * copy with no instance needed. The values last until a setter overwrites them. The list and map
 * are stored by the references passed in, so changes to a caller's collections remain visible
 * here.
 */
package com.velronex.educhina.educhinaproject_teacher.beans;

import java.util.List;
import java.util.Map;

/**
 * 保存答题的个人情况
 */
public class RightCountCache {
    //做对的题目
    private static int rightCount;
    /**
     * 每一部分做对的题目
     */
    private static List<String> partScores;
    /**
     * 每一个小题目的正确与否和分数情况
     */
    private static Map<Integer, List<String>> subScores;

    /**
     * A static int that defaults to zero, so getRootPosition returns 0 until setRootPosition is
     * called.
     */
    private static int rootPosition;

    public static int getRootPosition() {
        return rootPosition;
    }

    public static void setRootPosition(int rootPosition) {
        RightCountCache.rootPosition = rootPosition;
    }

    /**
     * Returns null until setSubScores has been called.
     */
    public static Map<Integer, List<String>> getSubScores() {
        return subScores;
    }

    /**
     * Replaces the whole map reference rather than merging entries; the previous map is dropped.
     */
    public static void setSubScores(Map<Integer, List<String>> subScores) {
        RightCountCache.subScores = subScores;
    }

    public static List<String> getPartScores() {
        return partScores;
    }

    /**
     * Replaces the shared list outright; a later caller of getPartScores receives this exact list
     * object.
     */
    public static void setPartScores(List<String> partScores) {
        RightCountCache.partScores = partScores;
    }

    public static int getRightCount() {
        return rightCount;
    }

    public static void setRightCount(int rightCount) {
        RightCountCache.rightCount = rightCount;
    }
}
