/*
 * Keeps server roots and endpoint paths as static final string literals. Java inlines such
 * constants into every class that reads them, so a changed value reaches those classes only after
 * they are rebuilt. BASE_URL and DOMAIN_URL hold the same string, and FILE_UPLOAD is the one
 * absolute address, built from DOMAIN_URL and ending in a query parameter with no value yet. Every
 * other entry is a relative path.
 */
package com.velronex.educhina.educhinaproject_teacher.module.service;

/**
 * 所使用到的网络变量
 */
public class HttpStaticApi {
    /**
     * Ends in a slash, so appending a relative path such as LOGIN directly gives the root followed
     * by sys/user_login_1_3_1 with a single separator. A leading slash on any path constant would
     * double it.
     */
    public static final String BASE_URL = "https://www.service.example/isvc/";
    /**
     * A different root from BASE_URL. Nothing in this class joins it to the paths below, so the
     * code that uses it supplies its own path.
     */
    public static final String UPDATE_URL = "https://update.service.example/";
    /**
     * Same value as BASE_URL. FILE_UPLOAD is built from this field, not from BASE_URL, so changing
     * only BASE_URL would leave the upload address on the old root.
     */
    public static final String DOMAIN_URL = "https://www.service.example/isvc/";
    /**
     * Callers append the ticket stored at the time of the upload.
     */
    public static final String FILE_UPLOAD = DOMAIN_URL + "sys/file_upload?sLoginTicket=";
    //登录
    public static final String LOGIN = "sys/user_login_1_3_1";
    //注册
    public static final String REGISTER = "sys/user_register_1_3_1";
    //密码
    public static final String PWD = "sys/set_passwd_1_3_1";
    //自动登录
    public static final String AUTO = "sys/user_auto_login";
    /**
     * Like each path declared after it, this has no leading slash and begins with a group segment:
     * sys/, user/, usr/, app/, ext/, topic/, jzt/, pay/, ooo/, skill/, openclass/ or magazine/.
     * The entries are plain strings, so two names can hold the same path, as QRY_SUBY and
     * GET_PAPER_SUBS do. Renaming a constant never changes the path it holds, but editing its
     * string, suffix included, does.
     */
    public static final String WRITING_SYCON = "sys/writing_1_3_1";
    //教材库-》知识点 knowledge
    public static final String knowledge = "sys/knowledge_1_3_1";
    //验证码
    public static final String VALIDATE = "sys/send_pin_1_3_1";
    //检查更新接口
    public static final String CHECK_UPDATA = "sys/check_update";
    //获取软件价格接口
    public static final String SOFTWARE_PRICE = "sys/get_software_price";
    //获取考试价格介绍
    public static final String GET_TEST_PRICE = "sys/get_test_price_1_3_1";
    //购买 能力测试卷
    public static final String BUY_ARTICLE_TEST = "user/buy_article_test_1_3_1";
    //查询购买的 能力测试卷
    public static final String QRY_ARTICLE_TEST = "user/qry_article_test_res_1_3_1";
    //提交测试结果
    public static final String SUB_ARTICLE_TEST = "user/submit_article_test_1_3_1";
    //忘记密码
    public static final String FORGET_PWD = "sys/user_forgot_passwd_1_3_1";
    //获取发现标题
    public static final String GET_DISCUSS = "sys/get_discuss_1_3_1";
    //同步课程
    public static final String SYNVCOURSE = "sys/syncCourse_1_3_1";
    //点赞
    public static final String USER_LIKE_SUB = "sys/set_csliked_1_3_1";
    //发表评论
    public static final String DISCUSS_REPLY = "sys/discuss_reply_1_3_1";
    //文件上传
    public static final String SEND_FILE = "user/send_file";
    //题库
    //判断老师是否有班级
    public static final String HAS_OPENCLASS = "topic/tch_has_class_2_1_2";
    //绑定Channelid
    public static final String BIND_CHANNEID = "sys/chg_online_channelid_1_3_1";
    //教材列表
    public static final String BOOK_LIST = "ext/qry_ext_books_1_3_1";
    //查询已批阅的分析题
    public static final String ANALYSIS_MARKED = "user/qry_analysis_mark_sub";
    //打印卷子
    public static final String DOWN_DATA_SET = "sys/down_data_set";
    //作答结果统计  QRY_ONE_NDMRK_HWK
    public static final String QRY_ONE_NDMRK_HWK = "user/qry_one_ndmrk_hwk_1_3_1";
    //知识点浏览树
    public static final String QRY_QB_SYN = "user/qry_qb_syn_course_1_3_1";
    //知识点分析  QRY_QB_SYN_SUBPKS
    public static final String QRY_QB_SYN_SUBPKS = "user/qry_qb_syn_subpks_1_3_1";
    //单元浏览树
    public static final String QRY_QB_UNITS = "user/qry_qb_units_1_3_1";
    //单元知识点分析  QRY_QB_UNIT_SUBPKS
    public static final String QRY_QB_UNIT_SUBPKS = "user/qry_qb_unit_subpks_1_3_1";
    //目录浏览树
    public static final String UNIT_MODEL = "user/qry_file_units_model_1_3_1";
    //章节对应知识点
    public static final String QRY_UNIT_COURSUBS = "user/qry_unit_coursubs_1_3_1";
    //搜索提示
    public static final String QRU_HOT = "user/qry_hot_subs_1_3_1";
    //搜索详情
    public static final String QRY_BAS_SUBSBYCONS = "user/qry_bas_subsbycons_1_3_1_1";
    //常考试题
    public static final String QRY_BAS_HOT_SUBS = "user/qry_bas_hot_subs_1_3_1";
    //收藏试题列表
    public static final String QRU_FAVOR_SUBS = "user/get_favor_subs_1_3_1";
    //生成卷子
    public static final String GEN_FREEFILE = "user/gen_freeFile_1_3_1";
    //教材
    public static final String GET_BOOK = "sys/get_textbooks_1_3_1";
    //我的教材
    public static final String GET_MY_BOOK = "user/my_textbook_1_3_1";
    //获取课程
    public static final String GET_COURSE = "sys/get_course_1_3_1";
    //设置 SET_BOOK
    public static final String SET_BOOK = "sys/set_user_textbook_1_3_1";
    //获取课程信息 GET_COURSE_INFO
    public static final String GET_COURSE_INFO = "sys/get_course_info_1_3_1";
    //我的课程
    public static final String GET_COURSE_LIST = "sys/get_course_list_1_3_1";

