// Stand-in for MP3Recorder (com.czt.mp3recorder.MP3Recorder): a device stand-in; while "recording" it writes silent MP3 frames to the file it is given and reports the volume to its listener.
package com.czt.mp3recorder;

import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    // MPEG-1 Layer III, 128 kbps, 44.1 kHz, 单声道的一帧静音（帧头之后全为 0）
    private static final byte[] SILENT_FRAME = new byte[417];

    static {
        SILENT_FRAME[0] = (byte) 0xFF;
        SILENT_FRAME[1] = (byte) 0xFB;
        SILENT_FRAME[2] = (byte) 0x90;
        SILENT_FRAME[3] = (byte) 0xC4;
    }

    private File mRecordFile;
    private OnRequestListener mListener;
    private volatile boolean mIsRecording;
    private Thread mThread;

    public MP3Recorder(File recordFile, OnRequestListener listener) {
        mRecordFile = recordFile;
        mListener = listener;
    }

    /**
     * 开始录音：建文件，写第一帧；之后每 100ms 再写约 100ms 的帧并报一次音量。
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        mRecordFile.getParentFile().mkdirs();
        final FileOutputStream out = new FileOutputStream(mRecordFile);
        out.write(SILENT_FRAME);
        mIsRecording = true;
        mThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (mIsRecording) {
                        Thread.sleep(100);
                        // 一帧约 26ms
                        for (int i = 0; i < 4; i++) {
                            out.write(SILENT_FRAME);
                        }
                        mListener.loginSuccess(getVolume());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * 停止录音，等文件写完再返回。
     */
    public void stop() {
        mIsRecording = false;
        Thread thread = mThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mThread = null;
    }

    /**
     * 没有麦克风，音量为 0。
     */
    public int getVolume() {
        return 0;
    }
}
