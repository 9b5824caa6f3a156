/*
 * Edits a text comment saved in SPTool under a key passed in the launching intent, and shows a
 * live count of the characters left out of 200. When subType is 6, a template button opens a
 * full-screen popup with three levels of category pickers and a list of canned comments. Picking a
 * comment appends it to the text that was in the editor when the popup opened. setData flattens
 * the comment tree from RetrievalCondition into per-category lists, setComment moves the category
 * selection, and setSelectAdapter turns the chosen comments back into editor text. The save button
 * stores the text and closes the page; the back button only closes it.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.homeWork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.CommentItem;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseActivity;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.db.RetrievalCondition;
import com.velronex.educhina.educhinaproject_teacher.module.holder.ConditionsItemHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TxtReviewActivity extends BaseActivity implements TextWatcher,View.OnClickListener, OnRecyclerViewItemClickListener,OnCodeBack {
    private EditText et_review;
    private TextView review_count, template_click,tv_item_1, tv_item_2, tv_item_3;
    private LinearLayoutManager manager;
    /**
     * txt mirrors the editor on every change, key is the SPTool storage key, and selectTxt is the
     * editor text captured when the template popup opens, used as the fixed prefix for appended
     * comments.
     */
    private String txt,key,selectTxt;
    private PopupWindow templateWindow;
    private View main_ll;
    private RecyclerView select_recycle,conditions_recycle;
    /**
     * items is the top-level category tree; selectComments holds the canned comments currently
     * ticked in the popup, in the order they were ticked.
     */
    private List<CommentItem> items,selectComments;
    /**
     * Comment texts in tick order; they are joined with newlines and appended after selectTxt.
     */
    private ArrayList<String> txts;
    /**
     * Each map goes from a category id at one level (cid1, cid2, cid3) to every leaf comment under
     * that category, filled once by setData.
     */
    private Map<String,List<CommentItem>> itemMap_1,itemMap_2,itemMap_3;
    /**
     * The category currently chosen at each level of the popup; each one is reset when a category
     * above it changes.
     */
    private CommentItem commentItem1,commentItem2,commentItem3;
    private BaseRecyclerAdapter selectAdapter,conditionsAdapter;
    private int subType;
    private boolean isAdd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_review);
        initView();
        initData();
        initTitle();
        initListener();
    }

    private void initView() {
        et_review = (EditText) findViewById(R.id.et_review);
        review_count= (TextView) findViewById(R.id.review_count);
        template_click= (TextView) findViewById(R.id.template_click);
        manager=new LinearLayoutManager(this);
        main_ll=findViewById(R.id.main_ll);

    }

    private void initData() {
        selectComments=new ArrayList<>();
        txts=new ArrayList<>();
        itemMap_1=new HashMap<>();
        itemMap_2=new HashMap<>();
        itemMap_3=new HashMap<>();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            key=bundle.getString("key");
            subType=bundle.getInt("subType");
        }
        // The empty-string default means a page with no saved text starts with cursor position 0
        // and 200 characters left.
        txt= SPTool.getString(key,"");
        et_review.setText(txt);
        et_review.setSelection(txt.length());
        setTxtCount();
        // The template entry is offered only for subType 6; for any other value the popup cannot
        // be opened.
        if(subType==6){
            template_click.setVisibility(View.VISIBLE);
        }
        else{
            template_click.setVisibility(View.GONE);
        }
        setData();
    }

    /**
     * The tree has four levels: top items carry cid1, their children cid2, the next level cid3,
     * and that level's children are the leaf comments. Every select flag is cleared. For a top
     * item with two cid2 children whose cid3 groups hold 2 and 3 leaves, itemMap_2 gets lists of 2
     * and 3, and itemMap_1 gets one list of 5.
     */
    private void setData(){
        items= RetrievalCondition.getComment();
        if(items!=null){
            for(CommentItem commentItem:items){
                commentItem.setSelect(false);
                List<CommentItem> item1_1=new ArrayList<>();
                if(commentItem.getDatas()!=null){
                    for(CommentItem commentItem1:commentItem.getDatas()){
                        commentItem1.setSelect(false);
                        if(commentItem1.getDatas()!=null){
                            List<CommentItem> item2=new ArrayList<>();
                            for(CommentItem commentItem2:commentItem1.getDatas()){
                                commentItem2.setSelect(false);
                                if(commentItem2.getDatas()!=null){
                                    for(CommentItem data:commentItem2.getDatas()){
                                        data.setSelect(false);
                                    }
                                    item2.addAll(commentItem2.getDatas());
                                    itemMap_3.put(commentItem2.getCid3(),commentItem2.getDatas());
                                }

                            }
                            item1_1.addAll(item2);
                            itemMap_2.put(commentItem1.getCid2(),item2);
                        }
                    }
                }
                // Each top item gets an entry, even when it has no children, so the list can be
                // empty.
                itemMap_1.put(commentItem.getCid1(),item1_1);
            }
        }
    }

    private void setTxtCount(){
        // The prefix before %s is five characters, so the colored span runs from 5 to 5 plus the
        // digit count of the remainder. For example, 12 characters typed leaves 188, which colors
        // indices 5 to 8.
        Spannable spannable= StringUtil.SpannableTextViewString(this, R.color.theme_bg_1,5, 5 + String.valueOf(200-txt.length()).length(),String.format("最多可输入%s字", String.valueOf(200 - txt.length())));
        review_count.setText(spannable);
    }

    private void initTitle() {
        util = new TitleManageUtil(this,0);
        util.setLeftImage(R.mipmap.back);
        util.isShowLeftImage(0);
        util.isShowRightText(0);
        util.setRightText("保存");
        util.setMainTitleText("文字点评");
        util.initTitleClickListener(this);
    }

    private void initListener() {
        template_click.setOnClickListener(this);
        et_review.addTextChangedListener(this);
        setCodeBack(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on typing and also when the template list calls setText, so txt and the
        // counter follow both.
        txt=s.toString();
        setTxtCount();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_tv:
                // save, then fall through to close the page
                SPTool.saveString(key,txt);
            case R.id.left_img:
                onCodeBack();
                break;
            case R.id.item_layout1:
                showConditionsItems(items);
                break;
            case R.id.item_layout2:
                if(commentItem1!=null){
                    showConditionsItems(commentItem1.getDatas());
                }

                break;
            case R.id.item_layout3:
                if(commentItem2!=null){
                    showConditionsItems(commentItem2.getDatas());
                }
                break;
            case R.id.selected_layout:
                // A copy of selectComments is passed so the list shows a snapshot rather than the
                // live list, which clicks then change.
                isAdd=false;
                List<CommentItem> selects=new ArrayList();
                for(CommentItem select:selectComments){
                    selects.add(select);
                }
                setSelectAdapter(selects);
                break;
            // Dropping the popup and both adapters makes the next showTemplateLayout inflate a
            // fresh popup, rerun initPop, and build new adapters bound to the new RecyclerViews.
            case R.id.tv_cancel:
                if(select_recycle!=null){
                    select_recycle.removeAllViews();
                }
                if(conditions_recycle!=null){
                    conditions_recycle.removeAllViews();
                }
                if (templateWindow!=null) {
                    templateWindow.dismiss();
                }
                templateWindow=null;
                conditionsAdapter=null;
                selectAdapter=null;
                break;
            case R.id.template_click:
                showTemplateLayout();
                break;
            default:
                break;
        }
    }

    /**
     * The slide-in from one height above, over 200 ms, plays only when the list is hidden; picking
     * an item hides it again.
     */
    private void showConditionsItems(List<CommentItem> commentItems){
        setConditionsAdapter( commentItems);
        if(conditions_recycle!=null&&conditions_recycle.getVisibility()==View.GONE){
            TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(200);
            conditions_recycle.startAnimation(mShowAction);
            conditions_recycle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter and attaches it to conditions_recycle; later calls only
     * swap its data, so the click handler stays the same.
     */
    private void setConditionsAdapter(List<CommentItem> commentItems){
        if(conditionsAdapter==null){
            conditionsAdapter=new BaseRecyclerAdapter<CommentItem>(commentItems,R.layout.template_item,ConditionsItemHolder.class,new OnRecyclerViewItemClickListener<CommentItem>() {
                @Override
                public void onItemClick(View v, CommentItem data, int position) {
                    // An already-selected category is not picked again, but the list is closed in
                    // either case.
                    if(!data.isSelect()){
                        setComment(data);
                        v.setVisibility(View.VISIBLE);
                    }
                    conditions_recycle.setVisibility(View.GONE);
                }
            });
            conditions_recycle.setAdapter(conditionsAdapter);
        }
        else {
            conditionsAdapter.setmDatas(commentItems);
        }
    }

    /**
     * Each opening starts from the current editor text. Earlier ticks are cleared so the previous
     * session's comments are not appended a second time.
     */
    private void showTemplateLayout() {
        txts.clear();
        selectTxt =et_review.getText().toString();
        for(CommentItem select:selectComments){
            select.setSelect(false);
        }
        selectComments.clear();
        if (templateWindow == null) {
            final View inflate = UIUtils.inflate(R.layout.template_layout);
            // The popup is created only once, at full width and height, and reused until tv_cancel
            // clears it.
            templateWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
            initPop(inflate);
        }
        templateWindow.setFocusable(true);
        templateWindow.setOutsideTouchable(true);

        templateWindow.showAtLocation(main_ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPop(View v){
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.item_layout1).setOnClickListener(this);
        v.findViewById(R.id.item_layout2).setOnClickListener(this);
        v.findViewById(R.id.item_layout3).setOnClickListener(this);
        v.findViewById(R.id.selected_layout).setOnClickListener(this);
        tv_item_1= (TextView) v.findViewById(R.id.tv_item_1);
        tv_item_2= (TextView) v.findViewById(R.id.tv_item_2);
        tv_item_3= (TextView) v.findViewById(R.id.tv_item_3);
        conditions_recycle=(RecyclerView) v.findViewById(R.id.conditions_recycle);
        select_recycle=(RecyclerView) v.findViewById(R.id.select_recycle);
        conditions_recycle.setLayoutManager(new LinearLayoutManager(conditions_recycle.getContext()));
        select_recycle.setLayoutManager(new LinearLayoutManager(select_recycle.getContext()));
        // Choosing the first top category at the start fills the comment list with all of its
        // leaves before the user touches any picker.
        if(items!=null&&items.size()>0){
            setComment(items.get(0));
        }
    }

    /**
     * The level is decided by the first non-empty id, checked in the order cid1, cid2, cid3.
     * Choosing a level deselects the earlier pick at that level, clears the level below it, and
     * resets the lower labels. The comment list is then replaced by all leaves under the new
     * category when setData mapped it. The final setSelect(true) is what the conditions list
     * checks to skip re-picking.
     */
    private void setComment(CommentItem commentItem){
        if(StringUtil.isNotEmpty(commentItem.getCid1())){
            if(commentItem1!=null){
                commentItem1.setSelect(false);
            }
            commentItem1 = commentItem;
            if(commentItem2!=null){
                commentItem2.setSelect(false);
            }
            commentItem2 =null;
            tv_item_1.setText(commentItem.getCname1());
            tv_item_2.setText("全部");
            tv_item_3.setText("全部");
            if(itemMap_1.containsKey(commentItem.getCid1()))
            {isAdd=true;setSelectAdapter(itemMap_1.get(commentItem.getCid1()));}
        }
        else if(StringUtil.isNotEmpty(commentItem.getCid2())){
            if(commentItem2!=null){
                commentItem2.setSelect(false);
            }
            commentItem2 = commentItem;
            if(commentItem3!=null){
                commentItem3.setSelect(false);
            }
            commentItem3=null;
            tv_item_2.setText(commentItem.getCname2());
            tv_item_3.setText("全部");
            if(itemMap_2.containsKey(commentItem.getCid2()))
            {isAdd=true;setSelectAdapter(itemMap_2.get(commentItem.getCid2()));}
        }
        else if(StringUtil.isNotEmpty(commentItem.getCid3())){
            if(commentItem3!=null){
                commentItem3.setSelect(false);
            }
            commentItem3 = commentItem;
            tv_item_3.setText(commentItem.getCname3());
            if(itemMap_3.containsKey(commentItem.getCid3()))
            {isAdd=true;setSelectAdapter(itemMap_3.get(commentItem.getCid3()));}
        }
        commentItem.setSelect(true);
    }

    /**
     * Built once like the conditions adapter; later calls only replace the shown comments.
     */
    private void setSelectAdapter(List<CommentItem> commentItems){
        if(selectAdapter==null){
            selectAdapter=new BaseRecyclerAdapter<CommentItem>(commentItems,R.layout.template_item, TemplateItemHolder.class, new OnRecyclerViewItemClickListener<CommentItem>() {
                @Override
                public void onItemClick(View v, CommentItem data, int position) {
                    // Clicking a ticked comment unticks it and removes its text and item. An
                    // unticked comment is added only if the current editor length plus its text
                    // stays within 500 characters; otherwise a toast is shown.
                    if(data.isSelect()){
                        data.setSelect(false);
                        v.setVisibility(View.GONE);
                        if(txts.contains(data.getCmt())){
                            txts.remove(data.getCmt());
                        }
                        selectComments.remove(data);
                    }
                    else {
                        if(txt.length()+data.getCmt().length()<=500){
                            data.setSelect(true);
                            v.setVisibility(View.VISIBLE);
                            txts.add(data.getCmt());
                            selectComments.add(data);
                        }
                        else {
                            ToastUtil.showShort(UIUtils.getContext(),"评论字数不得超过500字");
                        }
                    }
                    // This local txt shadows the field inside the loop. A newline goes before each
                    // comment except the first, and the first also gets one when selectTxt is
                    // non-empty. For example, selectTxt "Good" with ["A","B"] gives "Good\nA\nB",
                    // while an empty selectTxt gives "A\nB".
                    String txt="";
                    for(String cmtTxt:txts){
                        if(StringUtil.isNotEmpty(selectTxt)||StringUtil.isNotEmpty(txt)){
                            txt+="\n"+cmtTxt;
                        }
                        else {
                            txt+=cmtTxt;
                        }
                    }
                    // Setting the text fires onTextChanged, which updates the field txt and the
                    // counter, and the cursor then moves to the end.
                    et_review.setText(selectTxt+txt);
                    et_review.setSelection((selectTxt+txt).length());
                }
            });
            select_recycle.setAdapter(selectAdapter);
        }
        else {
            selectAdapter.setmDatas(commentItems);
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position) {
    }

    /**
     * Registered through setCodeBack in initListener and also called directly by the save and back
     * clicks; it only closes the page.
     */
    @Override
    public void onCodeBack() {
        finish();
    }
}
