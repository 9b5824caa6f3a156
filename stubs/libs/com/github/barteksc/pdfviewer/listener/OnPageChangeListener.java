// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener.OnPageChangeListener): told the shown page and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
