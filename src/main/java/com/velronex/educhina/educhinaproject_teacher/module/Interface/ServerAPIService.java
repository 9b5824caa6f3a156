/*
 * Declares the teacher client's HTTP endpoints as a Retrofit service. Retrofit generates the
 * implementation from these annotations, and each method returns an unexecuted Call that the
 * caller runs with execute() or enqueue(). Two GET methods take a caller-supplied URL and two
 * methods upload multipart parts. Every other method POSTs a Map, which the registered converter
 * serialises as the JSON body. Replies are decoded into BaseEtResponse or into EtResponse with a
 * type argument, and relative paths resolve against the base URL the Retrofit instance was built
 * with.
 */
package com.velronex.educhina.educhinaproject_teacher.module.Interface;

import com.velronex.educhina.educhinaproject_teacher.beans.BaseEtResponse;
import com.velronex.educhina.educhinaproject_teacher.beans.CheckUpdata;
import com.velronex.educhina.educhinaproject_teacher.beans.UpdataInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.UserInfo;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The interface holds no state, so one generated instance can serve every call. Each returned Call
 * can be executed only once; clone() on a used Call gives a fresh one for a retry with the same
 * request.
 */
public interface ServerAPIService {
    @GET
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> checkUpdate(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> upData(@Url String url);

    /**
     * The Map's keys become JSON field names and its values become the field values. The reply is
     * decoded into the plain BaseEtResponse rather than a typed EtResponse, unlike the automatic
     * login further down.
     */
    @POST("sys/user_register_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> register(@Body Map Params);//注册

    /**
     * Login posts a caller-built Map like registration does. Its reply is the plain
     * BaseEtResponse, whereas auto below gets EtResponse typed with UserInfo.
     */
    @POST("sys/user_login_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> login(@Body Map Params);//登录

    /**
     * The EtResponse type argument CheckUpdata tells the converter what to build from the reply.
     * This POST to a fixed relative route is separate from checkUpdate above, which GETs whatever
     * URL the caller passes.
     */
    @POST("sys/check_update")
    @Headers("Content-Type: application/json")
    Call<EtResponse<CheckUpdata>> check_update(@Body Map Params);//检测更新

    /**
     * The reply is decoded with UpdataInfo as the EtResponse type argument, so the caller receives
     * that type rather than the plain BaseEtResponse.
     */
    @POST("sys/down_data_set")
    @Headers("Content-Type: application/json")
    Call<EtResponse<UpdataInfo>> down_data_set(@Body Map Params);//下载数据

    /**
     * This method and pwd below name their parameter pwd. Retrofit ignores parameter names, so the
     * JSON body holds whatever keys the caller put into the map.
     */
    @POST("sys/send_pin_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> validate(@Body Map pwd);//获取验证码

    @POST("sys/set_passwd_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> pwd(@Body Map pwd);//重置密码

    /**
     * The course catalogue request carries only what the caller puts in the map; nothing on this
     * interface adds fields such as a user identifier.
     */
    @POST("sys/get_course_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_course(@Body Map parmas);//获取课程章节目录

    @POST("start/get_start_navigation_1_3_0")
    Call<BaseEtResponse> navigationPhoto(@Body Map param);//获取启动图片

    /**
     * Fetching the textbook list and setBook below hit separate sys routes, each with its own
     * caller-built body.
     */
    @POST("sys/get_textbooks_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> getBook(@Body Map parmas);//获取教材列表

    @POST("sys/search_main_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> search_main(@Body Map param);//首页搜索

    @POST("sys/set_user_textbook_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> setBook(@Body Map params);//设置教材

    /**
     * Updating the phone number goes through a user route, while sending the verification code
     * goes through validate on a sys route; the two are separate Calls, each run by the caller.
     */
    @POST("user/update_mobile_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> update(@Body Map params);//更新手机号

    @POST("user/set_info_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> changeInfo(@Body Map params);//修改信息

    @POST("sys/get_mycomment_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_comment(@Body Map params);//我的评论

    @POST("user/get_info_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> my(@Body Map params);//我的页

    @POST("user/my_textbook_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> myBook(@Body Map params);//我的教材

    @POST("sys/get_course_info_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_course_info(@Body Map params);//查询课程学习状态

    /**
     * The user/creat_agent_class route differs from the one create uses further down, even though
     * both carry the same create-class note, so each call reaches its own endpoint.
     */
    @POST("user/creat_agent_class_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> createAgentClass(@Body Map params);//创建班级

    /**
     * The same note appears on get_classesAndStudents further down, but the two methods post to
     * different routes: user/get_agent_classes_and_students here and user/get_classes_and_students
     * there.
     */
    @POST("user/get_agent_classes_and_students_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_agentClassesAndStudents(@Body Map params);//获取全部班级学生

    @POST("user/creat_class_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> create(@Body Map params);//创建班级


    @POST("user/srch_fam_bks_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> search_tch_meterials(@Body Map params);//搜索老师教材

    @POST("user/get_favor_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_favor_subs(@Body Map params);//获取收藏的题

    /**
     * Listing, deleting and fetching the details of a free-composed paper are three independent
     * POSTs. Which paper to delete or show is decided only by the map the caller passes.
     */
    @POST("user/my_freefile_list_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> my_freefile_list(@Body Map params);//我的自由组卷

    @POST("user/del_my_freefile_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> del_my_freefile(@Body Map params);//删除我的自由组卷试卷

    @POST("user/get_freeFile_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_freeFile_subs(@Body Map params);//获取某一套自由卷题的详情

    /**
     * The two skill routes are separate requests. Whatever ties an entry from this list to the
     * video list below must be placed by the caller in the second call's map.
     */
    @POST("skill/video_sets_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> category_video_list(@Body Map params);//获取能力网格Child列表

    @POST("skill/video_list_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> video_list(@Body Map params);//获取能力网格视频列表

    @POST("user/uni_comp_skill_video_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> uni_comp_skill_video(@Body Map params);//能力视频

    @POST("ext/qry_ext_books_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> book_list(@Body Map params);//获取拓展教材列表

    @POST("user/qry_extStudy_Statistics_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> study_statistics(@Body Map params);//拓展学习统计

    /**
     * Sharing a free-composed paper goes through the ext route, not a user route like the other
     * free-paper calls.
     */
    @POST("ext/get_workfile_url_1_3_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> shareZuoye(@Body Map params);//分享自由组卷

    @POST("user/cancel_class_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> cancel_class(@Body Map params);//取消班级

    /**
     * This is the only method here whose reply is typed with UserInfo. The converter therefore
     * builds a UserInfo for the caller instead of leaving a plain BaseEtResponse.
     */
    @POST("sys/user_auto_login")
    @Headers("Content-Type: application/json")
    Call<EtResponse<UserInfo>> auto(@Body Map params);//自动登录

    @POST("user/folder_list_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> folder(@Body Map params);//获取文件夹列表

    /**
     * The forgot-password request goes to its own sys route, separate from pwd, which resets the
     * password. Each is sent only when the caller runs its Call.
     */
    @POST("sys/user_forgot_passwd_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> enter(@Body Map params);//忘记密码

    @POST("user/get_schools_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> schoolList(@Body Map params);//获取学校列表

    @POST("user/one_the_next_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> one_the_next(@Body Map params);//一课一练

    @POST("user/auth_teacher")
    @Multipart
    Call<EtResponse> auth_teacher(@Part List<MultipartBody.Part> body);//老师认证

    @POST("user/get_classes_and_students_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_classesAndStudents(@Body Map params);//获取全部班级学生

    /**
     * The class detail, notice, rename and remove-student calls all rely on the caller's map to
     * say which class or student is meant; the interface itself passes no identifiers.
     */
    @POST("user/class_details_1_3_1_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> class_details(@Body Map params);//班级详情

    @POST("user/class_notice_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> class_notice(@Body Map params);//班级通知

    @POST("user/mod_classname_1_3_1_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> change_className(@Body Map params);//修改班级名称

    @POST("user/delete_student_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> delete_student(@Body Map params);//删除班级中的某学生

    @POST("user/qry_one_ndmrk_hwk_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_one_ndmrk_hwk(@Body Map params);//作业 学生作业列表

    /**
     * The pending-marking list for the teacher and the single-student list above use different
     * routes, even though both deal with homework that still needs marking.
     */
    @POST("user/qry_nd_mrk_hwk_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> homework(@Body Map params);//稍后处理中的老师作业列表

    @POST("user/qry_one_homework_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_classhomework_explain(@Body Map params);//班级作业详情

    @POST("user/qry_class_hwk_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_class(@Body Map params);//班级列表

    @POST("user/qry_clswk_statis_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_clswk_statis(@Body Map params);//班级作业统计

    @POST("user/qry_studnt_wkstatis")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_studnt_wkstatis(@Body Map params);//学生作业统计

    /**
     * Deleting and urging homework use different route prefixes, user and sys. Each is sent as its
     * own request once the caller runs the Call.
     */
    @POST("user/delete_homework_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> delete_homework(@Body Map params);//删除班级作业

    @POST("sys/urge_homework_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> urge_homework(@Body Map params);//催交作业

    @POST("user/publish_freeFile_work_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> publish_freeFile_work(@Body Map params);//发起自由组卷

    /**
     * Generating and publishing a free-composed paper are separate requests. Anything that links
     * them, such as a paper key returned by one call, has to be copied into the other call's map
     * by the caller.
     */
    @POST("user/gen_freeFile_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> gen_freeFile(@Body Map params);//生成自由组卷

    @POST("user/publish_homewks_new_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> publish_homewks(@Body Map params);//发布电子作业

    @POST("user/qry_file_units_model_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> units_model(@Body Map params);//发布电子作业model

    @POST("user/qry_syn_coursubs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_syn_coursubs(@Body Map params);//同步课程

    /**
     * The select, judge, fill, material and write question-bank methods all share one signature.
     * The compiler cannot catch a call to the wrong one; only the route string picks the question
     * type.
     */
    @POST("user/qry_select_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_select_sub(@Body Map params);//生成自由选择题题库

    @POST("user/qry_judge_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_judge_sub(@Body Map params);//生成自由判断题题库

    @POST("user/qry_fill_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_fill_sub(@Body Map params);//生成自由填空题题库

    @POST("user/qry_material_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_material_sub(@Body Map params);//生成自由材料题题库

    /**
     * Unlike its neighbours, this route's name includes "marked". Its note says the reply adds
     * answers and curves to the material questions.
     */
    @POST("user/qry_material_marked_sub_1_2_2")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_material_marked_sub(@Body Map params);//生成自由材料题题库answer和曲线

    @POST("user/qry_write_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_write_sub(@Body Map params);//生成自由写作题题库

    @POST("user/qry_fill_markd_sub")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_fill_markd_sub(@Body Map params);//查询填空题批阅

    @POST("user/qry_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_sub(@Body Map params);//查询试题

    /**
     * get_reading_paper_subs further down posts to this same path. Changing the route here does
     * not change that method, and each must be edited on its own.
     */
    @POST("user/qry_subBy_idTstFileNo_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_subBy_idTstFileNo(@Body Map params);//按试卷查询试题

    @POST("sys/find_tstfiles_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> find_tstfile(@Body Map params);//查找试卷

    @POST("user/qry_unit_coursubs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_unit_coursubs(@Body Map params);//按单元同步课程

    /**
     * This note matches the one on qry_syn_coursubs, but the route sits under sys, so the two
     * methods reach different endpoints.
     */
    @POST("sys/syncCourse_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> sync_course(@Body Map params);//同步课程

    @POST("sys/knowledge_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> knowledge(@Body Map params);//智学网关键词

    @POST("sys/get_course_list_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_course_list(@Body Map params);//课件库课件列表

    /**
     * Checking whether a question bank is owned is its own request. None of the qb queries that
     * follow call it, so a caller that needs the check runs it separately.
     */
    @POST("user/qry_sub_status_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_sub_status(@Body Map params);//是否拥有题库

    @POST("user/qry_qb_units_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_qb_units(@Body Map params);//查询题库册

    @POST("user/qry_qb_exam_papers_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_qb_exam_papers(@Body Map params);//查询题库考试试卷

    @POST("user/qry_qb_syn_course_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_qb_syn_course(@Body Map params);//查询题库单元课

    @POST("user/qry_qb_syn_subpks_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_qb_syn_subpks(@Body Map params);//查询题库单元课下面试卷

    @POST("user/qry_qb_unit_subpks_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_qb_unit_subpks(@Body Map params);//查询题库单元试卷

    @POST("user/qry_bas_subsbycons_1_3_1_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_bas_subsbycons(@Body Map params);//查询题库基础试卷

    /**
     * Submitting after-class marking is one POST whose map carries all the marking data the caller
     * built.
     */
    @POST("user/submit_hk_marked_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> submit_hk_marked(@Body Map params);//提交课后练批阅

    @POST("user/query_trade_detail_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> query_trade_detail(@Body Map params);//交易详情

    @POST("sys/search_by_type_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> search_by_type(@Body Map params);//自由组卷搜索

    /**
     * Built like auth_teacher: a multipart body of caller-made parts, sent to the user/send_file
     * route.
     */
    @POST("user/send_file")
    @Multipart
    Call<EtResponse> send_file(@Part List<MultipartBody.Part> body);//上传文件

    @POST("user/del_my_folder_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> delFolder(@Body Map params);//删除文件夹

    @POST("user/save_folder_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> save_folder(@Body Map params);//保存文件夹

    /**
     * The method is named after the full route, including its suffix, unlike most others here,
     * which use shorter names.
     */
    @POST("pay/order_query_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> order_query_1_3_1(@Body Map params);//查询订单是否支付

    @POST("user/qry_book_units_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_book_units(@Body Map params);//查询单元答案

    @POST("user/qry_course_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_course_subs(@Body Map params);//查询班级课后练

    /**
     * The same history-homework note is on qry_his_worksubs below. The two differ only in route,
     * and the second route ends in "worksubs".
     */
    @POST("user/qry_his_works_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_his_works(@Body Map params);//历史作业

    @POST("user/qry_his_worksubs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_his_worksubs(@Body Map params);//历史作业

    @POST("sys/set_csliked_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> user_like_sub(@Body Map params);//喜欢功能

    @POST("user/qry_hot_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qru_hot(@Body Map params);//专用题库

    @POST("user/qry_bas_hot_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_bas_hot_subs(@Body Map params);//（基础题库）热门组卷---》学情报告 没有封面过来

    @POST("user/qry_orders_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_orders(@Body Map params);//查询交易订单详情

    /**
     * Submitting, querying the result of and buying an article test are three separate routes. Any
     * identifier that links them travels in the maps the caller supplies.
     */
    @POST("user/submit_article_test_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> sub_article_test(@Body Map params);//提交智学网组卷

    @POST("user/qry_article_test_res_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_article_test(@Body Map params);//查询智学网组卷结果

    @POST("user/buy_article_test_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> buy_article_test(@Body Map params);//购买智学网组卷

    @POST("user/qry_valid_days_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_valid_day(@Body Map params);//查询有效天数

    /**
     * Querying discount prices and buying products are independent calls. The interface does not
     * pass a price from one reply into the other request.
     */
    @POST("user/query_products_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> query_products(@Body Map params);//查询自由组卷折扣价格

    @POST("user/buy_products_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> buy_products(@Body Map params);//购买自由组卷

    @POST("user/buy_teacher_vip_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> buy_vip(@Body Map params);//购买会员

    @POST("sys/get_software_price")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> software_price(@Body Map params);//软件价格

    @POST("user/create_school_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> createSch(@Body Map params);//创建学校

    /**
     * The topic, openclass and ooo routes that follow are all built on the same base URL as the
     * others; only the first path segment differs.
     */
    @POST("topic/tch_topic_2_1_2")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> tch_topic(@Body Map params);//查询研讨主题列表

    @POST("openclass/tch_course_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> tch_course(@Body Map params);//课程列表

    @POST("openclass/tch_pub_hwk_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> tch_pub_hwk(@Body Map params);//推送作业

    @POST("topic/tch_has_class_2_1_2")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> tch_has_openclass(@Body Map params);//开课记录

    @POST("ooo/tch_upload_ware_2_1_2")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> update_cware(@Body Map params);//上传课件

    /**
     * One call returns the amounts for free-composed papers, video explanations and
     * single-question explanations together. Which items are priced depends on the map the caller
     * builds.
     */
    @POST("sys/get_test_price_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_test_price(@Body Map params);//获取自由组卷 视频讲解 单题讲解的金额

    @POST("usr/qry_work_subs_analysis_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> check_offline_homework(@Body Map params);//老师自由组卷解析

    @POST("user/qry_cls_offline_wk_statis_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> check_paper_correct(@Body Map params);//班级线下作业统计

    @POST("user/query_user_trades_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> query_user_trades(@Body Map params);//交易流水

    @POST("user/qry_paper_subs_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_paper_subs(@Body Map params);//试卷题

    /**
     * Reading-book papers, categories and lists use app routes. The paper questions come from the
     * shared user route in get_reading_paper_subs.
     */
    @POST("app/tch_get_book_works_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_reading_book_papaers(@Body Map params);//试卷

    @POST("app/qry_selects_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_reading_book_type(@Body Map params);//阅读书籍分类

    @POST("app/get_read_party_books_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_reading_books(@Body Map params);//阅读书籍列表

    @POST("user/qry_subBy_idTstFileNo_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_reading_paper_subs(@Body Map params);//阅读试卷试题

    /**
     * Publishing reading homework is a single POST whose map must name the works to publish.
     * Nothing here checks the map's contents before sending.
     */
    @POST("app/pub_rb_works_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> pub_reading_work_paper(@Body Map params);//发布阅读作业

    @POST("app/submit_err_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> submit_err(@Body Map params);//提交错误

    /**
     * Listing discussions and replying to them are separate sys routes. The discussion a reply
     * belongs to must be named in the reply's map.
     */
    @POST("sys/get_discuss_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_discuss(@Body Map params);//研讨 list

    @POST("sys/discuss_reply_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> DiscussReply(@Body Map params);//研讨 回复

    @POST("user/qry_analysis_sub_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_analysis_sub(@Body Map params);//能力图详情

    @POST("sys/get_my_ranking_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_my_ranking(@Body Map params);//获取我的排名

    @POST("sys/writing_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_sycon_writing_books(@Body Map params);//获取语文科目书籍列表

    /**
     * The jzt routes carry the agent-school and authorisation requests. Their reply is the plain
     * BaseEtResponse, like most other calls.
     */
    @POST("jzt/get_tch_agent_school_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_tch_agent_school(@Body Map params);//代代班获取学校班级列表

    @POST("jzt/get_jzt_qr_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> get_wx_auth_info(@Body Map params);//权限

    @POST("user/qry_marked_offlinework_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_marked_offline_homework(@Body Map params);//线下作业解析

    @POST("usr/submit_offline_marked_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> submitSubAndTotal(@Body Map params); // 老师提交线下作业 提交批阅

    /**
     * This route and qry_analysis_mark_sub below return different parts of the offline writing
     * analysis: the curve address and the per-dimension scores. A caller who needs both makes two
     * calls.
     */
    @POST("user/qry_write_markedsub")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_write_markedsub(@Body Map params); // 线下作业解析 写作曲线oss地址

    @POST("user/qry_analysis_mark_sub")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> qry_analysis_mark_sub(@Body Map params); // 线下作业解析 写作曲线各个维度分数

    /**
     * Journal search and journal detail use different prefixes, magazine and sys. Each is a
     * separate Call.
     */
    @POST("magazine/search_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> academic_search(@Body Map params); // 学术期刊查询

    @POST("sys/academic_magazine_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> academic_magazine(@Body Map params); // 学术期刊详情

    /**
     * Like every method here, deleting an account only builds a Call; the request is sent when the
     * caller executes it.
     */
    @POST("user/del_user_account_1_0_0")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> del_acount(@Body Map params); // 注销用户

    @POST("user/agree_refuse_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> agree_refuse(@Body Map params); // 用户隐私协议

    /**
     * Binding the push client id is sent only when the returned Call runs, and the id to bind is
     * taken from the caller's map.
     */
    @POST("sys/chg_online_channelid_1_3_1")
    @Headers("Content-Type: application/json")
    Call<BaseEtResponse> bindChannelId(@Body Map params); // 绑定个推ClienId
}
