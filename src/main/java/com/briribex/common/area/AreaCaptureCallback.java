/*
 * Receives the picker result: the chosen province, city and district beans, or three nulls on
 * cancel.
 */
package com.briribex.common.area;

import com.briribex.data.bean.CityBean;

/**
 * @Title: AreaCaptureCallback.java
 * @Description: 地区选择事件回调接口
 */
public interface AreaCaptureCallback {

	public void onAreaChangeFinished(CityBean provinceBean,CityBean cityBean,CityBean areaBean);

}
