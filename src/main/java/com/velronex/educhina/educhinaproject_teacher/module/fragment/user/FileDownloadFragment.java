/*
 * Shows one file attachment from a stored chat message and lets the user either download it or
 * open it. initData finds the message through MsgDAO from the fragment arguments, then sets the
 * icon and button label based on whether a file already exists at the message's stored path.
 * onClick reads the shared fileExists and msg fields: when the file is local, the download button
 * opens a viewer chosen by suffix; otherwise it shows the progress bar and calls download.
 * download streams the response into a file under SPTool.getSDPath() and reports progress through
 * an OkHttp interceptor. It then sets fileExists and stores the path on msg and through MsgDAO, so
 * the next click previews instead of downloading.
 */
package com.velronex.educhina.educhinaproject_teacher.module.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velronex.educhina.educhinaproject_teacher.R;
import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.common.base.BaseFragment;
import com.velronex.educhina.educhinaproject_teacher.common.business.ProgressResponseBody;
import com.velronex.educhina.educhinaproject_teacher.common.http.LogsInterceptor;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.TitleManageUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.common.util.glide.GlideUtil;
import com.velronex.educhina.educhinaproject_teacher.module.DAO.MsgDAO;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnCodeBack;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.ServerAPIService;
import com.velronex.educhina.educhinaproject_teacher.module.fragment.explore.QiKInfoFragment;
import com.velronex.educhina.educhinaproject_teacher.module.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class FileDownloadFragment extends BaseFragment implements View.OnClickListener {
    private Msg msg;
    private ImageView file_icon;
    private TextView file_name, tv_file_download;
    private ProgressBar progressBar;
    /**
     * Set in initData and again after a successful download; onClick reads it to choose between
     * previewing and downloading.
     */
    private boolean fileExists;//本地文件是否存在
    /**
     * Copied from msg in initData and read only by the preview switch in onClick; it stays null
     * when no message was found.
     */
    private String suffix;
    /**
     * Shown only when the file is not yet local and its suffix is neither pdf nor txt.
     */
    private LinearLayout online_read;

    @Override
    protected void initTitle() {
        // Passing this as the click listener is what routes the title's left image to the left_img
        // case in onClick.
        util = new TitleManageUtil(mActivity, 0);
        util.isShowLeftImage(View.VISIBLE);
        util.setLeftImage(R.mipmap.back);//左边主题栏图标切换;
        util.setMainTitleText("文件下载");
        util.initTitleClickListener(this);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.file_down_layout);
        file_icon = (ImageView) rootView.findViewById(R.id.file_icon);
        file_name = (TextView) rootView.findViewById(R.id.file_name);
        tv_file_download = (TextView) rootView.findViewById(R.id.tv_file_download);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        online_read = (LinearLayout) rootView.findViewById(R.id.online_read);
        //初始化组件
    }

    @Override
    protected void initListener() {
        tv_file_download.setOnClickListener(this);
        rootView.findViewById(R.id.file_online).setOnClickListener(this);

        // The activity's back callback calls the same back(...) as the title's left image, so both
        // leave the screen the same way.
        mActivity.setCodeBack(new OnCodeBack() {
            @Override
            public void onCodeBack() {
                FileDownloadFragment.this.back(FileDownloadFragment.this.getClass());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String loginName = bundle.getString("loginName") + "@chat.example";
            // The key is read as "positon", spelled exactly so, and is passed to the DAO as the
            // third lookup key.
            String postion = bundle.getString("positon");
            List<Msg> msgs = MsgDAO.getMessagebyFromUserAndMsgId(loginName, SPTool.getString("nick_name", "") + "@chat.example", postion);
            // Only the first match is used; if the list is empty, msg stays null and the whole
            // view setup below is skipped.
            if (msgs.size() > 0) {
                msg = msgs.get(0);
            }
            // The null check short-circuits, so exists() is only called once msg is set.
            fileExists = msg != null && exists();
        }
        if (msg != null) {
            suffix = msg.getSuffix();
            showIcon();
            file_name.setText(msg.getFileName());
            if (fileExists) {
                tv_file_download.setText("预览");
                online_read.setVisibility(View.GONE);
            } else {
                tv_file_download.setText(String.format("下载(%s)", msg.getSize()));
                online_read.setVisibility(View.VISIBLE);
            }
            //如果是pdf，txt则隐藏查看按钮
            if (StringUtil.isEqual("pdf", msg.getSuffix()) || StringUtil.isEqual("txt", msg.getSuffix())) {
                online_read.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearData() {

    }

    /**
     * 判断本地文件是否存在
     */
    private boolean exists() {
        // Returns false when the message has no stored path; otherwise the result is whether that
        // path exists on disk.
        boolean exists = false;
        if (StringUtil.isNotEmpty(msg.getFilePath())) {
            File file = new File(msg.getFilePath());
            exists = file.exists();
            return exists;
        }
        return exists;
    }

    private void showIcon() {
        // Suffixes other than the listed ones have no case, so the icon is left as the layout
        // defines it.
        switch (msg.getSuffix()) {
            case "txt":
                GlideUtil.getGlide(getActivity()).load(R.mipmap.news_text).into(file_icon);
                break;
            case "docx":
            case "doc":
                GlideUtil.getGlide(getActivity()).load(R.mipmap.news_word).into(file_icon);
                break;
            case "xlsx":
            case "xls":
                GlideUtil.getGlide(getActivity()).load(R.mipmap.news_excel).into(file_icon);
                break;
            case "pptx":
            case "ppt":
                GlideUtil.getGlide(getActivity()).load(R.mipmap.news_ppt).into(file_icon);
                break;
            case "pdf":
                GlideUtil.getGlide(getActivity()).load(R.mipmap.news_pdf).into(file_icon);
                break;
        }
    }

    //下载操作
    private void download() {
        // Only the last segment of the message's file name is kept, so "a/b/report.pdf" is saved
        // as report.pdf directly under SPTool.getSDPath().
        final File file = new File(SPTool.getSDPath(), new File(msg.getFileName()).getName());
        // A previous copy with the same name is removed before the new download starts.
        if (file.exists()) {
            file.delete();
        }
        // The base URL set here is replaced by the later baseUrl call, which uses the
        // "file_server" system property or its default; the request path comes from msg.getUrl().
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://192.168.56.1");
        // LogsInterceptor is added before the progress interceptor, and both run on every call
        // made by this client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .addInterceptor(new LogsInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The body is wrapped in a ProgressResponseBody, so reading it during
                        // writeAll is what triggers onProgress.
                        Response orginalResponse = chain.proceed(chain.request());
                        return orginalResponse.newBuilder()
                                .body(new ProgressResponseBody(orginalResponse.body(), new ProgressListener() {
                                    @Override
                                    public void onProgress(final long progress, final long total, boolean done) {
                                        // onProgress fires on whatever thread reads the body, here
                                        // the copy thread, so the progress bar is updated through
                                        // runOnUiThread.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setMax((int) total);
                                                progressBar.setProgress((int) progress);
                                            }
                                        });
                                    }
                                }))
                                .build();
                    }
                })
                .build();
        //创建retrofit对象
        Retrofit retrofit = builder.client(client)
                .baseUrl(System.getProperty("file_server", "https://www.edu-service.example/isvc/"))
                .build();
        ServerAPIService api = retrofit.create(ServerAPIService.class);
        final Call<okhttp3.ResponseBody> call = api.upData(msg.getUrl());
        // The call runs asynchronously; the views were already switched to the progress state by
        // onClick before download was called.
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call,
                                   final retrofit2.Response<okhttp3.ResponseBody> response) {
                // Only a 200 response is written to disk; for any other status this callback
                // changes nothing.
                if (response.code() == 200) {
                    // On Android, Retrofit delivers onResponse on the main thread, and the body is
                    // still an unread network stream, so it is copied on a separate thread.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            BufferedSink sink = null;
                            try {
                                sink = Okio.buffer(Okio.sink(file));
                                // writeAll drains the whole response source into the file;
                                // progress updates arrive while it runs.
                                sink.writeAll(response.body().source());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On any copy error the thread returns before the UI update, so
                                // fileExists stays false; the finally block still closes the sink.
                                return;
                            } finally {
                                if (sink != null) {
                                    try {
                                        sink.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // This runs only after the sink is closed. Setting fileExists makes
                            // the next click preview the file. Saving the path on msg and through
                            // updateContentByFromUser, keyed by sender and URL, lets a later visit
                            // find the file through exists().
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    tv_file_download.setText("预览");
                                    tv_file_download.setVisibility(View.VISIBLE);
                                    fileExists = true;
                                    msg.setFilePath(file.getPath());
                                    MsgDAO.updateContentByFromUser(msg.getFromUser(), file.getPath(), msg.getUrl());
                                }
                            });
                            Log.d("下载成功", "isSuccessful");
                        }
                    }.start();
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                // Restores the download button and hides the progress bar so the user can try
                // again.
                progressBar.setVisibility(View.GONE);
                tv_file_download.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One bundle is shared by every branch and filled only by the branch that is taken.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.left_img:
                back(this.getClass());//返回修改前界面
                break;
            case R.id.file_online:
                //在线查看
                if (StringUtil.isEqual(msg.getSuffix(), "pdf")) {
                    PdfFragment pdfFragment = (PdfFragment) fragmentFactory.getFragment(PdfFragment.class);
                    bundle.putSerializable("msg", msg);
                    pdfFragment.setArguments(bundle);
                    pdfFragment.TAG = this.getClass();
                    fragmentFactory.startFragment(pdfFragment);
                    break;
                }

                DocFragment docFragment = (DocFragment) fragmentFactory.getFragment(DocFragment.class);
                bundle.putSerializable("msg", msg);
                docFragment.setArguments(bundle);
                docFragment.TAG = this.getClass();
                fragmentFactory.startFragment(docFragment);
                break;
            case R.id.tv_file_download:
                //判断文件是否存在
                if (fileExists) {
                    //文件存在直接预览

                    int num = -1;
                    // Maps the suffix to a case number for the switch below; an unlisted suffix
                    // keeps -1, reaches the default case and does nothing.
                    switch (suffix) {
                        case "txt":
                            num = 1;
                            break;
                        case "docx":
                            num = 2;
                            break;
                        case "doc":
                            num = 3;
                            break;
                        case "xlsx":
                            num = 4;
                            break;
                        case "xls":
                            num = 5;
                            break;
                        case "ppt":
                            num = 6;
                            break;
                        case "pptx":
                            num = 7;
                            break;
                        case "pdf":
                            num = 0;
                            break;
                    }
                    switch (num) {
                        // Case 0 is pdf and opens QiKInfoFragment with the display name and the
                        // local path.
                        case 0:
                            //使用自带浏览
                            QiKInfoFragment qiKInfoFragment = (QiKInfoFragment) fragmentFactory.getFragment(QiKInfoFragment.class);


                            /**下载的文件路径写在 fileName 里面 */
                            bundle.putString("topic", msg.getFileName());
                            bundle.putString("fileName", msg.getFilePath());

                            qiKInfoFragment.setArguments(bundle);
                            qiKInfoFragment.TAG = this.getClass();
                            fragmentFactory.startFragment(qiKInfoFragment);
                            break;
                        case 1:
                            //txt
                            TextFileFragment textFileFragment = (TextFileFragment) fragmentFactory.getFragment(TextFileFragment.class);
                            bundle.putSerializable("msg", msg);
                            textFileFragment.setArguments(bundle);
                            textFileFragment.TAG = this.getClass();
                            fragmentFactory.startFragment(textFileFragment);
                            break;
                        // doc and docx share WordFileFragment, which receives the whole msg.
                        case 2:
                        case 3:
                            //docx or doc
                            Log.i("TAG", "马上预览...");
                            WordFileFragment wordFileFragment = (WordFileFragment) fragmentFactory.getFragment(WordFileFragment.class);
                            bundle.putSerializable("msg", msg);
                            wordFileFragment.setArguments(bundle);
                            wordFileFragment.TAG = this.getClass();
                            fragmentFactory.startFragment(wordFileFragment);

                            break;
                        case 4:
                        case 5:
                            //xlsx or xls
                            /**使用第三方方案预览*/
                            Intent intent1 = getWordFileIntent(msg.getFilePath(), "excel");
                            if (isIntentAvailable(UIUtils.getContext(), intent1)) {
                                startActivity(intent1);
                            }

                            break;

                        case 6:
                        case 7:
                            //ppt or pptx
                            Intent intent2 = getWordFileIntent(msg.getFilePath(), "powerpoint");
                            if (isIntentAvailable(UIUtils.getContext(), intent2)) {
                                startActivity(intent2);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning here keeps the preview path from also starting a download.
                    return;
                }
                //文件不存在就下载文件
                progressBar.setVisibility(View.VISIBLE);
                tv_file_download.setVisibility(View.GONE);

                download();
                break;
        }
    }

    //判断是否有第三方应用可以打开文件
    private boolean isIntentAvailable(Context context, Intent intent) {
        // Asks the package manager for activities matching the intent; a list with at least one
        // entry means startActivity has a target.
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    //预览文件
    public static Intent getWordFileIntent(String param, String type) {
        // Builds a VIEW intent in the DEFAULT category with NEW_TASK set and a file Uri made from
        // the given path; if building it throws, the stack trace is printed and null is returned.
        Intent intent = null;
        try {
            intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri = Uri.fromFile(new File(param));
            // The MIME type is built from the type word, for example "excel" gives
            // "application/vnd.ms-excel" and "powerpoint" gives "application/vnd.ms-powerpoint".
            intent.setDataAndType(uri, "application/vnd.ms-" + type);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }
}