    //作业
    //查询班级
    public static final String QRY_CLASS = "user/qry_class_hwk_1_3_1";
    //删除班级
    public static final String CANCEL_CLASS = "user/cancel_class_1_3_1";
    //查看学生完成情况
    public static final String QRY_STUDENT = "user/qry_studnt_wkstatis";
    //同意管理
    public static final String GET_AGREE = "user/agree_refuse_1_3_1";
    //老师提交手写批阅
    public static final String SUBMIT_HK = "user/submit_hk_marked_1_3_1";
    //删除学生
    public static final String DELETE_STUDENT = "user/delete_student_1_3_1";
    //选择题
    public static final String QRY_SELECT_SUB = "user/qry_select_sub_1_3_1";
    //查看班级作业
    public static final String QRY_CLASSHOMEWORK_EXPLAIN = "user/qry_one_homework_1_3_1";
    //非纸质资料 + 机考资料 + 试卷
    public static final String NEXT = "user/one_the_next_1_3_1";
    //判断题
    public static final String QRY_JUDGE_SUB = "user/qry_judge_sub_1_3_1";
    //问答题
    public static final String QRY_WRITE_SUB = "user/qry_write_sub_1_3_1";
    //知识树分析
    public static final String QRY_ANALYSIS_SUB = "user/qry_analysis_sub_1_3_1";
    //截取id和总数
    public static final String QRY_SUBY = "user/qry_subBy_idTstFileNo_1_3_1";
    //一键提交
    public static final String SUBMIT_SUBANDTOTAL = "usr/submit_offline_marked_1_3_1";
    //布置作业
    public static final String PUBLISH_HOMEWKS = "user/publish_homewks_new_1_3_1";
    //我的排名
    public static final String GET_MY_RANKING = "sys/get_my_ranking_1_3_1";
    //收藏资料列表
    public static final String GET_FOLDER = "user/folder_list_1_3_1";
    //删除班级作业
    public static final String DELETE_HOMEWORK = "user/delete_homework_1_3_1";
    //创建收藏夹
    public static final String SAVE_FOLDER = "user/save_folder_1_3_1";
    //复制资料
    public static final String GET_FREEFILE_SUBS = "user/get_freeFile_subs_1_3_1";
    //收藏夹目录删除
    public static final String FOLDER_DELETE = "user/del_my_folder_1_3_1";
    //发布自制作业
    public static final String PUBLISH_FREEFILE_WORK = "user/publish_freeFile_work_1_3_1";
    //老师作业完成统计
    public static final String QRY_CLSWK = "user/qry_clswk_statis_1_3_1";
    //历史作业列表
    public static final String QRY_HIS_WORKS = "user/qry_his_works_1_3_1";
    //获取个人信息
    public static final String MY = "user/get_info_1_3_1";
    //老师查看离线作业列表
    public static final String QRY_MARKED_OFFLINEHOMEWORK = "user/qry_marked_offlinework_1_3_1";
    //历史作业习题
    public static final String QRY_HIS_WORKSUBS = "user/qry_his_worksubs_1_3_1";
    //查看历史作业 + 我的资料
    public static final String GET_PAPER_SUBS = "user/qry_subBy_idTstFileNo_1_3_1";

