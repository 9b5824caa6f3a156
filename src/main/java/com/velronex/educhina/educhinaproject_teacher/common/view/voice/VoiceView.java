/*
 * Turns a press-and-hold TextView into an MP3 voice recorder for one question slot and reports the
 * clip's length and file path through AudioFinishRecorderListener. A long click checks
 * permissions, creates the file and recorder, and starts recording; wellPrepared then goes through
 * mhandler to show the dialog, set isRecording and start a background timer. Touch events drive
 * the dialog: dragging out of bounds switches to cancel, and releasing either finishes, discards a
 * too-short clip or cancels, while the timer stops recording on its own at 30 seconds. The UI
 * thread, the timer and the stop threads share plain fields, and results come back to the UI
 * thread through handler posts. setActivity must be called before touches reach the dialog, and no
 * recording starts without the subId passed to setAudioFinishRecorderListener.
 */
package com.velronex.educhina.educhinaproject_teacher.common.view.voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.velronex.educhina.educhinaproject_teacher.common.util.BitmapUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.MD5;
import com.velronex.educhina.educhinaproject_teacher.common.util.SPTool;
import com.velronex.educhina.educhinaproject_teacher.common.util.StringUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.ToastUtil;
import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRecyclerViewItemClickListener;
import com.velronex.educhina.educhinaproject_teacher.module.Interface.OnRequestListener;

import java.io.File;
import java.io.IOException;

public class VoiceView extends TextView implements AudioManager.AudioStageListener, OnRequestListener {

	/**
	 * Dialog states; changeState acts only when the state actually changes.
	 */
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;

	private int mCurrentState = STATE_NORMAL;
	/**
	 * Set only once MSG_AUDIO_PREPARED is handled, so a press that never started the recorder
	 * keeps it false; it also keeps the timer loop running.
	 */
	private boolean isRecording = false;
	private DialogManager mDialogManager;
	private MP3Recorder mRecorder;

	/**
	 * Elapsed seconds, raised by 0.1 every 100 ms on the timer thread and read on the UI thread
	 * when the clip is finished.
	 */
	private float mTime = 0;

	// 是否触发OnLongClick
	private boolean mReady;
	/**
	 * Pixels the finger may stray above or below the view before a drag counts as cancel; there is
	 * no horizontal margin.
	 */
	private static final int DISTANCE_Y_CANCEL = 50;
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGE = 0x111;
	private static final int MSG_DIALOG_DIMISS = 0x112;
	private String subId;
	private int position;
	/**
	 * Set when the 30-second limit has already stopped and reported the clip, so ACTION_UP and
	 * ACTION_MOVE leave it alone.
	 */
	private boolean isOver;
	private File file = null;

	private String userId;
	private OnRecyclerViewItemClickListener listener;

	/**
	 * 录音完成后的回调
	 * 
	 */
	public interface AudioFinishRecorderListener {
		void onFinished(String second, String filePath);
	}

	private AudioFinishRecorderListener mListener;

