/*
 * Builds and sends an exam paper request from exam parts the user has already arranged. Counts and
 * totals arrive as fragment arguments and are shown in initInfo, and the header fields are
 * mirrored into fields by text watchers. On submit or preview, submit walks each part's topics
 * from the local SQLite DAOs on a worker thread and builds a nested map. It posts that map back
 * through handler to httpPost. The result arrives in loginSuccess or loginFailed, and isClick
 * blocks buttons while a generate request is running.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.setexamination;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.EditExam;
import com.velronex.educhina.educhinaproject_teacher.beans.ExamItem;
import com.velronex.educhina.educhinaproject_teacher.beans.FreeFile;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.MakeExamImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.ExamUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运用组卷
 */
public class SetExamFragment extends BaseFragment implements View.OnClickListener,
		OnRequestListener {
	
	private EditText et_title, et_name, et_time;
	/**
	 * Only the submit button is wired through setOnclick; the four paper-size views and the title
	 * bar are wired separately.
	 */
	private int[] ids = new int[] {R.id.submit};
	private TextView exam_count, topic_count, point_count, a3_h, a3_v, a4_h, a4_v;
	private int examCount, topicCount,examPoint;  //大题数量，小题数量，已分配分数
	private ExamDao examDao;
	private TopicDao topicDao;
	private TopicsDao topicsDao;
	/**
	 * subCount is reset on each submit and counts top-level subjects packed across all parts.
	 * fileSize is 3 or 4 and Horizontal is 1 or 2, both set by the paper buttons in onClick.
	 */
	private int subCount = 0,fileSize,Horizontal,pointSum;
	/**
	 * Built in initData by splitting the stored string on a hyphen, for example "12-34" gives
	 * {"12","34"}; it is an empty array when nothing is stored.
	 */
	private String[] unitId;
	private String disc, titleSub, unitName, examTitle, time;
	/**
	 * genOrView is 1 for generate and 0 for preview, and loginSuccess reads it to choose the next
	 * screen. freeFileCate picks the default title in initData.
	 */
	private int genOrView, freeFileCate;
	private SpannableString count1, count2, count3;
	/**
	 * Collects the src attribute values that getBase64 finds in topic trunks during submit; the
	 * preview screen receives it.
	 */
	private ArrayList<String> base64s;
	private ArrayList<EditExam> editExams;
	private List<String> subIds;
	private Handler handler; //添加到消息队列
	private boolean isClick = true;
	
	@Override
	protected void initTitle() {
		util=new TitleManageUtil(mActivity, 0);
		util.isShowLeftImage(0);
		util.setLeftImage(R.mipmap.back);
		util.isShowRightText(0);
		util.setRightText("预览");
		util.setMainTitleText("组卷");
		// Title bar clicks are delivered to this fragment's onClick, where left_img goes back and
		// right_tv starts a preview.
		util.initTitleClickListener(this);
	}

	@Override
	protected void initView() {
		// Both start empty so the submit check and the request map never see null before the user
		// types; disc is sent as the description.
		titleSub = "";
		disc = "";
		rootView=UIUtils.inflate(R.layout.exam_layout);
		et_title = (EditText) rootView.findViewById(R.id.et_title);
		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_time = (EditText) rootView.findViewById(R.id.et_time);
		exam_count = (TextView) rootView.findViewById(R.id.exam_count);
		topic_count = (TextView) rootView.findViewById(R.id.topic_count);
		point_count = (TextView) rootView.findViewById(R.id.point_count);
		a3_h = (TextView) rootView.findViewById(R.id.a3_h);
		a3_v = (TextView) rootView.findViewById(R.id.a3_v);
		a4_h = (TextView) rootView.findViewById(R.id.a4_h);
		a4_v = (TextView) rootView.findViewById(R.id.a4_v);
		
	}
	
	@Override
	protected void initListener() {
		setOnclick(ids, this);
		a4_v.setOnClickListener(this);
		a4_h.setOnClickListener(this);
		a3_v.setOnClickListener(this);
		a3_h.setOnClickListener(this);
		// The hardware back key leaves this fragment the same way as the title bar back image.
		mActivity.setCodeBack(new OnCodeBack() {
			@Override
			public void onCodeBack() {
				back(SetExamFragment.this.getClass());
			}
		});
		// onClick checks examTitle, not the view, so this watcher must keep it current: trimmed
		// text, or "" when the box is empty.
		et_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (StringUtil.isNotEmpty(s.toString())) {
					examTitle = s.toString().trim();
				}else{
					examTitle = "";
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				titleSub = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// submit and loginSuccess read et_time directly, so this copy does not affect the request.
		et_time.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				time = s.toString();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	protected void initData() {
		// The handler is bound to the thread that runs initData. submit's worker thread uses it to
		// run httpPost back on that thread.
		handler = new Handler();
		base64s = new ArrayList<>();
		examDao = new ExamDao();
		topicDao = new TopicDao();
		topicsDao = new TopicsDao();
		// The defaults are 120 minutes and A4 portrait, matching the a4_v view selected below.
		time = "120";
		et_time.setText(time);
		fileSize = 4;
		Horizontal = 2;
		a4_v.setSelected(true);
		Bundle bundle=getArguments();
		// Without arguments, the counts stay 0, freeFileCate stays 0, and unitId and editExams
		// stay null, so submit only restores isClick.
		if(bundle != null){
			pointSum = bundle.getInt("pointSum",0);
			examPoint = bundle.getInt("examPoint",0);
			// The small-topic count is read from the key "topicPoint".
			topicCount = bundle.getInt("topicPoint",0);
			examCount = bundle.getInt("examCount",0);
			freeFileCate = SPTool.getInt("freeFileCate",0);
			String ids = SPTool.getString("unitId" + idUserNo, "");
			unitName = SPTool.getString("unitName","");
			if(StringUtil.isNotEmpty(ids)){
				unitId = ids.split("[-]");
			}else{
				unitId = new String[] {};
			}
			editExams = bundle.getParcelableArrayList("editExams");
		}
		
		// Category 1 also fills the subtitle with the stored unit name. Categories 2 and 3 set
		// only the title, and any other value leaves the title empty for the user to type.
		switch (freeFileCate) {
		case 1:
			examTitle = "单元测试";
			titleSub = unitName;
			et_title.setText("单元测试");
			et_name.setText(unitName);
			break;
		case 2:
			examTitle = "期中测试";
			et_title.setText("期中测试");
			break;
		case 3:
			examTitle = "期末测试";
			et_title.setText("期末测试");
			break;
		default:
			examTitle = "";
			break;
		}
		initInfo();
	}
	
	@Override
	public void clearData() {
		
	}
	
	/**
	 * The start and end indexes mark the number's characters for coloring. For example, examCount
	 * 7 colors index 1 to 2 of "共7道大题，", and 42 colors 1 to 3. The score line's prefix has 3
	 * characters, so 85 colors 3 to 5.
	 */
	private void initInfo() {
		if (examCount < 10) {
			count1 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 1, 2,
					String.format("共%s道大题，", examCount + ""));
		} else if (examCount < 100) {
			count1 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 1, 3,
					String.format("共%s道大题，", examCount + ""));
		}
		exam_count.setText(count1);
		
		if (topicCount < 10) {
			count2 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 1, 2,
					String.format("共%s道小题", topicCount + ""));
		} else if (topicCount < 100) {
			count2 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 1, 3,
					String.format("共%s道小题", topicCount + ""));
		}
		topic_count.setText(count2);

		if (examPoint < 10) {
			count3 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 3, 4,
					String.format("已分配%s/%s分", examPoint + "", pointSum + ""));
		} else if (examPoint < 100) {
			count3 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 3, 5,
					String.format("已分配%s/%s分", examPoint + "", pointSum + ""));
		} else if (examPoint < 200) {
			count3 = StringUtil.SpannableTextViewString(UIUtils.getContext(),R.color.theme_bg_1, 3, 6,
					String.format("已分配%s/%s分", examPoint + "", pointSum + ""));
		}
		point_count.setText(count3);
	}

	@Override
	public void onClick(View v) {
		// The submit path sets isClick to false, which blocks every button until loginSuccess or
		// loginFailed sets it back. A failed title check or an exam with no parts restores it at once.
		if(isClick){
			switch (v.getId()) {
			case R.id.left_img:
				back(getClass());
				break;
			case R.id.submit://完成
				isClick = false;
				// Generate needs both the title and the subtitle. The title is checked first, so
				// an empty title reports its own message even when both are empty.
				if(StringUtil.isNotEmpty(examTitle) && StringUtil.isNotEmpty(titleSub)){
					showWaitDialog();
					genOrView = 1;
					if(editExams!=null&&editExams.size()>0){
						submit();
					}else{
						dismissWaitDialog();
						isClick = true;
					}
				}else if(StringUtil.isEmpty(examTitle)){
					isClick = true;
					ToastUtil.showShort(UIUtils.getContext(), "抬头不能为空");
				}else{
					isClick = true;
					ToastUtil.showShort(UIUtils.getContext(), "标题不能为空");
				}
				break;
			// Preview needs only the title and leaves isClick true, so buttons stay active while a
			// preview request runs.
			case R.id.right_tv://预览
				if(StringUtil.isNotEmpty(examTitle)){
					showWaitDialog();
					genOrView = 0;
					submit();
				}else{
					ToastUtil.showShort(UIUtils.getContext(), "抬头不能为空");
				}
				break;
			// Each paper button clears all four selections through init, selects itself, and
			// records the size and orientation sent in the request.
			case R.id.a3_h://a3横
				init();
				v.setSelected(true);
				fileSize = 3;
				Horizontal = 1;
				break;
			case R.id.a3_v://a3竖
				init();
				v.setSelected(true);
				fileSize = 3;
				Horizontal = 2;
				break;
			case R.id.a4_h://a4横
				init();
				v.setSelected(true);
				fileSize = 4;
				Horizontal = 1;
				break;
			case R.id.a4_v://a4竖
				init();
				v.setSelected(true);
				fileSize = 4;
				Horizontal = 2;
				break;
			default:
				break;
			}
		}

	}
	
	private void init() {
		a3_h.setSelected(false);
		a4_h.setSelected(false);
		a3_v.setSelected(false);
		a4_v.setSelected(false);
	}
	
	/**
	 * doBusiness
	 */
	private void submit() {
		// Counters and the image list are reset on the calling thread before the worker starts, so
		// a second submit does not add to the first one's data.
		subCount = 0;
		if(base64s!=null){
			base64s.clear();
		}
		else {
			base64s = new ArrayList<String>();
		}
		// The database queries and map building run off the main thread. The worker reads
		// examTitle, titleSub, fileSize and the other fields as they are when it runs.
		new Thread(){
			@Override
			public void run() {
				super.run();
				subIds = new ArrayList<>();
				final Map<String, Object> map = new HashMap<>();
				map.put("sLoginTicket", ticket);
				map.put("freeFileTmpNo", 0);
				map.put("genOrView", "" + genOrView);//是否组卷生成文档 （1：是 0：否）
				final Map<String, Object> freeFile = new HashMap<>();
				freeFile.put("unitIds", unitId);
				freeFile.put("freeFileCate", freeFileCate + "");
				freeFile.put("freeFileTitle", examTitle);
				freeFile.put("freeFileDesc", disc);
				freeFile.put("freeFileTitleSub", titleSub);
				freeFile.put("fileSize", fileSize);
				freeFile.put("Horizontal", Horizontal);
				freeFile.put("fileScore", examPoint);
				freeFile.put("exameTimelength", et_time.getText().toString());
				List<Map<String, Object>> freeFileParts = new ArrayList<>();
				// For each part, the top-level topics of every class are read with parent "0". A
				// type-5 topic loads its children with its subId as parent. For example, a plain
				// 5-point topic plus a type-5 topic with three 2-point children gives t=4 and
				// p=11.
				for (int i = 0; i < editExams.size(); i++) {
					EditExam bean = editExams.get(i);
					List<TopicInfo> listExam = new ArrayList<>();
					List<ExamItem> classes = bean.getClasses();
					int p = 0,t = 0;
					for (ExamItem code : classes) {
						List<TopicInfo> list = topicDao.queryTopics("0",code.getIds(), 1);
						if(list != null && list.size()>0){
							for (TopicInfo info : list) {
								ArrayList<TopicInfo> subs = new ArrayList<>();
								if(info.getType() == 5){
									subs = topicDao.queryTopics(info.getSubId(),code.getIds(), 1);
								}
								if(subs!=null && subs.size()>0){
									for (TopicInfo sub : subs) {
										p += sub.getTopicPoint();
									}
									t+=subs.size();
								}else{
									t+=1;
									p+=info.getTopicPoint();
								}
								info.setSubjects(subs);
							}
							listExam.addAll(list);
						}
					}
					
					// Parts with no topics at all are left out of freeFileParts.
					if(t>0){//不为0，打包
						Map<String, Object> freeFilePart = new HashMap<>();
						int no = bean.getBranch();
						// A part without a branch number gets 4 minus its index, so the first part
						// gets 4 and the second gets 3.
						if(no == 0){
							no = 4-i;
						}
						freeFilePart.put("partName", bean.getName());
						freeFilePart.put("partDesc", bean.getDesc());
						freeFilePart.put("partScore", bean.getPointCount()+"");
						freeFilePart.put("branchNo", no);
						List<Map<String, Object>> subjects = new ArrayList<>();
						// The part's topic count is set to t before ExamUtil.changePoint works on
						// listExam. The scores written below are read after that call, so they
						// reflect any adjustment.
						if(bean.isAver() || p!=bean.getPointCount()){//平均分或者总分不相等的时候需要重新调整分数
							bean.setTopicCount(t);
							ExamUtil.changePoint(bean, listExam);
						}
						for (int j = 0; j < listExam.size(); j++) {
							subCount++;
							TopicInfo data = listExam.get(j);
							Map<String, Object> subject = new HashMap<>();
							String id = data.getSubId();
							// Image sources are collected from every top-level trunk and, for type
							// 5, from each child trunk. They are gathered in submission order.
							getBase64(data.getTrunk(), 0,id);//存图片
							// A type-5 topic becomes an entry with an integer subId and a nested
							// subjects list numbered from 1, with no seq of its own. Other topics
							// send subId and seq as strings. Integer.parseInt throws on a
							// non-numeric id inside the worker.
							if(data.getSubjects()!=null && data.getType() == 5){
								subject.put("subId", Integer.parseInt(id));
								subject.put("type", "5");
								subject.put("score", data.getTopicPoint() + "");
								subject.put("title", data.getTitle() + "");
								List<Map<String, Object>> subjects2 = new ArrayList<>();
								for (int k = 0; k < data.getSubjects().size(); k++) {
									TopicInfo topicInfo = data.getSubjects().get(k);
									getBase64(topicInfo.getTrunk(), 0,topicInfo.getSubId());//存图片
									Map<String, Object> subject2 = new HashMap<>();
									subject2.put("subId", Integer.parseInt(topicInfo.getSubId()));
									subject2.put("type", topicInfo.getType());
									subject2.put("score", topicInfo.getTopicPoint() + "");
									subject2.put("seq", k+1);
									subjects2.add(subject2);
								}
								subject.put("subjects", subjects2);
							}
							else{
								subject.put("subId", id);
								subject.put("type", data.getType());
								subject.put("score", data.getTopicPoint() + "");
								subject.put("seq", (j+1) + "");
							}
							subjects.add(subject);
						}
						freeFilePart.put("subjects", subjects);
						if(subjects.size()>0){
							freeFileParts.add(freeFilePart);
						}
					}
				}
				freeFile.put("freeFileParts", freeFileParts);
				map.put("freeFile", freeFile);
				// The request is started back on the handler's thread, so the business object and
				// its callbacks run there.
				handler.post(new Runnable() {
					@Override
					public void run() {
						httpPost(map);
					}
				});
			}
		}.start();
	}
	
	//开始网络请求
	private void httpPost(Map<String, Object> map) {
		// The MakeExamImp instance comes from the factory, receives the map, and reports back
		// through this fragment's loginSuccess and loginFailed.
		business = (BaseBusinessImp) BusinessFactory.getInstance()
				.getBusinessInstance(MakeExamImp.class);
		business.setParameters(map);
		business.setRequestListener(this);
		business.doBusiness();
	}
	@Override
	public void loginSuccess(Object result) {
		// The dialog and isClick are restored before anything else, so a null result still
		// unblocks the buttons, though no screen opens.
		dismissWaitDialog();
		isClick = true;
		Bundle bundle = new Bundle();
		if (result!=null) {
			// The result is serialized back to JSON and parsed as FreeFile to get a typed bean.
			FreeFile bean = gson.fromJson(gson.toJson(result),FreeFile.class);
			if(genOrView == 1){//生成
				// A generated exam clears the locally stored topics, modules and exams. It resets
				// the stored unit ids, total score 100, category 2 and setType 0, so the next exam
				// starts from defaults.
				topicsDao.deleteChangeTopic();
				topicDao.deleteExamOrHWK(1);
				examDao.deleteAllModuleItem();
				examDao.deleteAllModule();
				examDao.deleteAllExam();
				SPTool.saveString("unitId"+idUserNo,"");
				SPTool.saveInt("pointSum",100);
				SPTool.saveInt("freeFileCate",2);
				SPTool.saveInt("setType",0);

				SetCompleteFragment completeFragment = new SetCompleteFragment();
				bundle.putInt("examPoint",examPoint);
				bundle.putString("point", disc);
				bundle.putString("title", examTitle);
				bundle.putString("name", titleSub);
				bundle.putInt("examCount", examCount);
				bundle.putInt("topicCount", topicCount);
				bundle.putInt("pointSum", pointSum);//总分
				bundle.putString("time", et_time.getText().toString());
				bundle.putInt("freeFileNo", bean.getFreeFileNo());
				bundle.putString("freeFileUrl", bean.getFreeFileUrl());
				bundle.putInt("subCount",subCount);
				completeFragment.setArguments(bundle);
				completeFragment.TAG = getClass();
				fragmentFactory.startFragment(completeFragment);
				// The completion screen replaces the whole exam flow: the main, edit and current
				// fragments are removed after it starts.
				fragmentFactory.removeFragment(ExamMainFragment.class);
				fragmentFactory.removeFragment(EditExamFragment.class);
				fragmentFactory.removeFragment(getClass());
			}else{//预览
				ExamViewFragment viewFragment = new ExamViewFragment();
				bundle.putSerializable("freeFile", bean);
				bundle.putString("title",examTitle);
				bundle.putStringArrayList("base64",base64s);
				viewFragment.setArguments(bundle);
				viewFragment.TAG = getClass();
				fragmentFactory.startFragment(viewFragment);
			}
		}
	}

	@Override
	public void loginFailed(Object result) {
		// No message is shown on failure; only the dialog and the click gate are reset.
		dismissWaitDialog();
		isClick = true;
	}
	/**获取还原图片的base64
	 *
	 * @param str
	 */
	private void getBase64(String str, int pos,String no) {
		// The scan searches for src=" starting at pos, takes the text up to the next quote, and
		// recurses just past that quote. For example, <img src="a"><img src="b"> yields "a" then
		// "b". An empty src or a missing closing quote ends the scan for that string.
		int index = str.indexOf("src=\"", pos);
		if (index >= 0) {
			int ex = str.indexOf("\"", (index + 5));
			if(index + 5 <ex){
				String base64 = str.substring(index + 5,ex);
				base64s.add(base64);
				getBase64(str, (ex+1),no);
			}
		}
	}
}
