/*
 * Lets the user pick a school for the class being created. It fetches schools for the area and
 * grade given in the fragment arguments through SchoolImp, flattens the grouped reply into one
 * list, removes repeated names, sorts the list with PinyinComparator and shows it beside a letter
 * side bar for jumping. Picking a school, or pressing the title's back button, starts
 * CreateClassFragment with new arguments and removes this fragment. The right title button opens
 * CreateSchoolFragment for the same grade and area.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.classes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.School;
import com.velronex.educhina.educhinaproject_teacher.beans.SchoolInfo;
import com.velronex.educhina.educhinaproject_teacher.beans.SchoolName;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.BaseBusinessImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SchoolImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.PinyinComparator;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.SideBar;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnTouchingLetterChangedListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ContactHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolListFragment extends BaseFragment implements View.OnClickListener ,OnRecyclerViewItemClickListener<School>,OnRequestListener{
    private String grade,area;
    private RecyclerView recycler_view;
    private SideBar sbView;
    private TextView tvDialog;
    private LinearLayoutManager linearLayoutManager;
    private BaseRecyclerAdapter adapter;
    private ImageView ivDialog;
    /**
     * Static, so the last loaded lists outlive this fragment instance and can be reached from
     * other classes; each successful reply replaces both.
     */
    public static List<School> schoolList;
    public static List<SchoolInfo> list;


    @Override

    protected void initTitle() {

        util=new TitleManageUtil(mActivity,0);
        isShowNavigation(false);
        util.setMainTitleText("选择学校");
        util.isShowRightImage(View.VISIBLE);
        util.setRightImage(R.mipmap.nav_add);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.initTitleClickListener(this);

    }

    @Override
    protected void initView() {

        rootView= UIUtils.inflate(R.layout.school_list_layout);
        recycler_view= (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sbView= (SideBar) rootView.findViewById(R.id.sb_view);
        tvDialog= (TextView) rootView.findViewById(R.id.tv_dialog);
        ivDialog= (ImageView) rootView.findViewById(R.id.iv_dialog);
        linearLayoutManager=new LinearLayoutManager(recycler_view.getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        sbView.setmDialog(tvDialog);
        sbView.setivDialog(ivDialog);
        // Maps the first character of the touched letter to a row through ContactHolder and
        // scrolls there; the dialog views set above are handed to the side bar for showing the
        // letter.
        sbView.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int pos=ContactHolder.getPositionForSection(s.charAt(0));
                linearLayoutManager.scrollToPosition(pos);
            }
        });
    }

    @Override
    protected void initListener() {
        // Replaces the activity's back-key handler. It returns to CreateClassFragment without
        // passing a school, then removes this list.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                fragmentFactory.startFragment(CreateClassFragment.class);
                fragmentFactory.removeFragment(SchoolListFragment.class);
            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle=getArguments();
        // Without arguments no request is sent and the list stays empty.
        if (bundle!=null){
            area = bundle.getString("area");
            grade = bundle.getString("grade");
            request();
        }
    }

    @Override
    public void clearData() {

    }

    private void request() {
        // The reply arrives in loginSuccess. loginFailed does nothing, so after a failure the list
        // stays empty with no message.
        Map<String,Object> map=new HashMap<>();
        map.put("sLoginTicket",ticket);
        map.put("sArea",area);
        map.put("sGradeStages",grade);
        business = (BaseBusinessImp) BusinessFactory.getInstance().getBusinessInstance(SchoolImp.class);
        business.setParameters(map);
        business.setRequestListener(this);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                // Passing nulls gives CreateClassFragment new arguments in which school and
                // schoolId are null.
                back(null,null);
                break;
            case R.id.right_img:
                CreateSchoolFragment sf=CreateSchoolFragment.newInstance(grade,area);
                fragmentFactory.startFragment(sf);
                break;

        }

    }

    private void back(String sname,String sid) {
        // Fresh arguments are set on the instance from fragmentFactory, which is then started
        // while this fragment is removed, so the list is not kept.
        CreateClassFragment cf= (CreateClassFragment) fragmentFactory.getFragment(CreateClassFragment.class);
        Bundle bundle=new Bundle();
        bundle.putString("school",sname);
        bundle.putString("schoolId",sid);
        cf.setArguments(bundle);
        fragmentFactory.startFragment(cf);
        fragmentFactory.removeFragment(SchoolListFragment.class);
    }

    @Override
    public void onItemClick(View view, School data, int position) {
        back(data.getsSchoolName(),data.getIdSchoolNo());
    }

    @Override
    public void loginSuccess(Object obj) {

        if (obj!=null){
            // The whole reply is turned into JSON and back to get SchoolInfo groups, each holding
            // SchoolName entries in getDatas.
            list= gson.fromJson(gson.toJson(obj),
                    new TypeToken<ArrayList<SchoolInfo>>(){}.getType());
            schoolList=new ArrayList<>();
            // Every SchoolName becomes one School that carries its group's chPublicPlan; for
            // example, groups of 3 and 2 schools give 5 rows.
            for (int i=0;i<list.size();i++){
                for (int j=0;j<list.get(i).getDatas().size();j++){
                    School school=new School();
                    school.setChPublicPlan(list.get(i).getChPublicPlan());
                    school.setsSchoolName(((SchoolName) list.get(i).getDatas().get(j)).getsSchoolName());
                    school.setIdSchoolNo(((SchoolName) list.get(i).getDatas().get(j)).getIdSchoolNo());
                    schoolList.add(school);
                }
            }
            //去除同名的数据
            for (int i=0;i<schoolList.size()-1;i++){
                // For each i, scanning j from the end down to i+1 removes every later row with the
                // same name, so the first occurrence stays. Going backwards keeps the unchecked
                // indices valid after a remove; for example, names A,B,A,A end as A,B.
                for (int j=schoolList.size()-1;j>i;j--) {
                    if (schoolList.get(j).getsSchoolName().equals(schoolList.get(i).getsSchoolName())) {
                        schoolList.remove(j);
                    }
                }
            }
            // Sorted only after de-duplication. A new adapter then replaces any earlier one, with
            // this fragment receiving the item clicks.
            Collections.sort(schoolList,new PinyinComparator());
            adapter=new BaseRecyclerAdapter<School>(schoolList,R.layout.item, ContactHolder.class,this);
            recycler_view.setAdapter(adapter);
        }

    }

    @Override
    public void loginFailed(Object obj) {

    }
}
