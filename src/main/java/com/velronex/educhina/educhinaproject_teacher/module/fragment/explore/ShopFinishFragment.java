/*
 * Shows the result of a points exchange from the arguments that ShopCarFragment sets: the
 * quantity, the points paid and remaining from the server reply, and the recipient. initData reads
 * the count, buyProduct and address entries, then setView fills the text views. The confirm
 * button, the title back image and the back key each open a new PointChangeFragment tagged with
 * fromFragment and remove this one.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AddressInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.BuyProduct;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class ShopFinishFragment extends BaseFragment implements View.OnClickListener{
    private TextView submit,shop_count,pay_point,point_remain,address,contact,tel;
    private AddressInfo addressInfo;
    private BuyProduct product;
    /**
     * Quantity exchanged, read from the count argument; 0 when the key is absent.
     */
    private int count;
    @Override
    protected void initTitle() {
        util=new TitleManageUtil(mActivity,0);
        util.setMainTitleText("兑换结果");
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(0);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView=UIUtils.inflate(R.layout.shop_finish_layout);
        shop_count=(TextView)rootView.findViewById(R.id.shop_count);
        pay_point=(TextView)rootView.findViewById(R.id.pay_point);
        point_remain=(TextView)rootView.findViewById(R.id.point_remain);
        address=(TextView)rootView.findViewById(R.id.address);
        contact=(TextView)rootView.findViewById(R.id.contact);
        tel=(TextView)rootView.findViewById(R.id.tel);
        submit=(TextView)rootView.findViewById(R.id.submit);
    }

    @Override
    protected void initListener() {
        submit.setOnClickListener(this);
        //主activity后退键代理
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                //返回到积分页面
                PointChangeFragment pointChangeFragment=new PointChangeFragment();
                Bundle bundle=new Bundle();
                // fromFragment tells the points page that it was reached from this result screen.
                bundle.putString("fromFragment","ShopFinishFragment");
                pointChangeFragment.setArguments(bundle);
                fragmentFactory.startFragment(pointChangeFragment);
                fragmentFactory.removeFragment(ShopFinishFragment.this.getClass());

            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        // Keys match those written in ShopCarFragment.loginSuccess.
        if(bundle!=null){
            count=bundle.getInt("count");
            product=(BuyProduct) bundle.getSerializable("buyProduct");
            addressInfo=(AddressInfo)bundle.getSerializable("address");
        }
        setView();
    }

    /**
     * 清除数据
     */
    @Override
    public void clearData() {

    }

    /**
     * 设置视图内容
     */
    private void setView(){
        // Concatenating with an empty string turns the int into text.
        shop_count.setText(count+"");
        // Paid and remaining points are shown exactly as the server reply gives them.
        pay_point.setText(product.getCredit());
        point_remain.setText(product.getRemain());
        address.setText("收件地址: "+addressInfo.getAddress());
        contact.setText("联系人: "+addressInfo.getName());
        tel.setText("联系电话: "+addressInfo.getTelephone());
    }

    /**
     * 监听点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title back image and the confirm button share one path, the same one the back
            // key delegate in initListener takes.
            case R.id.left_img:
            case R.id.submit:
                //返回到积分页面
                PointChangeFragment pointChangeFragment=new PointChangeFragment();
                Bundle bundle=new Bundle();
                bundle.putString("fromFragment","ShopFinishFragment");
                pointChangeFragment.setArguments(bundle);
                fragmentFactory.startFragment(pointChangeFragment);
                fragmentFactory.removeFragment(getClass());
                break;
            default:
                break;
        }
    }
}
