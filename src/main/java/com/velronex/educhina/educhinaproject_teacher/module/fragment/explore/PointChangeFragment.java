/*
 * Shows a paged two-column grid of point-redeemable items fetched through the PointListImp
 * business object, and lets the user add items to a cart stored in Realm. initView binds the
 * views, initListener sums the counts already stored in Realm into the cart badge and registers
 * listeners, and initData requests page 1. Pull-to-refresh goes back to page 1, while load-more
 * moves to the next page. The isFirstLoadData flag is set by those callbacks and read by the
 * response handler, which uses it to decide whether a response replaces or extends the list and
 * which indicator to stop. Tapping an item's add button updates Realm and flies an icon toward the
 * badge, which bumps the count when the animation ends.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.PointListImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.holder.PointListHolder;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分兑换
 */
public class PointChangeFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<PointList>, RealmChangeListener, XRefreshView.XRefreshViewListener {
    private BaseRecyclerAdapter adapter;
    /**
     * True for the initial load and for pull-to-refresh, false for load-more; the response handler
     * and setStopRefresh both branch on it.
     */
    private boolean isFirstLoadData = true;
    private RecyclerView point_recycle;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("积分兑换");
        util.initTitleClickListener(this);
    }

    private ArrayList<PointList> points;
    private int page;
    private XRefreshView refreshlayout;
    /**
     * Number on the cart badge. initListener sets it from Realm, each finished fly animation adds
     * one, and onClick opens the cart only while it is above zero.
     */
    private int count;
    private TextView select_count;
    private PercentLinearLayout selected;
    /**
     * Gets one entry per add click, so the same item can appear more than once.
     */
    private ArrayList<PointList> selected_product;
    /**
     * Stored cart entries from Realm; isSelected scans it to choose between incrementing an entry
     * and creating one.
     */
    private RealmResults<PointList> result;

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        rootView = UIUtils.inflate(R.layout.point_change_layout);
        select_count = (TextView) rootView.findViewById(R.id.select_count);
        selected = (PercentLinearLayout) rootView.findViewById(R.id.selected);
        refreshlayout = (XRefreshView) rootView.findViewById(R.id.refreshlayout);
        // Load-more is enabled before any data arrives; after the first response, both pull
        // directions stay on only if that page had items.
        refreshlayout.setPullLoadEnable(true);
        point_recycle = (RecyclerView) rootView.findViewById(R.id.point_recycle);
        point_recycle.setLayoutManager(new GridLayoutManager(point_recycle.getContext(),2));
        if (bundle != null) {
            // Opening from ShopFinishFragment resets the badge and the counter to zero.
            if ("ShopFinishFragment".equals(bundle.getString("fromFragment"))) {
                select_count.setText("0");
                count = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void clearData() {
        if (business != null) {
            business.cancel();
            business = null;
        }
    }

    @Override
    protected void initListener() {
        // Sums getSelectedCount over all stored entries; for example, entries with counts 2 and 3
        // show "5". A null query result leaves the badge at 0.
        count = 0;
        result = RealmUtils.getInstance().QueryPointList(this, null);
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                PointList pointList = result.get(i);
                count += pointList.getSelectedCount();
            }
        } else {
            count = 0;
        }
        select_count.setText(String.valueOf(count));
        selected.setOnClickListener(this);
        refreshlayout.setXRefreshViewListener(this);
        // The back key behaves like the title's back image: it shows ExploreFragment and removes
        // this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(ExploreFragment.class);
                fragmentFactory.removeFragment(PointChangeFragment.class);
            }
        });
    }


    @Override
    protected void initData() {
        selected_product = new ArrayList<>();
        page = 1;
        request();
    }

    private void request() {
        // Sends the login ticket, user id and the current page field, so callers must set page
        // before calling.
        Map point = new HashMap();
        point.put("sLoginTicket", ticket);
        point.put("userId", idUserNo);
        point.put("page", page);
        // Kept in the business field so that clearData can cancel an in-flight request.
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(PointListImp.class);
        business.setParameters(point);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // Serializes the response back to JSON and parses it again, turning the
                    // untyped result into a typed PointList list.
                    ArrayList<PointList> pointList = gson.fromJson(gson
                                    .toJson(obj),
                            new TypeToken<ArrayList<PointList>>() {
                            }.getType());
                    // Only a first load or refresh toggles the pull directions; an empty first
                    // page turns both refresh and load-more off.
                    if (isFirstLoadData) {
                        refreshlayout.setPullRefreshEnable(pointList.size() > 0);
                        refreshlayout.setPullLoadEnable(pointList.size() > 0);
                    }
                    // A refresh replaces the list, while load-more appends to the list kept from
                    // the earlier load and re-binds it.
                    if (isFirstLoadData) {
                        points = pointList;
                        setAdapter(points);
                    } else if (!isFirstLoadData) {
                        points.addAll(pointList);
                        setAdapter(points);
                    }
                }
                // Runs whether or not the payload was null, so the indicator stops on every
                // successful response; the failure path stops it as well.
                setStopRefresh();
            }

            @Override
            public void loginFailed(Object obj) {
                setStopRefresh();
            }
        });
        business.doBusiness();
    }

    /**
     * Stops the refresh header after a first load and the load-more footer after paging, matching
     * the request that just finished.
     */
    private void setStopRefresh() {
        if (isFirstLoadData)
            refreshlayout.stopRefresh();
        else
            refreshlayout.stopLoadMore();
    }

    /**
     * The first call creates the adapter with PointListHolder and this fragment as the item click
     * listener; later calls only pass the list to setmDatas.
     */
    private void setAdapter(ArrayList<PointList> points) {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<PointList>(points, R.layout.pointlist_item2, PointListHolder.class, this);
            point_recycle.setAdapter(adapter);
        } else {
            adapter.setmDatas(points);
        }
    }

    /**
     * Linear scan of the stored cart entries, comparing product ids with StringUtil.isEqual;
     * result must already have been queried in initListener.
     */
    private boolean isSelected(String p_id) {
        for (int i = 0; i < result.size(); i++) {
            if (StringUtil.isEqual(result.get(i).getP_id(), p_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places v on a new overlay at start_location and animates it toward the cart badge over 500
     * ms.
     */
    private void setAnim(final View v, int[] start_location) {
        createAnimLayout().addView(v);
        final View view = addViewToAnimLayout(v, start_location);
        int[] end_location = new int[2];
        selected.getLocationInWindow(end_location);//获取商品移动的目标点
        // Both offsets are relative to the start point. For example, a start x of 300 gives endX =
        // -260. A badge top of 1800 with a button top of 600 gives endY = 1200.
        int endX = 0 - start_location[0] + 40;
        int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复模式
        translateAnimationX.setFillAfter(true);

        // This animation also shifts X by the badge's x, and the set adds the two translations.
        // With a badge x of 100 and a start x of 300, the total is -260 + 100 = -160, so the icon
        // ends at x 140, which is the badge x plus 40.
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, end_location[0], 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复模式
        translateAnimationX.setFillAfter(true);

        // With false, each child keeps its own interpolator: linear in X and accelerating in Y.
        // This bends the path into a curve, and the 500 ms duration applies to both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);//动画的执行时间
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The badge only changes here, after the flight, and each add click raises it by
            // exactly one.
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                count++;
                select_count.setText(String.valueOf(count));
            }
        });
    }

    /**
     * @Description:创建动画层
     */
    private ViewGroup createAnimLayout() {
        // A full-window transparent layer on the decor view lets the icon move outside the
        // fragment's bounds; each call adds a new layer.
        ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(UIUtils.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description:将执行动画的view添加到动画层
     */
    private View addViewToAnimLayout(View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The window coordinates become the left and top margins, so the view starts where the
        // tapped button was.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:   //返回
                fragmentFactory.startFragment(ExploreFragment.class);
                fragmentFactory.removeFragment(PointChangeFragment.class);
                break;
            case R.id.selected:   //查看购物车
                // With an empty count, a toast is shown instead of opening ShopCarFragment.
                if (count > 0)
                    fragmentFactory.startFragment(ShopCarFragment.class);
                else
                    ToastUtil.show(UIUtils.getContext(), "你还没有添加商品!", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, final PointList data, int position) {
        switch (view.getId()) {
            // The add button either adds one to the item's existing Realm entry or creates a new
            // entry, then starts the fly animation from the button's window position.
            case R.id.add_point:     ///加入购物车
                selected_product.add(data);
                String p_id = data.getP_id();
                if (isSelected(p_id)) {
                    RealmUtils.getInstance().changePointListCount(p_id, 1);
                } else {
                    RealmUtils.getInstance().createPointList(data);
                }
                int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                view.getLocationInWindow(start_location);
                ImageView buyImg = new ImageView(UIUtils.getContext());
                buyImg.setImageResource(R.mipmap.add);
                setAnim(buyImg, start_location);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(Object element) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts again at page 1 and replaces the list.
        isFirstLoadData = true;
        page = 1;
        request();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Load-more goes to the next page and appends its items.
        isFirstLoadData = false;
        page++;
        request();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
