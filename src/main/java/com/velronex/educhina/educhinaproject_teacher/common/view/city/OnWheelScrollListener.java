package com.velronex.educhina.educhinaproject_teacher.common.view.city;

/**
 * Wheel scroll listener interface.
 * <p>
 * The onScrollingStarted method is called when scrolling starts,
 * the onScrollingFinished method when scrolling ends.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
