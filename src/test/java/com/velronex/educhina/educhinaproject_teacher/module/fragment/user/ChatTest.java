/*
 * Exercises the teacher app's chat end to end under Robolectric. Each test signs the teacher in
 * through the login controller, runs the XMPP service that login only recorded, and waits until
 * the shared connection is authenticated. It then opens a second, plain Smack connection as the
 * student. Student messages are JSON bodies built by push(); tests send them, wait for the message
 * store or a started service to react, then drive the conversation screens and check what the app
 * sent back or posted to server. signOut closes both connections so the next signIn starts from no
 * connection.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.ServerTest;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.AddClassDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TeacherNotifyDao;
import com.velronex.educhina.educhinaproject_teacher.common.util.AsMackUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.QiKInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.service.DownloadService;
import com.velronex.educhina.educhinaproject_teacher.module.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat against prosody on 127.0.0.1:5222 (.ci/run starts it); the student is a plain Smack client. */
public class ChatTest extends ServerTest {
    /**
     * The student's own connection, signed in as student01, so messages to teacher01 come from a
     * real peer and answers can be collected; closed in signOut.
     */
    private XMPPTCPConnection student;
    /**
     * Kept as the controller rather than the activity so mainConnectsAndDisconnectsChat can
     * destroy MainActivity and watch the chat connection go away.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void signIn() throws Exception {
        mainScreen = loginController();
        main = mainScreen.get();
        // Login only records the service start intent under Robolectric; runXmppService actually
        // creates and starts the service.
        runXmppService();
        // Blocks until the singleton connection exists and is authenticated, so no test sends a
        // message before the teacher can receive it.
        waitFor(() -> AsMackUtil.getInstance().getConnection() != null
                && AsMackUtil.getInstance().getConnection().isAuthenticated());
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "chat.example");
        // With the security mode disabled, Smack connects without negotiating TLS.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        student = new XMPPTCPConnection(config);
        student.connect();
        student.login("student01", "student01pw");
    }

    @After
    public void signOut() throws Exception {
        student.disconnect();
        AsMackUtil.getInstance().closeConnection();
    }

    /**
     * Pops the next recorded startService intent from the application shadow and runs
     * XmppService's create and start command with it. Each call consumes one intent, so it is used
     * once after login and once after the activity is destroyed.
     */
    private void runXmppService() {
        Intent xmpp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(XmppService.class, xmpp).create().startCommand(0, 1);
    }

    private void studentSends(String pushInfoJson) throws Exception {
        // The message is chat-typed and addressed to the teacher's bare JID; the app reads what it
        // shows from the JSON body.
        Message message = new Message("teacher01@chat.example", Message.Type.chat);
        message.setBody(pushInfoJson);
        student.sendPacket(message);
    }

    private String push(int type, String content) {
        JsonObject push = new JsonObject();
        push.addProperty("type", type);
        push.addProperty("content", content);
        push.addProperty("name", "张三");
        push.addProperty("sendMsgid", "student01@chat.example");
        return push.toString();
    }

