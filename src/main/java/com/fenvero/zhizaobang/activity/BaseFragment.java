/*
 * Gives screens hosted in a BaseActivity a shared fragment setup with a common title bar, popups
 * and request forwarding. The host is captured on attach. The view is then inflated from the
 * subclass layout id. Once the activity is created, the title bar is set up and then the
 * subclass's own onCreate runs. View lookups fall back to the host's views when the fragment
 * inflates no layout. Requests and finishing are delegated to the host activity. The date and area
 * pickers are each created once and reused on later calls.
 */
package com.fenvero.zhizaobang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.area.AreaCaptureCallback;
import com.briribex.common.area.AreaCaptureMode;
import com.briribex.common.area.AreaCaptureView;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.datepicker.DatePickerView;
import com.briribex.data.bean.CityBean;
import com.fenvero.zhizaobang.R;

import java.util.Map;

/**
 * Fragment基类，用于封装一些通用的功能
 * 
 */
public abstract class BaseFragment extends Fragment implements DatePickerView.OnDataChangeFinishedListenr ,AreaCaptureCallback{
	/*定义交互的Activity对象基类发送数据等方法封装在此*/	
	protected BaseActivity activity;
	/*定义标题的对象以及事件*/	
	/**标题内容*/
	protected TextView titleTextView;
	/**标题返回按钮*/
	protected Button btnTitleBack;
	/**标题右按钮*/
	protected Button btnTitleRight;
	
	/**
	 * Built on the first showDatePicker call and kept for later calls; the area popup field below
	 * follows the same pattern.
	 */
	private DatePickerView datePickerView;
	
	private AreaCaptureView areaCaptureView;
	
	/**当前Fragment显示的View*/
	private View currentView;
	/**当前Fragment显示标记**/
	protected static boolean isVisiable=false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException. Every request,
		// finish and fallback view lookup goes through this field.
		this.activity= (BaseActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A subclass layout id of 0 arrives here as -1, so the currentView field stays null and
		// later findViewById calls search the activity's views.
		int nId = getLayoutIdByAbs();
		View currentView;
		if( nId != -1 ) {
			this.currentView = inflater.inflate(nId, container,false);
			currentView= this.currentView;
		} else {
			currentView= super.onCreateView(inflater, container, savedInstanceState);
		}
		return currentView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set up before the subclass onCreate, so subclasses already see the title
		// buttons. Both run after the view exists, so the lookups can find it.
		this.initTitle();
		// Uses the host's application context, falling back to ApplicationBase's context when no
		// activity is attached.
		onCreate(activity==null?ApplicationBase.getInstance().getApplicationContext():activity.getApplicationContext(), savedInstanceState);
	}
	
	/**
	 * 获取布局ID，如果layoutId==0，返回-1（不加载自己的布局）
	 */
	private  int getLayoutIdByAbs() {
		int nId = getLayoutId();
		if( nId == 0 ) {
			nId = -1;
		}
		return nId;
	}
	
	/**
	 * 初始化绑定 唯一ID
	 * <br/>
	 * getLayoutIdByAbs() 为   -1 时，取Activity布局中的 绑定ID
	 * 
	 * <br/>
	 * 
	 * 否则 取当前Fragment布局中的唯一 绑定ID
	 */
	protected View findViewById(int nResId) {
		// The currentView field is non-null only when this fragment inflated its own layout.
		if( currentView != null ) {
			return currentView.findViewById(nResId);
		}
		return activity.findViewById(nResId);
	}
	
	/**
	 * 初始化页面标题，如果有特殊的操作，可重写
	 */
	protected void initTitle(){
		btnTitleBack = (Button) findViewById(R.id.leftBtn);
		btnTitleRight = (Button) findViewById(R.id.rightBtn);
		// The back button gets the left-arrow background and sends its clicks to onReturnBack. The
		// right button is only looked up and is left for subclasses to configure.
		if(btnTitleBack != null){
			btnTitleBack.setBackgroundResource(R.drawable.btn_arrow_left);
			btnTitleBack.setVisibility(View.VISIBLE);
			btnTitleBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					onReturnBack();
				}
			});
		}
		// The subclass's abstract setTitle() supplies the text; if it returns null, the title view
		// keeps its current text.
		setTitle(setTitle());
	}
	public void setTitle(String strTitle){
		if(strTitle != null){
			titleTextView = (TextView) findViewById(R.id.title_text);
			if(titleTextView != null){
				titleTextView.setText(strTitle);
			}
		}
	}
	public void sendData(Request request) {
		// Passes true for isShowDlg by default.
		sendData(request, true);
	}
	
	public void sendData(Request request,boolean isShowDlg) {
		activity.sendData(request,isShowDlg); 
	}

	public abstract void DealData(Response response);
	
	
	public abstract void cacheTask(Response response);

	protected  boolean onReturnBack(){
		// Asks the host to finish, then reports false to the caller.
		activity.onFinish();
		return false;
	}
	protected void onFinish(){
		activity.onFinish();
	}
	public boolean canGoBack(){return false;}
	public void goBack() {}
	/**Activity初始化时，可以在改函数中初始化变量*/
	public abstract void onCreate(Context context, Bundle savedInstanceState);
	/**设置标题*/
	public abstract  String setTitle();
	
	public void showAreaPop(View parentView, AreaCaptureMode areaCaptureMode, Map<String, Object> map){
		// The popup is created once. Its callback, parameter map and mode are set again on every
		// call, so each caller's values apply.
		if (areaCaptureView == null) {
			areaCaptureView = new AreaCaptureView(activity,this);
		}
		areaCaptureView.setAreaCaptureCallback(this);
		areaCaptureView.setParamMap(map);
		areaCaptureView.setAreaCaptureMode(areaCaptureMode);
		areaCaptureView.showAreaPop(parentView,areaCaptureMode);
	}
	/**
	 * 显示日期选择框
	 */
	public void showDatePicker(View parentButton,String format) {
		if (datePickerView == null) {
			datePickerView = new DatePickerView(activity,this);
		}
		datePickerView.setOnDataChangeFinishedListenr(this);
		datePickerView.showDatePop(parentButton,format);
	}

	@Override
	public void onDataFinished(String formatDate, int year, int month_OfYear,
			int day_OfMonth, int hour, int min,int sec) {
		
	}
	@Override
	public void onAreaChangeFinished(CityBean beanProvince, CityBean beanCity,
			CityBean beanTown) {
		
	}
	
	protected BitmapDrawable getBitDrawable(int drawableRID){
		// The cast needs a bitmap-backed drawable; any other drawable type throws
		// ClassCastException.
		BitmapDrawable bdrawable = (BitmapDrawable) getResources().getDrawable(drawableRID);
	    return bdrawable;
	}
	
	/**
	 * 获取当前布局ID
	 */
	public abstract int getLayoutId();
	
	public void onReceive(int tag, int arg0, Object arg1) {
		
	}
	
	protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener okEvent, DialogInterface.OnClickListener cancelEvent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok, okEvent);
		if(cancelEvent != null) {
			builder.setNegativeButton(R.string.cancel, cancelEvent);
		}
		// The dialog is not cancelable, so it closes only through its buttons. With a null
		// cancelEvent, OK is the only button.
		builder.setCancelable(false);
		builder.show();
	}
	
}
