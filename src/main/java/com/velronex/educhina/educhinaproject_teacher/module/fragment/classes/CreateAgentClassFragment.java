/*
 * Creates a class under a school whose number and name arrive in the arguments as idSchoolNo and
 * schoolName. The create button checks the input, disables itself, and posts the class name,
 * school name and school number to the server. On success it sets shared flags, restarts the
 * homework screen and removes this one; on failure it re-enables the button. The back arrow also
 * returns to the homework screen but sets none of those flags.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.CreateAgentClassImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork.HomeWorkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：创建读书会班级
 */

public class CreateAgentClassFragment extends BaseFragment implements View.OnClickListener{

    private TextView tv_school_name,create_agent_class;
    private EditText ed_class_name;
    private String agentSchoolName;
    private Integer idSchoolNo;
    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("创建读书会班级");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView= UIUtils.inflate(R.layout.create_agent_class_layout);
        ed_class_name=(EditText)rootView.findViewById(R.id.ed_class_name);
        tv_school_name=(TextView)rootView.findViewById(R.id.tv_school_name);
        create_agent_class=(TextView)rootView.findViewById(R.id.create_agent_class);
        create_agent_class.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Sets defaults before the arguments are read. getInt returns 0 for a missing key, and the
        // create step treats 0 as having no school.
        idSchoolNo=0;
        agentSchoolName="";
        Bundle bundle=getArguments();
        idSchoolNo=bundle.getInt("idSchoolNo");
        agentSchoolName=bundle.getString("schoolName");
        tv_school_name.setText(agentSchoolName);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.left_img:
                // Starts the homework screen and removes this one, without the refresh flags that
                // a successful creation sets.
                fragmentFactory.startFragment(HomeWorkFragment.class);
                fragmentFactory.removeFragment(CreateAgentClassFragment.class);
                break;
            case R.id.create_agent_class:
                //创建班级
                if (agentSchoolName.trim().equals("")||idSchoolNo==0){
                    return;
                }
                String className=ed_class_name.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces also gets the toast.
                if (className.equals("")){
                    ToastUtil.showShort(UIUtils.getContext(),"请输入班级名称");
                    return;
                }
                // Disabled before the request so that repeated taps cannot send several create
                // requests. Only the failure callback re-enables it; on success the screen is
                // removed.
                v.setClickable(false);
                Map<String ,Object> params =new HashMap<>();
                params.put("sLoginTicket",ticket);
                // The key is spelled as it stands here.
                params.put("sCalssName",className);
                params.put("sArea",agentSchoolName);
                params.put("idSchoolNo",idSchoolNo);
                business = (BaseBusinessImp)BusinessFactory.getInstance().getBusinessInstance(CreateAgentClassImp.class);
                business.setParameters(params);
                business.setRequestListener(new OnRequestListener() {
                    @Override
                    public void loginSuccess(Object obj) {
                        // Stores a true "fresh_photo" flag and sets RetrievalCondition's isAdd, so
                        // later screens can react to the new class.
                        SPTool.saveBoolean("fresh_photo",true);
                        RetrievalCondition.setIsAdd(true);
                        // Removes the existing homework screen before starting it again, then
                        // removes this creation screen.
                        fragmentFactory.removeFragment(HomeWorkFragment.class);
                        fragmentFactory.startFragment(HomeWorkFragment.class);
                        fragmentFactory.removeFragment(CreateAgentClassFragment.class);
                    }

                    @Override
                    public void loginFailed(Object obj) {
                        v.setClickable(true);
                    }
                });
                business.doBusiness();
                break;
        }
    }
}
