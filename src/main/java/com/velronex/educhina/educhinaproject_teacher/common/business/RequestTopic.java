/*
 * Builds parameter maps for question queries and runs the business class that matches each query.
 * Every request method starts a fresh map with the stored login ticket, user ID and page, then
 * adds query-specific keys. It picks a business class from BusinessFactory by a text label, by a
 * branch number, or, for keyword search, always ExamJiChuZhiShiImp. It passes that business the
 * map and the listener and calls doBusiness(), and keeps the business in a field so cancle() can
 * stop the most recent one.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ExamJiChuZhiShiImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruBasicHotImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruFavorImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHisExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHistoryWorkImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruHotImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruSyncImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QruUnitImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryCourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QrySubByImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述： 搜题请求
 */
public class RequestTopic {
    /**
     * Shared by all request methods. Each request method replaces it with a new map, so keys from
     * an earlier call, such as "cst", "workId" or "corsId", are not sent again.
     */
    private Map<String, Object> selectRequest;
    /**
     * Holds the business started by the most recent request method. It is null after cancle() or
     * after an unknown label.
     */
    private BaseBusinessImp business;// 业务类
    private OnRequestListener listener;// 请求监听
    private String ticket;// 令牌
    private String userId;

    public RequestTopic(OnRequestListener listener) {
        // 标识请求回调
        this.listener = listener;
        // 获取令牌
        this.ticket = SPTool.getString("ticket", "");
        // The ticket and user ID are read once at construction and reused by every request method.
        this.userId = SPTool.getString("idUserNo", "");
    }

    /**
     * 方法描述：创建实例方法
     *
     * @param listener 请求执行回调
     * @return 创建完成的该类实例
     */
    public static RequestTopic getInstance(OnRequestListener listener) {
        return new RequestTopic(listener);
    }


    /**
     * 方法描述：业务请求
     *
     * @param workId 参数
     */
    public void requestTopic(String workId, int page, String select, String branch, int selectType,
                             ArrayList<String> selects, String level) {
        selectRequest = new HashMap<>();// 初始化

        // 添加等陆令牌
        selectRequest.put("sLoginTicket", ticket);
        //添加用户Id
        selectRequest.put("userId", userId);

        selectRequest.put("page", page);
        // "cst" is added only when there is at least one selected ID and a non-empty level.
        if (selects != null && selects.size() > 0 && StringUtil.isNotEmpty(level)) {
            //封装课程相关的信息
            Map<String, Object> cst = new HashMap<>();
            //添加课程水平信息
            cst.put("level", level);
            //添加课程相关的id
            cst.put("strId", selects);
            //添加课程数据
            selectRequest.put("cst", cst);

        }
        // With selectType 1 the caller's branch string is sent. Any other value sends the string 0
        // and ignores the branch argument.
        if (selectType == 1) {
            selectRequest.put("branch", branch);
        } else {
            selectRequest.put("branch", "0");
        }

        // 走业务
        business = getBussiness(select, workId);

        // getBussiness returns null for an unknown label. In that case no request is sent, and
        // business stays null, so a later cancle() does nothing.
        if (business != null) {
            // 设置参数
            business.setParameters(selectRequest);
            // 设置监听
            business.setRequestListener(listener);
            // 请求
            business.doBusiness();
        }
    }

    /**
     * Keyword search that always uses ExamJiChuZhiShiImp. Unlike requestTopic, it adds cst even
     * when select is null or empty or level is empty, and it sends branch as given without
     * checking selectType.
     */
    public void requestSearch(int page, ArrayList<String> diff,
                              ArrayList<String> type, String branch, String level, ArrayList<String> select, String key, int selectType) {

        selectRequest = new HashMap<>();

        // 添加等陆令牌
        selectRequest.put("sLoginTicket", ticket);

        //添加用户Id
        selectRequest.put("userId", userId);

        selectRequest.put("page", page);
        selectRequest.put("keyWord", key);


        // Here selectType is sent as srchType rather than used to choose the branch.
        selectRequest.put("srchType", selectType);

        //封装课程相关的信息
        Map<String, Object> cst = new HashMap<>();
        //添加课程水平信息
        cst.put("level", level);
        //添加课程相关的id
        cst.put("strId", select);
        //添加课程数据
        selectRequest.put("cst", cst);

        selectRequest.put("type", type);
        selectRequest.put("diff", diff);
        selectRequest.put("branch", branch);


        // 走业务
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                (ExamJiChuZhiShiImp.class);

        // 设置参数
        business.setParameters(selectRequest);
        // 设置监听
        business.setRequestListener(listener);
        // 请求
        business.doBusiness();

    }

