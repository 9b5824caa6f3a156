/*
 * Singleton helper that builds the same flag/data request envelope as BaseBusinessImp and runs
 * RxJava observables off the main thread.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.http.HttpRestService;
import com.velronex.educhina.educhinaproject_teacher.common.util.GsonUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.ServerAPIService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求网络
 */

public class HttpMethods {

    /**
     * Created once, when the singleton is first built.
     */
    private ServerAPIService service = HttpRestService.getInstance().getRetrofitService(true);

    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Map getreQuestMap(Map map) {
        Map requestMap = new HashMap();
        // The threshold here is the length of map.toString(), not of the JSON, and exactly 50
        // characters still gives flag 0; above 50 the JSON is compressed.
        int flag = map.toString().length() > 50 ? 1 : 0;
        requestMap.put("flag", flag);
        requestMap.put("data", flag > 0 ? StringUtil.compress(GsonUtils.newInstance().toJson(map))
                : GsonUtils.newInstance().toJson(map));
        return requestMap;
    }

    /**
     * RX链式
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // Subscription work and unsubscription happen on the IO scheduler, and callbacks run on
        // the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * 教材
     */
    public void qryBook(Subscriber subscriber, Map map) {
        getreQuestMap(map);
    }
    /**
     * 作业相关
     */
    public void homework(Subscriber subscriber, Map map) {
        getreQuestMap(map);
    }
    /**
     * Holder class loaded on the first getInstance call, so the JVM's class initialisation creates
     * the instance lazily and only once.
     */
    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }
}
