/*
 * Shows a QR code image for the WeChat official account. initData asks WXAuthInfoImp for it with
 * the login ticket and loads the returned url into iv_qr; on failure the server's message is
 * toasted. Both the title bar arrow and the back key leave through the base class back method,
 * passing this class.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.view.View;
import android.widget.ImageView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.PhotoUrl;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.WXAuthInfoImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信公众号：显示服务器给的公众号二维码（data 里的 url）。返回到 TAG（MyMessageFragment 设置）
 */
public class WXContactFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Receives the QR image loaded from the url in the response.
     */
    private ImageView iv_qr;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("微信公众号");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_wx_contact);
        iv_qr = (ImageView) rootView.findViewById(R.id.iv_qr);
    }

    @Override
    protected void initListener() {
        // The back key and the left_img click both call back with this class, so the two ways out
        // stay the same.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(WXContactFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> qrRequest = new HashMap<>();
        // The login ticket is the only parameter sent.
        qrRequest.put("sLoginTicket", ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(WXAuthInfoImp.class);
        business.setParameters(qrRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // The untyped response object is converted to JSON and parsed again to get a
                    // typed PhotoUrl.
                    PhotoUrl qr = gson.fromJson(gson.toJson(obj), PhotoUrl.class);
                    GlideUtil.setView(qr.getUrl(), iv_qr, -1);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // Failure objects are cast to EtResponse for their message; a null object shows
                // nothing.
                if (obj != null) {
                    EtResponse response = (EtResponse) obj;
                    ToastUtil.showShort(UIUtils.getContext(), response.getMsg());
                }
            }
        });
        business.doBusiness();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; title bar clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.left_img:
                back(WXContactFragment.class);
                break;
        }
    }
}
