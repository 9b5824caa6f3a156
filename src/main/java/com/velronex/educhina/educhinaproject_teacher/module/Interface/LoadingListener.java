/*
 * Single no-argument callback to signal that more content should load.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

/**
 * 加载更多监听
 */

public interface LoadingListener {
    void LoadingMore();
}
