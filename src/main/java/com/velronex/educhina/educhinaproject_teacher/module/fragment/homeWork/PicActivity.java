/*
 * Full-screen image viewer: an OfflinePagerAdapter over the intent's pics list backs the
 * ViewPager, which then jumps to the requested start index.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.OfflinePagerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;

/**
 * 查看大图：extras pics（图片地址）和 position（先显示第几张），返回键关闭
 */
public class PicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        ViewPager vp_pic = (ViewPager) findViewById(R.id.vp_pic);
        vp_pic.setAdapter(new OfflinePagerAdapter(getIntent().getStringArrayListExtra("pics"), this, 0));
        // Set after the adapter so the index is checked against the loaded pages. ViewPager clamps
        // an out-of-range value, and a missing extra starts at 0.
        vp_pic.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
