/*
 * AsyncTask that downloads one image to a local path, reports byte progress and passes the result
 * to a DownloadFresh listener. doInBackground takes the URL, target path and a caller data object,
 * plus an optional int position that is echoed back in every callback. After a full download it
 * marks the URL in SPTool, rotates the image and re-encodes it through BitmapUtil. Cancelling
 * deletes the partial file, and clear detaches the listener so later callbacks are skipped.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.beans.AnswerPicInfo;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.DownloadFresh;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyLoadAsyncTask extends AsyncTask<Object, Integer, Boolean> {
    private int per = 0;
    private int maxProgress;
    private File file;
    private Object data;
    private int position;
    private String filePath;
    private DownloadFresh listener;

    public MyLoadAsyncTask(DownloadFresh downloadFresh) {
        this.listener = downloadFresh;
    }

    /**
     * Returns the text after the last slash, so "a/b/c.jpg" gives "c.jpg"; a string with no slash
     * comes back whole.
     */
    public static String getFileName(String pathandname) {
        if (pathandname.contains("/")) {
            int start = pathandname.lastIndexOf("/");
            String filename = pathandname.substring(start + 1);
            return filename;
        }
        return pathandname;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            String fileUrl;
            // position keeps its default of 0 when only three parameters are passed.
            if (params.length >= 4) {
                position = (int) params[3];
            }
            filePath = (String) params[1];
            data = params[2];
            file = new File(filePath);
            fileUrl = (String) params[0];
            Log.e("fileUrl", fileUrl);
            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);//设置超时时间
            conn.setRequestMethod("GET");//设置请求方式为GET
            int responseCode = conn.getResponseCode();
            Log.e("responseCode", String.valueOf(responseCode));
            // Any status other than 200 skips the download and ends in the final return false.
            if (responseCode == 200) {
                // HttpURLConnection gives -1 when the server sends no length, so the listener's
                // total can be -1.
                maxProgress = conn.getContentLength();//根据响应获取文件大小
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 1024];
                while (true) {
                    int readSize = is.read(buffer);//返回读取的字节数
                    // A read of -1 means all bytes are written, so the streams are closed before
                    // the file is rotated and re-encoded.
                    if (readSize <= 0) {
                        SPTool.saveBoolean(fileUrl + "img_teacher", true);
                        is.close();
                        fos.flush();
                        fos.close();
                        BitmapUtil.rotate(filePath);

                        File imageFile = new File(filePath);
                        Bitmap resultBitmap = BitmapUtil.transImage(imageFile.getName(), 2016);
                        if (resultBitmap != null) {

                            BitmapUtil.saveBitmap(resultBitmap, imageFile.getName());
                            resultBitmap.recycle();
                        }

                        return true;
                    } else {
                        per += readSize;
                        // Values are cumulative bytes, total length and position; for example,
                        // after two 1 MiB reads of a 3 MiB file they are 2097152, 3145728 and
                        // position.
                        publishProgress(per, maxProgress, position);
                        fos.write(buffer, 0, readSize);
                        // Checked after each chunk; once cancelled, AsyncTask calls onCancelled
                        // instead of onPostExecute, which removes the partial file.
                        if (isCancelled()) {
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the byte count goes to the superclass, while the listener gets all three values.
        super.onProgressUpdate(values[0]);
        if (listener != null) {
            listener.fresh(values[0], values[1], data, values[2]);

        }
    }

    public void clear() {
        if (listener != null) {
            listener = null;
        }
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            // On success the caller's data object is passed back; on failure finish gets null in
            // its place, while the path and position are still sent.
            if (data instanceof AnswerPicInfo) {
                Log.i("onPostExecute", ((AnswerPicInfo) data).getUrl() + result);
            }
            if (result) {
                listener.finish(file.getAbsolutePath(), data, position);
            } else {
                listener.finish(file.getAbsolutePath(), null, position);
            }
        }
    }
}
