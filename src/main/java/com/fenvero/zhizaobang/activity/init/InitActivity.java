/*
 * Runs the launch screen, which leads the user into the main web page. On create it requests the
 * basic permissions, subscribes to push messages, starts the countdown circle and decides whether
 * to show a channel logo. Both a granted permission and the end of the countdown call handlerDeal.
 * Whichever comes first opens OpenWebActivity with html/index.html and finishes this screen. If
 * permission is denied, only a toast is shown and the countdown still leads on. When a push
 * notification is opened, its message id is sent to the server, and the reply opens the message's
 * web address.
 */
package com.fenvero.zhizaobang.activity.init;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.jpushmsg.EcJPushMsgEntity;
import com.briribex.common.jpushmsg.EcJPushMsgInterface;
import com.briribex.common.jpushmsg.EcJPushMsgManager;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.cfg.Server;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;
import com.fenvero.zhizaobang.activity.web.OpenWebActivity;
import com.fenvero.zhizaobang.data.bean.JPushMsgBean;
import com.fenvero.zhizaobang.data.conn.Command;
import com.fenvero.zhizaobang.data.conn.RequestData;
import com.fenvero.zhizaobang.permission.MPermission;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionDenied;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionGranted;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionNeverAskAgain;
import com.fenvero.zhizaobang.ui.widget.CircleTextView;

import java.util.HashMap;

public class InitActivity extends BaseActivity implements CircleTextView.CircleFinishListener, EcJPushMsgInterface   {
    private Handler mUiHandler = new Handler();
	private SimpleDraweeView logobg;
	private CircleTextView circleTextView;
	private ImageView logo;
	private LinearLayout thirdlogo;
    
    /*6.0 权限请求**/
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = new String[]{
		    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };	
	@Override
	public int getLayoutId() {
		return R.layout.activity_init;
	}
	
	@Override
	public void onCreate(Context context, Bundle savedInstanceState) {
		// The permission request is started before the views are set up, so its result arrives
		// while the countdown runs.
		requestBasicPermission();
		// opened push notifications come here from the push receiver
		EcJPushMsgManager.getInstance(this).setEcJPushMsgInterface(this);
		logobg=(SimpleDraweeView) findViewById(R.id.logobg);
		circleTextView=(CircleTextView)findViewById(R.id.init_circle_view);
		circleTextView.setBackgroundColor(getResources().getColor(R.color.gray3));
		circleTextView.setCircleFinishListener(this);
		if(logobg!=null){
		}
		thirdlogo=(LinearLayout) findViewById(R.id.thirdlogo);
		logo=(ImageView) findViewById(R.id.falogo);
		// The channel logo row is shown only when the channel's first flag is "1"; otherwise it is
		// hidden.
		Server channel=ConfigUtil.newInstance(this).getChannle();
        String mchannl_first=channel.getChannlefirst();
        if(!StringUtil.isEmpty(mchannl_first) && "1".equals(mchannl_first)){
        	String mchanneid=channel.getChannleid();
        	if(!StringUtil.isEmpty(mchanneid)){
        		// A channel id that is not numeric throws NumberFormatException here. Only id 1001
        		// swaps in a different logo; other ids keep the layout's default.
        		int channelid=Integer.parseInt(mchanneid);
        		switch (channelid) {
				case 1001://360 
					if(logo!=null){
						logo.setBackgroundDrawable(getBitDrawable(R.drawable.logo_360));
					}
					break;

				default:
					break;
				}
        	}
        	thirdlogo.setVisibility(View.VISIBLE);
        }else{
        	thirdlogo.setVisibility(View.GONE);
        }
	}
    
  /**
   * 处理其他逻辑
   */
private void handlerDeal(){
	  // The first of permission grant and countdown end opens the page; the later one finds this
	  // screen finishing.
	  if (isFinishing()) return;
	  goMain();
    }
    private void goMain(){
    	// The page path is passed to OpenWebActivity under the key "ec_url", the same key the push
    	// flow uses.
    	Intent intent = new Intent(this, OpenWebActivity.class);
		intent.putExtra("ec_url", "html/index.html");
    	startActivity(intent);
    	onFinish();
    }

	@Override
	public String setTitle() {
		return null;
	}

	@Override
	protected void DealDataError(String strMsg) {
		super.DealDataError(strMsg);
	}

	@Override
	public void DealData(Response response) {
		// Only the push reply is handled here; responses to any other command are ignored.
		switch (response.getCommandID()) {
		case Command.COMMANDID_PUSH:// JPush 消息打开
			jPushDealData(response);
			break;

		default:
			break;
		}
	}
	@Override
	public boolean getFullScreen() {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both image views are handed to removeBitmapDrawable and then set to null once the
		// activity is destroyed.
		if(logobg!=null){
			removeBitmapDrawable(logobg);
	 		logobg=null;
	 	}
		if(logo!=null){
			removeBitmapDrawable(logo);
			logo=null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	protected void jPushOpen(Object values) {
		// Expects a HashMap holding the push message id under JPushInterface.EXTRA_MSG_ID. That id
		// becomes the request whose reply comes back through DealData.
		if (values != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> _hashMap = (HashMap<String, Object>) values;
			Request _request = RequestData.getRequestByPush(_hashMap
					.get(JPushInterface.EXTRA_MSG_ID).toString());
			sendData(_request,true);
		}
	}
	@Override
	public void onEcJPushMsgNotify(Intent data, EcJPushMsgEntity ecJPushMsgEntity, Object obj) {
		// Only opened notifications trigger a request; all other push events are ignored.
		if (ecJPushMsgEntity == EcJPushMsgEntity.Type_NotificationOpened) {
			jPushOpen(obj);
		}
	}
	/**
	 * 接收JPush 消息后服务端反馈的通用处理函数
	 */
	private void jPushDealData(Response response) {
		JPushMsgBean jpBean = (JPushMsgBean) response.getObjectWhitKey(
				"msgdata", JPushMsgBean.class);
		// Replies with no bean or a message type of 0 or less open nothing.
		if (jpBean != null && jpBean.getMsg_type() > 0) {
			String url;
			// Types 1 to 5 and every other type all take the message's own URL.
			switch (jpBean.getMsg_type()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				url = jpBean.getMsg_url();
				break;

			default:
				url = jpBean.getMsg_url();
				break;
			}

			Intent intent = new Intent(this, OpenWebActivity.class);

			// This screen stays open, so the countdown or permission path can still lead on to the
			// main page afterwards.
			intent.putExtra("ec_url", url);
			startActivity(intent);
		
		}
	}
	
	@Override
	public void onCircleFinish() {
		// The countdown end takes the same route as a granted permission; the isFinishing check
		// lets only the first one navigate.
		handlerDeal();
	}
	/**
     * 请求基础权限
     */
    private void requestBasicPermission() {
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to MPermission so the handlers below, annotated for code 100,
        // can run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        /**初始化 PhotoImageLoader**/
        ApplicationBase.getInstance().initPhotoImageLoader();
        // The zero delay still posts handlerDeal to a later pass of the main thread's message loop
        // instead of running it inside the permission callback.
        mUiHandler.postDelayed(new Runnable() {
 		    @Override
 		    public void run() {
 		    	handlerDeal();
 		    }
        }, 0);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        // A denial only shows this toast; the screen still moves on when the countdown finishes.
        Toast.makeText(this, "未全部授权，部分功能可能无法正常运行！", Toast.LENGTH_SHORT).show();
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }	

	
}