    //我的设置
    //获取我的评论
    public static final String GET_COMMENT = "sys/get_mycomment_1_3_1";
    //删除用户文件
    public static final String DEL_MY_FREEFILE = "user/del_my_freefile_1_3_1";
    //搜索
    public static final String SEARCH_MAIN = "sys/search_main_1_3_1";
    //设置个人信息
    public static final String SET_INFO = "user/set_info_1_3_1";
    //冠名
    public static final String CHANGE_CLASSNAME = "user/mod_classname_1_3_1_1";
    // 我的收藏
    public static final String MY_FREEFILE_LIST = "user/my_freefile_list_1_3_1";
    // 教师查看阅卷结果小题统计
    public static final String CHECK_PAPER_CORRECT = "user/qry_cls_offline_wk_statis_1_3_1";
    // 更改教师手机号码
    public static final String UPDATE_MOBILE = "user/update_mobile_1_3_1";
    // 状态查询
    public static final String QRY_SUB_STATUS = "user/qry_sub_status_1_3_1";
    // 客户端错误接口
    public static final String SUB_ERR = "app/submit_err_1_3_1";

    // 题库
    // 查询课程试题
    public static final String QRY_COURSE_SUBS = "user/qry_course_subs_1_3_1";
    // 查询同步课程试题
    public static final String QRY_SYN_COURSUBS = "user/qry_syn_coursubs_1_3_1";

