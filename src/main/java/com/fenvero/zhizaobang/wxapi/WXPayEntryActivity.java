package com.fenvero.zhizaobang.wxapi;

/**
 * WeChat starts this screen with its answer to a payment; it is handed on as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
