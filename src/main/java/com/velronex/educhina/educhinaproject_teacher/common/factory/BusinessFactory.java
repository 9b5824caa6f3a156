/*
 * Process-wide singleton that hands out one cached instance per business class, keyed by class
 * name and created on first request.
 */
package com.velronex.educhina.educhinaproject_teacher.common.factory;

import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：创建业务类的工厂
 */
public class BusinessFactory {
    private static BusinessFactory factory;
    /**
     * 每个业务类只保留一个对象，同一个类的请求共用它。
     */
    private Map<String, BaseBusinessImp> mBusinessCache = new HashMap<>();

    private BusinessFactory() {
    }

    public static synchronized BusinessFactory getInstance() {
        if (factory == null) {
            factory = new BusinessFactory();
        }
        return factory;
    }

    /**
     * 获得业务对象；claze记下业务类，自动登录成功后用它重新发起请求
     */
    public synchronized Object getBusinessInstance(Class clazz) {
        BaseBusinessImp business = mBusinessCache.get(clazz.getName());
        if (business == null) {
            try {
                // newInstance needs a public no-argument constructor. On failure null is returned
                // and nothing is cached, so the next call tries again.
                business = (BaseBusinessImp) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            business.claze = clazz;
            mBusinessCache.put(clazz.getName(), business);
        }
        return business;
    }

    /**
     * 删除缓存的业务对象
     */
    public synchronized void clearData(Class<?> clazz) {
        // The next getBusinessInstance call for this class builds a new object; holders of the old
        // one keep using it.
        mBusinessCache.remove(clazz.getName());
    }
}
