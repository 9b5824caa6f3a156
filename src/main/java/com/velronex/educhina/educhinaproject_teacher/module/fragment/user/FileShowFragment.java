/*
 * Scans device storage for spreadsheet, Word, PowerPoint, PDF and text files and sorts them into
 * five lists. Each list can be shown under its own header and holds at most ten files at first;
 * ten more are added each time the user scrolls to its bottom. Tapping a header hides every list
 * and then opens or closes the tapped one. Tapping a file adds or removes its URL in the static
 * ChatDialogFragment.path and updates a running size total. The submit button is enabled only
 * while path is non-empty. Cancel and the back key clear path, and all three return to
 * ChatDialogFragment.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.FileInfo;
import com.velronex.educhina.educhinaproject_teacher.common.adapter.BaseRecyclerAdapter;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.Utils;
import com.velronex.educhina.educhinaproject_teacher.common.view.cityView.FileUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.holder.FileItemHolder;

import java.util.ArrayList;
import java.util.List;

/*
* 文件选择碎片
* */
public class FileShowFragment extends BaseFragment implements View.OnClickListener, OnRecyclerViewItemClickListener<FileInfo> {
    /**
     * Root views of the five category headers; initListener registers this fragment as their click
     * listener, and onClick opens or closes the matching list for each.
     */
    private int[] ids = new int[]{R.id.pdf_layout, R.id.ppt_layout, R.id.doc_layout, R.id.txt_layout, R.id.excel_layout};
    private TextView doc_title;
    private TextView excel_title;
    private TextView pdf_title;
    private TextView txt_title;
    private TextView ppt_title;
    private TextView file_size;
    private TextView file_submit;
    private RecyclerView pdf_recyle;
    private RecyclerView excel_recyle;
    private RecyclerView doc_recyle;
    private RecyclerView txt_recyle;
    private RecyclerView ppt_recyle;
    private BaseRecyclerAdapter excel_adapter;
    private BaseRecyclerAdapter doc_adapter;
    private BaseRecyclerAdapter pdf_adapter;
    private BaseRecyclerAdapter ppt_adapter;
    private BaseRecyclerAdapter txt_adapter;
    /**
     * Running total of the sizes of the checked files. onItemClick adds to it or subtracts from it
     * and formats it into file_size.
     */
    private int size;
    private ArrayList<FileInfo> files;
    /**
     * The excel, doc, ppt, pdf and txt lists back the adapters and hold what is displayed; they
     * grow in batches moved from the pending lists below.
     */
    private ArrayList<FileInfo> excel;
    private ArrayList<FileInfo> doc;
    private ArrayList<FileInfo> ppt;
    private ArrayList<FileInfo> pdf;
    private ArrayList<FileInfo> txt;
    /**
     * Pending queues: every scanned file of a category starts here. Items are taken from the head,
     * so the displayed order matches the scan order.
     */
    private ArrayList<FileInfo> excels;
    private ArrayList<FileInfo> docs;
    private ArrayList<FileInfo> pdfs;
    private ArrayList<FileInfo> ppts;
    private ArrayList<FileInfo> txts;
    private LinearLayoutManager pdfLayout;
    private LinearLayoutManager excelLayout;
    private LinearLayoutManager docLayout;
    private LinearLayoutManager pptLayout;
    private LinearLayoutManager txtLayout;
    /**
     * Position of the last completely visible row in each list. onScrolled updates it, and it is
     * compared with the adapter count when scrolling stops.
     */
    private int excelLastVisibleItem;
    private int docLastVisibleItem;
    private int txtLastVisibleItem;
    private int pptLastVisibleItem;
    private int pdfLastVisibleItem;
    /**
     * Guard shared by all five scroll listeners; a batch load runs only while it is false.
     */
    private boolean isRefresh;
    /**
     * Set when a category has no pending items left to load. setAdapter sets it when the scan
     * found fewer than ten files of that kind, since the first batch took them all.
     */
    private boolean isExcelEmpty;
    private boolean isDocEmpty;
    private boolean isPptEmpty;
    private boolean isPdfEmpty;
    private boolean isTxtEmpty;


