/*
 * Lets the user type a class name and confirm it. The type argument decides what confirming does:
 * type 0 passes the name on to the class-creation screen, and type 1 sends a rename request to the
 * server. The title's right text triggers confirmation in onClick, which rejects an empty name
 * before either path runs. After a successful rename, loginSuccess caches the new name and closes
 * the screen; a failed request leaves the screen open unchanged.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.ClassNameImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：编辑班级名称
 */
public class ClassNameFragment extends BaseFragment implements View.OnClickListener,OnRequestListener{
    /**
     * View ids that initListener wires to onClick through setOnclick; here only the clear button.
     */
    private int[] ids = {R.id.iv_class_delete};
    private EditText et_class_name;
    private String classId;
    /**
     * Stays 0 when no arguments are supplied, so the screen then acts as class creation.
     */
    private int type;//0新建班级，1編輯班級
    private String className;
    private InputMethodManager inputManager;

    @Override
    protected void initTitle() {
        isShowNavigation(false);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("班级名称");
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.isShowRightText(View.VISIBLE);
        util.setRightText("完成");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.edit_class_layout);
        et_class_name=(EditText)rootView.findViewById(R.id.et_name);
        et_class_name.setHint("输入班级名称");
        inputManager=(InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE) ;
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        et_class_name.requestFocus();
        // Shows the soft keyboard right after the edit box takes focus, so typing can start at
        // once.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Routes the activity's back handling to this fragment, so back closes this screen.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                back(ClassNameFragment.class);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        // With no arguments, type keeps its default and classId and className stay null.
        if (bundle!=null){
            type=bundle.getInt("type",0);
            classId=bundle.getString("classId");
            className=bundle.getString("className");
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                back(getClass());
                break;
            case R.id.iv_class_delete:
                et_class_name.setText("");
                break;
            case R.id.right_tv:
                // An empty name stops here with a toast, so only non-empty text reaches the create
                // or rename path.
                if (StringUtil.isEmpty(et_class_name.getText().toString())){
                    ToastUtil.showShort(UIUtils.getContext(),"班级不能为空");
                    return;
                }
                // A type other than 0 or 1 makes confirmation do nothing.
                if (type==0){
                    // Hands the typed name to the creation screen in a new Bundle under
                    // "className"; this screen is not closed here.
                    CreateClassFragment fragment=(CreateClassFragment)fragmentFactory.getFragment(CreateClassFragment.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("className",et_class_name.getText().toString());
                    fragment.setArguments(bundle);
                    fragmentFactory.startFragment(fragment);
                }else if (type==1){
                   request();
                }
                break;
        }
    }
    private void request(){

        // Sends the login ticket and class id together with both the new text and the old name
        // received in the arguments.
        Map<String ,Object> params=new HashMap<>();
        params.put("sLoginTicket", ticket);
        params.put("classId", classId);
        params.put("newName", et_class_name.getText().toString());
        params.put("oldName", className );
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(ClassNameImp.class);
        business.setParameters(params);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void loginSuccess(Object obj) {
        // Caches the new name under classId followed by "-name"; for example, class id 12 gives
        // the key "12-name". The screen closes only after this.
        SPTool.saveString(classId+"-name",et_class_name.getText().toString());
        back(getClass());
    }

    /**
     * Failure does nothing, so the user can edit the name and confirm again.
     */
    @Override
    public void loginFailed(Object obj) {

    }
}
