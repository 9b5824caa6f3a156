/*
 * Lists the courses of one book page by page in a RecyclerView with pull-to-refresh and load-more,
 * and opens a handout viewer for a tapped course. request sends the ticket, bookId and page to
 * CourseListImp. On success it advances the page, clears the list first if a refresh is pending,
 * appends the results, and setCoursesList either creates the adapter or hands it the list while
 * toggling the empty view. initView must run before initData, because CurrPosUtil needs the
 * recycler, count view and layout manager. A course with several handouts opens HandoutsFragment,
 * and one with a single handout opens HandoutFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Courses;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseListImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.CurrPosUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.CourseListHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandoutListFragment extends BaseFragment implements OnRecyclerViewItemClickListener<Courses>, View.OnClickListener {
	private XRefreshView x_refresh;
	private RecyclerView all_recycle;
	private LinearLayoutManager manager;
	private List<Courses> courseList;
	private BaseRecyclerAdapter adapter;
	private String bookId;
	private String name;
	private TextView content_tv;
	private ImageView left_img;
	private CurrPosUtil curr;// 计算当前位置
	private TextView countView;
	/**
	 * The 1-based page number of the next request.
	 */
	private int page;
	/**
	 * Set by pull-to-refresh, so the next successful response replaces the list instead of
	 * appending to it.
	 */
	private boolean isRefresh;
	private int type;
	private LinearLayout rl_no_content;
	@Override
	protected void initTitle() {
		// Removes TeachPlanInfoFragment from the factory and hides navigation before filling the
		// custom title with the book name.
		fragmentFactory.removeFragment(TeachPlanInfoFragment.class);
		isShowNavigation(false);
		util = new TitleManageUtil(mActivity, 8);
		content_tv.setText(name);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.handout_list_layout);
		x_refresh = (XRefreshView) rootView.findViewById(R.id.x_refresh);
		XRefreshViewFooter footer = new XRefreshViewFooter(x_refresh.getContext()); // 自定义Footerview
		x_refresh.setCustomFooterView(footer);
		countView = (TextView) rootView.findViewById(R.id.tv_sub_total_nums);
		x_refresh.setPullLoadEnable(true); // 加载更多
		all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
		manager = new LinearLayoutManager(getActivity());
		all_recycle.setLayoutManager(manager);
		rl_no_content = (LinearLayout) rootView.findViewById(R.id.rl_no_content);
		content_tv = (TextView) rootView.findViewById(R.id.content_tv);
		left_img = (ImageView) rootView.findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		left_img.setOnClickListener(this);
		x_refresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
			}

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and flags the list for replacement; nothing is
				// cleared until the response arrives.
				page = 1;
				isRefresh = true;
				request();
			}

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Load-more reuses the current page, which the last success already advanced.
				request();
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}

		});
		mActivity.setCodeBack(new OnCodeBack() {

			@Override
			public void onCodeBack() {
				back(HandoutListFragment.this.getClass());
			}
		});
	}

	@Override
	protected void initData() {
		curr = new CurrPosUtil(all_recycle, countView, manager);
		courseList = new ArrayList<Courses>();
		page = 1;
		Bundle bundle = getArguments();
		if (bundle != null) {
			bookId = bundle.getString("bookId");
			name = bundle.getString("name");
			// type defaults to 0 and is forwarded to the handout screens as selectType.
			type = bundle.getInt("type",0);
			// The first request and the wait dialog start only when arguments exist; without
			// arguments the list stays empty.
			showWaitDialog();
			request();
		}
	}

	@Override
	public void clearData() {
		// Cancels any pending request and drops the refresh listener and adapter so the views no
		// longer reach this fragment.
		if (business != null) {
			business.cancel();
			business = null;
		}

		if (x_refresh != null) {
			x_refresh.setXRefreshViewListener(null);
			x_refresh = null;
		}

		if (all_recycle != null) {
			all_recycle.removeAllViews();
			all_recycle.setAdapter(null);
			all_recycle.setAdapter(null);
		}
	}

	private void request() {
		Map<String, Object> list = new HashMap<>();
		list.put("sLoginTicket", ticket);// 票据
		list.put("bookId", bookId);// 书本id
		list.put("page", page);// 页数
		business = (BaseBusinessImp) (BusinessFactory.getInstance().getBusinessInstance(CourseListImp.class));
		business.setParameters(list);
		business.setRequestListener(new OnRequestListener() {
			EtResponse response;
			@Override
			public void loginSuccess(Object obj) {
				dismissWaitDialog();
				// page advances on every success, even when obj is null.
				page++;
				if (obj != null) {
					response = (EtResponse) obj;
					// The datas payload is re-serialized and parsed as List<Courses> through a
					// TypeToken, because the response holds it untyped.
					List<Courses> courseInfos = gson.fromJson(gson.toJson(response.getDatas()),
							new TypeToken<List<Courses>>() {
							}.getType());
					int count = response.getTotalCnt();
					// The position counter is updated only when the server reports a positive
					// total.
					if (count > 0) {
						curr.updateOnScrollListener(count);
					}
					// For example, after three pages of 10 items, a refresh sets page to 1, and
					// its response clears the 30 items before adding the new first page.
					if (isRefresh && courseList != null && courseList.size() > 0) {
						courseList.clear();
					}
					isRefresh = false;
					courseList.addAll(courseInfos); // 保存
					setCoursesList();// 适配
				}
				// Both indicators are stopped, since the same listener serves refresh and
				// load-more.
				stopRefresh();
			}

			private void stopRefresh() {
				x_refresh.stopRefresh();
				x_refresh.stopLoadMore();
			}

			@Override
			public void loginFailed(Object obj) {
				dismissWaitDialog();
				stopRefresh();
			}
		});
		business.doBusiness();
	}

	private void setCoursesList() {
		// An empty list shows the no-content layout in place of the recycler.
		if (courseList != null && courseList.size() > 0) {
			all_recycle.setVisibility(View.VISIBLE);
			rl_no_content.setVisibility(View.GONE);
			// The adapter is built once around courseList; later calls pass the same list object
			// back through setmDatas.
			if (adapter == null) {
				adapter = new BaseRecyclerAdapter<Courses>(courseList, R.layout.course_list_item_new,
						CourseListHolder.class, this);
				all_recycle.setAdapter(adapter);
			} else {
				adapter.setmDatas(courseList);
			}
		} else {
			rl_no_content.setVisibility(View.VISIBLE);
			all_recycle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(View v, Courses courses, int position) {
		// Taps are ignored while isBack is set.
		if(!isBack){
			// A course opens only when it has course ids and a positive size; otherwise a toast
			// says it has no handouts.
			if (courses.getCourseIds() != null && courses.getCourseIds().size() > 0 && courses.getSize() > 0) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("courseIds", courses.getCourseIds());
				bundle.putString("courseName", courses.getTitle());
				bundle.putInt("type", 1);
				bundle.putInt("selectType", type);
				
				// Size chooses the screen: more than one handout opens the multi-handout list,
				// exactly one opens the single viewer; both get the same bundle.
				if (courses.getSize() > 1) {
					HandoutsFragment handouts = (HandoutsFragment) fragmentFactory.getFragment(HandoutsFragment.class);
					handouts.setArguments(bundle);
					handouts.TAG = getClass();
					fragmentFactory.startFragment(handouts);
				} else if (courses.getSize() == 1) {
					HandoutFragment handoutFragment = (HandoutFragment) fragmentFactory
							.getFragment(HandoutFragment.class);
					handoutFragment.setArguments(bundle);
					handoutFragment.TAG = getClass();
					fragmentFactory.startFragment(handoutFragment);
				}
			} else {
				ToastUtil.showShort(mActivity, "当前课程没有讲义");
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(!isBack){
			
			switch (v.getId()) {
			case R.id.left_img:
				back(getClass());
				break;
			}
		}
	}
}
