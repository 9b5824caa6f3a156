/*
 * Shows a pull-to-refresh list of reading-book categories for the logged-in teacher, and opens
 * ReadingTypeBooksFragment for the tapped category. request sends the login ticket through a
 * business object from BusinessFactory, turns the untyped success payload into a ReadingBookType
 * list, and binds a new adapter whenever that list is non-empty. A pull-down sets isUp, so every
 * later result also stops the refresh header. clearData cancels the pending request and releases
 * the refresh view, the list and the adapter.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.ReadingBookType;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ReadingBookTypeImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ReadingBookTypeHolder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingBookTypeFragment extends BaseFragment implements OnRecyclerViewItemClickListener<ReadingBookType>,View.OnClickListener {
    private RecyclerView all_recycle;
    private BaseRecyclerAdapter adapter ;
    /**
     * Set by the first pull-down refresh and never cleared here, so every later success or failure
     * also calls stopRefresh.
     */
    private boolean isUp;
    private List<ReadingBookType> bookTypes;
    private XRefreshView swipeRefreshLayout;
    private int position = -1;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        new TitleManageUtil(mActivity, 8);
        util = new TitleManageUtil(rootView, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        // The screen title reads "选择读本分类" (choose reading-book category).
        util.setMainTitleText("选择读本分类");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.reading_book_type_layout);
        all_recycle= ((RecyclerView) rootView.findViewById(R.id.all_recycle));
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
        swipeRefreshLayout =  ((XRefreshView) rootView.findViewById(R.id.swipeRefreshLayout));
        // Pull-up loading stays off because one response carries the whole category list.
        swipeRefreshLayout.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        // Only the no-argument onRefresh does anything; the other callbacks are empty.
        swipeRefreshLayout.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The flag is set before request so the response knows it must close the refresh
                // header.
                isUp = true;
                request();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {


            }

            @Override
            public void onRelease(float direction) {


            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // The device back key goes through the same back call as the title's left image.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ReadingBookTypeFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        request();
    }

    @Override
    public void clearData() {
        super.clearData();
        // Cancelling first keeps a late response from reaching swipeRefreshLayout or all_recycle
        // after they are released.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if (swipeRefreshLayout != null) {
            // Removing the listener stops a pull gesture from calling request on a torn-down
            // fragment.
            swipeRefreshLayout.setXRefreshViewListener(null);
            swipeRefreshLayout = null;
        }

        if (bookTypes != null) {
            bookTypes.clear();
            bookTypes = null;
        }
        if (adapter != null) {
            adapter.removeAllData();
            adapter = null;
        }
    }

    private void setAdapter() {
        // Each non-empty response builds a fresh adapter over the newly parsed list, with this
        // fragment as the item-click listener, and replaces the old one.
        adapter = new BaseRecyclerAdapter<>(bookTypes,
                R.layout.reading_book_type_item, ReadingBookTypeHolder.class, this);
        all_recycle.setAdapter(adapter);
    }

    private void request() {
        // The only parameter is the login ticket inherited from BaseFragment.
        Map req = new HashMap();
        req.put("sLoginTicket", ticket);
        // The inherited business field is replaced on each request, which is the instance
        // clearData later cancels.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ReadingBookTypeImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (isUp) {
                    swipeRefreshLayout.stopRefresh();
                }
                if (obj != null) {
                    // The payload arrives as a plain Object, so it is written back to JSON and
                    // parsed again with a TypeToken to get typed ReadingBookType items.
                    bookTypes = gson.fromJson(
                            gson.toJson(obj),
                            new TypeToken<List<ReadingBookType>>() {
                            }
                                    .getType());
                    // When the list is null or empty, the old adapter stays on screen, but
                    // bookTypes already points at the new result.
                    if (bookTypes != null && bookTypes.size() > 0) {
                        setAdapter();
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                if (isUp) {
                    swipeRefreshLayout.stopRefresh();
                }
                dismissWaitDialog();
                if (obj != null) {
                    // The cast requires failure payloads to be EtResponse; a blank message falls
                    // back to "无内容" (no content).
                    EtResponse response = (EtResponse) obj;
                    String msg = response.getMsg();
                    if (StringUtil.isNotEmpty(msg)) {
                        ToastUtil.showShort(UIUtils.getContext(), msg);
                    } else {
                        ToastUtil.showShort(UIUtils.getContext(), "无内容");
                    }
                }
            }
        });
        // The wait dialog opens before the call starts and both callbacks dismiss it.
        showWaitDialog();
        business.setParameters(req);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                back(getClass());
                break;
        }
    }

    /**
     * recyclerview 项目点击事件
     */
    @Override
    public void onItemClick(View view, ReadingBookType data, int position) {
        // The category's idSelectNo travels under the "bookType" key, and TAG is set so the next
        // page can return to this class.
        ReadingTypeBooksFragment readingBooksFragment = (ReadingTypeBooksFragment) fragmentFactory.getFragment(ReadingTypeBooksFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("bookType", data.getIdSelectNo());

        readingBooksFragment.setArguments(bundle);
        readingBooksFragment.TAG = getClass();
        fragmentFactory.startFragment(readingBooksFragment);

    }
}
