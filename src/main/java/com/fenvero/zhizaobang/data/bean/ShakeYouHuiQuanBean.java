package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * The coupon a shake won (ShakeBean.coupon).
 */
public class ShakeYouHuiQuanBean extends BaseBean {
}
