/*
 * Uploads one local file as a multipart POST and reports progress through a RetrofitCallback. The
 * constructor takes the file path from the Msg and records the file size. doInBackground() starts
 * a new thread and returns true at once, before any byte is sent. That thread streams the file in
 * chunks, reports percentages, writes the closing boundary and reads the whole response before
 * calling onComplete, or calls onFail on any exception. position and convertView play no part in
 * the upload and are handed back unchanged in the callbacks.
 */
package com.velronex.educhina.educhinaproject_teacher.common.business;

import android.util.Log;
import android.view.View;

import com.velronex.educhina.educhinaproject_teacher.beans.Msg;
import com.velronex.educhina.educhinaproject_teacher.beans.RetrofitCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadTask {
    private RetrofitCallback callBack;
    private Msg msg;
    private String uri;
    private String fileName;
    File uploadFile;
    private DataOutputStream outputStream = null;
    View convertView;
    private String mLineEnd = "\r\n";
    private String mTwoHyphens = "--";
    private String boundary = "*****";
    long mTtotalSize;
    int position;

    public UploadTask(Msg msg, RetrofitCallback callBack, int position, String uri, View convertView) {
        this.msg = msg;
        this.callBack = callBack;
        this.position = position;
        this.uri = uri;
        fileName = msg.getFilePath();
        uploadFile = new File(fileName);
        // The size is taken once here, and progress percentages divide by this value even if the
        // file changes before the upload runs.
        mTtotalSize = uploadFile.length();
        this.convertView = convertView;
    }

    public Boolean doInBackground() {
        // One-element arrays give the anonymous thread mutable counters, because it may only
        // capture effectively final locals.
        long[] length = {0};
        int[] mBytesRead = new int[1];
        int[] mbytesAvailable = new int[1];
        int[] mBufferSize = new int[1];
        int[] bufferDimensions = {1, 1};
        // Creates a 1 by 1 byte array whose single row is replaced below by a buffer sized from
        // the file.
        byte[][] buffer = (byte[][]) Array.newInstance(byte.class, bufferDimensions);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    FileInputStream fileInputStream = new FileInputStream(new File(fileName));
                    URL url = new URL(uri);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // 允许输入
                    con.setDoInput(true);
                    // 允许输出
                    con.setDoOutput(true);
                    // 不缓存
                    con.setUseCaches(false);
                    // Post方式
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // The boundary declared here must match the delimiter lines in the body. Each
                    // part starts with two hyphens plus the boundary, and the body ends with the
                    // boundary between two hyphen pairs.
                    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    // 设置DataOutputStream，getOutputStream中默认调用connect()
                    outputStream = new DataOutputStream(con.getOutputStream());
                    // 写入分隔符
                    outputStream.writeBytes(mTwoHyphens + boundary + mLineEnd);
                    // name为file，filename为文件名
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
                            + fileName + "\"" + mLineEnd);
                    // 文件类型为任意类型
                    outputStream.writeBytes("Content-Type:application/octet-stream " + "\r\n");
                    // This empty line ends the part headers, and the file bytes follow directly.
                    outputStream.writeBytes(mLineEnd);
                    // 循环将文件写入到con的输出流中
                    mbytesAvailable[0] = fileInputStream.available();
                    // The buffer is allocated once from the first available() value, capped at 256
                    // KB, and each read asks for min(available(), 256 KB). For an empty file the
                    // size is 0, read returns 0 and the loop is skipped.
                    mBufferSize[0] = Math.min(mbytesAvailable[0], 256 * 1024);
                    buffer[0] = new byte[mBufferSize[0]];
                    // 从文件中读取数据至缓冲区
                    mBytesRead[0] = fileInputStream.read(buffer[0], 0, mBufferSize[0]);
                    while (mBytesRead[0] > 0) {
                        // 将资料写入DataOutputStream中
                        outputStream.write(buffer[0], 0, mBytesRead[0]);
                        length[0] = length[0] + mBytesRead[0];
                        // This is the percentage of bytes written so far: 262,144 of 1,000,000
                        // bytes gives 26. These callbacks run on the upload thread, not on the
                        // caller's thread.
                        callBack.onLoading((int) ((length[0] * 100) / mTtotalSize), position, msg, convertView);
                        mbytesAvailable[0] = fileInputStream.available();
                        mBufferSize[0] = Math.min(mbytesAvailable[0], 256 * 1024);
                        mBytesRead[0] = fileInputStream.read(buffer[0], 0, mBufferSize[0]);
                    }
                    // 写下结束标志
                    // mLineEnd是换行符
                    outputStream.writeBytes(mLineEnd);
                    outputStream.writeBytes(mTwoHyphens + boundary + mTwoHyphens + mLineEnd);
                    // 100 is reported after the closing boundary, even if the last chunk already
                    // reached it.
                    callBack.onLoading(100, position, msg, convertView);
                    // 关闭文件输入流
                    fileInputStream.close();
                    // 刷新DataOutputStream
                    outputStream.flush();
                    // 读取服务器的返回信息
                    Log.i("response1", "11");
                    // Reading the response waits for the server. An HTTP error status makes
                    // getInputStream throw, which leads to onFail.
                    InputStream is = con.getInputStream();
                    Log.i("response1", "12");
                    BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    Log.i("response1", "13");
                    StringBuffer b = new StringBuffer();
                    Log.i("response1", "14");
                    int ch;
                    while ((ch = br.read()) != -1) {
                        b.append((char) ch);
                    }
                    Log.i("ss", b.toString());
                    outputStream.close();
                    // onComplete is called only after the whole response has been read and logged.
                    callBack.onComplete(msg, position, convertView);
                } catch (Exception ex) {
                    // 物理文件未找到或转换DataOutputStream流失败或读取文件失败
                    ex.printStackTrace();
                    callBack.onFail();
                }
            }
        }.start();

        return true;
    }
}
