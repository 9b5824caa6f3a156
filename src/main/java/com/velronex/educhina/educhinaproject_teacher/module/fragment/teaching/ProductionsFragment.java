/*
 * Lists the works passed in the arguments and lets the user collect one or open it in
 * ProductionFragment. setAdapter, called from initTitle, binds infos from initData to the
 * RecyclerView from initView, so both must have run before initTitle. Taps on items come back
 * through onItemClick: the collect button sends a collect request, and any other view opens the
 * detail screen with that item, nClassId and selectType.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.WritInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestCollect;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ProductsHolder;

import java.util.ArrayList;

public class ProductionsFragment extends BaseFragment implements View.OnClickListener , OnRecyclerViewItemClickListener<CourseInfo>{

    private ArrayList<CourseInfo>  infos;
    private BaseRecyclerAdapter adapter;
    private RecyclerView all_recycle;
    private String nClassId;
    private RequestCollect collect;
    /**
     * WritInfo of the most recently tapped item, which the collect callback marks as collected.
     */
    private WritInfo info;
    private int selectType;      //代表筛选类型


    @Override
    protected void initTitle() {
        setAdapter();
            // The title bar is tied to the hosting activity's static instance rather than to
            // mActivity.
            util = new TitleManageUtil(ProductionActivity.activity, 0);
            util.setMainTitleText("作品");
            util.isShowLeftImage(0);
            util.setLeftImage(R.mipmap.back);
            util.initTitleClickListener(ProductionsFragment.this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.prodections_layout);
        all_recycle = (RecyclerView) rootView.findViewById(R.id.all_recycle);
        all_recycle.setLayoutManager(new LinearLayoutManager(all_recycle.getContext()));
    }

    @Override
    protected void initListener() {
        collect = RequestCollect.newInstance(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
               info.setChCollectStatus(1);
            }

            @Override
            public void loginFailed(Object obj) {

            }
        });
        // Back removes this fragment and closes the whole activity, since this list is the first
        // screen there.
        ProductionActivity.activity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                ProductionsFragment.this.fragmentFactory.removeFragment(ProductionsFragment.this.getClass());
                ProductionActivity.activity.finish();
            }
        });
    }

    @Override
    protected void initData() {
        dismissWaitDialog();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            nClassId = bundle.getString("nClassId");
            infos = bundle.getParcelableArrayList("productions");
            selectType = bundle.getInt("selectType");
        }
    }

    @Override
    public void clearData() {

    }

    private void setAdapter(){
        // The adapter is built once with infos and later only refreshed, so replacing the infos
        // list afterwards is not picked up.
        if(adapter==null){
            adapter = new BaseRecyclerAdapter<CourseInfo>(infos, R.layout.meterial_items, ProductsHolder.class,this);
            all_recycle.setAdapter(adapter);  //适配器
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.left_img:
                // The left title icon closes the activity and drops this fragment, the same as a
                // back press.
                ProductionActivity.activity.finish();
                fragmentFactory.removeFragment(getClass());
                break;
        }

    }

    @Override
    public void onItemClick(View view, CourseInfo data, int position) {
        info = data.getWritInfo();
        switch (view.getId()){
            case R.id.collect_product:
                // A request is sent only for an unselected button, which is then selected, so
                // repeated taps send nothing more.
                if(!view.isSelected()){
                    collect.requestCollect(data.getWritInfo().getIdNo(), "10");
                    view.setSelected(true);
                }
                break;
            default:
                // Any tap outside the collect button reuses the factory's ProductionFragment with
                // fresh arguments. Setting TAG to this class makes the detail screen's back return
                // to this list.
                ProductionFragment productionFragment =(ProductionFragment) fragmentFactory.getFragment(ProductionFragment.class);
                Bundle  bundle = new Bundle();
                bundle.putParcelable("product",data);
                bundle.putString("nClassId",nClassId);
                bundle.putInt("selectType",selectType);
                productionFragment.setArguments(bundle);
                productionFragment.TAG = getClass();
                fragmentFactory.startFragment(productionFragment);
                break;
        }
    }
}
