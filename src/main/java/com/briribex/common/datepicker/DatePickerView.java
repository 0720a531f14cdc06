/*
 * Shows a bottom pop-up holding an EcDatePicker with Cancel and OK buttons, and reports the chosen
 * date and time to an OnDataChangeFinishedListenr. The constructor builds the view tree and wires
 * its listeners once. showDatePop sets the output format, clears any earlier result and shows the
 * pop-up anchored to a parent view. While the pop-up is open, onDateChanged stores the picker's
 * latest values, and OK reports them. Cancel and a tap above the pop-up report null with -1 for
 * every number.
 */
package com.briribex.common.datepicker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.TimeUtil;
import com.briribex.common.widget.MyPopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 説明：	Activity 弹出自定义Pop 选择时间的封装
 */
public class DatePickerView implements EcDatePicker.OnDateChangedListener{
	
	/** 公用的时间格式 */
	public static String Pub_FormatDate;
	
	/** 共用上下文 */
	private Activity activity;
	/** 输出监听 */
	private OnDataChangeFinishedListenr onDataChangeFinishedListenr;
	/** 自定义 DatePicker */
	private EcDatePicker ecDatePicker;
	/** 自定义 Pop */
	private MyPopupWindow m_picDownPop;
	
	/** 取消按钮 */
	private Button cancelBtn;
	/** 确定按钮 */
	private Button okBtn;
	
	/** 日期格式 */
	private String format;
	/** 格式化结果 */
	private String formatDate;
	
	/** 年 */
	private int year;
	/** 月 */
	private int month;
	/** 日 */
	private int day;
	
	/** 时 */
	private int hour;
	/** 分 */
	private int minute;
	/** 秒 */
	private int second;
	
	public OnDataChangeFinishedListenr getOnDataChangeFinishedListenr() {
		return onDataChangeFinishedListenr;
	}
	public void setOnDataChangeFinishedListenr(OnDataChangeFinishedListenr onDataChangeFinishedListenr) {
		this.onDataChangeFinishedListenr = onDataChangeFinishedListenr;
	}
	
	/**
	 * Without a listener the pop-up still works, but results are dropped until
	 * setOnDataChangeFinishedListenr is called.
	 */
	public DatePickerView(Activity activity){
		this.activity = activity;
		initPhotoPopWnd();
	}
	
	public DatePickerView(Activity activity, OnDataChangeFinishedListenr onDataChangeFinishedListenr){
		this.activity = activity;
		this.onDataChangeFinishedListenr = onDataChangeFinishedListenr;
		initPhotoPopWnd();
	}
	
