package com.fenvero.zhizaobang.activity.web;

import android.content.Context;
import android.os.Bundle;

import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.fenvero.zhizaobang.activity.WebBaseActivity;

/**
 * The web screen: loads its ec_url extra, joined with the "weblocal" head of config.xml as the
 * other page loads do.
 */
public class OpenWebActivity extends WebBaseActivity {

	@Override
	public void onCreate(Context ctx, Bundle savedInstanceState) {
		super.onCreate(ctx, savedInstanceState);
		String url = getIntent().getStringExtra("ec_url");
		if (!StringUtil.isEmpty(url)) {
			url = StringUtil.joinLocalUrl(ConfigUtil.newInstance(this)
					.getLinkUrlHeadByType("weblocal"), url);
			ecWebView.loadUrl(url);
		}
	}

	@Override
	public boolean isShowProgressWithPageLoad() {
		return false;
	}
}
