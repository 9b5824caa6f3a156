/*
 * Shows one group of selected topics (an EditTopic) as a heading plus a nested list of its
 * sub-topics, and handles the buttons on each sub-topic row. Up and down swap neighbouring items
 * in the group's list and move them in the adapter. Delete removes the topic from TopicDao and
 * from the list, and other clicks pass to the listener set on this holder. A group with no
 * sub-topics hides the whole layout, and deleting its last sub-topic hands the whole EditTopic to
 * that listener.
 */
package com.velronex.educhina.educhinaproject_teacher.module.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditTopic;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseHolder;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.manager.FullyLinearLayoutManager;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;

import io.realm.RealmChangeListener;

import java.util.Collections;
import java.util.List;

public class SelectHomeworkHolder extends BaseHolder<EditTopic> implements RealmChangeListener, OnRecyclerViewItemClickListener<TopicInfo> {

    private RecyclerView all_recycle;
    private TopicDao topicDao;
    private BaseRecyclerAdapter adapter;
    private List<TopicInfo> topics;
    private TextView tv_title;
    private PercentRelativeLayout main_layout;

    public SelectHomeworkHolder(View view) {
        super(view);
    }

    @Override
    public void initView(View convertView) {
        topicDao = new TopicDao();
        all_recycle = (RecyclerView) convertView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new FullyLinearLayoutManager(all_recycle.getContext()));
        tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        main_layout = (PercentRelativeLayout) convertView.findViewById(R.id.main_layout);
    }

    @Override
    public void setData(EditTopic data) {
        super.setData(data);
        topics = data.getSubTopics();
        if (topics != null && topics.size() > 0) {
            main_layout.setVisibility(View.VISIBLE);
            // Title codes other than 1, 2 and 3 leave whatever text this recycled view showed
            // before.
            switch (data.getTitle()) {
                case 1:
                    tv_title.setText("作文");
                    break;
                case 2:
                    tv_title.setText("阅读理解");
                    break;
                case 3:
                    tv_title.setText("基础知识");
                    break;
            }

            // A new adapter over topics is made on each bind, with this holder as its item
            // listener, so row clicks reach onItemClick below.
            adapter = new BaseRecyclerAdapter<>(topics, R.layout.ready_select_item, SelectChildHolder.class, this);
            all_recycle.setAdapter(adapter);
        } else {
            main_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Realm change notifications are received here but cause no update.
     */
    @Override
    public void onChange(Object element) {
    }

    @Override
    public void onItemClick(View view, TopicInfo item, int pos) {
        switch (view.getId()) {
            case R.id.up:
                // Position 0 has no item above it, so up on the first row is ignored.
                if (pos > 0) {
                    Collections.swap(mData.getSubTopics(), pos, pos - 1);
                    adapter.notifyItemMoved(pos, pos - 1);
                }
                break;
            case R.id.down:
                // Down on the last row is ignored: with 3 sub-topics, pos 2 fails the first check,
                // while pos 1 swaps with pos 2.
                if (pos < mData.getSubTopics().size() - 1 && pos >= 0) {
                    Log.i("position", "" + pos);
                    Log.i("size", "" + mData.getSubTopics().size());
                    Collections.swap(mData.getSubTopics(), pos, pos + 1);
                    adapter.notifyItemMoved(pos, pos + 1);
                }
                break;
            case R.id.liked_ll:
                mOnItemClickListener.onItemClick(view, item, pos);
                break;
            case R.id.comment_ll:
                mOnItemClickListener.onItemClick(view, item, pos);
                break;
            case R.id.del_topic:
                topicDao.deleteTopic("0", item.getExamType(), item.getSelectType(), item.getSubId());
                // After removal, a non-empty list just redraws; an empty list reports mData, the
                // whole group, instead of the deleted item.
                topics.remove(item);
                if (topics != null && topics.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    mOnItemClickListener.onItemClick(view, mData, pos);
                }
                break;
            default:
                mOnItemClickListener.onItemClick(view, item, pos);
        }
    }
}