    @Override
    protected void initTitle() {
        util = new TitleManageUtil(mActivity, 0);
        util.isShowRightText(0);
        util.setRightText("取消");
        util.setMainTitleText("选择文件");
        util.initTitleClickListener(this);
        // Uses file_submit and file_size, so initView must already have run. Submit starts
        // selected with "0KB", the same state onItemClick restores when path becomes empty.
        file_submit.setSelected(true);
        file_size.setText(String.format("已选:%s", "0KB"));
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.file_layout);
        doc_title = (TextView) rootView.findViewById(R.id.doc_title);
        excel_title = (TextView) rootView.findViewById(R.id.excel_title);
        pdf_title = (TextView) rootView.findViewById(R.id.pdf_title);
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        ppt_title = (TextView) rootView.findViewById(R.id.ppt_title);
        file_size = (TextView) rootView.findViewById(R.id.file_size);
        file_submit = (TextView) rootView.findViewById(R.id.file_submit);
        pdf_recyle = (RecyclerView) rootView.findViewById(R.id.pdf_recyle);
        // Each list gets its own LinearLayoutManager because its scroll listener asks that manager
        // for the last completely visible position.
        pdfLayout = new LinearLayoutManager(pdf_recyle.getContext());
        pdf_recyle.setLayoutManager(pdfLayout);
        excel_recyle = (RecyclerView) rootView.findViewById(R.id.excel_recyle);
        excelLayout = new LinearLayoutManager(excel_recyle.getContext());
        excel_recyle.setLayoutManager(excelLayout);
        doc_recyle = (RecyclerView) rootView.findViewById(R.id.doc_recyle);
        docLayout = new LinearLayoutManager(doc_recyle.getContext());
        doc_recyle.setLayoutManager(docLayout);
        txt_recyle = (RecyclerView) rootView.findViewById(R.id.txt_recyle);
        txtLayout = new LinearLayoutManager(txt_recyle.getContext());
        txt_recyle.setLayoutManager(txtLayout);
        ppt_recyle = (RecyclerView) rootView.findViewById(R.id.ppt_recyle);
        pptLayout = new LinearLayoutManager(ppt_recyle.getContext());
        ppt_recyle.setLayoutManager(pptLayout);
    }

    @Override
    protected void initListener() {
        setOnclick(ids, this);
        file_submit.setOnClickListener(this);
        // Set after setOnClickListener so the button starts unclickable; onItemClick makes it
        // clickable once at least one path is chosen.
        file_submit.setClickable(false);
        // Listeners are attached only for categories whose adapter exists, which requires
        // setAdapter (via initData) to have run before this method. An empty category gets no
        // adapter and so no listener.
        if(txt_adapter != null){
            txt_recyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads the next batch when scrolling stops with the last row fully visible.
                    // Example: 10 rows are shown and the last visible index is 9; since 9 + 1 ==
                    // 10, up to ten more rows are pulled from the pending queue.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && txt_adapter != null
                            && txtLastVisibleItem + 1 == txt_adapter.getItemCount() && !isRefresh) {
                        isRefresh = true;
                        if(!isTxtEmpty){
                            List<FileInfo> txt = new ArrayList<>();
                            // Batch size is min(remaining, 10); with 23 pending, successive loads
                            // add 10, 10 and then 3.
                            int count = txts.size() < 10 ? txts.size() : 10;
                            for (int i = 0; i < count; i++) {
                                // Always reads index 0 and then removes it, so the queue shrinks
                                // from the front and no item is skipped or repeated.
                                txt.add(txts.get(0));
                                txts.remove(0);
                            }
                            txt_adapter.addAll(txt);
                        }
                        isRefresh = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findLastCompletelyVisibleItemPosition returns -1 (NO_POSITION) when no row
                    // is fully visible, so in that case the idle check can only match an empty
                    // adapter.
                    txtLastVisibleItem = txtLayout.findLastCompletelyVisibleItemPosition();
                }
            });
        }
        if(pdf_adapter != null){
            pdf_recyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && pdf_adapter != null
                            && pdfLastVisibleItem + 1 == pdf_adapter.getItemCount() && !isRefresh) {
                        isRefresh = true;
                        if(!isPdfEmpty){
                            List<FileInfo> pdf = new ArrayList<>();
                            int count = pdfs.size() < 10 ? pdfs.size() : 10;
                            for (int i = 0; i < count; i++) {
                                pdf.add(pdfs.get(0));
                                pdfs.remove(0);
                            }
                            pdf_adapter.addAll(pdf);
                        }
                        isRefresh = false;
                        if(pdf.size() == 0){
                            isPdfEmpty = true;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    pdfLastVisibleItem = pdfLayout.findLastCompletelyVisibleItemPosition();
                }
            });
        }
        if(excel_adapter != null){
            excel_recyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && excel_adapter != null
                            && excelLastVisibleItem + 1 == excel_adapter.getItemCount() && !isRefresh) {
                        isRefresh = true;
                        if(!isExcelEmpty){
                            List<FileInfo> excel = new ArrayList<>();
                            int count = excels.size() < 10 ? excels.size() : 10;
                            for (int i = 0; i < count; i++) {
                                excel.add(excels.get(0));
                                excels.remove(0);
                            }
                            excel_adapter.addAll(excel);
                        }
                        isRefresh = false;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    excelLastVisibleItem = excelLayout.findLastCompletelyVisibleItemPosition();
                }
            });
        }
        if(ppt_adapter != null){
            ppt_recyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && ppt_adapter != null
                            && pptLastVisibleItem + 1 == ppt_adapter.getItemCount() && !isRefresh) {
                        isRefresh = true;
                        if(!isPptEmpty){
                            List<FileInfo> ppt = new ArrayList<>();
                            int count = ppts.size() < 10 ? ppts.size() : 10;
                            for (int i = 0; i < count; i++) {
                                ppt.add(ppts.get(0));
                                ppts.remove(0);
                            }
                            ppt_adapter.addAll(ppt);
                        }
                        isRefresh = false;
                        // Once the pending queue is drained, this flag stops further batch
                        // attempts for the PowerPoint list.
                        if(ppts.size() == 0){
                            isPptEmpty = true;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    pptLastVisibleItem = pptLayout.findLastCompletelyVisibleItemPosition();
                }
            });
        }
        if(doc_adapter != null){
            doc_recyle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && doc_adapter != null
                            && docLastVisibleItem + 1 == doc_adapter.getItemCount() && !isRefresh) {
                        isRefresh = true;
                        if(!isDocEmpty){
                            List<FileInfo> doc = new ArrayList<>();
                            int count = docs.size() < 10 ? docs.size() : 10;
                            for (int i = 0; i < count; i++) {
                                doc.add(docs.get(0));
                                docs.remove(0);
                            }
                            doc_adapter.addAll(doc);
                        }
                        isRefresh = false;
                        if(docs.size() == 0){
                            isDocEmpty = true;
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    docLastVisibleItem = docLayout.findLastCompletelyVisibleItemPosition();
                }
            });
        }
        // The back key does the same as the cancel text: it clears the shared selection, starts
        // ChatDialogFragment and removes this fragment.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                // path is a static collection owned by ChatDialogFragment, so clearing it discards
                // every selection made here.
                ChatDialogFragment.path.clear();
                fragmentFactory.startFragment(ChatDialogFragment.class);
                fragmentFactory.removeFragment(FileShowFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        // The shown lists and pending queues must exist before setAdapter fills them.
        excel = new ArrayList<>();
        doc = new ArrayList<>();
        ppt = new ArrayList<>();
        pdf = new ArrayList<>();
        txt = new ArrayList<>();
        excels = new ArrayList<>();
        docs = new ArrayList<>();
        ppts = new ArrayList<>();
        pdfs = new ArrayList<>();
        txts = new ArrayList<>();
        setAdapter();
    }

    private void setAdapter() {
        // The suffixes passed to the scan include the dot, while getSuffix results are matched
        // without it; any suffix not listed in the cases below is dropped.
        String[] suffix = new String[]{".xls", ".xlsx", ".doc", ".docx", ".pdf", ".ppt", ".txt", ".pptx"};
        files = FileUtil.getSpecificTypeOfFile(UIUtils.getContext(), suffix);
        for (int i = 0; i < files.size(); i++) {
            FileInfo info = files.get(i);
            String temp = FileUtil.getSuffix(info.getName());
            switch (temp) {
                case "xls":
                case "xlsx":
                    excels.add(info);
                    break;
                case "doc":
                case "docx":
                    docs.add(info);
                    break;
                case "ppt":
                case "pptx":
                    ppts.add(info);
                    break;
                case "pdf":
                    pdfs.add(info);
                    break;
                case "txt":
                    txts.add(info);
                    break;
            }
        }
        // Counts are taken before the loop because the queues shrink inside it. Comparing i with
        // the shrinking size instead would stop early: with 6 files, only 3 would move.
        int eCount = excels.size();
        int ppCount = ppts.size();
        int pdCount = pdfs.size();
        int dCount = docs.size();
        int tCount = txts.size();
        // Moves the first min(count, 10) files of each category into its shown list; with 13
        // spreadsheets, 10 are shown and 3 stay pending.
        for (int i = 0; i < 10; i++) {
            if (eCount > i) {
                excel.add(excels.get(0));
                excels.remove(0);
            }
            if (dCount > i) {
                doc.add(docs.get(0));
                docs.remove(0);
            }
            if (ppCount > i) {
                ppt.add(ppts.get(0));
                ppts.remove(0);
            }
            if (pdCount > i) {
                pdf.add(pdfs.get(0));
                pdfs.remove(0);
            }
            if (tCount > i) {
                txt.add(txts.get(0));
                txts.remove(0);
            }
        }
        // An adapter is built only for a category that has files. Otherwise its RecyclerView stays
        // without an adapter and, in initListener, without a scroll listener.
        if (excel.size() > 0) {
            excel_adapter = new BaseRecyclerAdapter<>(excel, R.layout.file_item, FileItemHolder.class, this);
            excel_recyle.setAdapter(excel_adapter);
        }
        // With fewer than ten files nothing remains pending. With exactly ten the flag stays
        // false, so the first idle scroll at the bottom computes a batch of 0 and adds an empty
        // list.
        if(eCount < 10){
            isExcelEmpty = true;
        }
        if (doc.size() > 0) {
            doc_adapter = new BaseRecyclerAdapter<>(doc, R.layout.file_item, FileItemHolder.class, this);
            doc_recyle.setAdapter(doc_adapter);
        }
        if(dCount < 10){
            isDocEmpty = true;
        }
        if (pdf.size() > 0) {
            pdf_adapter = new BaseRecyclerAdapter<>(pdf, R.layout.file_item, FileItemHolder.class, this);
            pdf_recyle.setAdapter(pdf_adapter);
        }
        if(pdCount < 10){
            isPdfEmpty = true;
        }
        if (ppt.size() > 0) {
            ppt_adapter = new BaseRecyclerAdapter<>(ppt, R.layout.file_item, FileItemHolder.class, this);
            ppt_recyle.setAdapter(ppt_adapter);
        }
        if(ppCount < 10){
            isPptEmpty = true;
        }
        if (txt.size() > 0) {
            txt_adapter = new BaseRecyclerAdapter<>(txt, R.layout.file_item, FileItemHolder.class, this);
            txt_recyle.setAdapter(txt_adapter);
        }
        if(tCount < 10){
            isTxtEmpty = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel clears every chosen path before returning, unlike file_submit, which leaves
            // path intact for ChatDialogFragment.
            case R.id.right_tv:
                ChatDialogFragment.path.clear();
                fragmentFactory.startFragment(ChatDialogFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            case R.id.pdf_layout:
                // hideRecycle hides all lists and unselects all titles but not the header views
                // themselves. So v.isSelected() still holds this header's last toggle and decides
                // whether it closes or opens.
                hideRecycle();
                if (v.isSelected()) {
                    pdf_title.setSelected(false);
                    v.setSelected(false);
                    pdf_recyle.setVisibility(View.GONE);
                } else {
                    pdf_title.setSelected(true);
                    v.setSelected(true);
                    pdf_recyle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.excel_layout:
                hideRecycle();
                if (v.isSelected()) {
                    excel_title.setSelected(false);
                    v.setSelected(false);
                    excel_recyle.setVisibility(View.GONE);
                } else {
                    excel_title.setSelected(true);
                    v.setSelected(true);
                    excel_recyle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_layout:
                hideRecycle();
                if (v.isSelected()) {
                    txt_title.setSelected(false);
                    v.setSelected(false);
                    txt_recyle.setVisibility(View.GONE);
                } else {
                    txt_recyle.setVisibility(View.VISIBLE);
                    txt_title.setSelected(true);
                    v.setSelected(true);
                }
                break;
            case R.id.doc_layout:
                hideRecycle();
                if (v.isSelected()) {
                    doc_title.setSelected(false);
                    v.setSelected(false);
                    doc_recyle.setVisibility(View.GONE);
                } else {
                    doc_title.setSelected(true);
                    v.setSelected(true);
                    doc_recyle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ppt_layout:
                hideRecycle();
                if (v.isSelected()) {
                    ppt_title.setSelected(false);
                    v.setSelected(false);
                    ppt_recyle.setVisibility(View.GONE);
                } else {
                    ppt_title.setSelected(true);
                    v.setSelected(true);
                    ppt_recyle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.file_submit:
                // Clicks arrive here only once onItemClick has made the button clickable, that is
                // while path is non-empty; path is handed on unchanged.
                fragmentFactory.startFragment(ChatDialogFragment.class);
                fragmentFactory.removeFragment(getClass());
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five titles to unselected and all five lists to hidden; each header branch in
     * onClick then reopens at most one.
     */
    private void hideRecycle() {
        doc_title.setSelected(false);
        excel_title.setSelected(false);
        pdf_title.setSelected(false);
        ppt_title.setSelected(false);
        txt_title.setSelected(false);
        doc_recyle.setVisibility(View.GONE);
        excel_recyle.setVisibility(View.GONE);
        pdf_recyle.setVisibility(View.GONE);
        ppt_recyle.setVisibility(View.GONE);
        txt_recyle.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides all five lists after the base class teardown.
        excel_recyle.setVisibility(View.GONE);
        doc_recyle.setVisibility(View.GONE);
        pdf_recyle.setVisibility(View.GONE);
        ppt_recyle.setVisibility(View.GONE);
        txt_recyle.setVisibility(View.GONE);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void onItemClick(View v, FileInfo data, int position) {
        // The toggle follows the row view's selected state rather than data's flag; the new state
        // is then copied onto data.
        if (v.isSelected()) {
            v.setSelected(false);
            data.setSelect(false);
            // Example: checking files with sizes 2048 and 1024 gives size 3072; unchecking the
            // second removes its URL and brings size back to 2048.
            ChatDialogFragment.path.remove(data.getUrl());
            size -= data.getFileSize();
        } else {
            v.setSelected(true);
            data.setSelect(true);
            ChatDialogFragment.path.add(data.getUrl());
            size += data.getFileSize();
        }
        file_size.setText(String.format("已选:%s", Utils.getSize(size)));
        // Submit's selected flag runs opposite to having a choice: it is selected and unclickable
        // while path is empty, and unselected and clickable once anything is chosen.
        if (ChatDialogFragment.path.size() > 0) {
            file_submit.setSelected(false);
            file_submit.setClickable(true);
        } else {
            file_submit.setSelected(true);
            file_submit.setClickable(false);
        }
    }
}
