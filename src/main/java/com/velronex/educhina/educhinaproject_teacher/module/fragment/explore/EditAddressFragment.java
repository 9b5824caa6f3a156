/*
 * Edits a shipping address: initData fills the three fields from the first stored AddressInfo, and
 * submit replaces the stored address with the typed values. The new address is passed to
 * ShopCarFragment as its "address" argument. The title back image and the activity's code-back
 * callback both return to ShopCarFragment and remove this fragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.AddressInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.db.RealmUtils;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class EditAddressFragment extends BaseFragment implements View.OnClickListener, RealmChangeListener {

    /**
     * View ids wired to this fragment's onClick by setOnclick in initListener.
     */
    int[] ids = {R.id.submit};
    private EditText et_name, et_tel, et_address;
    private RealmResults<AddressInfo> addressResult;

    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("收件地址");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }


    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_address_layout);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_tel = (EditText) rootView.findViewById(R.id.et_tel);
        et_address = (EditText) rootView.findViewById(R.id.et_address);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        // This back handler mirrors the left_img case in onClick: it shows the cart, then removes
        // this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(ShopCarFragment.class);
                fragmentFactory.removeFragment(EditAddressFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        addressResult = RealmUtils.getInstance().QueryAddress(this);
        // When no address is stored, or the first entry is null, the fields keep their layout
        // defaults.
        if (addressResult != null && addressResult.size() > 0) {
            AddressInfo addressInfo = addressResult.get(0);
            if (addressInfo != null) {
                et_name.setText(addressInfo.getName());
                et_tel.setText(addressInfo.getTelephone());
                et_address.setText(addressInfo.getAddress());
            }
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(ShopCarFragment.class);
                fragmentFactory.removeFragment(EditAddressFragment.class);
                break;
            case R.id.submit:
                // Empty fields are saved as empty strings; no input is checked before saving.
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.setAddress(et_address.getText().toString());
                addressInfo.setName(et_name.getText().toString());
                addressInfo.setTelephone(et_tel.getText().toString());

                // Removal runs before creation, and initData reads only the first query result on
                // the next visit.
                RealmUtils.getInstance().removeAddress();
                RealmUtils.getInstance().createAddress(addressInfo);
                // The cart fragment instance from the factory receives the new address through its
                // arguments before it is started, and only then is this fragment removed.
                ShopCarFragment carFragment = (ShopCarFragment) fragmentFactory.getFragment(ShopCarFragment.class);

                Bundle carBundle = new Bundle();
                carBundle.putSerializable("address", addressInfo);
                carFragment.setArguments(carBundle);
                fragmentFactory.startFragment(carFragment);
                fragmentFactory.removeFragment(EditAddressFragment.class);
                break;
        }
    }

    /**
     * Passed as the change listener to QueryAddress; changes are not acted on here.
     */
    @Override
    public void onChange(Object element) {

    }
}
