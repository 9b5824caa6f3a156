/*
 * Lets the user enter or edit a homework name, prefilled from the "homework" argument, under a
 * title bar whose right text confirms. Confirming saves the text with SPTool under TAG's class
 * name and returns; the back image and the back key return without saving. Focusing the field
 * clears it, and leaving it empty restores the original name.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

public class HomeworkNameFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

	private EditText et_homework_name;
	private String homeworkName;

	@Override
	protected void initTitle() {
		// Both the left back image and the right confirm text are routed to onClick.
		util = new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(View.VISIBLE);//是否显示左侧图片
		util.setLeftImage(R.mipmap.back);//左侧图片样式
		util.setMainTitleText("作业名称");//设置文本
		util.isShowRightText(View.VISIBLE);//是否显示右侧文本
		util.setRightText("确定");
		util.initTitleClickListener(this);//设置点击监听
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.homework_name_layout);
		et_homework_name= (EditText) rootView.findViewById(R.id.et_homework_name);
	}

	@Override
	protected void initListener() {
		// The back key returns the same way as the back image, without saving.
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(HomeworkNameFragment.this.getClass());
			}
		});

		rootView.findViewById(R.id.iv_class_delete).setOnClickListener(this);
		et_homework_name.setOnFocusChangeListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();

		if(bundle != null){
			homeworkName = bundle.getString("homework");
			et_homework_name.setText(homeworkName);
		}
	}

	@Override
	public void clearData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.right_tv:
				// There is no break here: after saving, control falls through to the back case, so
				// confirming also closes the screen.
				SPTool.saveString(TAG.getName(),et_homework_name.getText().toString());//SP保存表单内数据
			case R.id.left_img://返回
				back(HomeworkNameFragment.this.getClass());
				break;
			case R.id.iv_class_delete:
				// Only the field is cleared; any value already saved stays as it is.
				et_homework_name.setText("");
			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus blanks the field for typing. Losing focus with nothing typed puts back the
		// name from the arguments.
		if(hasFocus == true){
			et_homework_name.setText("");
		} else {
			if(StringUtil.isEmpty(et_homework_name.getText().toString())){
				et_homework_name.setText(homeworkName);
			}
		}
	}
}
