/*
 * Gathers shared literals in one holder. The int codes cover message kinds, handler messages,
 * share modes and entry points, and the Strings serve as keys, action names and header text. Two
 * paths are built from the app directory when the class loads. Most fields are static final
 * constants used without any instance, but a few Strings are plain static and can be reassigned.
 * Utils.getAppDir runs once, during class initialisation, because the path fields call it.
 */
package com.velronex.educhina.educhinaproject_teacher.constants;

import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;

public class Constant {
    /**
     * Every code in this group is a distinct int, so no two kinds share a value. The numbers are
     * sparse (1 to 9, 12, 14, 23, 26, 29, 31 and 222), so a new kind needs an unused value, not
     * simply the next one in line.
     */
    public static final int TEXT_MESSAGE = 1;//文本消息
    public static final int FILE_MESSAGE = 2;
    public static final int PHOTOGRAPH = 222;//拍照
    public static final int VOICE_MESSAGE = 3;
    public static final int PHOTO_MESSAGE = 4;
    public static final int VIDEO_MESSAGE = 5;
    public static final int ADD_FRIENDS = 6;
    public static final int AGREE_ADD_FRIENDS = 7;
    public static final int REFUSED_ADD_FRIENDS = 8;
    public static final int REMOVE_FRIENDS = 9;
    public static final int ADD_CLASS = 14;
    public static final int SUBMIT_HOMEWORK = 12;//课件消息
    public static final int TEACHER_NOTICE = 26;//老师通告
    public static final int STUDENT_ACCEPT = 29;// 老生同意加入班级
    public static final int STUDENT_CANCEL = 31;// 班级通知退出班级
    public static final int LIVE_CLASS = 23;

    public static final String FRESHPHOTO = "fresh_photo";
    public static final String SCHOOL_ID = "schoolId";
    public static final String USER_CODE = "user_code";//登录账号
    public static final String USER_NAME = "user_name";//用户名（对登陆用户等于自己，对其他用户等于对方）
    public static final String USER_PHOTO = "user_photo";//用户头像
    public static final String USER_ID = "ueserId";//用户id标识
    public static final String CLASS_NAME = "class_name";//班级名
    public static final String CLASS_PHOTO = "class_photo";//班级头像
    public static final String TEACH_NAME = "teach_name";//老师用户名
    public static final String NICK_NAME = "nick_name";//用户昵称
    public static final String ACCOUNT = "account";//登录账号
    public static final String SEX = "sex";//0为女 1为男
    public static final String GRADE = "grade";//用户的班级的班级号
    public static final String SIGN = "sign";//用户个性签名
    public static final String SCHOOL = "school";//用户所在的学校
    public static final String PROVINCEINDEX = "provinceIndex";//用户所在的省份
    public static final String CITYINDEX = "cityIndex";//用户所在的城市
    public static final String DISTRICTINDEX = "districtIndex";//用户所在的区
    public static final String ISREGISTER = "nIsRegister";
    public static final String IDENTITY = "identity";
    /**
     * This holds the same string as USER_NAME, so both constants address one and the same entry
     * wherever they are used as keys.
     */
    public static final String SPTOOL_USER_NAME = "user_name";
    public static final String SPTOOL_DEVICEID_TIME = "sptool_current_time";
    /**
     * This holds a whole header line in "Name: value" form rather than only the value.
     */
    public static final String HEADERS = "Content-Type: application/json";
    public static final String XMPP_SERVER = "xmpp_server";
    public static final String XMPP_PORT = "xmpp_port";
    public static final String ISHOWGUIDE = "show_guide";
    public static final String LASTSHOWTIME = "last_show_time";
    public static final String LOCATION = "location";
    public static final String OFFLINE_HOMEWORK = "offline_homework";
    /**
     * This has the same value as OFFLINE_HOMEWORK, so the two names are interchangeable as keys.
     */
    public static final String OFFLINE = "offline_homework";
    public static final String RECORD_AUDIO_title = "record_audio";//录音标识
    public static final String PERMISSION_EXTER_STORGE = "PERMISSION_EXTER_STORGE";//存储标识
    public static final String PERMISSION_CLASS_CAMARA = "PERMISSION_OF_CLASS_CAMARA";//班级拍照
    public static final String PERMISSION_PERSON_CAMARA = "PERMISSION_OF_PERSON_CAMARA";//个人信息拍照
    public static final String PERMISSION_RECORD_AUDIO = "PERMISSION_OF_RECORD_AUDIO";//录音权限
    public static final String PERMISSION_CLASS_ONLY_CAMARA ="PERMISSION_OF_CLASS_ONLY_CAMARA";//只有拍照权限
    public static final String SEARCH_TAG = "search_tag";

    public static final String LOGIN_TO_CHOOSE = "login_to_choose";
    public static final String FIRST_LOGIN = "first_login";
    public static final String LOGIN_CHANGE = "login_change";
    public static final String SCHID = "SCHID";
    public static final String IYW0 = "iyw0";
    //登录
    public static final String PASSWORD = "password";
    public static final String TICKET = "ticket";
    public static final String MSG_NAME = "msg_name";//离线消息用户名
    public static final String MSG_PWD = "msg_pwd";//离线消息密码
    public static final String XMPP_ADDRESS = "@xmpp.iyw";
    /**
     * This is a String, not an int, so it can be sent as text directly, but numeric use needs
     * parsing, e.g. Integer.parseInt gives 20.
     */
    public static final String PAGE_SIZE = "20";//单页消息数量
    public static final String MSG_INFO = "msgInfo";//离线消息实体
    public static final String NAVIID = "NAVIID";//课程id
    public static final String NEED_FRESH = "need_fresh";//需要开启定时
    public static final String NEED_FRESH_RATE = "need_fresh_rate";
    public static final String TOUSER = "to_user";
    public static final String IMGPATH = "img_path";
    public static final String READ_EXTERNAL = "read_external";
    public static final String  CLSUSERTYPE= "clsUserType";//用户类型


