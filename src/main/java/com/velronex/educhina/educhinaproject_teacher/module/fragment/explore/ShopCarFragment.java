/*
 * Shows the items picked for a points exchange, read from the local Realm store, with their total
 * quantity, total points and the recipient's contact details, and submits the order. initData
 * loads the first stored address and the selected items into points, and computes count and
 * point_sum. Item clicks adjust those totals and the stored counts together. On submit the totals
 * are recomputed from the store, checked, packed into a nested map and sent through a business
 * object whose result comes back to loginSuccess or loginFailed. On success it opens
 * ShopFinishFragment with the count, address and server reply, then empties the stored list.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AddressInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.BuyProduct;
import com.velronex.educhina.educhinaproject_teacher.beans.PointList;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.BuyProductImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ShopItemHolder;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarFragment extends BaseFragment implements View.OnClickListener,RealmChangeListener, OnRecyclerViewItemClickListener<PointList>,OnRequestListener {

    private RecyclerView product_recycle;
    private TextView address,contact,tel;
    private TextView product_sum,sum_point;
    /**
     * View ids that get this fragment as click listener in initListener; submit sends the order
     * and info_layout opens the address editor.
     */
    int[] ids={R.id.submit,R.id.info_layout};
    /**
     * Holds only the stored items whose selected count is non-zero; the adapter is built on this
     * list, so setData refills it in place instead of replacing it.
     */
    private ArrayList<PointList> points;
    /**
     * count is the summed selected quantity and point_sum the sum of quantity times credit;
     * setData rebuilds both and onItemClick adjusts them step by step.
     */
    private int count,point_sum;
    private BaseRecyclerAdapter adapter;
    private RealmResults<AddressInfo> addressResult;
    private RealmResults<PointList> pointResult;
    /**
     * Recipient taken first from the first stored address, then replaced in onResume by one passed
     * in the arguments under address.
     */
    private AddressInfo addressInfo;
    @Override
    protected void initTitle() {
        util=new TitleManageUtil(mActivity,0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText("兑换物品");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView=UIUtils.inflate(R.layout.shop_car_layout);
        product_recycle=(RecyclerView)rootView.findViewById(R.id.product_recycle);
        product_recycle.setLayoutManager(new LinearLayoutManager(product_recycle.getContext()));
        address=(TextView)rootView.findViewById(R.id.address);
        contact=(TextView)rootView.findViewById(R.id.contact);
        tel=(TextView)rootView.findViewById(R.id.tel);
        product_sum=(TextView)rootView.findViewById(R.id.product_sum);
        sum_point=(TextView)rootView.findViewById(R.id.sum_point);
    }

    @Override
    protected void initListener() {
        setOnclick(ids,this);
        //主activity后退键代理
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Back key returns to PointChangeFragment and drops this fragment, the same as the
                // title back image in onClick.
                fragmentFactory.startFragment(PointChangeFragment.class);
                fragmentFactory.removeFragment(ShopCarFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // points must exist before setData fills it and setAdapter hands it to the adapter, so
        // this order matters.
        points=new ArrayList<>();
        setAddress();
        setData();
        setAdapter();
        product_sum.setText("商品总数："+count);
        sum_point.setText("所需积分："+point_sum);

    }

    @Override
    public void onResume() {
        super.onResume();
        // An address argument takes priority over the stored one; without it the address chosen in
        // setAddress stays and is shown again with labels.
        Bundle bundle=getArguments();
        if(bundle!=null){
            addressInfo=(AddressInfo)bundle.getSerializable("address");
        }
        if(addressInfo!=null){
            address.setText("收件地址："+addressInfo.getAddress());
            contact.setText("联系人："+addressInfo.getName());
            tel.setText("联系电话："+addressInfo.getTelephone());
        }
    }

    /**
     * 清除数据
     */
    @Override
    public void clearData() {
        // Cancels any exchange request still in flight and clears the reference, so a second call
        // does nothing.
        if(business!=null){
            business.cancel();
            business=null;
        }
    }

    private void setAddress(){
        // The query is given this fragment as its listener; only the first result is used.
        addressResult=RealmUtils.getInstance().QueryAddress(this);
        if(addressResult!=null&&addressResult.size()>0){
            addressInfo = addressResult.get(0);
        }
        if(addressInfo!=null){
            contact.setText(addressInfo.getName());
            tel.setText(addressInfo.getTelephone());
            address.setText(addressInfo.getAddress());
        }
    }

    private void setData(){
        // Resets the list and both totals so that repeated calls, such as the one on submit, do
        // not count items twice.
        points.clear();
        count=0;
        point_sum=0;
        pointResult= RealmUtils.getInstance().QueryPointList(this,null);
        for(int i=0;i<pointResult.size();i++){
            PointList data=pointResult.get(i);
            // Example: items with selected counts 2 and 0 and credits 10 and 5 give count 2 and
            // point_sum 20, and only the first is listed.
            count+=data.getSelectedCount();
            if(data.getSelectedCount()!=0){
                point_sum+=data.getSelectedCount()*data.getCredit();
                points.add(data);
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter(){
        // The adapter is built once on points; later calls only tell the existing adapter to
        // redraw.
        if(adapter==null){
            adapter=new BaseRecyclerAdapter<PointList>(points,R.layout.shop_item, ShopItemHolder.class,this);
            product_recycle.setAdapter(adapter);
        }
        else adapter.notifyDataSetChanged();
    }

    /**
     * 监听点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                fragmentFactory.startFragment(PointChangeFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            //兑换物品
            case R.id.submit:
                // Totals are recomputed from the store before the checks, so the request reflects
                // the stored counts and not the running counters.
                setData();
                // All three recipient fields must be non-empty before anything is sent.
                if(addressInfo==null||StringUtil.isEmpty(addressInfo.getAddress())||StringUtil.isEmpty(addressInfo.getName())||StringUtil.isEmpty(addressInfo.getTelephone())){
                    ToastUtil.showShort(UIUtils.getContext(),"请完善收件人信息");
                    break;
                }
                if(count==0){
                    ToastUtil.showShort(UIUtils.getContext(),"请选择要兑换的商品");
                    break;
                }
                Map shop=new HashMap();
                //sLoginTicket：授权码，userId;用户id，count：总数量，credits：总所需消耗积分
                shop.put("sLoginTicket",ticket);
                shop.put("userId",idUserNo);
                // count and credits carry the totals; products below lists each item's id, its
                // selected quantity as saled and its unit credit.
                shop.put("count",count);
                shop.put("credits",point_sum);
                List<Map> products=new ArrayList<Map>();
                for(int i=0;i<points.size();i++){
                    Map product=new HashMap();
                    product.put("p_id",points.get(i).getP_id());
                    product.put("saled",points.get(i).getSelectedCount());
                    product.put("credit",points.get(i).getCredit());
                    products.add(product);
                }
                shop.put("products",products);
                //address:收件人地址,contact:收件人,phone:联系电话
                Map addinfo=new HashMap();
                addinfo.put("address",addressInfo.getAddress());
                addinfo.put("contact",addressInfo.getName());
                addinfo.put("phone",addressInfo.getTelephone());
                shop.put("addinfo",addinfo);
                // The dialog is dismissed in both loginSuccess and loginFailed; business stays in
                // the field so clearData can cancel it.
                showWaitDialog();
                business = (BaseBusinessImp) BusinessFactory
                        .getInstance()
                        .getBusinessInstance(
                                BuyProductImp.class);
                business.setParameters(shop);
                business.setRequestListener(this);
                business.doBusiness();
                break;
            case R.id.info_layout:
                // Opens the address editor without removing this fragment.
                fragmentFactory.startFragment(EditAddressFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(Object element) {

    }

    /**
     * 监听适配器item事件
     * @param view
     * @param data
     */
    @Override
    public void onItemClick(View view, PointList data,int position) {
        switch (view.getId()){
            //删除
            case R.id.delete:
                // Delete takes the item's whole quantity out of both totals before the row and its
                // stored record are removed.
                count-=data.getSelectedCount();
                point_sum-=data.getSelectedCount()*data.getCredit();
                adapter.removeData(position);
                RealmUtils.getInstance().removePointList(data);
                break;
            //add
            case R.id.add_shop:
                // Plus and minus move the totals by one unit of the item; the stored count is
                // changed with argument 1 on add and 0 on subtract.
                count++;
                point_sum+=data.getCredit();
                RealmUtils.getInstance().changePointListCount(data.getP_id(),1);
                setAdapter();
                break;
            //del
            case R.id.del_shop:
                count--;
                point_sum-=data.getCredit();
                RealmUtils.getInstance().changePointListCount(data.getP_id(),0);
                // The row is removed when the item's selected count reads zero after the update.
                if(data.getSelectedCount()==0){
                    adapter.removeData(position);
                }
                break;
            default:
                break;
        }
        // Both labels are refreshed after every item click, including ids that fall to default.
        product_sum.setText("商品总数："+count);
        sum_point.setText("所需积分："+point_sum);
    }

    /**
     * 兑换返回成功
     * @param obj
     */
    @Override
    public void loginSuccess(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // The reply is turned into BuyProduct by a JSON round trip through gson.
            BuyProduct product=gson.fromJson(gson.toJson(obj),BuyProduct.class);
            ShopFinishFragment finishFragment=new ShopFinishFragment();
            Bundle bundle=new Bundle();
            // The finish screen receives the submitted quantity, the recipient and the server
            // reply under the keys it reads in initData.
            bundle.putInt("count",count);
            bundle.putSerializable("address",addressInfo);
            bundle.putSerializable("buyProduct",product);
            finishFragment.setArguments(bundle);
            fragmentFactory.startFragment(finishFragment);
            //清空数据库
            RealmUtils.getInstance().removePointList();
        }
    }

    /**
     * 兑换失败返回
     * @param obj
     */
    @Override
    public void loginFailed(Object obj) {
        dismissWaitDialog();
        if (obj != null) {
            // The failure payload is cast to EtResponse, and its message is shown only when
            // non-empty.
            EtResponse response = (EtResponse) obj;
            if (StringUtil.isNotEmpty(response.getMsg())) {
                ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
            }
        }
    }
}
