/*
 * Lets the user type a school name and submit it, together with the area and grade passed in as
 * arguments, to create a school. The title's right text submits the form and the delete icon
 * clears the field. On success, the school list is opened again with the same area and grade; on
 * failure, the server's message is shown as a toast when one is returned. Both back paths return
 * to the school list.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CreateSchImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建学校页面
 */
public class CreateSchoolFragment extends BaseFragment implements View.OnClickListener{
    private EditText et_school_name;
    /**
     * Only the delete icon is bound here; the back image and the right "完成" text get their clicks
     * through initTitleClickListener.
     */
    private int[] ids = new int[]{R.id.iv_class_delete};
    @Override
    protected void initTitle() {
        this.isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("创建学校");
        util.isShowLeftImage(0);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(0);
        util.setRightText("完成");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_class_layout);
        et_school_name= (EditText) rootView.findViewById(R.id.et_name);
        et_school_name.setHint("请输入学校名称");
    }

    @Override
    protected void initListener() {
        this.setOnclick(ids,this);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(SchoolListFragment.class);
                fragmentFactory.removeFragment(CreateSchoolFragment.class);
            }
        });
    }

    /**
     * Set only from the arguments in initData. With no arguments they stay null and are sent as
     * null in the request.
     */
    private String area;
    private String grade;
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            area = bundle.getString("area");
            grade = bundle.getString("grade");
        }
    }

    @Override
    public void clearData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                fragmentFactory.startFragment(SchoolListFragment.class);
                // getClass() names this fragment, so the same fragment is dropped as on the device
                // back key.
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.iv_class_delete:
                et_school_name.setText("");
                break;
            case R.id.right_tv:
                String school = et_school_name.getText().toString();
                // Only an empty string is rejected; a name made only of spaces is passed through
                // to the request.
                if(StringUtil.isEmpty(school)){
                    ToastUtil.showShort(UIUtils.getContext(),"学校不能为空");
                }else{
                    Map<String,String> schoolRequest = new HashMap<>();
                    schoolRequest.put("sLoginTicket", ticket);
                    schoolRequest.put("sArea",area);
                    schoolRequest.put("sGradeStages",grade);
                    schoolRequest.put("sSchoolName",school);
                    business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(CreateSchImp.class);
                    business.setParameters(schoolRequest);
                    business.setRequestListener(new OnRequestListener() {
                        @Override
                        public void loginSuccess(Object obj) {
                            // The school list is removed and then fetched again from the factory.
                            // It is given the same area and grade arguments before it is started,
                            // and only after that is this fragment dropped.
                            fragmentFactory.removeFragment(SchoolListFragment.class);
                            SchoolListFragment listFragment = (SchoolListFragment) fragmentFactory.getFragment(SchoolListFragment.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("area",area);
                            bundle.putString("grade",grade);
                            listFragment.setArguments(bundle);
                            fragmentFactory.startFragment(listFragment);
                            fragmentFactory.removeFragment(CreateSchoolFragment.class);
                        }
                        @Override
                        public void loginFailed(Object obj) {
                            // Only an EtResponse failure produces a toast; null or any other
                            // object fails silently. The object is turned into JSON and back
                            // through gson to read its message.
                            if(obj != null && obj instanceof EtResponse){
                                EtResponse response = gson.fromJson(gson.toJson(obj),EtResponse.class);
                                ToastUtil.showShort(UIUtils.getContext(),response.getMsg());
                            }
                        }
                    });
                    business.doBusiness();
                }
                break;
        }
    }

    /**
     * Builds the fragment with the arguments initData reads; note the parameter order is grade
     * first, then area.
     */
    public static CreateSchoolFragment newInstance(String grade,String area){
        CreateSchoolFragment schoolFragment = new CreateSchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putString("area",area);
        bundle.putString("grade",grade);
        schoolFragment.setArguments(bundle);
        return schoolFragment;
    }
}
