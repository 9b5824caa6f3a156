/*
 * Static helpers for question screens. One helper sends an offline-homework lookup through the
 * business factory, and another parses a difficulty value. A shared static list holds topics. An
 * animation flies a view toward a target over a transparent layer placed on the activity's decor
 * view. Other helpers format a timestamp and build HTML spans of analyses and reference answers,
 * whose images load through UrlImageGetter into the given TextView. The helpers share no state
 * except topicInfos, which callers set and read.
 */
package com.velronex.educhina.educhinaproject_teacher.common.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.beans.HomeworkAnswer;
import com.velronex.educhina.educhinaproject_teacher.beans.TopicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.QryOfflineHomeworkImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentLinearLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @ClassName: TopicUtils
* @Description: 试题工具类
*
*/
public class TopicUtils {

	/**
	* @Title: checkOfflineHomeworkAnalyze
	* @Description: 调用网络请求，查询离线作业
	* @param workId
	* @param requestListener
	* @return void
	 */
	public static void checkOfflineHomeworkAnalyze(String workId,OnRequestListener requestListener){
		Map<String, Object> params = new HashMap<String ,Object>();
		// The login ticket is read from SPTool under "ticket" and defaults to an empty string when
		// none is stored.
		params.put("sLoginTicket", SPTool.getString("ticket", ""));
		params.put("workId", workId);
		BaseBusinessImp business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(QryOfflineHomeworkImp.class);
		// Parameters and listener must both be set before doBusiness, because the request is built
		// from them and its result is delivered to requestListener.
		business.setParameters(params);
		business.setRequestListener(requestListener);
		business.doBusiness();
	}
	
	/**
	  * @Title: getDiff
	  * @Description: 获取难度值，无法解析时返回0
	  * @return int
	 */
	public static int getDiff(TopicInfo mData){
		int diff = 0;
		// A null or empty value, or one Integer.parseInt rejects such as "3.5", leaves diff at 0,
		// while "4" gives 4.
		if (StringUtil.isNotEmpty(mData.getDiff())) {
			try {
				diff = Integer.parseInt(mData.getDiff());					
			} catch (Exception e) {
				
			}
		}
		return diff;
	}
	
	/**
	 * Shared across screens by reference: the setter stores the caller's list itself, and the
	 * getter returns null until something has been set.
	 */
	public static List<TopicInfo> topicInfos;

	
	public static List<TopicInfo> getTopicInfos() {
		return topicInfos;
	}

	
	public static void setTopicInfos(List<TopicInfo> topicInfos) {
		TopicUtils.topicInfos = topicInfos;
	}

