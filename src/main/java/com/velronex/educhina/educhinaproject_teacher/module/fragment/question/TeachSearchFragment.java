/*
 * Search screen that keeps a query history in HistorySearchDao under the "historySearch" key and
 * shows it as tappable entries in ll_recentSearch. The entries are rebuilt in onResume and on
 * every text change, filtered by getAllLikeSearchs. A search can come from the submit button, the
 * keyboard Go action or a tap on a history entry. Each one saves the text to history and then
 * opens ExamsFragment when isMoni is set, or otherwise returns to the fragment held in TAG with
 * the query stored through SPTool. Both navigations remove MoniSearchFragment and this fragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.question;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.SearchInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.HistorySearchDao;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.AutoNextLineLinearlayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;

import java.util.ArrayList;
import java.util.List;

public class TeachSearchFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_search;
    private TextView tv_submit;
    private HistorySearchDao historySearchDao;
    private List<SearchInfo> searchDatas;
    private ImageView iv_back, iv_delete;
    private AutoNextLineLinearlayout ll_recentSearch;
    /**
     * Initial text for the field, from the "param" argument; stays "" when there is no arguments
     * bundle.
     */
    private String key = "";
    /**
     * Read from the isMoni argument and false without one.
     */
    private boolean isMoni;//是模拟考试，或基础训练
    private InputMethodManager inputManager;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.teach_search_layout);
        et_search = ((EditText) rootView.findViewById(R.id.et_search));
        tv_submit = ((TextView) rootView.findViewById(R.id.tv_submit));
        iv_back = ((ImageView) rootView.findViewById(R.id.iv_back));
        iv_delete = ((ImageView) rootView.findViewById(R.id.iv_delete));
        ll_recentSearch = ((AutoNextLineLinearlayout) rootView.findViewById(R.id.ll_recentSearch));
        inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListener() {
        tv_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        et_search.requestFocus();
        et_search.addTextChangedListener(new MyTextChangeListener());
        ll_recentSearch.setOnItemClickListener(new AutoNextLineLinearlayout.ItemCLickListener() {
            @Override
            public void onItemClikLister(int index) {
                // The entry text is read from the tapped view, not from searchDatas, because
                // addTextSearchs skips blank entries and view indexes can then differ from list
                // indexes.
                TextView textView = (TextView) ll_recentSearch.getChildAt(index);
                SearchInfo searchInfo = new SearchInfo(0, textView.getText().toString());
                historySearchDao.addSearchInfo(searchInfo, "historySearch");
                if (isMoni){
                    turnToMoniFragment(textView.getText().toString());
                }else {
                    turnToBasicFragment(textView.getText().toString());
                }
            }
        });
        // Toggles the soft keyboard for the focused field; the Go handler below calls the same
        // toggle before leaving.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // Back returns to the fragment in TAG without removing this one, unlike a
                // submitted search.
                fragmentFactory.startFragment(TAG);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed; returning false lets other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    SearchInfo searchInfo = new SearchInfo(0, et_search.getText().toString());
                    historySearchDao.addSearchInfo(searchInfo, "historySearch");
                    if (isMoni){
                        turnToMoniFragment(et_search.getText().toString());
                    }else {
                        turnToBasicFragment(et_search.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = bundle.getString("param");
            isMoni = bundle.getBoolean("isMoni");
        }
        et_search.setText(key);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The DAO and history list are loaded again on each resume, so entries added by an earlier
        // search appear when the user comes back.
        historySearchDao = new HistorySearchDao();
        searchDatas = new ArrayList<>();
        searchDatas = historySearchDao.getAllHistorySearch("historySearch");
        addTextSearchs();
    }

    @Override
    public void clearData() {

    }

    /**
     * Clears the container and adds one TextView per history entry with non-empty content.
     */
    private void addTextSearchs() {
        ll_recentSearch.removeAllViews();
        for (int i = 0; i < searchDatas.size(); i++) {
            if (!StringUtil.isEmpty(searchDatas.get(i).getSearchContent())) {
                TextView textView = ((TextView) View.inflate(UIUtils.getContext(), R.layout.point_item, null));
                textView.setText(searchDatas.get(i).getSearchContent());
                ll_recentSearch.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Deletes the stored history as well as the entries on screen and the in-memory
                // list.
                historySearchDao.deleteAllData("historySearch");
                ll_recentSearch.removeAllViews();
                searchDatas.clear();
                break;
            case R.id.tv_submit:
                SearchInfo searchInfo = new SearchInfo(0, et_search.getText().toString());
                historySearchDao.addSearchInfo(searchInfo, "historySearch");
                if (isMoni){
                    turnToMoniFragment(et_search.getText().toString());
                }else {
                    turnToBasicFragment(et_search.getText().toString());
                }
                break;
            case R.id.iv_back:
                fragmentFactory.startFragment(TAG);
                break;
        }
    }

    /**
     * Stores the query under idUserNo + "select_key" through SPTool for the target fragment, then
     * shows the fragment found by TAG.
     */
    private void turnToBasicFragment(String tag) {
        BaseFragment fragment = fragmentFactory.getFragment(TAG);
        SPTool.saveString(idUserNo + "select_key", tag);
        fragmentFactory.startFragment(fragment);
        fragmentFactory.removeFragment(MoniSearchFragment.class);
        fragmentFactory.removeFragment(TeachSearchFragment.class);
    }
    /**
     * Passes the query as "key" and isSearch=true in the arguments of the ExamsFragment instance
     * taken from the factory.
     */
    private void turnToMoniFragment(String tag) {
        BaseFragment fragment = fragmentFactory.getFragment(ExamsFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", tag);
        bundle.putBoolean("isSearch", true);
        fragment.setArguments(bundle);
        fragmentFactory.startFragment(fragment);
        fragmentFactory.removeFragment(MoniSearchFragment.class);
        fragmentFactory.removeFragment(TeachSearchFragment.class);
    }

    /**
     * onTextChanged and afterTextChanged both rerun the same lookup, so each edit queries the DAO
     * twice with the current text and rebuilds the entries each time.
     */
    private class MyTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchDatas = historySearchDao.getAllLikeSearchs("historySearch", s.toString());
            addTextSearchs();
        }

        @Override
        public void afterTextChanged(Editable s) {
            searchDatas = historySearchDao.getAllLikeSearchs("historySearch", s.toString());
            addTextSearchs();
        }
    }
}