	/**
	 * Runs on its own thread while isRecording is true. After 300 ticks mTime reaches about 30,
	 * and the recording is stopped and reported once, guarded by isOver.
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		public void run() {

			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (mTime >= 30 && !isOver) {
                    isOver = true;
					if(mDialogManager!=null) {
						mDialogManager.dimissDialog();
					}
					if (mRecorder != null) {
						mRecorder.stop();
					}
					if (mListener != null) {
						// The listener is called through the main-thread handler so it runs on the
						// UI thread, not on the timer thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								mListener.onFinished(String.valueOf(mTime),
										file.getAbsolutePath());
								reset();
							}
						});
					}
				}
			}
		}
	};

	private Thread thread;
	public void setListener(OnRecyclerViewItemClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void loginSuccess(Object data) {
		// The data argument travels in the message, but MSG_VOICE_CHANGE reads the level from
		// mRecorder, not from msg.obj.
		Message message = new Message();
		message.what = MSG_VOICE_CHANGE;
		message.obj = data;
		mhandler.sendMessage(message);
	}

	@Override
	public void loginFailed(Object data) {

	}

	public VoiceView(Context context) {
		this(context, null);
	}

	public VoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		userId = SPTool.getString("idUserNo", "");
		thread = new Thread(mGetVoiceLevelRunnable);

		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Each long press makes a new file in BitmapUtil.path named
				// subId-hash-ms-position; for example, subId "7" at position 2 gives
				// "7-<hash>ms-2.mp3".
				file = new File(BitmapUtil.path,String.format("%s-%s-%s.mp3",subId,MD5.getSign(String.valueOf(System.currentTimeMillis()) )+"ms",String.valueOf(position)));
				mRecorder = new MP3Recorder(file,VoiceView.this);
				int isStoragePermission = SPTool.getInt("PERMISSION_EXTER_STORGE", 0);
				int isAudioPermission =  SPTool.getInt("PERMISSION_OF_RECORD_AUDIO", 0);
				int permissionCheckaudio;
				int permissionCheckStorge;
				// From API 23 the permission is checked at runtime. A denial saves 0, broadcasts
				// the record_audio action and returns early, and audio is checked before storage.
				if(Build.VERSION.SDK_INT>=23){
					//步骤1：检查录音权限
					permissionCheckaudio = ActivityCompat.checkSelfPermission(UIUtils.getContext(),
							Manifest.permission.RECORD_AUDIO);
					//步骤2：是否权限已赋予录音权限
					if(permissionCheckaudio==PackageManager.PERMISSION_GRANTED){
						isAudioPermission = 1;
						SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 1);
					}else{
						isAudioPermission = 0;
						SPTool.saveInt("PERMISSION_OF_RECORD_AUDIO", 0);
						Intent intent = new Intent();
						intent.setAction("com.velronex.educhina.educhinaproject_teacher.record_audio");
						context.sendBroadcast(intent);
						return  false;
					}

					permissionCheckStorge = ActivityCompat.checkSelfPermission(UIUtils.getContext(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if(permissionCheckStorge==PackageManager.PERMISSION_GRANTED){
						isStoragePermission = 1;
						SPTool.saveInt("PERMISSION_EXTER_STORGE", 1);
					}else{
						isStoragePermission = 0;
						SPTool.saveInt("PERMISSION_EXTER_STORGE", 0);
						Intent intent = new Intent();
						intent.setAction("com.velronex.educhina.educhinaproject_teacher.record_audio");
						context.sendBroadcast(intent);
						return  false;
					}
				}else{
					// Below API 23 both permissions count as granted at install time.
					isAudioPermission = 1;
					isStoragePermission = 1;
				}

				if (isStoragePermission == 1 && mDialogManager != null&&isAudioPermission==1) {
					// Recording starts only for slots 0–3 with a non-empty subId, and only if this
					// press has not already started one (mReady).
					if (position < 4 && StringUtil.isNotEmpty(subId) && !mReady) {
						mReady = true;
						isOver = false;
						if(listener!=null){
							listener.onItemClick(null,null,0);
						}
						mTime = 0;

						try {
							if(mRecorder!=null) {
								mRecorder.start();
								// wellPrepared goes through mhandler, so the dialog is shown and
								// the timer started from the main-thread message, not directly
								// here.
								wellPrepared();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}else if(isStoragePermission==0){
					ToastUtil.showShort(UIUtils.getContext(), "请在设置中打开权限存储");
				}else if(isAudioPermission==0){
					ToastUtil.showShort(UIUtils.getContext(), "请在设置中打开录音存储");
				}

				return false;
			}
		});

	};

	public void setActivity(Context context) {
		mDialogManager = new DialogManager(context);
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setAudioFinishRecorderListener(String subId,
			AudioFinishRecorderListener listener) {
		// Only the first listener is kept until cancel() clears it; subId is replaced on every
		// call.
		if (mListener == null) {
			mListener = listener;
		}
		this.subId = subId;
	}

	@Override
	public void wellPrepared() {
		mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean returnvalue = false;
		// Slot 4 and above blocks every touch with a toast and consumes the event, so no long
		// click can start a fifth recording.
		if(position>=4){
			returnvalue = true;
			ToastUtil.showShort(UIUtils.getContext(), "一道题只能录制4条语音");
		}else{
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:  //按下
					Log.i("voice","down");
					// DOWN only sets the state; isRecording is still false, so changeState shows
					// no dialog until the long press has started the recorder.
					isOver = false;
					changeState(STATE_RECORDING);
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("voice","move");
					if (isRecording&&!isOver) {
						if (wantToCancel(x, y)) {
							changeState(STATE_WANT_TO_CANCEL);
						} else {
							changeState(STATE_RECORDING);
						}
					}
					break;
				case MotionEvent.ACTION_UP:  //松开
					Log.i("voice","action_up");
					// No recorder, or a clip already finished by the 30-second limit, needs only
					// cleanup on release.
					if(mRecorder==null||isOver){
						reset();
						mDialogManager.dimissDialog();
					}else{
						// The long press never started recording, so the release is handed to
						// TextView as an ordinary click.
						if (!mReady) {
							reset();
							return super.onTouchEvent(event);
						}
						// 如果按下的时间太短，不录制
						if (!isRecording || mTime < 0.6f) {
							// A clip under about 0.6 s, or one never marked recording, is stopped
							// off the UI thread and not reported; the "too short" dialog stays up
							// 800 ms.
							mTime = 0;
							mDialogManager.tooShort();
							new Thread(){
								@Override
								public void run() {
									super.run();
									mRecorder.stop();
									reset();
								}
							}.start();
							mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 800);

						} else if (mCurrentState == STATE_RECORDING) {
							mDialogManager.dimissDialog();
							// The recorder is stopped on a worker thread, and the result is posted
							// back so onFinished gets the final mTime and path on the UI thread.
							new Thread(){
								@Override
								public void run() {
									super.run();
									if(mRecorder!=null){
										mRecorder.stop();
									}
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											if (mListener != null) {
												mListener.onFinished(String.valueOf(mTime),file.getAbsolutePath());
												reset();
											}			
										}
									});								
								}
								

							}.start();
						} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
							// When the finger was released in the cancel zone, the file is stopped
							// but never passed to the listener.
							new Thread(){
								@Override
								public void run() {
									super.run();
									if(mRecorder!=null){
										mRecorder.stop();
									}								
									reset();
								}

							}.start();
							mDialogManager.dimissDialog();
						}
				    }
					break;
				case MotionEvent.ACTION_CANCEL:
					Log.i("voice","action_cancel");
					//设置对话框的显示时间
					if (mRecorder != null) {
						mRecorder.stop();
						reset();
					}
					// The dialog is dismissed 1.3 s after a system-cancelled gesture, whether or
					// not a recorder existed.
					mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
					mTime = 0;
					break;
			}
			returnvalue = super.onTouchEvent(event);
		}
		return returnvalue;
	}

	/**
	 * Clearing isRecording also ends the timer loop on its next tick.
	 */
	private void reset() {
		isRecording = false;
		mReady = false;
		mTime = 0;
	}

