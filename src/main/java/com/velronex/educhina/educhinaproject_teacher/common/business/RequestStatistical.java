/*
 * Builds and sends a statistics query. The constructor reads the login ticket and the current
 * textbook ID from stored preferences. request() wraps the ticket and a fixed list of six counter
 * descriptors into a parameter map, then hands it with the listener to a QuestionImp taken from
 * BusinessFactory. cancel() stops that business, so it can stop something only after request() has
 * run.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QuestionImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明:     请求统计
 */

public class RequestStatistical {
    private QuestionImp business;// 业务类
    private OnRequestListener listener;// 请求监听
    private String ticket;// 令牌
    private String idTxtNo;// 教材ID

    /**
     * Values are read once here, so a ticket or textbook stored after construction is not seen by
     * this instance. The textbook key is the user ID followed by idTxtBook: user u1 reads key
     * u1idTxtBook, and with no stored user ID the key is just idTxtBook.
     */
    private RequestStatistical(OnRequestListener listener) {
        // 标识请求监听
        this.listener = listener;

        // 获取令牌
        this.ticket = SPTool.getString("ticket", "");
        // 获取教材ID
        this.idTxtNo = SPTool.getString(SPTool.getString("idUserNo", "") + "idTxtBook", "");
    }



    /**
     * 方法描述：创建请求实例
     *
     * @param listener 请求监听
     * @return 请求实例
     */
    public static RequestStatistical getInstance(OnRequestListener listener) {
        // 创建实例
        return new RequestStatistical(listener);
    }

    /**
     * 方法描述：请求方法
     */
    public void request() {
        // 封装请求参数
        Map<String, Object> question = new HashMap<>();
        // 令牌
        question.put("sLoginTicket", ticket);
        //封装网络请求数据
        List<Map> census = new ArrayList<>();
        // Each entry pairs a type with a flag from 1 to 6. Only the first two depend on the
        // textbook ID: with idTxtNo 42 the types are 42 and unit_test42, and with no stored ID
        // they are an empty string and unit_test.
        Map<String, Object> jczsd = new HashMap<>();
        jczsd.put("type", idTxtNo);
        jczsd.put("flag", "1");
        census.add(jczsd);
        Map<String, Object> jczst = new HashMap<>();
        jczst.put("type", "unit_test" + idTxtNo);
        jczst.put("flag", "2");
        census.add(jczst);
        Map<String, Object> ydcl = new HashMap<>();
        ydcl.put("type", "single_exercise_knowledge");
        ydcl.put("flag", "3");
        census.add(ydcl);
        Map<String, Object> xzzsd = new HashMap<>();
        xzzsd.put("type", "mocks_realTest_count");
        xzzsd.put("flag", "4");
        census.add(xzzsd);

        Map<String, Object> tmsl = new HashMap<>();
        tmsl.put("type", "explore_main_count");
        tmsl.put("flag", "5");
        census.add(tmsl);
        Map<String, Object> xzff = new HashMap<>();
        xzff.put("type", "basic_Knowledge_problem_count");
        xzff.put("flag", "6");
        census.add(xzff);
        question.put("census", census);
        // 初始化业务并执行
        business = (QuestionImp) BusinessFactory.getInstance().getBusinessInstance
                (QuestionImp.class);
        // 设置参数
        business.setParameters(question);
        // 设置监听
        business.setRequestListener(listener);
        // 请求
        business.doBusiness();
    }


    /**
     * 方法描述：取消请求
     */
    public void cancel() {
        // 清空请求监听
        if (listener != null) {
            // Only this field is cleared, so a later request() on this instance would hand null to
            // its new business.
            listener = null;
        }

        // 取消请求
        if (business != null) {
            business.cancel();
            business = null;
        }
    }
}
