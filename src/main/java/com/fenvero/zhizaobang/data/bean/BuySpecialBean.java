package com.fenvero.zhizaobang.data.bean;

import com.briribex.common.bean.BaseBean;

/**
 * The special offer row that AppBuyDB stores and reads back.
 */
public class BuySpecialBean extends BaseBean {
}
