/*
 * Creates, caches and shows fragments in the activity's content_layout container. getFragment
 * either looks up or reflectively creates a fragment, storing it under the fragment class name, a
 * hyphen and the owning activity's class name. Both startFragment overloads then replace the
 * container's contents with that fragment. The cache is static, so every factory instance shares
 * it, and the clear, remove, has and last methods all act on that shared map.
 */
package com.velronex.educhina.educhinaproject_teacher.common.factory;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：创建Fragment的工厂
 */

public class FragmentFactory {
    /**
     * Created lazily on first use. A fragment class X shown in activity class Y is keyed as X's
     * full name + "-" + Y's full name, so two activities of the same class share one instance.
     */
    private static Map<String, BaseFragment> mFragmentCache;
    private BaseActivity mActivity;

    public FragmentFactory(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 获得Fragment对象
     */
    public BaseFragment getFragment(Class clazz) {
        // Returns null and shows a toast when clazz is null or instantiation fails; otherwise the
        // finally block returns the cached or new fragment.
        BaseFragment fragment = null;
        try {
            if (null == clazz) {
                ToastUtil.showShort(UIUtils.getContext(), "无效业务操作");
                return null;
            }
            if (mFragmentCache == null) {
                mFragmentCache = new HashMap<>();
            }
            fragment = mFragmentCache.get(clazz.getName() + "-" + mActivity.getClass().getName());
            if (fragment == null) {
                // Needs a public no-argument constructor; a class that is not a BaseFragment fails
                // the cast and lands in the catch.
                fragment = (BaseFragment) clazz.newInstance();
                mFragmentCache.put(clazz.getName() + "-" + mActivity.getClass().getName(), fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
            ToastUtil.showShort(UIUtils.getContext(), "无效业务操作");
            return null;
        } finally {
            return fragment;
        }
    }

    /**
     * 获取事务对象
     */
    private static FragmentTransaction getTransaction(FragmentActivity mActivity) {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        return transaction;
    }

    /**
     * 打开fragemnt
     *
     * @param clzz fragment.class
     */
    public void startFragment(Class clzz) {
        BaseFragment fragment = getFragment(clzz);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getTransaction(mActivity);
        // replace removes whatever is in content_layout first; commitAllowingStateLoss lets the
        // commit run even after the activity saved its state.
        transaction.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
    }


    /**
     * 打开fragemnt
     *
     * @param fragment BaseFragment
     */
    public void startFragment(BaseFragment fragment) {
        if (fragment != null) {
            if (mFragmentCache == null) {
                mFragmentCache = new HashMap<>();
            }
            // Overwrites any cached fragment of the same class for this activity class, so later
            // getFragment calls return this instance.
            mFragmentCache.put(fragment.getClass().getName() + "-" + mActivity.getClass().getName(), fragment);
            FragmentTransaction transaction = getTransaction(mActivity);
            transaction.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 清空
     */
    public void clearFragment() {
        if (mFragmentCache != null) {
            // Since the map is static, this also clears fragments keyed to other activity classes.
            for (BaseFragment fragment : mFragmentCache.values()) {
                fragment.clearData();
            }
            mFragmentCache.clear();
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * 删除
     */
    public void removeFragment(Class clazz) {
        if (mFragmentCache != null && mFragmentCache.containsKey(clazz.getName() + "-" + mActivity.getClass().getName())) {
            BaseFragment fragment = mFragmentCache.remove(clazz.getName() + "-" + mActivity.getClass().getName());
            fragment.clearData();
        }
    }

    /**
     * 获取最后一个
     */
    public BaseFragment getFragmentLast() {
        if (mFragmentCache != null && mFragmentCache.size() > 0) {
            // HashMap iteration order is not insertion order, so this is the final value in the
            // map's order, not necessarily the latest fragment shown.
            List<BaseFragment> fragments = new ArrayList<>(mFragmentCache.values());
            for (int i = 0; i < fragments.size(); i++) {
                if (i == fragments.size() - 1) {
                    return fragments.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 查询是否存在
     */
    public boolean hasFragment(Class clazz) {
        return mFragmentCache != null ? mFragmentCache.containsKey(clazz.getName() + "-" + mActivity.getClass().getName()) : false;
    }

}
