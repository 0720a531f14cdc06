/*
 * Shows a bottom popup with three linked wheels for province, city and district, fed from
 * AppCityDB. The province list is loaded once when the popup is built. Each province's cities and
 * each city's districts are fetched when first needed and cached in that bean's item list. Turning
 * a wheel cascades downward: a province change rebuilds the city wheel, which in turn rebuilds the
 * district wheel. OK reports the beans under the wheels, while cancel or a tap above the popup
 * reports three nulls. setParamMap supplies the ids to preselect, and the mode passed to
 * showAreaPop decides which wheels are visible.
 */
package com.briribex.common.area;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briribex.common.area.adapter.ArrayWheelAdapter;
import com.briribex.common.area.widget.AreaWheelView;
import com.briribex.common.area.widget.OnWheelChangedListener;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.widget.MyPopupWindow;
import com.briribex.data.bean.CityBean;
import com.briribex.data.localdata.AppCityDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Title: AreaCaptureView.java
 * @Description: 地区选择视图
 */
public class AreaCaptureView implements OnWheelChangedListener {
	/** 加载activity */
	private Activity activity;
	/**
	 * May be null; every place that notifies checks for null first.
	 */
	private AreaCaptureCallback areaCaptureCallback;
	/**
	 * Null stands for the default mode, which getAreaCaptureMode fills in on first read.
	 */
	private AreaCaptureMode areaCaptureMode;
	/** 地区默认值 */
	private String provinceId;
	/**
	 * Default ids, compared with CityBean.getAid() to preselect the wheels; set by setParamMap,
	 * and null or empty means no preselection.
	 */
	private String cityId;
	private String areaId;
	
	/**
	 * The popup, its views and the province list are all built here, so the database is read at
	 * construction time.
	 */
	public AreaCaptureView(Activity _activity) {
		this.activity = _activity;
		initAreaPopWnd();
	}

	public AreaCaptureView(Activity _activity,AreaCaptureCallback callback) {
		this.activity = _activity;
		areaCaptureCallback = callback;
		initAreaPopWnd();
	}

	public AreaCaptureCallback getAreaCaptureCallback() {
		return areaCaptureCallback;
	}

	public void setAreaCaptureCallback(AreaCaptureCallback areaCaptureCallback) {
		this.areaCaptureCallback = areaCaptureCallback;
	}

	public AreaCaptureMode getAreaCaptureMode() {
		if (areaCaptureMode == null) {
			areaCaptureMode = AreaCaptureMode.AreaCapture_Defalut;
		}
		return areaCaptureMode;
	}

	public void setAreaCaptureMode(AreaCaptureMode areaCaptureMode) {
		this.areaCaptureMode = areaCaptureMode;
	}

	/**
	 * @Desc 确定
	 */
	private Button okBtn;
	/**
	 * @Desc 取消
	 */
	private Button cancelBtn;
	/** 地区滚轮窗体 */
	private AreaWheelView provinceAreaWheelView;
	private AreaWheelView cityAreaWheelView;
	private AreaWheelView areaAreaWheelView;
	/**
	 * Top-level beans; their cities and districts hang off each bean's item list once loaded.
	 */
	private List<CityBean> provinceList = new ArrayList<CityBean>();
	/**
	 * updateAreas uses currProvinceIndex instead of reading the province wheel, so updateCities
	 * has to set it before districts are rebuilt.
	 */
	private int currProvinceIndex = 0;
	private int currCityIndex = 0;
	private int currAreaIndex = 0;
	
	// 地区下出框
	private MyPopupWindow m_picDownPop;

