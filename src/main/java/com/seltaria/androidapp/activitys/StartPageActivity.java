/*
 * Guide page that sets its layout in initPage and sends taps on both the image and the button to a
 * single StartPageClickListener.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;

import com.seltaria.androidapp.R;

/**
 * 描述：首次安装的引导页，点击进入登录
 */
public class StartPageActivity extends BaseActivity {

    /**
     * Set to this activity in initPage and null before it runs.
     */
    Context context;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_start_page);
        context = this;
        // One listener instance serves both views, so a tap on either one takes the same path.
        StartPageClickListener listener = new StartPageClickListener(this);
        findViewById(R.id.iv_start_page).setOnClickListener(listener);
        findViewById(R.id.btn_start_page).setOnClickListener(listener);
    }
}
