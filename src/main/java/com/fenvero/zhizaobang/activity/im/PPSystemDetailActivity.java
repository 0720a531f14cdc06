/*
 * Shows a detail screen titled 详情 from the activity_ppsystemdetail layout; its view setup and
 * response handling currently do nothing.
 */
package com.fenvero.zhizaobang.activity.im;

import android.content.Context;
import android.os.Bundle;

import com.briribex.common.conn.Response;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;

public class PPSystemDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ppsystemdetail;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {

        initView();
    }

    private void initView(){
    }

    @Override
    public String setTitle() {
        return "详情";
    }

    @Override
    public void DealData(Response response) {
    }

}