    private View row(ListView list, int position) {
        // Passing no recycled view makes the adapter inflate and bind a fresh row, so this works
        // even though the list was never laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The conversation with the student, opened from the conversation list as the app does. */
    private ListView openChat() throws Exception {
        // Row 0 is clicked, so this assumes the student's conversation is the first entry; the
        // wait ensures ChatDialogFragment is current before its message list is read.
        MyNewsFragment news = open(main, MyNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.lv_news);
        list.performItemClick(row(list, 0), 0, 0);
        waitFor(() -> current() instanceof ChatDialogFragment);
        return (ListView) current().getView().findViewById(R.id.lv_dialog);
    }

    /** A file on the device, copied from the server seed. */
    private File deviceFile(String seed, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The file goes to external storage so the app's pickers and uploads see a real file;
        // REPLACE_EXISTING lets a name be copied again without failing.
        Files.copy(new File("stubs/server/data/chat", seed).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The device's media store, holding one document. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance itself; the test must set it
         * before the provider is queried.
         */
        static File document;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{document.getPath(), document.length(), document.lastModified() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** MainActivity's XmppService signs the teacher in on the chat server and signs out when it closes. */
    @Test
    public void mainConnectsAndDisconnectsChat() {
        // getUser returns the full JID with its resource; splitting on "/" keeps only the bare
        // JID.
        assertEquals("teacher01@chat.example", AsMackUtil.getInstance().getConnection().getUser().split("/")[0]);
        // Destroying the activity records another service intent; running it is what closes the
        // connection, and null shows the singleton was cleared.
        mainScreen.destroy();
        runXmppService();
        assertNull(AsMackUtil.getInstance().getConnection());
    }

    /** A student's text shows in the conversation list, unread. */
    @Test
    public void conversationListShowsIncomingText() throws Exception {
        studentSends(push(1, "老师好"));
        // The conversation list is read from the message store, so opening it before the message
        // is stored would show no row.
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        MyNewsFragment news = open(main, MyNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(R.id.lv_news);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("老师好", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The red point marks the conversation as unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_point).getVisibility());
    }

    /** Open the conversation, read the student's text and answer it. */
    @Test
    public void chatReadsAndAnswersText() throws Exception {
        studentSends(push(1, "老师好"));
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        ListView dialog = openChat();
        View chat = current().getView();
        assertEquals("老师好", ((TextView) row(dialog, 0).findViewById(R.id.tv_other_dailog)).getText().toString());
        // Opening the conversation marks the student's message as read.
        assertFalse(MsgDAO.isNewMsgExist("teacher01@chat.example"));

        // The collector is created before sending so the teacher's answer cannot arrive unseen; it
        // keeps only chat-type messages.
        PacketCollector inbox = student.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        EditText content = (EditText) chat.findViewById(R.id.et_content);
        content.setText("请按时交作业");
        // Triggers the same path as the keyboard's send key.
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Waits up to 10 s; on timeout the result is null and the next line fails the test.
        Message answer = (Message) inbox.nextResult(10000);
        // The body is JSON, so the check looks for the serialized content field instead of parsing
        // it.
        assertTrue(answer.getBody().contains("\"content\":\"请按时交作业\""));
        // Two rows: the student's text and the teacher's answer.
        assertEquals(2, dialog.getAdapter().getCount());
    }

    /** A student's file message (its URL relative to file_server), opened and downloaded; returns the download button. */
    private TextView downloadIncoming(String name) throws Exception {
        // The type is the part of the name after its first dot, e.g. "marks.xls" gives "xls". The
        // url and size stay fixed, so every file test downloads the same seed, and the size drives
        // the button label checked below.
        String file = "[{\"name\":\"" + name + "\",\"type\":\"" + name.substring(name.indexOf('.') + 1)
                + "\",\"size\":\"329B\",\"url\":\"chat/note.pdf\"}]";
        studentSends(push(2, file));
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        View item = row(openChat(), 0);
        assertEquals(name, ((TextView) item.findViewById(R.id.file_name)).getText().toString());
        item.findViewById(R.id.rl_other_dailog_file).performClick();
        waitFor(() -> current() instanceof FileDownloadFragment);
        final TextView download = (TextView) current().getView().findViewById(R.id.tv_file_download);
        assertEquals("下载(329B)", download.getText().toString());
        download.performClick();
        // After the download the label switches to the preview text; contentEquals is used because
        // getText returns a CharSequence.
        waitFor(() -> "预览".contentEquals(download.getText()));
        assertNotNull(server.last("chat/note.pdf"));
        return download;
    }

    /** A student's file arrives, downloads with progress and opens in the PDF reader. */
    @Test
    public void incomingFileDownloadsAndOpens() throws Exception {
        downloadIncoming("note.pdf").performClick();
        waitFor(() -> current() instanceof QiKInfoFragment);
        // The reader adds exactly one child to its container.
        assertEquals(1, ((ViewGroup) current().getView().findViewById(R.id.container)).getChildCount());
    }

    /** A downloaded text file is shown line by line. */
    @Test
    public void downloadedTextFileShowsItsLines() throws Exception {
        // Overrides what server returns for the seed's path, so the .txt download holds two lines.
        server.answer("chat/note.pdf", "第一行\n第二行");
        downloadIncoming("note.txt").performClick();
        waitFor(() -> current() instanceof TextFileFragment);
        WebView web = view(R.id.web);
        // Each line is followed by <br/>, the last one included: "第一行\n第二行" becomes
        // "第一行<br/>第二行<br/>".
        assertEquals("第一行<br/>第二行<br/>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** A downloaded spreadsheet opens in another app through the system's view intent. */
    @Test
    public void downloadedSpreadsheetOpensInAnotherApp() throws Exception {
        TextView download = downloadIncoming("marks.xls");
        // Builds the same view intent as the fragment, under the same path, so the resolve info
        // registered below matches it.
        Intent view = FileDownloadFragment.getWordFileIntent(new File(SPTool.getSDPath(), "marks.xls").getPath(), "excel");
        ResolveInfo office = new ResolveInfo();
        office.activityInfo = new ActivityInfo();
        office.activityInfo.packageName = "office.viewer";
        office.activityInfo.name = "office.viewer.SheetActivity";
        // Registers an activity that resolves the intent, so a handler exists when the download
        // button is clicked.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, office);
        download.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.ms-excel", started.getType());
        // The started intent points at the downloaded file, which must exist on disk.
        assertTrue(new File(started.getData().getPath()).exists());
    }

    /** A pushed picture is downloaded by DownloadService, shown in the chat and viewed. */
    @Test
    public void pushedPictureDownloadsAndShows() throws Exception {
        // The text goes first, so the picture becomes row 1 of the conversation.
        studentSends(push(1, "看图"));
        studentSends(push(4, "[{\"url\":\"" + server.baseUrl() + "chat/photo.jpg\",\"type\":\"jpg\"}]"));
        // The picture message makes the app start DownloadService; Robolectric only records it, so
        // the test runs it next.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Both of the student's messages must be stored before the conversation is opened.
        waitFor(() -> MsgDAO.getMessagebyFromUser("student01@chat.example", "teacher01@chat.example").size() == 2);
        ListView dialog = openChat();
        View item = row(dialog, 1);
        assertEquals(View.VISIBLE, item.findViewById(R.id.rl_other_dailog).getVisibility());
        item.findViewById(R.id.iv_pic_msg).performClick();
        waitFor(() -> current() instanceof ChatPicFragment);
        // The viewer receives the downloaded picture's path, and that file must not be empty.
        assertTrue(new File(current().getArguments().getString("pic")).length() > 0);
    }

    /** A picture picked from the album is uploaded for the student. */
    @Test
    public void picturePickedFromAlbumIsSent() throws Exception {
        // A text first creates the conversation that openChat clicks.
        studentSends(push(1, "老师好"));
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        ListView dialog = openChat();
        current().getView().findViewById(R.id.news_photos).performClick();
        // Peeked, not popped, because receiveResult needs the recorded intent to route the result
        // back.
        Intent picker = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = deviceFile("photo.jpg", "photo.jpg");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> server.last("user/send_file") != null);
        List<StubServer.Part> parts = server.last("user/send_file").parts;
        // Part 1 holds the receiver, part 2 the message type (4 for a picture) and part 3 the
        // file; part 0 is not checked.
        assertEquals("student01@chat.example", parts.get(1).value);
        assertEquals("4", parts.get(2).value);
        assertEquals("photo.jpg", parts.get(3).filename);
        // Two rows: the student's text and the sent picture.
        assertEquals(2, dialog.getAdapter().getCount());
    }

    /** A document picked from the device is uploaded for the student. */
    @Test
    public void documentPickedFromDeviceIsSent() throws Exception {
        // Must be set before the provider is created and queried.
        MediaStoreStandIn.document = deviceFile("note.pdf", "report.pdf");
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        studentSends(push(1, "老师好"));
        waitFor(() -> MsgDAO.isNewMsgExist("teacher01@chat.example"));
        ListView dialog = openChat();
        current().getView().findViewById(R.id.news_file).performClick();
        waitFor(() -> current() instanceof FileShowFragment);
        View picker = current().getView();
        picker.findViewById(R.id.pdf_layout).performClick();
        // The RecyclerView is not laid out, so the test creates and binds the holder for position
        // 0 itself and clicks its item view.
        RecyclerView pdfs = (RecyclerView) picker.findViewById(R.id.pdf_recyle);
        RecyclerView.ViewHolder holder = pdfs.getAdapter().createViewHolder(pdfs, 0);
        pdfs.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // The label shows the size of the selected document.
        assertEquals("已选:329B", ((TextView) picker.findViewById(R.id.file_size)).getText().toString());
        picker.findViewById(R.id.file_submit).performClick();
        waitFor(() -> server.last("user/send_file") != null);
        List<StubServer.Part> parts = server.last("user/send_file").parts;
        // Type 2 marks a file upload, while the album test expects 4 for a picture.
        assertEquals("2", parts.get(2).value);
        assertEquals("report.pdf", parts.get(3).filename);
        assertEquals(2, dialog.getAdapter().getCount());
    }

    /** Submissions, joins and notices reach their stores and the homework tab through NewMsgReceice. */
    @Test
    public void eventsAreDispatchedByType() throws Exception {
        // Baseline count, because requests made before these events must not be counted.
        int refreshes = server.requests("user/qry_nd_mrk_hwk_1_3_1").size();
        studentSends(push(12, "{\"classId\":\"201\",\"homeworkId\":\"401\",\"studentId\":\"301\"}"));
        studentSends(push(14, "{\"classId\":\"201\",\"studentId\":\"302\"}"));
        studentSends(push(26, "{\"content\":\"明天上课\"}"));
        // The notice counter reaching 1 shows the type 26 message was handled.
        waitFor(() -> SPTool.getInt("teacher_notice", 0) == 1);
        assertTrue(new AddClassDao().hasSubmit("201", "401"));
        assertEquals(1, new AddClassDao().getAllHistorySearch("201").size());
        assertTrue(new TeacherNotifyDao().qryNotify().contains("{\"content\":\"明天上课\"}"));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.message_layout).getVisibility());
        // The homework list must be requested exactly twice more than the baseline.
        waitFor(() -> server.requests("user/qry_nd_mrk_hwk_1_3_1").size() == refreshes + 2);
    }
}
