package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * The PaDou points a shake won (ShakeBean.padou).
 */
public class ShakePaDouBean extends BaseBean {
}