	/**
	  * @Title: setAnim
	  * @Description: 添加动画
	  * @return void
	 */
	public static void setAnim(final View v, int[] start_location, PercentLinearLayout selected, BaseActivity mActivity) {
		// 创建动画层
		ViewGroup anim_mask_layout = createAnimLayout(mActivity);
		// v goes into the mask layer first, and addViewToAnimLayout then positions it with margins
		// and returns the same view.
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(v, start_location);
		int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
		selected.getLocationInWindow(end_location);// 获得所需参加动画的控件的X,Y坐标
		
		// In an AnimationSet both translations add up, so the total X shift is end_location[0] +
		// endX, which leaves the view 30 px left of the target's x. Example: start (200, 500) and
		// target (40, 900) give endX = -230 and endY = 400, so the view ends at x = 10, y = 900.
		int endX =  - start_location[0] - 30;// 动画位移的X坐标
		int endY =  end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Because X moves linearly and Y accelerates, the path curves instead of running straight.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, end_location[0], 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		// Passing false lets each child keep its own interpolator, while the 400 ms duration set
		// below applies to both.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(400);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始，
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束，

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding v at the end stops it from snapping back into view, since the set does
				// not fill after.
				v.setVisibility(View.GONE);
			}
		});

	}
	
	/**
	 * 创建动画层
	 */
	private static ViewGroup createAnimLayout(BaseActivity mActivity) {
		// Each call adds a new full-size transparent LinearLayout on top of the window's decor
		// view.
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(UIUtils.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	
	/**
	 * 将组件（按钮）添加到动画层
	 */
	private static View addViewToAnimLayout(View view, int[] location) {
		 // start_location is read as [x, y] and becomes left and top margins, so the view sits at
		 // those coordinates measured from the layer's top-left corner.
		 int x = location[0];
		 int y = location[1];
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 lp.leftMargin = x;
		 lp.topMargin = y;
		 view.setLayoutParams(lp);
		 return view;
	}
	
	/**
	  * @Title: ChangeToTime
	  * @Description: 把时间戳转化为指定用的时间
	  * @return String
	 */
	public static String ChangeToTime(String endTime)
	{
		String endtime = null;
		// TimeUtils.getCHNDate is called with format code 7. Any exception during parsing or
		// formatting is printed, and the result falls back to "", so the method never returns
		// null.
		try {
			endtime = TimeUtils.getCHNDate(TimeUtils.getTimestamp(endTime), 7);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(StringUtil.isEmpty(endtime)){
			endtime = "";
		}
		return endtime;
	}
	
	/**
	 * A null list gives an empty span. Otherwise each non-empty entry is appended followed by
	 * "\n", so ["a", "", "b"] gives "a\nb\n". When nothing is left, a fixed placeholder message is
	 * used, and the text is parsed as HTML with images fetched by UrlImageGetter.
	 */
	public static Spannable setAnalysis(ArrayList<String> analysises, Context context, TextView textview){		
		Spannable span;
		if(analysises == null){
			span = new SpannableStringBuilder();
		}else{
			String analysis = ""; 
			for(int i = 0; i < analysises.size(); i++){
				String txt = analysises.get(i);
				if(StringUtil.isNotEmpty(txt)){
					if(StringUtil.isNotEmpty(txt)){
						analysis += txt + "\n";
					}
				}
			}
			if(StringUtil.isEmpty(analysis)){
				analysis = "暂无解析";
			}
			span = (Spannable)Html.fromHtml(analysis,new UrlImageGetter(textview, context),null);
		}		
		return span;
	}
	
	/**
	 * A string entry is numbered by its 1-based list position. Any other entry is numbered by its
	 * seq. A null entry is skipped but still uses up a position. Example: ["A", {seq:2,
	 * answers:["B","C"]}] gives "1.A&nbsp;2.B&nbsp;C&nbsp;".
	 */
	public static Spannable setReferAnswers(List<Object> referAnswers, Context context, TextView textview){		
		Spannable span;
		if(referAnswers == null){
			span = new SpannableStringBuilder();
		}else{
			// Entries that are not strings, such as maps produced by JSON parsing, are written
			// back to JSON and read again as HomeworkAnswer.
			Gson gson = GsonUtils.newInstance();
			String referAnswer = ""; 
			for(int i = 0; i < referAnswers.size(); i++){
				Object object = referAnswers.get(i);
				String refer = "";
				if(object != null){
					if(object instanceof String){//字符串类型的答案
						String tag = (String) object;
						if(StringUtil.isNotEmpty(tag)){
							refer += (i+1) + "." ;
							refer += tag+"&nbsp;";
						}
					}else{//其他类型的数据
						HomeworkAnswer homeworkAnswer = gson.fromJson(gson.toJson(object), HomeworkAnswer.class);
						// An answer object with no answers adds nothing, not even its seq number.
						if(homeworkAnswer != null && homeworkAnswer.getAnswers() != null &&homeworkAnswer.getAnswers().size() > 0) {
							refer += homeworkAnswer.getSeq() + ".";
							for(String refer2 : homeworkAnswer.getAnswers()){
								if(StringUtil.isNotEmpty(refer2)){
									refer += refer2+"&nbsp;";
								}
							}
						}
					}
				}
				if(StringUtil.isNotEmpty(refer)){
					referAnswer += refer;
				}
			}
			// When no entry produced text, a fixed placeholder message is shown instead.
			if(StringUtil.isEmpty(referAnswer)){//判断是否有参考答案
				referAnswer = "暂无参考答案";
			}
			span = (Spannable)Html.fromHtml(referAnswer,new UrlImageGetter(textview, context),null);
		}		
		return span;
	}
}
