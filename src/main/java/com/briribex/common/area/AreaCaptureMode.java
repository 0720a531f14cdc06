package com.briribex.common.area;

/**
 * Default and Area both show all three wheels; Province shows one, City two.
 */
public enum AreaCaptureMode {
	AreaCapture_Defalut,// 省市区
	AreaCapture_Province,// 省
	AreaCapture_City,// 市
	AreaCapture_Area;// 区

}
