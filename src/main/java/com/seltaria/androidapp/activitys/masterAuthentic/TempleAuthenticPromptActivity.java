/*
 * Shows the prompt for users who are not yet verified, with a back icon and a go button. Both
 * buttons close this screen, and the go button first opens TempleRegisterSearchActivity.
 */
package com.seltaria.androidapp.activitys.masterAuthentic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;

/**
 * 描述：未认证时的提示页，引导去搜索并登记寺院，完成法师认证
 */
public class TempleAuthenticPromptActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_authentic_prompt);
        findViewById(R.id.iv_authentic_prompt_back).setOnClickListener(this);
        findViewById(R.id.btn_authentic_prompt_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_authentic_prompt_go) {
            startActivity(new Intent(this, TempleRegisterSearchActivity.class));
        }
        // finish runs for every click, so the prompt is gone from the back stack once the search
        // screen opens.
        finish();
    }
}
