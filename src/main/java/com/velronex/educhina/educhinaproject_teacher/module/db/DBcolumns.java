/*
 * Holds the table and column names used by DBHelper's CREATE statements. The new-friend names are
 * mutable static strings, while the message and session names are final constants. DBHelper's
 * static statement strings are concatenated when that class initialises, so reassigning a name
 * afterwards does not change the schema it creates.
 */
package com.velronex.educhina.educhinaproject_teacher.module.db;

public class DBcolumns {
    /**
     * Not final: DBHelper reads the value when its class initialises.
     */
    public static String TABLE_NAME = "new_friend";


    public static String IDDESTUSERNO = "idDestuserNo";
    public static String SLOGINNAME = "sLoginName";
    public static String SICONPORTRAIT = "sIconPortrait";
    public static String SNICKNAME = "sNickName";
    public static String CHUSERGENDER = "chUserGender";
    public static String SSCHOOLNAME = "sSchoolName";
    public static String SAREACODE = "sAreaCode";

    public static String SUSERMOBILE = "sUserMobile";
    public static String SUSERNOTE = "sUserNote";//备注名
    public static String SUSERMEMO = "sUserMemo";//个性签名
    public static String SUSERTAG = "sUserTag";//用户标签

    public static String SUSERDESC = "sUserDesc";//用户评价

    public static String SIDMSGUSERNAME = "sidMsgUsername";//环信用户名

    public static String FIRSTLETTER = "firstLetter";//索引

    /**
     * flag and add_flag are the only INTEGER columns of the new-friend table; the rest are TEXT.
     */
    public static String FLAG = "flag";
    public static String ADD_FLAG = "add_flag";

    public static String MSGCONTXT = "msgContxt";//申请时发送的短信

    public static String IDUSERNO = "idUserNo";


    /**
     * 聊天记录表
     */
    public final static String TABLE_MSG = "table_msg";
    /**
     * Becomes the message table's INTEGER PRIMARY KEY AUTOINCREMENT.
     */
    public final static String MSG_ID = "msg_id";
    /**
     * 发送者
     */
    public final static String MSG_FROM = "msg_from";
    /**
     * 接收者
     */
    public final static String MSG_TO = "msg_to";
    public final static String MSG_TYPE = "msg_type";
    public final static String MSG_CONTENT = "msg_content";
    /**
     * Stored as INTEGER, while msg_isreaded is stored as TEXT.
     */
    public final static String MSG_ISCOMING = "msg_iscoming";
    public final static String MSG_DATE = "msg_date";
    public final static String MSG_ISSUCESS = "msg_isSuccess";
    public final static String MSG_ISREADED = "msg_isreaded";
    public final static String MSG_NICKNAME = "msg_nickname";//对方现在的昵称
    public final static String MSG_IMGPATH = "msg_imgpath";
    public final static String MSG_BAK1 = "msg_bak1";
    public final static String MSG_BAK2 = "msg_bak2";
    public final static String MSG_BAK3 = "msg_bak3";
    public final static String MSG_BAK4 = "msg_bak4";
    public final static String MSG_BAK5 = "msg_bak5";
    public final static String MSG_BAK6 = "msg_bak6";

    /**
     * 会话表结构
     */

    public final static String TABLE_SESSION = "table_session";
    /**
     * Becomes the session table's integer primary key with AUTOINCREMENT; every other session
     * column is text.
     */
    public final static String SESSION_id = "session_id";
    public final static String SESSION_FROM = "session_from";//对话主对象
    public final static String SESSION_TYPE = "session_type";//会话类型
    public final static String SESSION_TIME = "session_time";//时间戳
    public final static String SESSION_TO = "session_to";//别的人
    public final static String SESSION_IMGPATH = "session_imgpath";//主对象头像地址
    public final static String SESSION_CONTENT = "session_content";//消息
    public final static String SESSION_NICKNAME = "session_nickname";

    public final static String SESSION_ISDISPOSE = "session_isdispose";//会话处理的状态

}