	/**
	 * Builds a 45dp title bar with Cancel, a vertical divider and OK, then a horizontal divider,
	 * then the picker filling the rest. It also assigns cancelBtn, okBtn and ecDatePicker, which
	 * initPhotoPopWnd wires afterwards, so it must run before that wiring.
	 */
	private View onInitDatePickerView(){
		//背景颜色
		int bg = Color.rgb(238, 238, 238);
		int fg = Color.rgb(121, 121, 121);
		int border = Color.rgb(180, 179, 179);
		
		//主布局
		LinearLayout parentLayout = new LinearLayout(activity);
		parentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackgroundColor(bg);
		
		//上：选择栏
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(45f)));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(bg);
		
		//上：布局
		LayoutParams titleBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Both buttons share this params object with weight 1, so they split the bar evenly around
		// the 0.5dp divider.
		titleBtnLayoutParams.weight = 1;
		
		//取消
		cancelBtn = new Button(activity);
		cancelBtn.setLayoutParams(titleBtnLayoutParams);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setBackgroundColor(bg);
		cancelBtn.setText("取消");
		cancelBtn.setTextSize(16f);
		cancelBtn.setTextColor(fg);
		
		//确定
		okBtn = new Button(activity);
		okBtn.setLayoutParams(titleBtnLayoutParams);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setBackgroundColor(bg);
		okBtn.setText("确定");
		okBtn.setTextSize(16f);
		okBtn.setTextColor(fg);
		
		//组装
		titleLayout.addView(cancelBtn);
		titleLayout.addView(onInitImgLine(1, border));	//竖
		titleLayout.addView(okBtn);
		
		//下
		LinearLayout bodyLayout = new LinearLayout(activity);
		LayoutParams bodyLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 lets the body take the height left under the title bar and divider.
		bodyLayoutParams.weight = 1;
		bodyLayout.setLayoutParams(bodyLayoutParams);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		bodyLayout.setBackgroundColor(bg);
		
		LayoutParams dateViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dateViewLayoutParams.weight = 1;
		ecDatePicker = new EcDatePicker(activity);	//时间控件
		
		ecDatePicker.setLayoutParams(dateViewLayoutParams);
		ecDatePicker.setBackground(bg);
		bodyLayout.addView(ecDatePicker);
		
		//组装主布局
		parentLayout.addView(titleLayout);
		parentLayout.addView(onInitImgLine(0, border));	//横
		parentLayout.addView(bodyLayout);
		return parentLayout;
	}
	
	/**
	 * Returns a 0.5dp divider that is vertical when orientation is 1 and horizontal for any other
	 * value.
	 */
	private View onInitImgLine(int orientation, int border){
		View view = new View(activity);
		if(orientation == 1){
			view.setLayoutParams(new LayoutParams(ScreenUtil.dip2px(0.5f), LayoutParams.MATCH_PARENT));	//竖
		}else{
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(0.5f)));	//横
		}
		view.setBackgroundColor(border);
		return view;
	}
	
	/**
	 * Creates the pop-up, builds and attaches the content, wires the OK, Cancel and outside-touch
	 * handlers, and applies default styling. The styling setters below reach the picker only
	 * because onInitDatePickerView has already created it.
	 */
	private void initPhotoPopWnd(){
		m_picDownPop = new MyPopupWindow(activity);
		View contentView = onInitDatePickerView();
		if(ecDatePicker != null){
			ecDatePicker.setOnDateChangedListener(this);
		}
		if(okBtn != null){
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(m_picDownPop != null){
						m_picDownPop.dismiss();
					}
					// formatDate is filled by onDateChanged. If no change was reported, the result
					// is built from the picker's current fields. showDatePop clears it, so a new
					// pop-up never answers the last one's value.
					if(StringUtil.isEmpty(formatDate)){
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	//设置日期格式
						Date instanceDate = null;
						try {
							// Joins the picker fields as yyyy-MM-dd HH:mm:ss so they can be
							// reformatted in the caller's format; if parsing fails, the current
							// time is used instead.
							instanceDate = simpleDateFormat
									.parse(ecDatePicker.getYear() + "-"
											+ TimeUtil.unitFormat(ecDatePicker.getMonth()) + "-"
											+ TimeUtil.unitFormat(ecDatePicker.getDayOfMonth()) + " "
											+ TimeUtil.unitFormat(ecDatePicker.getHourOfDay()) + ":"
											+ TimeUtil.unitFormat(ecDatePicker.getMinute()) + ":"
											+ TimeUtil.unitFormat(ecDatePicker.getSecond()));
						} catch (ParseException e) {
							e.printStackTrace();
							instanceDate = new Date();
						}
						// Relies on format having been set by showDatePop, the only place it is
						// assigned.
						SimpleDateFormat resultFormat = new SimpleDateFormat(format);
						formatDate = resultFormat.format(instanceDate);
						
						// The fields are copied from the picker as well, so the listener gets the
						// same values that built the string.
						year=ecDatePicker.getYear();
						month=ecDatePicker.getMonth();
						day=ecDatePicker.getDayOfMonth();						
						hour=ecDatePicker.getHourOfDay();
						minute=ecDatePicker.getMinute();
						second=ecDatePicker.getSecond();
					}
					if(getOnDataChangeFinishedListenr() != null){
						getOnDataChangeFinishedListenr().onDataFinished(formatDate, year, month, day, hour, minute, second);
					}
				}
			});
		}
		if(cancelBtn != null){
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(m_picDownPop != null){
						m_picDownPop.dismiss();
					}
					// A null string and -1 for every number let the listener tell a cancel apart
					// from a real choice.
					if(getOnDataChangeFinishedListenr() != null){
						getOnDataChangeFinishedListenr().onDataFinished(null, -1, -1, -1, -1, -1, -1);
					}
				}
			});
		}
		// The default colours match the layout's background and text colours; these setters style
		// only the picker, not the title buttons.
		setBackground(Color.rgb(238, 238, 238));
		setTextSize(30f);
		setFlagTextSize(20f);
		setTextColor(Color.rgb(121, 121, 121));
		setFlagTextColor(Color.rgb(160, 159, 159));
		setSoundEffectsEnabled(false);
		
		m_picDownPop.setDimBackGroud(true);
		m_picDownPop.setContentView(contentView);
		m_picDownPop.setWindowSize(ScreenUtil.screenMin, ScreenUtil.dip2px(220f));
		m_picDownPop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isExit = false;
				// A down event more than 20 pixels above the content's top counts as a tap above
				// the pop-up. It is reported like Cancel and consumed, while other touches return
				// false and are handled normally.
				if(event.getY() < -20f && event.getAction() == MotionEvent.ACTION_DOWN){
					//点击Pop上方区域退出
					if(getOnDataChangeFinishedListenr() != null){
						getOnDataChangeFinishedListenr().onDataFinished(null, -1, -1, -1, -1, -1, -1);
					}
					m_picDownPop.dismiss();
					isExit = true;
				}
				return isExit;
			}
		});
	}
	
	/**
	 * 説明：	设置字体颜色
	 * @param color
	 */
	public void setTextColor(int color){
		if(ecDatePicker != null){
			ecDatePicker.setTextColor(color);
		}
	}
	
	/**
	 * 説明：	设置标识字体颜色
	 * @param color
	 */
	public void setFlagTextColor(int color){
		if(ecDatePicker != null){
			ecDatePicker.setFlagTextColor(color);
		}
	}
	
	/**
	 * 説明：	设置字体大小
	 * @param textSize
	 */
	public void setTextSize(float textSize){
		if(ecDatePicker != null){
			ecDatePicker.setTextSize(textSize);
		}
	}
	
	/**
	 * 説明：	设置标识字体大小
	 * @param textSize
	 */
	public void setFlagTextSize(float textSize){
		if(ecDatePicker != null){
			ecDatePicker.setFlagTextSize(textSize);
		}
	}
	
	/**
	 * 説明：	设置背景颜色
	 * @param color
	 */
	public void setBackground(int color){
		if(ecDatePicker != null){
			ecDatePicker.setBackground(color);
		}
	}
	
	/**
	 * 説明：	设置是否开启声音
	 * @param soundEffectsEnabled
	 */
	public void setSoundEffectsEnabled(boolean soundEffectsEnabled){
		if(ecDatePicker != null){
			// A new Sound is attached on every call, even when sound is being turned off.
			Sound sound = new Sound(activity);
			ecDatePicker.setSoundEffect(sound);
			ecDatePicker.setSoundEffectsEnabled(soundEffectsEnabled);
		}
	}
	
	/**
	 * 説明：	弹出时间控件，日期格式，如：yyyy-MM-dd
	 * @param parentView
	 */
	public void showDatePop(View parentView, String format){
		if(m_picDownPop == null){
			initPhotoPopWnd();
		}
		// The format is kept for OK's fallback and also passed to the picker.
		this.format = format;
		this.formatDate = null;
		if(ecDatePicker != null){
			ecDatePicker.setFormat(format);
		}
		// Dismissing first means a repeated call shows the pop-up again, anchored to the new
		// parentView.
		m_picDownPop.dismiss();
		m_picDownPop.setParentView(parentView);
		m_picDownPop.showAsLocation(Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * On OK the listener gets the formatted string and the picker's fields; on Cancel or a tap
	 * above the pop-up it gets null and -1 for each number.
	 */
	public interface OnDataChangeFinishedListenr{
		public void onDataFinished(String formatDate, int year, int month, int day, int hout, int minute, int second);
	}

	/**
	 * Called by EcDatePicker when its value changes; it only records the values, and nothing
	 * reaches the listener until OK is pressed.
	 */
	@Override
	public void onDateChanged(EcDatePicker view, String formatDate, int year, int monthOfYear, int dayOfMonth, int hout, int minute,
			int second) {
		this.formatDate = formatDate;
		this.year=year;
		this.month=monthOfYear;
		this.day=dayOfMonth;
		
		this.hour=hout;
		this.minute=minute;
		this.second=second;
	}
}
