/*
 * Shows the explore page, which has two parts. An activity card is fetched through SearchMainImp
 * until one request succeeds. Exchange and Magcount figures come from RequestStatistical and are
 * cached in RetrievalCondition, so later visits show them without a new request. initListener
 * decides on each visit whether to request or redraw from cache, and a finished main request,
 * whether it succeeded or failed, also triggers a statistics request. clearData cancels and drops
 * both pending requests. Clicks open the points, video, question bank and QikListFragment screens.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.explore;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchMain;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchType;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchTypes;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.RequestStatistical;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SearchMainImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.http.response.EtResponse;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.video.PxCookVideoActivity;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.question.QuestionBankFragment;

import java.util.HashMap;
import java.util.Map;

public class ExploreFragment extends BaseFragment implements View.OnClickListener, OnRequestListener {

    int[] ids = {R.id.point_layout, R.id.question_icon, R.id.video_icon};
    private TextView point_content, people_count, qik_count, point_title, point_time;
    private ImageView explore_icon;
    /**
     * The result of requestMain is kept on the fragment; while it is set, initListener redraws the
     * card with setPoint instead of requesting again.
     */
    private SearchMain main;
    /**
     * Has this fragment as its listener, so its results arrive in loginSuccess and loginFailed
     * below.
     */
    private RequestStatistical statistical;

    @Override
    protected void initTitle() {
        isShowNavigation(true);
        util = new TitleManageUtil(mActivity, 0);
        util.setMainTitleText("探索");
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.explore_layout);
        point_content = (TextView) rootView.findViewById(R.id.point_content);
        point_title = (TextView) rootView.findViewById(R.id.point_title);
        point_time = (TextView) rootView.findViewById(R.id.point_time);
        qik_count = (TextView) rootView.findViewById(R.id.qik_count);
        people_count = (TextView) rootView.findViewById(R.id.people_count);
        explore_icon = (ImageView) rootView.findViewById(R.id.explore_icon);
    }

    @Override
    protected void initListener() {
        explore_icon.setOnClickListener(this);
        setOnclick(ids, this);
        mActivity.resetCodeBack();
        statistical = RequestStatistical.getInstance(this);
        // With no cached SearchType the statistics are fetched; otherwise the cached one is shown
        // at once. When main is also missing, requestMain's callbacks request statistics again, so
        // the request can run twice on one visit.
        if(RetrievalCondition.getSearchType() == null){
            statistical.request();
        }else{
            show(RetrievalCondition.getSearchType());
        }
        if(main == null){
            requestMain();
        }else{
            setPoint();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void clearData() {
        // initListener creates a new statistics instance on the next visit, while business is
        // rebuilt only when main is still null.
        if (business != null) {
            business.cancel();
            business = null;
        }
        if(statistical != null){
            statistical.cancel();
            statistical = null;
        }
    }

    private void show(SearchType type){
        String subCount = "%s人已兑换";
        SearchTypes exploreMain = type.getExploreMain();
        // Without exploreMain, both counters keep their previous text.
        if(exploreMain != null){
            // Formats the exchange count into "%s人已兑换" and passes the range from 0 to the length
            // of the count's digits with yellow_text. For example, 123 gives the range 0 to 3,
            // which covers just the number.
            SpannableString sub = StringUtil.SpannableTextViewString(UIUtils.getContext(), R.color.yellow_text, 0, String.valueOf(type.getExploreMain().getCreditorditemCount()).length(), String.format(subCount, type.getExploreMain().getCreditorditemCount()));
            people_count.setText(sub);
            qik_count.setText(String.valueOf(exploreMain.getMagcount()));
        }
    }

    private void requestMain(){
        Map acade = new HashMap();
        // The login ticket is the only request parameter.
        acade.put("sLoginTicket", ticket);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SearchMainImp.class);//获取业务层实例
        business.setParameters(acade);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if(obj != null){
                    // Converts the response object to SearchMain by serializing it to JSON and
                    // parsing it back with gson.
                    main = gson.fromJson(gson.toJson(obj), SearchMain.class);
                    if(main != null){
                        setPoint();
                    }
                }
                // Runs whether or not main was parsed; loginFailed below does the same.
                statistical.request();
            }

            @Override
            public void loginFailed(Object obj) {
                statistical.request();
            }
        });
        business.doBusiness();
    }

    private void setPoint() {
        point_title.setText(main.getName());
        point_content.setText(String.format("活动内容：%s", main.getContent()));
        point_time.setText(String.format("活动时间：%s", main.getTime()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_layout:
                fragmentFactory.startFragment(PointChangeFragment.class);
                break;
            case R.id.video_icon:
                //跳转到视频表
                Intent intent = new Intent(mActivity, PxCookVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.question_icon:
                QuestionBankFragment bankFragment = (QuestionBankFragment) fragmentFactory.getFragment(QuestionBankFragment.class);
                bankFragment.TAG = getClass();
                fragmentFactory.startFragment(bankFragment);
                break;
            case R.id.explore_icon:
                fragmentFactory.startFragment(QikListFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(Object obj) {
        if(obj != null){
            SearchType type = gson.fromJson(gson.toJson(obj), SearchType.class);
            if(type != null){
                // Caching the type in RetrievalCondition lets the next initListener call show it
                // without a request.
                RetrievalCondition.setSearchType(type);
                show(type);
            }
        }
    }

    @Override
    public void loginFailed(Object obj) {
        // A null failure object shows nothing. Otherwise it is cast to EtResponse, and its message
        // is toasted, or "无内容" when the message is empty.
        if(obj != null ){
            EtResponse response = (EtResponse) obj;
            String msg = response.getMsg();
            if(StringUtil.isNotEmpty(msg)){
                ToastUtil.showShort(UIUtils.getContext(), msg);
            }else{
                ToastUtil.showShort(UIUtils.getContext(), "无内容");
            }
        }
    }
}
