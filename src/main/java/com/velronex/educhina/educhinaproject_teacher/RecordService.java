/*
 * Bound service that records the screen and microphone into an MP4 file. A client binds, obtains
 * the service through RecordBinder, passes a MediaProjection with setMediaProject and the size,
 * density and file name with setConfig, then calls startRecord and later stopVideo. startRecord
 * feeds the recorder's input surface to a mirrored virtual display; stopVideo tears these down in
 * the reverse order.
 */
package com.velronex.educhina.educhinaproject_teacher;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录屏服务（视频批改）：MediaProjection 把屏幕投到 VirtualDisplay，MediaRecorder 连同麦克风录成 mp4
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * True only between a successful startRecord and stopVideo; it stays false if prepare fails.
     */
    private boolean running;
    private int width;
    private int height;
    private int dpi;
    private String filePath;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
    }

    /**
     * fileName 是视频文件名，文件存在 BitmapUtil.path 目录下
     */
    public void setConfig(int width, int height, int dpi, String fileName) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        // The file name is appended to BitmapUtil.path with no separator added here.
        filePath = BitmapUtil.path + fileName;
    }

    public boolean isRunning() {
        return running;
    }

    public String getFilePath() {
        return filePath;
    }

    public void startRecord() {
        // Creates the output directory first, so MediaRecorder can open the file at prepare.
        new File(filePath).getParentFile().mkdirs();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires its sources before setOutputFormat, and the format before the
        // size, encoders and rates. Reordering these calls throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(filePath);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second of video.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        try {
            // On failure the method returns before any virtual display exists and leaves running
            // false.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The recorder's input surface exists only after prepare, so the display that renders into
        // it is created after prepare and before start.
        virtualDisplay = mediaProjection.createVirtualDisplay("RecordService", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
    }

    public void stopVideo() {
        // stop finalises the file, reset returns the recorder to idle, then the display and the
        // projection are released. A stopped projection cannot be reused, so setMediaProject must
        // supply a new one before the next startRecord.
        running = false;
        mediaRecorder.stop();
        mediaRecorder.reset();
        virtualDisplay.release();
        mediaProjection.stop();
    }

    /**
     * Returned by onBind; hands a client in the same process the service object itself, so it can
     * call methods directly.
     */
    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }
}
