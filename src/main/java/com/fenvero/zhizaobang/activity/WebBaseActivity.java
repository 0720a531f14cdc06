/*
 * Base activity for screens that host an EcWebView page, routing the view's client, progress,
 * error and bridge callbacks back into this class and adding a native input bar under the page for
 * typed text or press-and-hold audio. Typed text is escaped, and recorded audio is uploaded on a
 * worker thread; either result reaches the page as a "richeditorval" event with a {data:"..."}
 * payload. Recording state lives in mRecorder, the path fields and audioRecordHandler, whose
 * self-rescheduling messages drive the amplitude ring and the seconds counter while mRecorder is
 * non-null. Back presses first leave HTML5 fullscreen, then walk web history, then close the
 * screen. Subclasses decide through isShowProgressWithPageLoad whether page loads show a dialog.
 */
package com.fenvero.zhizaobang.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.log.LogUtil;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.util.UUIDUtil;
import com.briribex.data.bean.CityBean;
import com.briribex.data.conn.KxRequestDataHttp;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.iface.EcWebChromeClientListener;
import com.briribex.org.widget.webview.iface.EcWebPriceCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewClientListener;
import com.briribex.org.widget.webview.iface.EcWebViewErrorListener;
import com.briribex.org.widget.webview.iface.EcWebViewProgressListener;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcWebViewMode;
import com.briribex.org.widget.webview.webkit.EcWebChromeClient;
import com.briribex.org.widget.webview.webkit.EcWebViewClient;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.web.EcWebDealData;
import com.fenvero.zhizaobang.ui.widget.AudioRecordingView;
import com.fenvero.zhizaobang.utils.EcKeyBoardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class WebBaseActivity extends BaseActivity implements
		EcKeyBoardUtils.OnKeyboardListener, EcWebPriceCallBack, EcWebChromeClientListener,
		EcWebViewProgressListener, EcWebViewClientListener,
		EcWebViewErrorListener, View.OnClickListener, View.OnTouchListener {
	/***语音*/
	private static final int AUDIO_WHAT_RESTART_RECORD = 0;
	/**
	 * Message what codes for audioRecordHandler. START and RESTART alternate to animate the
	 * amplitude ring, COUNT ticks the seconds label, and END cancels every pending one of them.
	 */
	private static final int AUDIO_WHAT_START_RECORD = 1;
	private static final int AUDIO_WHAT_END_RECORD = 2;
	private static final int AUDIO_WHAT_COUNT_RECORD = 3;
	/**
	 * Cap in seconds (180) shown by the counter. The COUNT case clamps the displayed value to
	 * this.
	 */
	private final int MAX_MEDIARECORDER_DURATION = 3 * 60;

    protected EcWebView ecWebView;
	private PPXWebChromeClient ppxWebChromeClient;
	private View vEmojiLayout;
	private View vEmojiAudioLayout;
	private View vEmojiMsgLayout;
	private View vEmojiSwitchAudioImg;
	private View vEmojiSwitchMsgImg;
	private Button vEmojiAudioEdit;

	private View vEmojiMsgFaceImg;
	private EditText vEmojiMsgEdit;
	private View vEmojiMsgSendBtn;
	private View vEmojiMsgEditLine;

	private View vEmojiMediaLayout;
	private ViewPager vEmojiViewPager;
	private LinearLayout vEmojiViewPagerPoint;
	/** 全屏的html视频或音频界面 */
	private FrameLayout vWebFullAudioLayout;

	private long audioStartTime = 0;
	/**
	 * Presses of this length in milliseconds or shorter are discarded instead of uploaded.
	 */
	private final long minAudioLong = 1*1000; // 判断录音太短的间隔
	private String mRecordAudioFilePath = null;
	/**
	 * Written by the upload thread in onSendAudio and read back on the UI thread in the same call.
	 */
	private String mRecordAudioUrl = null;
	private String mRecordAudioFileName = null;
	private MediaRecorder mRecorder = null;
	protected AudioRecordingView recordingView;

	@Override
	public int getLayoutId() {
        String adjustPan = getIntent().getStringExtra("adjustPan");
        if(!StringUtil.isEmpty(adjustPan) && adjustPan.equals("1")){
        }
		return R.layout.activity_web;
	}

	@Override
	public void onCreate(Context ctx, Bundle savedInstanceState) {
        vTitleLayout.setVisibility(View.GONE);
		// Hardware acceleration is what lets the WebView play HTML5 video that can go fullscreen
		// through PPXWebChromeClient.
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
		    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		ecWebView = (EcWebView) findViewById(R.id.web_ecwebview);
		ecWebView.setJavascript(true);
		ecWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		ecWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The chrome client is kept in a field because fullscreen state is queried through it
		// later by isFullAudioView and exitFullAudioView.
		ecWebView.setWebViewClient(new EcWebViewClient(ecWebView));
		ppxWebChromeClient = new PPXWebChromeClient(ecWebView);
		ecWebView.setWebChromeClient(ppxWebChromeClient);
		// This activity registers itself as every EcWebView listener, so the overrides further
		// down receive the page's events.
		ecWebView.setEcWebChromeClientListener(this);
		ecWebView.setEcWebViewProgressListener(this);
		ecWebView.setEcWebViewClientListener(this);
		ecWebView.setEcWebViewErrorListener(this);
		ecWebView.setEcWebPriceCallBack(this);
        ecWebView.getSettings().setUseWideViewPort(true);
        ecWebView.setScrollToTop(false);
        // Stores the Y of the first touch-up since the last keyboard event (0 means none yet).
        // Returning false leaves scrolling and taps to the WebView.
        ecWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()== MotionEvent.ACTION_UP && nLastTouchBottom == 0) {
                    nLastTouchBottom = (int) event.getY();
                }
                return false;
            }
        });
		vWebFullAudioLayout = (FrameLayout) findViewById(R.id.web_audiofull_layout);
		initEmojiView();
        // Registers this activity for keyboard show/hide callbacks delivered to onEcKeyboard.
        EcKeyBoardUtils.getInstance(this).init(this);
	}

	/**
	 * Looks up the input bar views, attaches click and touch handlers, then shows or hides the bar
	 * from the intent extras "callricheditor", "richInputMode" and "richeditorhint", starting with
	 * empty content.
	 */
	private void initEmojiView() {
		vEmojiLayout = findViewById(R.id.web_emoji_layout);
		// 语音界面
		vEmojiAudioLayout = findViewById(R.id.webview_emoji_layout_talk_audio_layout);
		// 录文字界面
		vEmojiMsgLayout = findViewById(R.id.webview_emoji_layout_talk_txt_layout);
		vEmojiSwitchAudioImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_audio);
		vEmojiSwitchMsgImg = findViewById(R.id.webview_emoji_layout_btn_msg_switch_board);
		vEmojiAudioEdit = (Button) findViewById(R.id.webview_emoji_layout_btn_talk_audio_bar);

		vEmojiMsgFaceImg = findViewById(R.id.webview_emoji_layout_btn_msg_face);
		vEmojiMsgEdit = (EditText) findViewById(R.id.webview_emoji_layout_edit_message);
		vEmojiMsgSendBtn = findViewById(R.id.webview_emoji_layout_btn_msg_sendmsg);
		vEmojiMsgEditLine = findViewById(R.id.webview_emoji_layout_msg_line);

		vEmojiMediaLayout = findViewById(R.id.webview_emoji_layout_layout_emoji);
		vEmojiViewPager = (ViewPager) findViewById(R.id.webview_emoji_layout_viewpager_emoji);
		vEmojiViewPagerPoint = (LinearLayout) findViewById(R.id.webview_emoji_layout_layout_emoji_page);
		recordingView = (AudioRecordingView) findViewById(R.id.audio_recording_dlg);

		vEmojiSwitchAudioImg.setOnClickListener(this);
		vEmojiSwitchMsgImg.setOnClickListener(this);
		vEmojiMsgEdit.setOnClickListener(this);
		vEmojiMsgSendBtn.setOnClickListener(this);
		vEmojiMsgFaceImg.setOnClickListener(this);
		// The hold-to-talk button uses a touch listener, not a click listener, because recording
		// spans from finger down to finger up.
		vEmojiAudioEdit.setOnTouchListener(audioTouch);

		boolean bShowEmoji = getIntent().getBooleanExtra("callricheditor", false);
		String richInputMode = getIntent().getStringExtra("richInputMode");
		String richeditorhint = getIntent().getStringExtra("richeditorhint");
		onShowRichEditor(bShowEmoji, richInputMode, "", richeditorhint);
	}

	/**
	 * Uploads the file at mRecordAudioFilePath on a new thread so the blocking HTTP call stays off
	 * the UI thread. With a non-empty returned URL and no vClk, the page gets richeditorval with
	 * {data:"<url>"} and the URL field is cleared; with vClk, only vClk.onClick(null) runs. A null
	 * response or empty URL does nothing on the UI thread.
	 */
	public void onSendAudio(final String audioFilePath,
			final View.OnClickListener vClk) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> uploadFileList = new ArrayList<>();
				uploadFileList.add(mRecordAudioFilePath);
				Request request = KxRequestDataHttp.getRequestByUploadAudio(
						uploadFileList, Request.RequestType.Request_HttpFileDEF);
				Response response = HttpUtil.sendData(request);
				if(response!=null){
					// The server's "data" entry is taken as the uploaded file's URL.
					mRecordAudioUrl =(String) response.get("data");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!StringUtil.isEmpty(mRecordAudioUrl)){
							if(vClk==null){
								String param = String.format("{data:\"%s\"}", mRecordAudioUrl);
                                getEcWebView().loadPriceExcEventCallBack("richeditorval", param);
								mRecordAudioUrl = null;
							}else{
								vClk.onClick(null);
							}
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Returns null after a toast when no SD card is present; otherwise a fresh UUID name ending in
	 * ".mp3" under the external storage root, also kept in mRecordAudioFileName.
	 */
	private String getRecordAudioFileName() {
		// 判断是否插入SD卡
		boolean nIsSDcardExist = StorageUtil.isSDcardExist(); 
		if (nIsSDcardExist == false) {
			ToastUtil.showToast(WebBaseActivity.this, "请插入sd卡!");
			return null;
		}
		mRecordAudioFileName = UUIDUtil.getUUID() + ".mp3";
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ mRecordAudioFileName;
	}

	/**
	 * The recorder is configured in the order MediaRecorder requires: source, output format, file,
	 * encoder, then prepare and start. The file holds AAC in an ADTS stream whatever its
	 * extension.
	 */
	private void onStartRecording() {
		try {
			mRecordAudioFilePath = getRecordAudioFileName();
			if (mRecordAudioFilePath == null)
				return;

			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			mRecorder.setOutputFile(mRecordAudioFilePath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(WebBaseActivity.this, "录制失败!");
		}
		// Set even when recording failed or no path was available, so the short-press check in
		// audioTouch still has a start time.
		audioStartTime = System.currentTimeMillis();
	}

	/**
	 * Listeners are cleared before stop. stop() can throw, for example when almost nothing was
	 * recorded, so the exception is swallowed and the finally block still releases the recorder.
	 */
	private void onStopRecording() {
		if (mRecorder != null) {
			try {
				mRecorder.setOnErrorListener(null);
				mRecorder.setOnInfoListener(null);
				mRecorder.setPreviewDisplay(null);
				mRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				onReleaseRecorder();
			}
		}
	}

	/**
	 * Nulling mRecorder also ends the handler loops, since the START and COUNT cases only
	 * reschedule while it is non-null.
	 */
	private void onReleaseRecorder() {
		if (null != mRecorder) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Drives recording from a press on the hold-to-talk button. Returning false lets the Button's
	 * own touch handling run, which keeps the rest of the gesture arriving here.
	 */
	private View.OnTouchListener audioTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				System.out.println("----"+event.getAction());
				if (!StorageUtil.isSDcardExist()) {
					ToastUtil.showToast(v.getContext(), "请插入sd卡");
					break;
				}
				// The START and COUNT messages are queued before onStartRecording runs, but the
				// handler only processes them after this touch event returns on the main thread,
				// by which time mRecorder is set.
				recordingView.setVisibility(View.VISIBLE);
				audioRecordHandler.sendEmptyMessage(AUDIO_WHAT_START_RECORD);

				Message mMessage = Message.obtain(audioRecordHandler,
						AUDIO_WHAT_COUNT_RECORD);
				// The counter starts at 0 seconds.
				mMessage.arg1 = 0;
				audioRecordHandler.sendMessage(mMessage);
				vEmojiAudioEdit.setText(R.string.diary_audio_ing);
				onStartRecording();
				LogUtil.i("AddWorkLog", "Start Recorder");
				break;
			// Finger lift and gesture cancel both end the recording the same way.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				System.out.println("----"+event.getAction());
				recordingView.setVisibility(View.GONE);
				if (StorageUtil.isSDcardExist()) {
					onStopRecording();
					audioRecordHandler.sendMessage(Message.obtain(
							audioRecordHandler, AUDIO_WHAT_END_RECORD));
					vEmojiAudioEdit.setText(R.string.diary_push_audio);

					// Example: released 800 ms after the start, 800 <= 1000, so the path is
					// dropped, a "too short" toast shows and nothing is uploaded.
					if ((System.currentTimeMillis() - audioStartTime) <= minAudioLong) {
						mRecordAudioFileName = null;
						mRecordAudioFilePath = null;
						ToastUtil.showLongToast(v.getContext(), "录音时间太短");
						break;
					}
					onSendAudio(mRecordAudioFilePath, null);
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Runs on the main thread. START samples the recorder's amplitude into the ring and schedules
	 * RESTART after 100 ms; RESTART zeroes the ring and schedules START after 50 ms, so the ring
	 * pulses until mRecorder becomes null.
	 */
	Handler audioRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AUDIO_WHAT_RESTART_RECORD:{
					if (recordingView != null) {
						recordingView.mAudioRecorderRing.updateForegroundIVByAmplitude(0);
					}
					sendEmptyMessageDelayed(AUDIO_WHAT_START_RECORD, 50);
					break;
				}
				// Removes every pending loop message so no tick or ring update fires after the
				// recording stops.
				case AUDIO_WHAT_END_RECORD: {
					removeMessages(AUDIO_WHAT_START_RECORD);
					removeMessages(AUDIO_WHAT_RESTART_RECORD);
					removeMessages(AUDIO_WHAT_COUNT_RECORD);
				}
				break;
				// Shows elapsed and maximum seconds, then reposts itself one second later with
				// arg1 plus one. Example: arg1 0 shows 0 of 180, and the next message carries 1;
				// from 180 up the displayed value stays at 180.
				case AUDIO_WHAT_COUNT_RECORD: {
					int time = msg.arg1;
					if (time >= MAX_MEDIARECORDER_DURATION)
						time = MAX_MEDIARECORDER_DURATION;
					if (recordingView != null) {
						recordingView.tipView.setText(getString(R.string.audio_record_time,
								time, MAX_MEDIARECORDER_DURATION));
					}
					Message mMessage = Message.obtain(audioRecordHandler,
							AUDIO_WHAT_COUNT_RECORD);
					mMessage.arg1 = ++time;
					if (mRecorder != null) {
						audioRecordHandler.sendMessageDelayed(mMessage, 1000);
					}else{
						mMessage.arg1 = 0;
					}
				}
				break;
				case AUDIO_WHAT_START_RECORD: {
					if (mRecorder != null) {
						int nMaxAmplitude = 0;
						try {
							// getMaxAmplitude can throw if the recorder is not in a recording
							// state; the ring then falls back to 0.
							nMaxAmplitude = mRecorder.getMaxAmplitude();
						} catch (RuntimeException e) {
							LogUtil.e("Recorder", "mMediaRecorder.getMaxAmplitude:",e);
						}
						if (recordingView != null) {
							recordingView.mAudioRecorderRing.updateForegroundIVByAmplitude(nMaxAmplitude);
						}
						sendEmptyMessageDelayed(AUDIO_WHAT_RESTART_RECORD, 100);
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 富文本框 inputMode: 2-语音，1/3-键盘（3可切换到语音）
	 * @param bShowRichEditor
	 * @param inputMode
	 * @param content
	 * @param hint
	 */
	public void onShowRichEditor(boolean bShowRichEditor, String inputMode,
			String content, String hint) {
		// Null hint and content become empty strings so setText and setHint get a value. Without
		// bShowRichEditor the whole bar is hidden and the text is left unchanged.
		if (hint == null) {
			hint = "";
		}
		if (content == null) {
			content = "";
		}
		if (bShowRichEditor) {
			// Mode "2" opens audio without a switch, "3" opens text with a switch to audio, and
			// "1", any other value, null or empty open text without a switch.
			if (inputMode != null && inputMode.length() > 0) {
				if (inputMode.equals("1")) {
					onShowMsgEditor(false);
				} else if (inputMode.equals("2")) {
					onShowAudioEditor(false);
				} else if (inputMode.equals("3")) {
					onShowMsgEditor(true);
				} else {
					onShowMsgEditor(false);
				}
			} else {
				onShowMsgEditor(false);
			}
			vEmojiMsgEdit.setText(content);
			vEmojiMsgEdit.setHint(hint);
			vEmojiMsgEdit.setSingleLine(false);
		} else {
			vEmojiLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the hold-to-talk row and hides the text row, send button and emoji panel. The switch
	 * back to the keyboard is visible only when canSwitch is true.
	 */
	private void onShowAudioEditor(boolean canSwitch) {
		vEmojiLayout.setVisibility(View.VISIBLE);
		vEmojiAudioLayout.setVisibility(View.VISIBLE);
		vEmojiMsgLayout.setVisibility(View.GONE);

		vEmojiMsgSendBtn.setVisibility(View.GONE);
		vEmojiMsgEditLine.setVisibility(View.GONE);
		vEmojiSwitchMsgImg.setVisibility(!canSwitch ? View.GONE : View.VISIBLE);
		onHideFaceView();
	}

	protected void onHideFaceView(){
		vEmojiMediaLayout.setVisibility(View.GONE);
	}

	/**
	 * Mirror of onShowAudioEditor for the text row; here canSwitch controls the switch to audio.
	 * The emoji panel is left as it was.
	 */
	private void onShowMsgEditor(boolean canSwitch) {
		vEmojiLayout.setVisibility(View.VISIBLE);
		vEmojiAudioLayout.setVisibility(View.GONE);
		vEmojiMsgLayout.setVisibility(View.VISIBLE);

		vEmojiMsgSendBtn.setVisibility(View.VISIBLE);
		vEmojiMsgEditLine.setVisibility(View.VISIBLE);
		vEmojiSwitchAudioImg.setVisibility(!canSwitch ? View.GONE : View.VISIBLE);
	}

	@Override
	protected boolean onReturnBack() {
		boolean bRet = true;
		if (canGoBack()) {
			ecWebView.goBack();
		} else {
			EcWebDealData.closeUrlView(this, null,true);
			bRet = super.onReturnBack();
		}
		return bRet;
	}

	public boolean canGoBack() {
		// False once onDestroy has nulled the web view.
		return ecWebView != null && ecWebView.canGoBack();
	}

	@Override
	public void goBack() {
		onReturnBack();
	}

	@Override
	public void DealData(Response response) {
	}

	@Override
	public void getWebViewTitle(String title) {
		if (titleTextView != null)
			titleTextView.setText(title);
		setTitle(title);
	}

	@Override
	public void setTitle(String strTitle) {
		super.setTitle(strTitle);
        if(vTitleLayout!=null) {
            vTitleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg_black));
        }
	}

	@Override
	public boolean onJsShowDialog(EcWebViewMode mode, WebView view,
			String url, String message, JsResult result) {
		// JavaScript alert and confirm dialogs are handled by EcWebDealData, and its return value
		// goes back to the web view.
		return EcWebDealData.onJsShowDialog(this, mode, view, url,
				message, result);
	}

	@Override
	public String setWebViewTitle() {
		return null;
	}

	@Override
	public void onPageStartProgress() {
		// Subclasses choose through isShowProgressWithPageLoad whether page start and finish show
		// and hide a dialog.
		if(isShowProgressWithPageLoad()){
			showProgress(getString(R.string.dialog_page_prgress));
		}
	}

	@Override
	public void onPageStopProgress() {
		if(isShowProgressWithPageLoad()){
			cancelProgress();
		}
	}

	@Override
	public void onShowLoading(int newProgress) {
		// Only the end points matter: 0 opens the request dialog and 100 closes it; values in
		// between change nothing.
		if (newProgress == 0) {
			showProgress(getString(R.string.dialog_req_prgress));
		} else if (newProgress == 100) {
			cancelProgress();
		}
	}

	@Override
	public void onShowProgress(int newProgress) {
		
	}

	@Override
	public Object loadResourse(String url) {
		return EcWebDealData.loadResource(ecWebView, url);
	}

	@Override
	public boolean overrideKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public void loadError(int errorCode, String description, String failingUrl) {
		// The toast and log read "description(code)", for example "timeout(-8)". The progress
		// dialog is closed so it does not stay up after a failed load.
		ToastUtil.showToast(this, String.format("%s(%d)", description, errorCode));
		LogUtil.d("loadError", String.format("%s(%d)", description, errorCode));
		cancelProgress();
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Page console output goes to the debug log with its message, line and source, and true is
		// returned for every message.
		LogUtil.d("onConsoleMessage",String.format(
						"msg: %s \r\n line: %d \r\n for %s",
						consoleMessage.message(),
						consoleMessage.lineNumber(),
						consoleMessage.sourceId()));
		return true;
	}

	@Override
	public void sslError(SslErrorHandler handler, SslError error) {
		
	}

	@Override
	public String setTitle() {
		return null;
	}

	@Override
	public Object onWebPriceCallBack(EcPriceMode mode, int callId,
			String eventName, Map<String, Object> params) {
		// Calls raised by the page through the bridge are dispatched by EcWebDealData, and its
		// result is returned to the page.
		return EcWebDealData.onWebPriceCallBack(this, getEcWebView(), mode, callId, eventName, params);
	}
	@Override
	public void showImgWithPhoto(List<String> imgUrls, List<Bitmap> photoBitmaps) {
		super.showImgWithPhoto(imgUrls, photoBitmaps);
		// After the base class handles the chosen images, their URLs are passed on to the web
		// view.
		onUploadImageWhitEcWeb(ecWebView, imgUrls);
	}

	public abstract boolean isShowProgressWithPageLoad();

    @Override
    public void onDataFinished(String dataFormatStr, int fmYear, int fmMonth, int fmDay, int fmHour, int fmMinute, int fmSencod) {
        super.onDataFinished(dataFormatStr, fmYear, fmMonth, fmDay, fmHour, fmMinute, fmSencod);
        // An empty or null date is reported to the page as code -1 with an empty string; any other
        // date as code 0 with the formatted text.
        if(StringUtil.isEmpty(dataFormatStr)){
            ecWebView.loadPriceExcCallBackGetDate(-1, "");
        } else {
            ecWebView.loadPriceExcCallBackGetDate(0, dataFormatStr);
        }
    }

    @Override
    public void onAreaChangeFinished(CityBean provinceBean, CityBean cityBean, CityBean districtBean) {
        super.onAreaChangeFinished(provinceBean, cityBean, districtBean);
        String provinceId = "";
        String provinceName = "";
        String cityId = "";
        String cityName = "";
        String districtId = "";
        String districtName = "";
        // A null level leaves its id and name as empty strings, so the page always receives all
        // six values.
        if(provinceBean != null) {
            provinceId = provinceBean.getAid();
            provinceName = provinceBean.getAreaname();
        }
        if(cityBean != null) {
            cityId = cityBean.getAid();
            cityName = cityBean.getAreaname();
        }
        if(districtBean != null) {
            districtId = districtBean.getAid();
            districtName = districtBean.getAreaname();
        }
        ecWebView.loadPriceExcCallBackGetAddr(provinceId, provinceName, cityId, cityName, districtId, districtName);
    }

    public EcWebView getEcWebView() {
		return ecWebView;
	}

	@Override
	public void onClick(View v) {
		// Handles the input bar's buttons: mode switches, send, emoji toggle, and a tap on the
		// text field, which closes the emoji panel.
		switch (v.getId()) {
			case R.id.webview_emoji_layout_btn_msg_switch_audio:
				onShowAudioEditor(true);
				break;
			case R.id.webview_emoji_layout_btn_msg_switch_board:
				onShowMsgEditor(true);
				break;
			case R.id.webview_emoji_layout_btn_msg_sendmsg:
				// Example: typing hi, a line break and there sends richeditorval with
				// {data:"hi<br>there"}, then the field is emptied.
				hideSoftInput(vEmojiMsgEdit);
				onHideFaceView();
				String text = vEmojiMsgEdit.getText().toString();
				text = replaceString(text);
				String param = String.format("{data:\"%s\"}", text);
				getEcWebView().loadPriceExcEventCallBack("richeditorval", param);
				vEmojiMsgEdit.setText("");
				break;
			case R.id.webview_emoji_layout_btn_msg_face:
				if(vEmojiMediaLayout.getVisibility() == View.VISIBLE){
					onHideFaceView();
				}else{
					onShowFaceView();
				}
				break;
			case R.id.webview_emoji_layout_edit_message:
				if (vEmojiMediaLayout.getVisibility() == View.VISIBLE){
					onHideFaceView();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the soft keyboard and keeps focus on the message field.
	 */
	protected void onShowFaceView(){
		hideSoftInput(vEmojiMsgEdit);
		vEmojiMsgEdit.requestFocus();
	}

	/**
	 * 替换特殊字符 
	 */
	private String replaceString(String text) {
		// Order matters. "\r\n" is replaced first so a CRLF pair becomes one <br> and not two.
		// Quotes are escaped because the text is placed inside a double-quoted value in the
		// "richeditorval" parameter. Example: "a\r\nb\"c" becomes "a<br>b&quotc". replaceAll takes
		// a regex, and none of these signs contain regex metacharacters.
		String sign = "\r\n"; // \r\n回车
		String cont = "<br>"; // 替换成br
		if (text.indexOf(sign) >= 0) {
			text = text.replaceAll(sign, cont);
		}
		sign = "\n";
		if (text.indexOf(sign) >= 0) {
			text = text.replaceAll(sign, cont);
		}
		sign = "\r";
		if (text.indexOf(sign) >= 0) {
			text = text.replaceAll(sign, cont);
		}
		sign = "\"";
		cont = "&quot";
		if (text.indexOf(sign) >= 0) {
			text = text.replaceAll(sign, cont);
		}
		return text;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The web view is null-checked because onDestroy clears it.
		if(getEcWebView()!=null){
			getEcWebView().onResume();
		}
		// isFinish is cleared first, so the page gets exactly one "resume" event each time the
		// flag has been set.
		if(getEcWebView()!=null && isFinish){
			isFinish = false;
            getEcWebView().loadPriceExcEventCallBack("resume", null);
		}
	}

	@Override
	public void hideSoftInput() {
		super.hideSoftInput();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		return false;
	}

	@Override
	protected void onPause() {
		// The web view is paused before the activity itself, which stops page timers and media
		// while the screen is hidden.
		ecWebView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The web view is cleared, has JavaScript turned off and is detached from its parent
		// before destroy(). The field is then nulled, which the null checks in canGoBack and
		// onResume depend on.
		ecWebView.removeAllViews();
		ecWebView.clearHistory();
		ecWebView.clearFormData();
		ecWebView.clearMatches();
		ecWebView.clearSslPreferences();
		ecWebView.clearDisappearingChildren();
		ecWebView.clearAnimation();
		ecWebView.getSettings().setJavaScriptEnabled(false);
		if (ecWebView.getParent() != null) {
			((ViewGroup) ecWebView.getParent()).removeView(ecWebView);
		}
		ecWebView.destroy();
		ecWebView = null;
		super.onDestroy();
	}

	// 是否是全网页的html视频或音频
	protected boolean isFullAudioView(){
		// True while an HTML5 element is shown fullscreen in vWebFullAudioLayout.
		return ppxWebChromeClient.isFullAudioView();
	}

	// 退出全屏的html视频或音频
	public void exitFullAudioView(){
		// Hides the custom view through the chrome client, then locks the screen to portrait.
		ppxWebChromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: leave fullscreen media first, then go back or close through
		// onReturnBack; only a false result reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isFullAudioView()) {
				exitFullAudioView();
				return true;
			}else if(onReturnBack()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/*****************WEBChromeClient***/
	class PPXWebChromeClient extends EcWebChromeClient {
		/**
		 * Non-null exactly while a fullscreen element is shown; its callback must be told when
		 * that element is hidden.
		 */
		private View webFullAudioCustomView;
		private WebChromeClient.CustomViewCallback webFullAudioCustomViewCallBack;
		private EcWebView currEcWebView;

        public PPXWebChromeClient(EcWebView ecWebView) {
            super(ecWebView);
            currEcWebView = ecWebView;
		}

		public boolean isFullAudioView() {
			return webFullAudioCustomView!=null;
		}

		private void fullScreen() {
			// Flips orientation: portrait becomes landscape and anything else becomes portrait.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// The page is hidden while fullscreen. If an element is already shown, the new request
			// is refused at once through its callback so only one view sits in the layout.
			fullScreen();
			if(currEcWebView!=null){
				currEcWebView.setVisibility(View.INVISIBLE);
			}
			if (webFullAudioCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				vWebFullAudioLayout.addView(view);
				webFullAudioCustomView = view;
				webFullAudioCustomViewCallBack = callback;
				vWebFullAudioLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			// When an element is showing, the portrait request right after the flip fixes the
			// orientation. The element is removed, its callback notified and the page shown again.
			fullScreen();
			if(webFullAudioCustomView != null) {
				WebBaseActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				webFullAudioCustomView.setVisibility(View.GONE);
				vWebFullAudioLayout.removeView(webFullAudioCustomView);
				webFullAudioCustomView = null;
				vWebFullAudioLayout.setVisibility(View.GONE);
				webFullAudioCustomViewCallBack.onCustomViewHidden();
				ecWebView.setVisibility(View.VISIBLE);
			}
		}
	}

    public void setFitsSystemWindows(){
        View parentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        if(parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        }
    }

    /**
     * Y of the last touch-up on the web view, 0 when none has been recorded since the last
     * keyboard event.
     */
    private int nLastTouchBottom = 0;
    @Override
    public void onEcKeyboard(View view, boolean isShow, int keyHeight) {
        if(isShow) {
            if(nLastTouchBottom>keyHeight){
            }
        }
        // Reset after every keyboard show or hide so the next touch-up is recorded again.
        nLastTouchBottom = 0;
    }
}
