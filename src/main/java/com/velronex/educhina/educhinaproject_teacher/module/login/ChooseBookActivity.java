/*
 * Lets a teacher pick a textbook in three steps: choose a grade-stage tab (P, J or S), pick an
 * edition in the first grid, then a textbook in the second grid, and submit. Each stage's list is
 * fetched once through GetBookImp and cached in per-stage fields, so switching back to a tab
 * reuses it without a request. Submitting sends the chosen id through SetBookImp. On success it
 * clears local exam and topic data, resets RetrievalCondition filters, stores the new textbook in
 * preferences and opens MainActivity. When intentType is 2, back and navigation also finish this
 * screen differently (see toActivity).
 */
package com.velronex.educhina.educhinaproject_teacher.module.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.MainActivity;
import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Book;
import com.velronex.educhina.educhinaproject_teacher.beans.Books;
import com.velronex.educhina.educhinaproject_teacher.beans.SetBookInfo;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.ExamDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicDao;
import com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao.TopicsDao;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.GridAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.GetBookImp;
import com.velronex.educhina.educhinaproject_teacher.common.business.imp.SetBookImp;
import com.velronex.educhina.educhinaproject_teacher.common.factory.BusinessFactory;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.view.percent.PercentRelativeLayout;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseBookActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * gv lists edition names and txtBook_gv lists the textbook names of the chosen edition.
     */
    GridView gv, txtBook_gv;
    private ProgressBar pb;
    private TextView submit;
    private LinearLayout ll1, ll2, ll3;
    private ImageView more1, more2;
    private Gson gson;
    /**
     * Raw lists per stage (books for P, midBooks for J, highBooks for S), indexed by
     * editionPosition and textbook position to find the id on textbook click.
     */
    private List<Books> books = null;
    private List<Books> midBooks = null;
    private List<Books> highBooks = null;
    GridAdapter gridAdapter;
    GridAdapter grid1Adapter;
    /**
     * An empty or null value means no textbook is selected, and submit refuses to send.
     */
    private String txtbookId;
    /**
     * Current stage code: "P", "J" or "S". It stays null until a tab is tapped, so more1 cannot
     * open the edition grid before then.
     */
    private String type;
    private int editionPosition = -1;
    private Uri uri;
    private PercentRelativeLayout guide_ll;
    /**
     * Per-stage maps from edition name to the textbook names shown in txtBook_gv.
     */
    private Map<String, List<String>> priMap, middlemap, highmap;
    private boolean isGuide;
    private List<String> priEditionArray, midEditionArray, highEditionArray;
    /**
     * Set only in onStop and used only for logging.
     */
    private int isStop = 0;
    private int intentType;
    /**
     * Becomes true after an edition click and false on tab change. It gates textbook clicks and
     * the more2 toggle.
     */
    private boolean isChooseEdition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_book_layout);
        gson = new Gson();
        // Extras are read before initView because initView uses isGuide to set the guide overlay
        // and the submit text.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            intentType = extras.getInt("type", 0);
            isGuide = extras.getBoolean("isGuide", false);
        }
        initView();
        initListener();
        initTitle();
        Intent intent = getIntent();
        // Any incoming data URI is kept so toActivity can forward it to the next screen.
        if (intent != null)
            uri = intent.getData();
    }

    private void initTitle() {
        util = new TitleManageUtil(this, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);
        util.setMainTitleText(R.string.change_txt_book);
        util.initTitleClickListener(this);
    }

    private void initView() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        pb = (ProgressBar) findViewById(R.id.pb);
        gv = (GridView) findViewById(R.id.EDBook_gv);
        txtBook_gv = (GridView) findViewById(R.id.txtBook_gv);
        more1 = (ImageView) findViewById(R.id.more1);
        more2 = (ImageView) findViewById(R.id.more2);
        guide_ll = (PercentRelativeLayout) findViewById(R.id.guide_ll);
        submit = (TextView) findViewById(R.id.submit);
        if (isGuide) {
            submit.setText("保存教材 立即进入");
            guide_ll.setVisibility(View.VISIBLE);
        } else {
            guide_ll.setVisibility(View.GONE);
            submit.setText("保存教材");
        }
    }

    private void initListener() {
        guide_ll.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        more1.setOnClickListener(this);
        more2.setOnClickListener(this);
        // The code-back handler routes the same way as the title's left image in onClick.
        setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                if (intentType == 2) {
                    finish();
                } else {
                    toActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Shows the progress bar and hides the edition grid while the stage's editions are fetched.
     * The parameter type shadows the field of the same name.
     */
    private void request(String type) {
        pb.setVisibility(View.VISIBLE);
        if (gv != null)
            gv.setVisibility(View.GONE);
        Map<String, Object> bookRequest = new HashMap<>();
        bookRequest.put("chGradeStage", type);
        GetBookImp business = (GetBookImp) BusinessFactory.getInstance().getBusinessInstance(
                GetBookImp.class);
        business.setParameters(bookRequest);
        business.setRequestListener(new OnRequestListener() {
            @Override
            public void loginSuccess(Object obj) {
                if (null != obj) {
                    pb.setVisibility(View.GONE);
                    // Drops replies for a tab the user has already left. For example, tap P then J
                    // quickly: the P reply arrives while the field is "J" and is ignored, so it
                    // cannot overwrite J's grid.
                    if (!type.equals(ChooseBookActivity.this.type))
                        return;
                    more1.setSelected(true);
                    // setData stores the list under the current tab's field
                    List<Books> bookList = gson.fromJson(gson.toJson(obj),
                            new TypeToken<ArrayList<Books>>() {
                            }.getType());
                    switch (ChooseBookActivity.this.type) {
                        case "P":
                            setData(bookList);
                            break;
                        case "J":
                            setData(bookList);
                            break;
                        case "S":
                            setData(bookList);
                            break;
                    }
                }
            }

            @Override
            public void loginFailed(Object obj) {
                // On failure the tab stays selected with no grid and nothing is cached. Choosing
                // another tab and then returning sends the request again.
                pb.setVisibility(View.GONE);
            }
        });
        business.doBusiness();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds two parallel views of the list: edition names in list order, and a map from name to
     * textbook names. For editions A (3 books) and B (1 book) this gives [A, B] and {A: 3 names,
     * B: 1 name}. Grid positions therefore equal list indexes, which onItemClick relies on. If two
     * editions share a name, the map keeps the later one's list for both.
     */
    private void setData(List<Books> book) {
        Map<String, List<String>> bookMap = new HashMap<>();
        List<String> editionArray = new ArrayList<>(), bookArray;
        for (int i = 0; i < book.size(); i++) {
            bookArray = new ArrayList<>();
            editionArray.add(book.get(i).getsEditionName());
            for (int n = 0; n < book.get(i).getTextbook().size(); n++) {
                bookArray.add(book.get(i).getTextbook().get(n).getsTxtbookName());
            }
            bookMap.put(book.get(i).getsEditionName(), bookArray);
        }
        // Caches the result under the current tab only. A stage that is not "P", "J" or "S" is
        // shown but not cached.
        switch (type) {
            case "P":
                books = book;
                priMap = bookMap;
                priEditionArray = editionArray;
                break;
            case "J":
                midBooks = book;
                middlemap = bookMap;
                midEditionArray = editionArray;
                break;
            case "S":
                highBooks = book;
                highmap = bookMap;
                highEditionArray = editionArray;
                break;
        }
        init(editionArray);
    }

    /**
     * Shows the edition grid with a new adapter and hides the textbook grid, so an earlier
     * edition's books are never left on screen.
     */
    private void init(List<String> edition) {
        more1.setSelected(true);
        more2.setSelected(false);
        gv.setVisibility(View.VISIBLE);
        if (txtBook_gv != null)
            txtBook_gv.setVisibility(View.GONE);
        gridAdapter = new GridAdapter(edition);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(this);
    }

    private void initBook(List<String> strings) {
        // Clears any earlier pick, so a textbook from the previously chosen edition cannot be
        // submitted. The adapter is created once and refilled afterwards.
        txtbookId = "";
        more2.setSelected(true);
        if (grid1Adapter != null) {
            grid1Adapter.setClick(true);
            grid1Adapter.setArrayList(strings);
        } else {
            grid1Adapter = new GridAdapter(strings);
            txtBook_gv.setAdapter(this.grid1Adapter);
            txtBook_gv.setOnItemClickListener(this);
        }
        txtBook_gv.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the edition and textbook choice and deselects all tabs before one tab is selected
     * again.
     */
    private void tabSelectNull() {
        isChooseEdition = false;
        txtbookId = "";
        ll1.setSelected(false);
        ll2.setSelected(false);
        ll3.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                if (intentType == 2)
                    finish();
                else
                    toActivity(LoginActivity.class);
                break;
            case R.id.guide_ll:
                if (guide_ll.getVisibility() == View.GONE)
                    guide_ll.setVisibility(View.VISIBLE);
                else if (guide_ll.getVisibility() == View.VISIBLE)
                    guide_ll.setVisibility(View.GONE);
                break;
            // type is set even when the tab is already selected, but then nothing else happens. A
            // cached stage is redrawn from memory; only an uncached stage is requested.
            case R.id.ll1:
                type = "P";
                if (!ll1.isSelected()) {
                    tabSelectNull();
                    ll1.setSelected(true);
                    if (priEditionArray != null)
                        init(priEditionArray);
                    else
                        request(type);
                }
                break;
            case R.id.ll2:
                type = "J";
                if (!ll2.isSelected()) {
                    tabSelectNull();
                    ll2.setSelected(true);
                    if (midEditionArray != null)
                        init(midEditionArray);
                    else
                        request(type);
                }
                break;
            case R.id.ll3:
                type = "S";
                if (!ll3.isSelected()) {
                    tabSelectNull();
                    ll3.setSelected(true);
                    if (highEditionArray != null)
                        init(highEditionArray);
                    else
                        request(type);
                }
                break;
            // Toggles the edition grid. It opens only once a stage has been chosen.
            case R.id.more1:
                if (v.isSelected()) {
                    v.setSelected(false);
                    gv.setVisibility(View.GONE);
                } else {
                    if (StringUtil.isNotEmpty(type)) {
                        v.setSelected(true);
                        gv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Toggles the textbook grid. It opens only after an edition has been chosen.
            case R.id.more2:
                if (v.isSelected()) {
                    v.setSelected(false);
                    txtBook_gv.setVisibility(View.GONE);
                } else {
                    if (isChooseEdition) {
                        v.setSelected(true);
                        txtBook_gv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.submit:
                // The toast asks the user to choose a textbook, and the switch is left without
                // sending anything.
                if (StringUtil.isEmpty(txtbookId)) {
                    ToastUtil.showShort(UIUtils.getContext(), "请选择教材");
                    break;
                }
                Map<String, Object> bookRequest = new HashMap<>();
                bookRequest.put("idTxtbookNo", txtbookId);
                bookRequest.put("sLoginTicket", SPTool.getString("ticket", ""));
                showWaitDialog();
                SetBookImp business = (SetBookImp) BusinessFactory.getInstance()
                        .getBusinessInstance(SetBookImp.class);
                business.setParameters(bookRequest, this.getClass(), 4);
                business.setRequestListener(new OnRequestListener() {

                    @Override
                    public void loginSuccess(Object obj) {
                        if (null != obj) {
                            Log.i("success", "chooseBook");
                            // The stored unit for this user is cleared and several counters are
                            // reset, so the new textbook starts without the old one's settings.
                            SPTool.saveString("unitId" + idUserNo, "");
                            SPTool.saveInt("pointSum", 100);
                            SPTool.saveInt("freeFileCate", 2);
                            SPTool.saveInt("setType", 0);
                            // Deletes all locally stored exams, modules, module items, topics for
                            // both deleteExamOrHWK flags, and changed topics. Nothing built for
                            // the previous textbook remains.
                            ExamDao examDao = new ExamDao();
                            examDao.deleteAllExam();
                            examDao.deleteAllModule();
                            examDao.deleteAllModuleItem();
                            TopicDao topicDao = new TopicDao();
                            topicDao.deleteExamOrHWK(1);
                            topicDao.deleteExamOrHWK(0);
                            TopicsDao topicsDao = new TopicsDao();
                            topicsDao.deleteChangeTopic();

                            SetBookInfo bookInfo = gson.fromJson(gson.toJson(obj),
                                    SetBookInfo.class);
                            SPTool.saveString("sTxtbookPic", bookInfo.getsTxtbookPicpath());
                            SPTool.saveString("TextName", bookInfo.getsTxtbookTitle());
                            // Uses the same per-user key format as AutoLogin, so the next
                            // automatic login sees the new choice.
                            SPTool.saveString(SPTool.getString("idUserNo", "") + "idTxtBook", txtbookId);
                            RetrievalCondition.setAcademics(null);
                            RetrievalCondition.setSelectTopics(null);
                            RetrievalCondition.setSearchType(null);
                            RetrievalCondition.setTrain(null);
                            // Cached fragments are cleared and the retrieval filters reset above,
                            // so MainActivity rebuilds its pages for the new textbook.
                            fragmentFactory.clearFragment();
                            RetrievalCondition.setIdTxtbookNo(txtbookId);
                            toActivity(MainActivity.class);
                        }
                    }

                    @Override
                    public void loginFailed(Object obj) {
                        // Failure only closes the wait dialog. The selection is kept, so the user
                        // can submit again.
                        dismissWaitDialog();
                    }
                });
                business.doBusiness();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // An edition click records its position and fills the textbook grid from the current
        // stage's map, using the name at that position in the stage's edition list.
        if (parent == gv) {
            isChooseEdition = true;
            editionPosition = position;
            gridAdapter.setClick(false);
            gridAdapter.setSeclection(position);
            gridAdapter.notifyDataSetInvalidated();
            switch (type) {
                case "P":
                    initBook(priMap.get(priEditionArray.get(position)));
                    break;
                case "J":
                    initBook(middlemap.get(midEditionArray.get(position)));
                    break;
                case "S":
                    initBook(highmap.get(highEditionArray.get(position)));
                    break;
            }
        } else if (parent == txtBook_gv && isChooseEdition) {
            grid1Adapter.setClick(false);
            grid1Adapter.setSeclection(position);
            grid1Adapter.notifyDataSetInvalidated();
            switch (type) {
                case "P":
                    txtbookId = books.get(editionPosition).getTextbook().get(position).getIdTxtbookNo();
                    break;
                case "J":
                    txtbookId = midBooks.get(editionPosition).getTextbook().get(position).getIdTxtbookNo();
                    break;
                case "S":
                    txtbookId = highBooks.get(editionPosition).getTextbook().get(position).getIdTxtbookNo();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result for request code 1 arrives, this screen closes regardless of the result
        // code.
        if (requestCode == 1) {
            finish();
        }
    }

    /**
     * Returns a prefix chosen by fileType plus the last path segment. For example, ("2",
     * "a/b/c.zip") gives "treec.zip", a path without a slash is appended whole, and an unknown
     * type gives "".
     */
    public String getFileName(String fileType, String urlPath) {
        String fileName = "";
        switch (fileType) {
            case "1":
                fileName = "teach";
                break;
            case "2":
                fileName = "tree";
                break;
            case "4":
                fileName = "unit";
                break;
            default:
                return "";
        }
        if (urlPath.contains("/")) {
            fileName += urlPath.substring(urlPath.lastIndexOf("/") + 1);
        } else {
            fileName += urlPath;
        }
        return fileName;
    }

    /**
     * With intentType 2, the activity held by RetrievalCondition is also finished. The chosen id
     * (possibly empty or null when going back to login) and any incoming URI are passed on, and
     * this screen finishes so it is not left on the back stack.
     */
    private void toActivity(Class<? extends BaseActivity> activity) {
        if (intentType == 2 && RetrievalCondition.getActivity() != null) {
            RetrievalCondition.getActivity().finish();
        }
        Intent intent = new Intent(this, activity);
        intent.putExtra("textBookNo", txtbookId);
        if (uri != null) {
            intent.setData(uri);
        }
        startActivity(intent);
        finish();
    }

    /**
     * When the user leaves via home or similar, a stopped flag is saved in preferences and
     * RetrievalCondition.isStop is reset to 0.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        SPTool.saveBoolean("isStop", true);
        RetrievalCondition.isStop = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only recorded and logged here; nothing in this class reads it.
        isStop = 1;
        Log.i("isStop", isStop+"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("isStop", "chooseDestory");
    }
}
