package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * The member a shake found (ShakeBean.member).
 */
public class ShakeMemberBean extends BaseBean {
}
