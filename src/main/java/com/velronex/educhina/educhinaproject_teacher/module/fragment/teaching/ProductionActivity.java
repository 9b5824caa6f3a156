/*
 * Hosts the production view for one class: it reads the class id and type from the intent, sends
 * one course request, and on success starts a fragment chosen by the shape of the reply. For type
 * 10 the reply is a list, and its size picks between the list fragment and the single-item
 * fragment. For any other type the reply is one CourseInfo, opened in the single-item fragment.
 * onCreate runs initData, which already issues the request, before initTitle sets up the back
 * arrow. The static activity field keeps a reference to the latest created instance.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.teaching;

import android.os.Bundle;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CourseInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CourseImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductionActivity extends BaseActivity implements View.OnClickListener {

    private String courseId;
    /**
     * Sent as gtype; it also decides how the reply is parsed, and it is 0 when the extra is
     * absent.
     */
    private int type;
    /**
     * Set to each new instance in onCreate and not cleared in this class.
     */
    public static ProductionActivity activity;
    /**
     * Forwarded to whichever fragment is started.
     */
    private int selectType;
    private String nClassId;
    /**
     * Filled only for type 10 replies.
     */
    private ArrayList<CourseInfo> courseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_layout);
        activity = this;
        initData();
        initTitle();
        initListener();
    }


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults (nClassId null, type 0), and the request
        // is still sent.
        if (bundle != null) {

            nClassId = bundle.getString("nClassId");
            courseId = bundle.getString("courseId");
            type = bundle.getInt("type");
            selectType = bundle.getInt("selectType");
        }

        request();
    }

    /**
     * 网络请求 判断返回数据的格式   type不同 返回的格式不同
     */
    private void request() {
        Map<String, Object> course = new HashMap<>();
        course.put("sLoginTicket", ticket);
        // courseIds holds just the class id, wrapped in a one-element list.
        ArrayList<String> courseIds = new ArrayList<>();
        courseIds.add(nClassId);
        course.put("courseIds", courseIds);
        // type is sent as a string; for example, 10 becomes "10".
        course.put("gtype", type + "");
        showWaitDialog();

        getBuiness();
        business.setParameters(course);
        business.doBusiness();
    }

    private void getBuiness() {
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CourseImp.class);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                dismissWaitDialog();
                if (obj != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectType", selectType);
                    // Type 10 replies are parsed as a list. For example, 3 items open
                    // ProductionsFragment with all 3, 1 item opens ProductionFragment with that
                    // item, and 0 items start nothing.
                    if (type == 10) {
                        courseInfo = gson.fromJson(gson.toJson(obj), new TypeToken<ArrayList<CourseInfo>>() {
                        }.getType());

                        if (courseInfo != null && courseInfo.size() > 0) {
                            if (courseInfo.size() > 1) {

                                ProductionsFragment listFragment = (ProductionsFragment) fragmentFactory.getFragment(ProductionsFragment.class);
                                bundle.putParcelableArrayList("productions", courseInfo);
                                bundle.putString("nClassId", nClassId);
                                listFragment.setArguments(bundle);
                                fragmentFactory.startFragment(listFragment);
                            } else {

                                ProductionFragment productionFragment = (ProductionFragment) fragmentFactory.getFragment(ProductionFragment.class);
                                bundle.putParcelable("product", courseInfo.get(0));
                                bundle.putString("nClassId", nClassId);
                                productionFragment.setArguments(bundle);
                                fragmentFactory.startFragment(productionFragment);
                            }
                        }
                    } else {

                        // Other types parse the reply as a single CourseInfo and open
                        // ProductionFragment.
                        CourseInfo info = gson.fromJson(gson.toJson(obj), CourseInfo.class);
                        ProductionFragment productionFragment = (ProductionFragment) fragmentFactory.getFragment(ProductionFragment.class);
                        bundle.putParcelable("product", info);
                        bundle.putString("nClassId", nClassId);
                        productionFragment.setArguments(bundle);
                        fragmentFactory.startFragment(productionFragment);
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                dismissWaitDialog();
                // A failure toasts the message, or 无内容, and starts no fragment.
                if (obj != null) {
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
    }


    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The back arrow closes the whole activity, not a single fragment.
                finish();
                break;

            default:
                break;
        }
    }

}