    /**
     * Maps the label in select to a business class. For labels that target one item, it also adds
     * workId to selectRequest under that item's key: workId, corsId, unitId, pperId or freeFileNo.
     * The first and the last label add no key. It writes into selectRequest, so it must run after
     * the map is created and before the map is handed to the business. A null select throws
     * NullPointerException, as any switch on a null String does.
     */
    private BaseBusinessImp getBussiness(String select, String workId) {
        BaseBusinessImp businessInstance;
        switch (select) {

            case "搜题":
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruHotImp.class);
                break;
            case "历史作业":
                // 封装请求参数
                selectRequest.put("workId", workId);
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruHistoryWorkImp.class);
                break;
            case "同步练习":
                // 封装请求参数
                selectRequest.put("corsId", workId);
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruSyncImp.class);
                break;

            case "单元练习":
                // 封装请求参数
                selectRequest.put("unitId", workId);
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruUnitImp.class);
                break;

            case "模拟&试卷":
                // 封装请求参数
                selectRequest.put("pperId", workId);
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruExamImp.class);
                break;
            case "历史试卷":
                // 封装请求参数
                selectRequest.put("freeFileNo", workId);
                // 初始化业务并执行
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruHisExamImp.class);
                break;
            case "收藏":
                businessInstance = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                        (QruFavorImp.class);
                break;
            // An unknown label yields null, and the caller checks for it.
            default:
                businessInstance = null;
                break;
        }
        return businessInstance;
    }

    /**
     * Looks up one item's questions by a numeric branch. getBuiness always assigns business, so no
     * null check is needed before the calls below.
     */
    public void requestTopic(int page, int branch, String pperId) {
        // 封装请求参数
        selectRequest = new HashMap<>();

        // 添加等陆令牌
        selectRequest.put("sLoginTicket", ticket);
        //添加用户Id
        selectRequest.put("userId", userId);

        selectRequest.put("page", page);

        // This call must come after the map holds the ticket, user ID and page, because it adds
        // its own key to the same map and replaces business.
        getBuiness(branch, pperId);

        // 走业务

        // 设置参数
        business.setParameters(selectRequest);
        // 设置监听
        business.setRequestListener(listener);
        // 请求
        business.doBusiness();
    }

    /**
     * Branches 0, 4, 5 and 6 each send pperId under a different key (idTstFileNo, workId,
     * idCourseNo or pperId) with their own business class. Any other number is sent itself under
     * branch, as an Integer, with QruBasicHotImp, and pperId is not sent. For example, branch 2
     * sends branch=2 and no ID.
     */
    private void getBuiness(int branch, String pperId) {
        if (branch == 0) {

            // 封装请求参数
            selectRequest.put("idTstFileNo", pperId);

            // 初始化业务并执行
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                    (QrySubByImp.class);

        } else if (branch == 4) {
            // 封装请求参数
            selectRequest.put("workId", pperId);

            // 初始化业务并执行
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                    (QruHistoryWorkImp.class);

        } else if (branch == 5) {
            // 封装请求参数
            selectRequest.put("idCourseNo", pperId);

            // 初始化业务并执行
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                    (QryCourseImp.class);
        } else if (branch == 6) {
            // 封装请求参数
            selectRequest.put("pperId", pperId);

            // 初始化业务并执行
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                    (QruExamImp.class);
        } else {
            // 封装请求参数
            selectRequest.put("branch", branch);

            // 初始化业务并执行
            business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance
                    (QruBasicHotImp.class);
        }

    }

    /**
     * 方法描述：取消请求方法
     */
    public void cancle() {
        // Only the business is cancelled. The listener is kept, so the same instance can send
        // another request.
        if (business != null) {
            business.cancel();
            business = null;
        }
    }
}
