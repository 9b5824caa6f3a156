/*
 * Shows the teacher's current textbook and offers a way to change it. initView binds the cover
 * image and title text, and initData asks the book service for the current book with the login
 * ticket and fills those two views when the answer arrives, so the views must be bound before the
 * response comes back. The title bar's back arrow and the back key both return to
 * MyMessageFragment through the same two calls, and the change-book text opens ChooseBookActivity.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.MyBookInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MyBookImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.login.ChooseBookActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的教材：显示当前教材，更换教材进入 ChooseBookActivity（type 2，选好后重启主界面）
 */
public class MyTxtBookFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cover image, filled from the response's picture path with the default book image as
     * placeholder.
     */
    private ImageView iv_book;
    /**
     * Shows the textbook title from the response; it keeps its layout text if the request fails or
     * returns a null object.
     */
    private TextView tv_book_name;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("我的教材");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        // Routes title bar clicks to onClick below, which is where the left_img back arrow is
        // handled.
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_my_txt_book);
        iv_book = (ImageView) rootView.findViewById(R.id.iv_book);
        tv_book_name = (TextView) rootView.findViewById(R.id.tv_book_name);
    }

    @Override
    protected void initListener() {
        rootView.findViewById(R.id.tv_change_book).setOnClickListener(this);
        // The back key does the same as the title bar arrow: it opens MyMessageFragment first and
        // then removes this fragment, so a change to one exit should be copied to the other.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(MyTxtBookFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        // The only parameter is the login ticket inherited from the base class.
        Map<String, String> bookRequest = new HashMap<>();
        bookRequest.put("sLoginTicket", ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(MyBookImp.class);
        business.setParameters(bookRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (obj != null) {
                    // The listener hands back an untyped object, so it is written out to JSON and
                    // parsed again to get a typed MyBookInfo.
                    MyBookInfo bookInfo = gson.fromJson(gson.toJson(obj), MyBookInfo.class);
                    tv_book_name.setText(bookInfo.getsTxtbookTitle());
                    GlideUtil.setView(bookInfo.getsTxtbookPicpath(), iv_book, R.mipmap.my_default_book_img);
                }
            }

            @Override
            public void loginFailed(Object obj) {
                if (obj != null) {
                    // Failure objects are taken to be EtResponse and their message is toasted; a
                    // null object fails silently.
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
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(MyMessageFragment.class);
                fragmentFactory.removeFragment(MyTxtBookFragment.class);
                break;
            case R.id.tv_change_book:
                Intent intent = new Intent(mActivity, ChooseBookActivity.class);
                // type 2 selects the change-book mode of ChooseBookActivity; no result comes back
                // here, as startActivity is used rather than startActivityForResult.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }
}
