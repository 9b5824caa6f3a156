/*
 * Records 16-bit mono PCM from the microphone at 8000 Hz into a .raw file on a background thread.
 * It reports each buffer's mean square sample level to the OnRequestListener. prepareAudio builds
 * the AudioRecord, starts it, sets isRecording and starts the writer thread. The isRecording flag
 * is shared with that thread, which keeps reading until release clears it. cancel goes through
 * release and then deletes the raw file. File names come from subId and position.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 管理和控制录音的状态
 *
 */
public class AudioManager {
    /**
     * getInstance replaces this on every call, so it holds only the instance created last.
     */
    private static AudioManager mInstance;
    public String subId;
    private int position;
    private boolean isPrepared;
    public AudioStageListener mListener;
    private static final int SAMPLE_RATE = 8000;
    private AudioRecord mRecorder;
    private int bufferSize;
    /**
     * Holds as many 16-bit samples as getMinBufferSize reports in bytes.
     */
    private short[] mBuffer;
    private OnRequestListener listener;
    public String mDirString;
    private boolean convertOk = false;
    private String mCurrentFilePathString;
    private String mCurrentFilePathString1;
    private String mp3Path;
    private MediaRecorder recorder;

    private boolean isRecording = false;

    private String voiceName;

    private AudioManager(String dir, String subId, int position, OnRequestListener listener) {
        this.subId = subId;
        this.position = position;
        mDirString = dir;
        // For example, subId "s1" and position 2 give "s1-2.mp3", appended directly to dir with no
        // separator added.
        voiceName = subId + "-" + position + ".mp3";
        mp3Path = mDirString + voiceName;
        this.listener = listener;

    }

    /**
     * The lock guards only the assignment; each call builds a new instance rather than returning
     * an existing one.
     */
    public static AudioManager getInstance(String dir, String subId, int position, OnRequestListener listener) {
        synchronized (AudioManager.class) {
            mInstance = new AudioManager(dir, subId, position, listener);
        }
        return mInstance;

    }

    public void reset() {
        // Clears the shared static and this instance's listener; a recording in progress is not
        // stopped here.
        mInstance = null;
        listener = null;
    }


    // 回调加载完成
    public interface AudioStageListener {
        void wellPrepared();

    }

    // 回调接口赋值
    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    // 准备
    public void prepareAudio() {
        try {
            isPrepared = false;
            // While a recording is running, the call does nothing and isPrepared stays false.
            if (!isRecording) {
                File dir = new File(mDirString);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String fileNameString = generalFileName();
                // 生成文件
                File file = new File(BitmapUtil.path + fileNameString);

                mCurrentFilePathString = file.getAbsolutePath();

                recorder = new MediaRecorder();
                initRecorder();// 初始化录制参数
                getFilePath();
                //开始录音
                mRecorder.startRecording();
                isRecording = true;
                // isRecording is set before the thread starts, so the thread's loop runs at least
                // once.
                startBufferedWrite(new File(mCurrentFilePathString));
                isPrepared = true;
                if (mListener != null) {
                    mListener.wellPrepared();
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();

        }
    }

    /**
     * 如果路径为null, 则重新生成这些路径的文件.
     */
    private void getFilePath() {
        try {
            if (mCurrentFilePathString == null) {
                File raw = new File(mCurrentFilePathString);
                raw.createNewFile();
                mCurrentFilePathString = raw.getAbsolutePath();
            }
            if (mp3Path == null) {
                File mp3 = new File(mp3Path);
                mp3.createNewFile();
                mp3Path = mp3.getAbsolutePath();
            }
            Log.d("rawPath", mCurrentFilePathString);
            Log.d("mp3Path", mp3Path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始异步缓冲写到文件
    private void startBufferedWrite(final File file) {
        if (file == null) {
            return;
        }
        final AudioRecord audioRecord = mRecorder;
        new Thread(new Runnable() {

            @Override
            public void run() {
                DataOutputStream output = null;
                try {
                    output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    // The loop ends only when release sets isRecording to false; the stream is
                    // then flushed and closed in the finally block.
                    while (isRecording) {

                        // read blocks until samples arrive; a negative error code makes the loop
                        // below write nothing.
                        int size = audioRecord.read(mBuffer, 0, mBuffer.length);
                        long v = 0;
                        // DataOutputStream.writeShort writes each sample big-endian. Each square
                        // of two shorts fits in an int, since 32768 squared is 1073741824.
                        for (int i = 0; i < size; i++) {
                            output.writeShort(mBuffer[i]);
                            v += mBuffer[i] * mBuffer[i];
                        }
                        // The value is the mean square, not a root mean square: samples 3 and -4
                        // give (9 + 16) / 2 = 12.5. A read of zero samples gives 0/0, which is
                        // NaN.
                        float mean = (float) v / (float) size;
                        listener.loginSuccess(mean);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (output != null) {
                        try {
                            output.flush();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private void initRecorder() {
        // getMinBufferSize depends on the device; the same value sizes both the AudioRecord and
        // mBuffer.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mBuffer = new short[bufferSize];
        mRecorder = new AudioRecord(AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                bufferSize);
    }

    private String generalFileName() {
        String voiceName = subId + "-" + position + ".raw";
        return voiceName;
    }

    /**
     * maxLevel is not read. The result is the MediaRecorder's peak amplitude, or 1 when not
     * prepared or when that call throws.
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                return recorder.getMaxAmplitude();
            } catch (Exception e) {

            }
        }
        return 1;
    }

    // 释放资源
    public void release(String absolutePath, boolean b) {

        // 释放资源
        if (isRecording) {
            mRecorder.stop();
            isRecording = false;
            // 释放资源
            mRecorder.release();
            mRecorder = null;
            if (recorder != null) {
                recorder = null;
            }
            return;
        }

    }

    // 取消
    public void cancel(String absolutePath) {
        // release runs first so the recorder stops before its output file is deleted. Nulling the
        // path keeps a second cancel from deleting again.
        release(absolutePath, false);
        if (mCurrentFilePathString != null) {
            File file = new File(mCurrentFilePathString);
            file.delete();
            mCurrentFilePathString = null;
        }

    }

    public String getCurrentFilePath() {

        // Returns a file name, not a path, and it keeps a literal %s between subId and position,
        // e.g. "s1-%s-2.mp3".
        String name = subId + "-%s-" + position + ".mp3";
        return name;
    }
}
