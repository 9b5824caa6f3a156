/*
 * Lists the questions of one paper, fetched with the login ticket, the paper id and the stored
 * user id. The teacher can open a question in a page chosen by its content, or go on to
 * AssignFragment from the title's right text. initData reads the paper and book context from the
 * arguments, and both navigation bundles pass it on. A pull-down or a pull-up clears subs and
 * requests again. Each response adds its items to that same list, which a single adapter wraps.
 * isFirstLoadData decides between the wait dialog and the refresh widget, and isReresh decides
 * which end of the widget to stop.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReadingPaperSubsImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.ChooseTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.MaterialTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.TopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.topic.WriteTopicFragment;
import com.velronex.educhina.educhinaproject_teacher.module.holder.QuestionBscHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingPaperSubsFragment extends BaseFragment implements OnRecyclerViewItemClickListener<TopicInfo>,View.OnClickListener {
    /**
     * While true, requests show and dismiss the wait dialog. After the first response or
     * failure, results stop the refresh header or footer instead.
     */
    private boolean isFirstLoadData = true;
    /**
     * True after a pull-down and false after a pull-up; setStopRefresh reads it to stop the header
     * or the footer.
     */
    private boolean isReresh = false ;
    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter ;
    private int paperId ;
    private String paperName ;

    private int bookId;

    private int bookType;
    /**
     * Read from the arguments, defaulting to false, and only forwarded to the next page.
     */
    private boolean isReading;
    private List<TopicInfo> subs;
    private LinearLayoutManager manager;
    private XRefreshView swipeRefreshLayout;
    /**
     * Index of the last tapped row; when initListener runs with an adapter present, that row is
     * redrawn. For example, tapping row 3 leads to notifyItemChanged(3).
     */
    private int position = -1 ;
    private TopicInfo topicInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
            // "布置作业" (assign homework): the bundle repeats the paper and book values initData
            // copied from this fragment's arguments.
            case R.id.right_tv://布置作业
                Bundle bundle = new Bundle();
                bundle.putString("paperName", paperName);
                bundle.putInt("paperId", paperId);
                bundle.putInt("bookId", bookId);
                bundle.putInt("bookType", bookType);
                bundle.putBoolean("isReading", this.isReading);

                // TAG points back here so AssignFragment can return to this list.
                AssignFragment assignFragment = ((AssignFragment) fragmentFactory.getFragment(AssignFragment.class));
                assignFragment.TAG = getClass();
                assignFragment.setArguments(bundle);
                fragmentFactory.startFragment(assignFragment);
                break;
        }
    }

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        new TitleManageUtil(mActivity, 8);
        util = new TitleManageUtil(rootView, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("题目列表");
        // A visible right-hand text item makes the right_tv case in onClick reachable.
        util.isShowRightText(0);
        util.setRightText("布置作业");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.reading_paper_subs_layout);
        all_recycle= ((RecyclerView) rootView.findViewById(R.id.all_recycle));
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout =  ((XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout));
        swipeRefreshLayout.setPullLoadEnable(false);
        XRefreshViewFooter footer = new XRefreshViewFooter(swipeRefreshLayout.getContext());
        swipeRefreshLayout.setCustomFooterView(footer);
        // This manager replaces the one set a few lines above; the field keeps a reference to it.
        manager = new LinearLayoutManager(all_recycle.getContext());
        all_recycle.setLayoutManager(manager);
        // Load-more is turned on again after the custom footer is installed, so a pull-up shows
        // that footer.
        swipeRefreshLayout.setPullLoadEnable(true);
        swipeRefreshLayout.setPullRefreshEnable(true);
        all_recycle.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        isReading = false;
        Bundle bundle = getArguments();
        // A missing int key reads as 0, and that 0 is then sent as idTstFileNo.
        paperId = bundle.getInt("paperId");
        paperName = bundle.getString("paperName");
        bookId = bundle.getInt("bookId");
        bookType = bundle.getInt("bookType");
        isReading = bundle.getBoolean("isReading",false);
        // The list exists before the first request because the success callback appends into it.
        subs = new ArrayList<>();
        request();
    }

    private BaseFragment getFragment(TopicInfo data) {
        // topics with sub-topics open the material page, others by topic type
        BaseFragment fragment ;
        List<TopicInfo> topics = data.getSubjects();
        if (topics != null && topics.size() > 0) {
            fragment = fragmentFactory.getFragment(MaterialTopicFragment.class);
        } else {
            // This switch is reached only when there are no sub-topics. Type 1 or 4 opens
            // TopicFragment, 2 or 3 opens ChooseTopicFragment, 6 opens WriteTopicFragment, and any
            // other value, such as 5, falls back to ChooseTopicFragment.
            switch (data.getType()) {
                case 1:
                    fragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 2:
                case 3:
                    fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
                case 4:
                    fragment = fragmentFactory.getFragment(TopicFragment.class);
                    break;
                case 6:
                    fragment = fragmentFactory.getFragment(WriteTopicFragment.class);
                    break;
                default:
                    fragment = fragmentFactory.getFragment(ChooseTopicFragment.class);
                    break;
            }
        }

        return fragment;
    }

    /**
     * recyclerview 项目点击事件
     */
    @Override
    public void onItemClick(View view, TopicInfo data, int position) {
        topicInfo = data;
        Bundle bundle = new Bundle();
        view.getId();
        // Stored so initListener can refresh this row later.
        this.position = position;
        BaseFragment fragment = getFragment(data);
        if (fragment != null) {
            // The bundle carries the tapped topic as a Parcelable, fixed "hide" and "isPub"
            // values, and the same paper and book context used for assigning.
            bundle.putBoolean("hide", true);
            bundle.putParcelable("topicInfo", topicInfo);
            bundle.putInt("isPub", 1);
            bundle.putString("paperName", paperName);
            bundle.putInt("bookId", bookId);
            bundle.putInt("bookType", bookType);
            bundle.putInt("paperId", paperId);
            bundle.putBoolean("isReading", this.isReading);
            fragment.setArguments(bundle);
            fragment.TAG = getClass();
            fragmentFactory.startFragment(fragment);
        }
    }

    @Override
    protected void initListener() {
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                isReresh = true;
                // Clearing before the request means each pull-down reloads the whole list instead
                // of appending to it.
                subs.clear();
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isReresh = false;
                // A pull-up also clears subs and sends the same parameters, so it reloads the full
                // list rather than fetching another page.
                subs.clear();
                request();

            }

            @Override
            public void onRelease(float direction) {


            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ReadingPaperSubsFragment.this.getClass());
            }
        });
    }

    private void request() {
        Map req = new HashMap();
        req.put("sLoginTicket", ticket);
        req.put("idTstFileNo", paperId);
        // The user id comes from SPTool's stored "idUserNo", or "" when nothing is stored.
        req.put("userId", SPTool.getString("idUserNo", ""));

        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReadingPaperSubsImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                // Only the first response closes the wait dialog; later ones close whichever
                // refresh end is active.
                if (isFirstLoadData) {
                    dismissWaitDialog();
                } else {

                    setStopRefresh();
                }

                if (obj != null) {
                    // The untyped payload is written to JSON and parsed again with a TypeToken so
                    // the items become TopicInfo.
                    List<TopicInfo> tempSubs = gson.fromJson(
                                        gson.toJson(obj),
                                        new TypeToken<ArrayList<TopicInfo>>() {
                                        }
                                                .getType());
                    if (tempSubs != null && tempSubs.size() > 0) {
                        subs.addAll(tempSubs);
                        // The first non-empty response creates the adapter. Later responses reuse
                        // it over the same subs list and rely on notifyDataSetChanged below.
                        if (adapter == null) {
                            setAdapter();
                        }
                    }
                }
                // The flag drops after the first response even when it had no items, so later
                // loads never show the dialog.
                if (isFirstLoadData) {
                    isFirstLoadData = false;
                }
                // This runs even when nothing was added. For example, if a refresh cleared subs
                // and the server returned an empty list, the adapter now shows zero rows.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // Failure follows the same dialog-or-refresh rule. subs stays cleared, so the list
                // is redrawn empty.
                if (isFirstLoadData) {
                    dismissWaitDialog();
                    isFirstLoadData = false;
                } else {
                    setStopRefresh();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Later requests rely on the refresh widget's own indicator instead of the dialog.
        if(isFirstLoadData) {
            showWaitDialog();
        }
        business.setParameters(req);
        business.doBusiness();
    }

    private void setStopRefresh() {
        // isReresh matches the last gesture, so the same end that started the load is the one
        // stopped.
        if (isReresh) {
            swipeRefreshLayout.stopRefresh();
        } else {
            swipeRefreshLayout.stopLoadMore();
        }
    }

    private void setAdapter() {
        // The adapter wraps the subs list object itself. Reassigning subs would leave the adapter
        // showing the old list, which is why the callbacks only clear and addAll.
        adapter = new BaseRecyclerAdapter<>(subs, R.layout.topic_item, QuestionBscHolder.class,
                this);
        all_recycle.setAdapter(adapter);
    }

    @Override
    public void clearData() {
        super.clearData();
        // The list is emptied and dropped before the adapter that wraps it is released.
        subs.clear();
        subs = null;
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
        if (swipeRefreshLayout != null) {
            // Removing the listener keeps a late gesture from calling request after subs is null.
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }

    }

}
