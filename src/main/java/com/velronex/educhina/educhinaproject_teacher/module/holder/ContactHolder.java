/*
 * Binds a school row in a list grouped by initial letter, showing a letter header only on the
 * first school of each group. Group lookup scans the static school list of SchoolListFragment,
 * which is re-read on each construction and each lookup. That list must already be filled, and in
 * grouped order, when rows bind.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.School;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.classes.SchoolListFragment;

import java.util.List;

public class ContactHolder extends BaseHolder<School> {

    private static List<School> contacts;
    private TextView catalog, userName;

    public ContactHolder(View view) {
        super(view);
        contacts = SchoolListFragment.schoolList;
    }

    @Override
    public void initView(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        catalog = (TextView) v.findViewById(R.id.catalog);
        userName = (TextView) v.findViewById(R.id.tv_text);
    }

    @Override
    public void setData(final School mData) {
        super.setData(mData);
        // The section is the char code of the first character of the plan text, which must be
        // non-empty. For plan texts A, A, B, rows 0 and 2 show headers and row 1 hides its header.
        int section = mData.getChPublicPlan().charAt(0);
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(mData.getChPublicPlan());
        } else {
            catalog.setVisibility(View.GONE);
        }
        userName.setText(mData.getsSchoolName());
        // A new listener is attached on each bind so that a click reports the school currently
        // bound to this row.
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, mData, position);
            }
        });
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public static int getPositionForSection(int section) {
        // Linear scan that returns the first index whose uppercased first character equals
        // section, or -1 if none matches.
        contacts = SchoolListFragment.schoolList;
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getChPublicPlan();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;

    }


}
