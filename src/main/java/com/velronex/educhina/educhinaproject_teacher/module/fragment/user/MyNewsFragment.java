/*
 * Rebuilds the conversation list from the local SQLite message table on every onResume. It first
 * derives the user's chat address from the stored nick name. querySessions then reads every
 * message addressed to that address, newest first, and collapses them into one Msg per sender. The
 * anonymous adapter reads the sessions field on every call, so reassigning it and calling
 * notifyDataSetChanged refreshes the rows. Both the title arrow and the setCodeBack callback swap
 * this fragment for MyMessageFragment. Tapping a row passes the sender's avatar, login name and
 * nick name to ChatDialogFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.db.DBHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：会话列表，每个对方一行（最新一条消息、未读红点），点击进入 ChatDialogFragment（from 2）
 */
public class MyNewsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_news;
    /**
     * Starts empty so the adapter can count rows before the first onResume; it is replaced as a
     * whole and never changed in place.
     */
    private List<Msg> sessions = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * The user's full chat address, used as the msg_to filter and for the unread check; null until
     * onResume sets it.
     */
    private String me;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("我的消息");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_my_news);
        lv_news = (ListView) rootView.findViewById(R.id.lv_news);
    }

    @Override
    protected void initListener() {
        lv_news.setOnItemClickListener(this);
        // The callback handed to the activity does the same swap as the title arrow in onClick.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(MyNewsFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Created once; getCount and getView read the sessions field each time, so the
        // reassignment in onResume needs no new adapter.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return sessions.size();
            }

            @Override
            public Object getItem(int position) {
                return sessions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are recycled, so every field below, including the red point's
                    // visibility, is set on each bind.
                    convertView = UIUtils.inflate(R.layout.item_my_news);
                }
                Msg msg = sessions.get(position);
                GlideUtil.setCircleView(msg.getImgPath(), (ImageView) convertView.findViewById(R.id.iv_icon), R.mipmap.my_user);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(msg.getNickName());
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                // Type 2 shows the file name taken from msg_bak1 and type 4 a fixed picture label;
                // every other type shows the text content.
                switch (msg.getType()) {
                    case 2:// 文件
                        tv_content.setText(msg.getFileName());
                        break;
                    case 4:// 图片
                        tv_content.setText("[图片]");
                        break;
                    default:
                        tv_content.setText(msg.getContent());
                        break;
                }
                convertView.findViewById(R.id.tv_red_point).setVisibility(
                        MsgDAO.isNewMsgExist(msg.getFromUser(), me) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        lv_news.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The address is the stored nick name plus the chat domain suffix; an empty stored nick
        // name leaves only the suffix.
        me = SPTool.getString("nick_name", "") + "@chat.example";
        // Re-queried on every resume so the rows include messages that arrived while another
        // screen was showing.
        sessions = querySessions();
        adapter.notifyDataSetChanged();
    }

    /**
     * 发给我的消息按对方（msg_from）分组，取每组最新一条；昵称和头像取该组里第一条有值的
     */
    private List<Msg> querySessions() {
        // A LinkedHashMap keeps senders in the order their newest message is first seen, so the
        // list runs from the most recent conversation down.
        Map<String, Msg> map = new LinkedHashMap<>();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        SQLiteDatabase db = dbHelper.openDataBase();
        // Rows come in descending msg_id, so the first row met for each sender is their newest
        // message.
        Cursor cursor = db.rawQuery("select * from table_msg where msg_to=? order by msg_id desc", new String[]{me});
        while (cursor.moveToNext()) {
            String from = cursor.getString(cursor.getColumnIndex("msg_from"));
            Msg msg = map.get(from);
            // Only a sender's first, newest row sets type, content and file name; older rows can
            // only fill a nick name or avatar that is still null.
            if (msg == null) {
                msg = new Msg();
                msg.setFromUser(from);
                msg.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setFileName(cursor.getString(cursor.getColumnIndex("msg_bak1")));
                map.put(from, msg);
            }
            if (msg.getNickName() == null) {
                msg.setNickName(cursor.getString(cursor.getColumnIndex("msg_nickname")));
            }
            if (msg.getImgPath() == null) {
                msg.setImgPath(cursor.getString(cursor.getColumnIndex("msg_imgpath")));
            }
        }
        // The cursor and the database are closed before returning; the returned Msg objects hold
        // copied values and do not depend on the cursor.
        cursor.close();
        dbHelper.closeDataBase();
        return new ArrayList<>(map.values());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Msg msg = sessions.get(position);
        ChatDialogFragment chatDialogFragment = (ChatDialogFragment) fragmentFactory.getFragment(ChatDialogFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("sIconPortrait", msg.getImgPath());
        // 会话对方的 XMPP 用户名，ChatDialogFragment 自己加 @chat.example
        bundle.putString("sLoginName", msg.getFromUser().split("@")[0]);
        bundle.putInt("from", 2);
        bundle.putString("userName", msg.getNickName());
        chatDialogFragment.setArguments(bundle);
        // The fragment instance comes from the factory, and its arguments are replaced on every
        // tap before it is started.
        fragmentFactory.startFragment(chatDialogFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // Shows MyMessageFragment first, then removes this fragment, the same order as the
                // setCodeBack callback.
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(MyNewsFragment.class);
                break;
        }
    }
}