	/**
	 * Vertical shell: a 45dp title bar holding cancel, a vertical divider and OK; then a
	 * horizontal divider; then the wheel row, which fills the remaining height.
	 */
	private View onInitAreaCaptureView() {
		int cEEEEEE = Color.rgb(238, 238, 238);
		int c797979 = Color.rgb(121, 121, 121);
		int cB4B3B3 = Color.rgb(180, 179, 179);
		LinearLayout normalAreaCaptureSheel = new LinearLayout(activity);
		normalAreaCaptureSheel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		normalAreaCaptureSheel.setOrientation(LinearLayout.VERTICAL);
		normalAreaCaptureSheel.setBackgroundColor(cEEEEEE);

		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(45)));
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(cEEEEEE);

		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Both buttons share these params with weight 1, so they split the title bar's leftover
		// width equally around the divider.
		btnLayoutParams.weight = 1f;
		cancelBtn = new Button(activity);
		cancelBtn.setLayoutParams(btnLayoutParams);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setBackgroundColor(cEEEEEE);
		cancelBtn.setText("取消");
		cancelBtn.setTextSize(16);
		cancelBtn.setTextColor(c797979);

		okBtn = new Button(activity);
		okBtn.setLayoutParams(btnLayoutParams);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setBackgroundColor(cEEEEEE);
		okBtn.setText("确定");
		okBtn.setTextSize(16);
		okBtn.setTextColor(c797979);

		titleLayout.addView(cancelBtn);
		titleLayout.addView(onInitImgLine(1,cB4B3B3));
		titleLayout.addView(okBtn);

		LinearLayout bottonLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams middleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		middleLayoutParams.weight = 1f;
		bottonLayout.setLayoutParams(middleLayoutParams);
		bottonLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottonLayout.setBackgroundColor(cEEEEEE);

		LinearLayout.LayoutParams wheelLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The three wheels share weight 1; a wheel set to GONE gives up its share, so the visible
		// ones widen.
		wheelLayoutParams.weight = 1f;
		provinceAreaWheelView = new AreaWheelView(activity);
		provinceAreaWheelView.setLayoutParams(wheelLayoutParams);
		provinceAreaWheelView.setBackgroundColor(cEEEEEE);

		cityAreaWheelView = new AreaWheelView(activity);
		cityAreaWheelView.setLayoutParams(wheelLayoutParams);
		cityAreaWheelView.setBackgroundColor(cEEEEEE);

		areaAreaWheelView = new AreaWheelView(activity);
		areaAreaWheelView.setLayoutParams(wheelLayoutParams);
		areaAreaWheelView.setBackgroundColor(cEEEEEE);

		bottonLayout.addView(provinceAreaWheelView);
		bottonLayout.addView(cityAreaWheelView);
		bottonLayout.addView(areaAreaWheelView);
		
		normalAreaCaptureSheel.addView(titleLayout);
		normalAreaCaptureSheel.addView(onInitImgLine(0,cB4B3B3));
		normalAreaCaptureSheel.addView(bottonLayout);
		return normalAreaCaptureSheel;
	}
		
	private View onInitImgLine(int lineType,int lineColor) {
		View splitImgView = new View(activity);
		if (lineType == 1) {
			splitImgView.setLayoutParams(new LinearLayout.LayoutParams(
					ScreenUtil.dip2px(0.5f), LayoutParams.MATCH_PARENT));
		} else {
			splitImgView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtil.dip2px(0.5f)));
		}
		splitImgView.setBackgroundColor(lineColor);
		return  splitImgView;
	}
	// 初始化下出框
	private void initAreaPopWnd() {
		// The views are built first so the buttons and wheels exist before listeners are attached
		// to them below.
		m_picDownPop = new MyPopupWindow(activity);
		View picDownView = onInitAreaCaptureView();

		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (m_picDownPop != null) {
						m_picDownPop.dismiss();
					}
					// Cancel reports three nulls, the same as a tap outside.
					if (getAreaCaptureCallback() != null) {
						getAreaCaptureCallback().onAreaChangeFinished(null,null,null);
					}
				}
			});
		}
		if (okBtn != null) {
			okBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					CityBean _proBean = null;
					// Each level is read only if the level above resolved and the wheel position
					// is inside its list, otherwise that level and all below are null; for
					// example, an empty province list yields (null, null, null).
					if(provinceList.size()>provinceAreaWheelView.getCurrentItem()) {
						_proBean = provinceList.get(provinceAreaWheelView.getCurrentItem()); 
					}
					CityBean _cityBean = null;
					if(_proBean != null && _proBean.getItemlist().size()>cityAreaWheelView.getCurrentItem()) {
						_cityBean = _proBean.getItemlist().get(cityAreaWheelView.getCurrentItem());
					}
					CityBean _areaBean = null;
					if(_cityBean != null && _cityBean.getItemlist().size()>areaAreaWheelView.getCurrentItem()) {
						_areaBean = _cityBean.getItemlist().get(areaAreaWheelView.getCurrentItem());
					}
					// The callback runs before the popup is dismissed.
					if (getAreaCaptureCallback() != null) {
						getAreaCaptureCallback().onAreaChangeFinished(_proBean,_cityBean,_areaBean);
					}
					if (m_picDownPop != null) {
						m_picDownPop.dismiss();
					}
				}
			});
		}

		// 初始化地区滚轮窗体
		if (provinceAreaWheelView != null) {
			// One listener serves all three wheels; onChanged tells them apart by reference.
			provinceAreaWheelView.addChangingListener(this);

		}
		if (cityAreaWheelView != null) {
			cityAreaWheelView.addChangingListener(this);

		}
		if (areaAreaWheelView != null) {
			areaAreaWheelView.addChangingListener(this);

		}

		// 省-市-区
		provinceList.clear();
		// "86" is passed as the parent id for the top level; this list is loaded once and reused
		// on every show.
		provinceList.addAll(AppCityDB.getInstance(activity).getCityBeans("86"));
		m_picDownPop.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean touchFlag = false;
				// A press more than 20 px above the popup counts as a tap
				// on the blank area, so it reports cancel and closes the popup.
				if (event.getY() < -20 && event.getAction() == MotionEvent.ACTION_DOWN) {
					// 点击空白处 窗口消失

					if (getAreaCaptureCallback() != null) {
						getAreaCaptureCallback().onAreaChangeFinished(null,null,null);
					}
					
					m_picDownPop.dismiss();
					touchFlag = true;
				}
				return touchFlag;
			}
		});
		// The popup is as wide as ScreenUtil.screenMin and 300dp tall.
		m_picDownPop.setDimBackGroud(true);
		m_picDownPop.setContentView(picDownView);
		m_picDownPop.setWindowSize(ScreenUtil.screenMin,
				ScreenUtil.dip2px(300));
	}

	/**
	 * Each show stores the mode, rebuilds the adapters and reapplies the default ids, then
	 * dismisses the popup and shows it again at the bottom against parentView.
	 */
	public void showAreaPop(View parentView, AreaCaptureMode areaCaptureMode) {
		this.setAreaCaptureMode(areaCaptureMode);
		if (m_picDownPop == null) {
			initAreaPopWnd();
		}
		onInitListData();
		m_picDownPop.dismiss();
		m_picDownPop.setParentView(parentView);
		m_picDownPop.showAsLocation(Gravity.BOTTOM, 0, 0);
	}
	
	// 初始化数据
	private void onInitListData() {
		// The mode only switches visibility; initProvinceData below fills all three wheels in
		// every mode.
		switch (getAreaCaptureMode()) {
		case AreaCapture_Province:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.GONE);
			areaAreaWheelView.setVisibility(View.GONE);
			break;
		case AreaCapture_City:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.VISIBLE);
			areaAreaWheelView.setVisibility(View.GONE);
			break;
		case AreaCapture_Area:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.VISIBLE);
			areaAreaWheelView.setVisibility(View.VISIBLE);
			break;
		// Reached for AreaCapture_Defalut, which shows all three wheels like AreaCapture_Area.
		default:
			provinceAreaWheelView.setVisibility(View.VISIBLE);
			cityAreaWheelView.setVisibility(View.VISIBLE);
			areaAreaWheelView.setVisibility(View.VISIBLE);
			break;
		}
		initProvinceData();
	}
	
	/**
	 * Initializes the province wheel
	 */
	private void initProvinceData() {
		// A fresh adapter over the shared provinceList is set on every show.
		provinceAreaWheelView.setViewAdapter(new ArrayWheelAdapter<CityBean>(activity, provinceList));
		// set visible item count
		provinceAreaWheelView.setVisibleItems(5);
		cityAreaWheelView.setVisibleItems(5);
		areaAreaWheelView.setVisibleItems(5);

		// If no province matches, currProvinceIndex keeps its old value (0 at first, or the last
		// index used), and with no provinceId at all the wheel keeps its current position; for
		// example, a matching id at index 3 moves the wheel to 3, and updateCities then reads 3.
		if(provinceId!=null&&provinceId.length()>0){
			for (int i = 0; i < provinceList.size(); i++) {
				if (provinceList.get(i).getAid().equals(provinceId)) {
					currProvinceIndex = i;
					break;
				}
			}
			provinceAreaWheelView.setCurrentItem(currProvinceIndex);
		}
		updateCities();
	}

	/**
	 * Updates the city wheel
	 */
	private void updateCities() {
		// The position is read from the wheel, so this works both on show and when onChanged
		// reports a province turn.
		currProvinceIndex = provinceAreaWheelView.getCurrentItem();
		currCityIndex = 0;
		
		CityBean prov = null;
		if(provinceList.size()>currProvinceIndex)
			prov = provinceList.get(currProvinceIndex);
		
		// With an empty province list this returns early and leaves the city and district wheels
		// as they were.
		if (prov == null)
			return;
		// 城市列表未加载时从本地库读取
		List<CityBean> lstItems = prov.getItemlist();
		// A fetched list is stored on the bean, so later turns reuse it; an empty result is
		// fetched again next time.
		if (lstItems == null || lstItems.size() <= 0) {
			lstItems = AppCityDB.getInstance(activity).getCityBeans(prov.getAid());
			prov.setItemlist(lstItems);
		}

		cityAreaWheelView.setViewAdapter(new ArrayWheelAdapter<CityBean>(activity, lstItems));
		// The city index is reset to 0 first, so when cityId is absent from this province the
		// first city is selected; this runs on every province change.
		if(cityId!=null&&cityId.length()>0){
			for (int i = 0; i < lstItems.size(); i++) {
				CityBean city = lstItems.get(i);
				if (city.getAid().equals(cityId)) {
					currCityIndex = i;
					break;
				}
			}
		}
		cityAreaWheelView.setCurrentItem(currCityIndex);
		updateAreas();
	}

	/**
	 * Updates the area wheel
	 */
	private void updateAreas() {
		currCityIndex = cityAreaWheelView.getCurrentItem();
		currAreaIndex = 0;
		
		List<CityBean> cityList = null;
		// The province comes from the field set by updateCities; a turn of only the city wheel
		// leaves it unchanged.
		if(provinceList.size()>currProvinceIndex)
			cityList = provinceList.get(currProvinceIndex).getItemlist();
		
		if(cityList == null)
			return;
		
		CityBean city = null;
		if(cityList.size()>currCityIndex)
			city = cityList.get(currCityIndex);
		
		if(city == null)
			return;
		
		// 区县列表未加载时从本地库读取
		List<CityBean> lstItems = city.getItemlist();
		if (lstItems == null || lstItems.size() <= 0) {
			lstItems = AppCityDB.getInstance(activity).getCityBeans(city.getAid());
			city.setItemlist(lstItems);
		}

		areaAreaWheelView.setViewAdapter(new ArrayWheelAdapter<CityBean>(activity, lstItems));
		// Same matching as for cities, falling back to the first district.
		if(areaId!=null&&areaId.length()>0){
			for (int i = 0; i < lstItems.size(); i++) {
				CityBean area = lstItems.get(i);
				if (area.getAid().equals(areaId)) {
					currAreaIndex = i;
					break;
				}
			}
		}
		areaAreaWheelView.setCurrentItem(currAreaIndex);
	}

	/**
	 * 滚轮监听
	 */
	@Override
	public void onChanged(AreaWheelView wheel, int oldValue, int newValue) {
		// A province turn cascades through updateCities into updateAreas; a district turn needs no
		// further work.
		if (wheel == provinceAreaWheelView) {
			updateCities();
		} else if (wheel == cityAreaWheelView) {
			updateAreas();
		} else if (wheel == areaAreaWheelView) {

		}
	}

	/**
	 * Each value is cast to String, so a non-String under "province", "city" or "area" throws
	 * ClassCastException. Missing or null keys keep the earlier defaults, and new values take
	 * effect on the next showAreaPop.
	 */
	public void setParamMap(Map<String, Object> paramMap) {
		if(paramMap!=null){
			Object object = paramMap.get("province");
			if(object!=null){
				provinceId = (String) object;
			}
			object = paramMap.get("city");
			if(object!=null){
				cityId = (String) object;
			}
			object = paramMap.get("area");
			if(object!=null){
				areaId = (String) object;
			}
		}
	}
}