    // 查询产品列表
    public static final String QUERY_PRODUCTS = "user/query_products_1_3_1";
    // 购买产品
    public static final String BUY_PRODUCTS = "user/buy_products_1_3_1";
    // 教师审核
    public static final String AUTH_TEACHER = "user/auth_teacher";
    // 获取阅读书籍列表
    public static final String GET_TYPE_BOOKS = "app/get_read_party_books_1_0_0";
    //获取代理班级和学生
    public static final String GET_AGENT_CLASS_AND_STUDENTS = "user/get_agent_classes_and_students_1_0_0";
    //创建经纪人班级
    public static final String CREATE_AGENT_CLASS = "user/creat_agent_class_1_0_0";
    //查看班级学生
    public static final String GET_CLASSES_AND_STUDENTS = "user/get_classes_and_students_1_3_1";
    //搜索全国学校
    public static final String GET_SCHOOLLIST = "user/get_schools_1_3_1";
    //获取推广渠道
    public static final String GET_TCH_AGENT_SCHOOL = "jzt/get_tch_agent_school_1_0_0";
    // 获取公众号的二维码信息
    public static final String GET_WX_AUTH_INFO = "jzt/get_jzt_qr_1_0_0";
    //创建学校
    public static final String CREATE_SCH = "user/create_school_1_3_1";
    // 查询班级信息
    public static final String CLASS_DETAILS = "user/class_details_1_3_1_1";
    //创建班级
    public static final String CREATE = "user/creat_class_1_3_1";
    //通知
    public static final String CLASS_NOTIFY = "user/class_notice_1_3_1";
    //搜索
    public static final String SEARCH_TCH_METERIALS = "user/srch_fam_bks_1_3_1";
    //查询版本类别（及初中语文等年级信息）
    public static final String GET_BOOK_TYPE = "app/qry_selects_1_0_0";
    //查询待批阅作业
    public static final String HOMEWORK = "user/qry_nd_mrk_hwk_1_3_1";
    //生成订单
    public static final String BUY_VIP = "user/buy_teacher_vip_1_3_1";
    //催交作业
    public static final String URGE_HOMEWORK = "sys/urge_homework_1_3_1";
    //查询付费历史
    public static final String QUERY_USER_TRADES = "user/query_user_trades_1_3_1";
    //查询历史缴费详情
    public static final String QUERY_TRADES_DETAIL = "user/query_trade_detail_1_3_1";
    //查询订单状态
    public static final String ORDER_QUERY = "pay/order_query_1_3_1";
    //查询试卷
    public static final String QRY_EXAM_PAPER = "user/qry_qb_exam_papers_1_3_1";
    //获取教材作业
    public static final String GET_BOOK_PAPERS = "app/tch_get_book_works_1_0_0";
    //教学
    //查询单物料列表
    public static final String QRY_MATERIAL_SUB = "user/qry_material_sub_1_3_1";
    //查询物料批阅情况
    public static final String MATERIAL_MARKED = "user/qry_material_marked_sub_1_2_2";
    //课外学习情况
    public static final String EXTSTUDY_STATISTICS = "user/qry_extStudy_Statistics_1_3_1";
    //发布阅读作业
    public static final String PUB_READING_WORK = "app/pub_rb_works_1_0_0";
    //更新课件 UPDATE_CWARE
    public static final String UPDATE_CWARE = "ooo/tch_upload_ware_2_1_2";
    //备课
    //获取备课课本目录
    public static final String QRY_BOOK_UNITS = "user/qry_book_units_1_3_1";
    //获取视频资料分类
    public static final String CATEGORY_VIDEO_LIST = "skill/video_sets_1_3_1";
    //获取分类下视频列表
    public static final String VIDEO_LIST = "skill/video_list_1_3_1";
    //监课
    //获取监课班级列表
    public static final String TCH_COURSE = "openclass/tch_course_1_3_1";
    //监课查看作业
    public static final String TCH_PUB_HWK = "openclass/tch_pub_hwk_1_3_1";
    //舞台获取项目列表 TCH_TOPIC  topic/tch_topic_2_1_2
    public static final String TCH_TOPIC = "topic/tch_topic_2_1_2";
    //按类型搜索
    public static final String SEARCH_BY_TYPE = "sys/search_by_type_1_3_1";
    //查找试卷文件
    public static final String FIND_TSTFILE = "sys/find_tstfiles_1_3_1";
    //技能视频
    public static final String UNI_COMP_SKILL_VIDEO = "user/uni_comp_skill_video_1_3_1";
    //学术期刊
    public static final String ACADEMIC_MAGAZINE = "sys/academic_magazine_1_3_1";
    //学术期刊搜索
    public static final String ACADEMIC_SEARCH = "magazine/search_1_3_1";
    //查看离线作业试题分析
    public static final String CHECK_OFFLINE_HOMEWORK = "usr/qry_work_subs_analysis_1_3_1";
    //注销账号
    public static final String DEL_USER_ACCOUNT = "user/del_user_account_1_0_0";
    //查询已批阅的填空题
    public static final String FILL_MARKED = "user/qry_fill_markd_sub";
    //查询订单
    public static final String QRY_ORDER = "user/qry_orders_1_3_1";
    //查询试卷试题
    public static final String QRY_PAPER_SUBS = "user/qry_paper_subs_1_3_1";
    //查询试题
    public static final String QRY_SUB = "user/qry_sub_1_3_1";
    //查询有效天数
    public static final String QRY_VALID_DAYS = "user/qry_valid_days_1_3_1";
    //设置头像
    public static final String SUBMIT_IMAGE_INFOR = "user/set_icon_1_3_1";
    //查询已批阅的问答题
    public static final String WRITE_MARKED = "user/qry_write_markedsub";


}