    public static final String LIVE_CLASS_NAME= "live_class";//上课标识
    public static final String TEACHER_NOTICE_NAME = "teacher_notice";

    public static final String  IdTXTBOOK= "idTxtBook";//教材种树
    public static final String  Aver= "isAverPoint";//班级组/个人信息
    public static final String  Delete= "deleteTopic";//判断跳转删除
    public static final String  Change= "changeTopic";//判断跳转更改课本
    public static final String  EXPIRETIME= "ExpireTime";//token到期时间
    public static final String TEXTNAME = "TextName";

    public static final String  STXTPHOTO= "sTxtbookPic";//教材封面

    public static final String MTXTPHOTO= "mTxtbookPic";//教材封面

    /**
     * The handler codes 0 to 6, 500, 8888 and 8889 are all distinct, so one Handler can switch on
     * any mix of them.
     */
    public static final int HANDLER_MSG_WHAT_RESET_REFER = 8888;//handler跳转到好友tags
    public static final int HANDLER_MSG_WHAT_NEW_MSG = 8889;//最新消息
    /**
     * Share modes 0 to 2 overlap numerically with the handler and message codes. Such a value only
     * has meaning where the receiver already knows which group it comes from.
     */
    public static final int SHARE_DEFAULT = 0;//默认分享
    public static final int SHARE_ANSWER = 1;//参考答案分享
    public static final int SHARE_EXMAINATION = 2;//试卷讲解分享
    public static final int Status_type = 1;//记录 true 已经显示 false 未显示
    public static final int HANDLER_MSG_WHAT_0 = 0;
    public static final int HANDLER_MSG_WHAT_1 = 1;
    public static final int HANDLER_MSG_WHAT_2 = 2;
    public static final int HANDLER_MSG_WHAT_3 = 3;
    public static final int HANDLER_MSG_WHAT_4 = 4;
    public static final int HANDLER_MSG_WHAT_5 = 5;
    public static final int HANDLER_MSG_WHAT_6 = 6;
    public static final int HANDLER_MSG_WHAT_ERROR = 500;
    public static final int START_YEAR = 1900;
    /**
     * These int codes, 666 and 333, are separate from the similarly named String keys
     * READ_EXTERNAL and RECORD_AUDIO_title; the two kinds cannot be swapped.
     */
    public static final int READ_EXTERNAL_STORAGE = 666;
    public static final int RECORD_AUDIO = 333;
    public static final String YEAR = "year";
    public static final String MOUNTH = "mounth";
    public static final String DAY = "day";
    public static final String MOBILE = "mobile";
    public static final String BIRTH = "birth";
    public static final String AREACODE = "areacode";
    public static final String STATUS = "type";
    public static final String USRBYTEACHER = "useByTeacher";
    /**
     * This is not final, so any code can reassign it and every later reader sees the new value.
     * Reading it also triggers class initialisation, unlike the final literals, which are inlined
     * at compile time.
     */
    public static String EDTIONNO = "edtionNo";
    public static final String ID_USER_NO = "idUserNo";




    /**
     * The value is computed once at class initialisation from Utils.getAppDir. For an app dir D
     * the root is D + "com.et./", since "com.et" and "./" are joined with no separator.
     */
    public static final String ET_PATH_ROOT = Utils.getAppDir() + "com.et" + "./";//存放跟目录
    /**
     * This extends the root, so for an app dir D the log dir is D + "com.et./logs/". It is fixed
     * once the class has loaded.
     */
    public static final String ET_PATH_LOG = ET_PATH_ROOT + "logs" + "/";//存放log日志
    public static final int SCHEMA_VERSION = 9;//表（插入字段）（插入表）（删除数据）升级+1
    //上课消息输入标识
    public final static int FROM_CLASS_INFO = 1;
    public final static int FROM_MY_NEWS = 2;
    //分享到微信
    public static final String APP_ID = "";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public final static String DOWNLOAD_PICTURE = "com.velronex.educhina.download_picture";
    public final static String QIK_DOWNLOAD_OPER = "com.velronex.educhina.qik";
    /**
     * Hex 0x0090 is decimal 144.
     */
    public static final int NOTIFY_ID = 0x0090;
    public static final int WECHAT_SHARE_WAY_TEXT = 1; // 分享方式 - 文本
    public static final int WECHAT_SHARE_WAY_PICTURE = 2; // 分享方式 - 图片
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3; // 分享方式 - 网页
    public static final int WECHAT_SHARE_WAY_VIDEO = 4; // 分享方式 - 视频
    public static final String ACTION_MSG_OPER = "com.velronex.educhina.msgoper";

    public final static String ADD_CLASS_OPER = "com.velronex.educhina.addclass";
    /**
     * These three are plain static Strings, not final, so they are mutable shared state rather
     * than constants.
     */
    public static String UPDATA = "updata";
    public static String TREE_FILE = "tree_file";
    public static String TEACH_FILE = "teach_file";
    //微信支付ID
    public static final String WEIXINPAY_ID = "weixinPayId";

}
