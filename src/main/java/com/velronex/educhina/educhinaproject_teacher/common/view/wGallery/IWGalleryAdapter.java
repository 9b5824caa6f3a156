/*
 * Declares one method through which an adapter supplies an int view id used for alpha changes.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.wGallery;

public interface IWGalleryAdapter {
    int getChangeAlphaViewId();

}
