// Stand-in for MuPDF (com.artifex.mupdfdemo.MuPDFPageAdapter): one blank page view per page of the document.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MuPDFPageAdapter extends BaseAdapter {
    private Context mContext;
    private MuPDFCore mCore;

    public MuPDFPageAdapter(Context context, MuPDFCore core) {
        mContext = context;
        mCore = core;
    }

    @Override
    public int getCount() {
        return mCore.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gives a blank View, unlike MuPDF's adapter, which returns a view that renders the page.
        return convertView != null ? convertView : new View(mContext);
    }
}