	private Handler handler = new Handler();
	private boolean wantToCancel(int x, int y) {

		if (x < 0 || x > getWidth()) {
			return true;
		}

		// With a height of 100, y = -60 counts as cancel, but y = 140 does not, since the limit is
		// 150.
		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}
		return false;
	}

	private void changeState(int state) {

		if (mCurrentState != state) {
			mCurrentState = state;


			switch (mCurrentState) {
				case STATE_RECORDING:
					// Returning from the cancel state shows the recording dialog again only if
					// recording has really begun.
					if(isRecording) {
						mDialogManager.recording();
					}

					break;
				case STATE_WANT_TO_CANCEL:
					mDialogManager.wantToCancel();
					break;
		  }

			
		}
	}

	/**
	 * Stops recording, clears pending handler messages and drops the listener references. A later
	 * long press creates a new recorder.
	 */
	public void cancel() {
		if (mRecorder != null) {
			mRecorder.stop();
		}
		if (mhandler != null) {
			mhandler.removeCallbacksAndMessages(null);
		}
		if (mListener != null) {
			mListener = null;
		}
		if(listener!=null){
			listener = null;
		}

		reset();
		// With the recorder gone, the next ACTION_UP takes the cleanup-only branch.
		mRecorder = null;
	}

	/**
	 * Created on the constructing thread, so messages are handled on that thread's Looper; every
	 * dialog change queued here runs there.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_AUDIO_PREPARED:

					mDialogManager.showRecordingDialog();
					isRecording = true;
					// 开启线程计时
					new Thread(mGetVoiceLevelRunnable).start();
					break;

				case MSG_VOICE_CHANGE:
					if (mRecorder != null) {
						float voice_level = mRecorder.getVolume();
						Log.i("voice",String.valueOf(voice_level));
						mDialogManager.updateVoiceLevel(voice_level);
					}
					break;
				case MSG_DIALOG_DIMISS:
					mDialogManager.dimissDialog();
					break;
			}
		}
	};

}
