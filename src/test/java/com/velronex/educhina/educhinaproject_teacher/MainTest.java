/*
 * Checks that a login opens MainActivity on HomeWorkFragment and that each tab button puts its own
 * root fragment in place while the tab bar stays visible. login, main and current come from
 * ServerTest.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.os.Looper;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.ExploreFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination.ExaminationFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching.TachingMainFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.user.MyMessageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends ServerTest {

    /** Logging in opens MainActivity on the homework tab; the tab bar switches the five roots. */
    @Test
    public void loginOpensMainAndTheTabBarSwitchesTheRoots() throws Exception {
        main = login();
        assertEquals(HomeWorkFragment.class, current().getClass());
        // The two arrays are matched by index; homework comes last, so each tab is reached from a
        // different one and the loop ends where it started.
        int[] tabs = {R.id.tab_examination, R.id.tab_teaching, R.id.tab_explore, R.id.tab_me, R.id.tab_homework};
        Class[] roots = {ExaminationFragment.class, TachingMainFragment.class, ExploreFragment.class,
                MyMessageFragment.class, HomeWorkFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs the posted fragment transaction before current() is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(roots[i], current().getClass());
            assertEquals(View.VISIBLE, main.findViewById(R.id.tab_bar_layout).getVisibility());
        }
    }
}
