/*
 * Holds the app's single XMPP connection. toXMPPLoing connects and logs in on a new thread using
 * the server and account values saved in SPTool, so SPTool.init must already have run, and it
 * reuses a connection that is still open. sendMessage sends a PushInfo as JSON once the connection
 * is authenticated. closeConnection drops the connection, so the next login builds a new one from
 * the current saved settings.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import com.velronex.educhina.educhinaproject_teacher.beans.PushInfo;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.listener.EtChatManagerListener;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * 即时通讯（XMPP）连接管理
 * 账号、密码、服务器地址和端口在登录时保存到SPTool中，键为下面的常量。
 */
public class AsMackUtil {
    public static final String USER_NAME = "xmpp_user_name";
    public static final String PASS_WORD = "xmpp_pass_word";
    public static final String SERVER_ADDR = "xmpp_server_addr";
    public static final String SERVER_PORT = "xmpp_server_port";
    /**
     * 聊天账号的域名，与发送消息时拼接的"@chat.example"一致
     */
    private static final String SERVICE_NAME = "chat.example";
    private static AsMackUtil instance;
    /**
     * Written only by toXMPPLoing, under the instance lock, and by closeConnection; it is null
     * before the first login and after closing.
     */
    private XMPPTCPConnection connection;

    private AsMackUtil() {
    }

    /**
     * synchronized so two threads asking at once still get the same instance.
     */
    public static synchronized AsMackUtil getInstance() {
        if (instance == null) {
            instance = new AsMackUtil();
        }
        return instance;
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    /**
     * 连接并登录，在子线程中进行，结果在子线程中交给listener
     */
    public void toXMPPLoing(final OnRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The lock makes concurrent login calls run one after another, so the second
                    // sees the first's connection instead of opening another.
                    synchronized (AsMackUtil.this) {
                        // A connection that is no longer connected is replaced with a new one, so
                        // changed server settings in SPTool take effect on the next login.
                        if (connection == null || !connection.isConnected()) {
                            ConnectionConfiguration config = new ConnectionConfiguration(SPTool.getString(SERVER_ADDR, ""),
                                    SPTool.getInt(SERVER_PORT, 5222), SERVICE_NAME);
                            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                            config.setReconnectionAllowed(true);
                            connection = new XMPPTCPConnection(config);
                            connection.connect();
                            // 收到的消息由EtChatManagerListener处理
                            ChatManager.getInstanceFor(connection).addChatListener(new EtChatManagerListener());
                        }
                        // Checked separately so that a connection which connected but failed an
                        // earlier login only repeats the login step.
                        if (!connection.isAuthenticated()) {
                            connection.login(SPTool.getString(USER_NAME, ""), SPTool.getString(PASS_WORD, ""));
                        }
                    }
                    // The listener is called on this worker thread after the lock is released, so
                    // callers must switch to the main thread before touching views.
                    listener.loginSuccess(connection);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether in connecting or logging in, reaches the listener as
                    // loginFailed with no details; the exception is only printed.
                    listener.loginFailed(null);
                }
            }
        }.start();
    }

    /**
     * 发送消息，内容为pushInfo的json
     *
     * @param to 接收者，例如"name@chat.example"
     * @return 是否已发送
     */
    public boolean sendMessage(PushInfo pushInfo, String to) {
        if (connection == null || !connection.isAuthenticated()) {
            return false;
        }
        try {
            // A new Chat is created for every message, with no message listener of its own;
            // incoming messages go to the listener added at connect time.
            Chat chat = ChatManager.getInstanceFor(connection).createChat(to, null);
            chat.sendMessage(GsonUtils.newInstance().toJson(pushInfo));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 断开连接
     */
    public void closeConnection() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if disconnect throws, so a later login always starts a new connection.
            connection = null;
        }
    }
}
