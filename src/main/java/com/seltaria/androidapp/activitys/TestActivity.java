/*
 * Sets up a screen with two text inputs, a text view and a start button, and routes the button's
 * clicks to this activity's onClick.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;

/**
 * test activity
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText contentEdit;
    private EditText keyEdit;
    private TextView textView;
    @Override
    protected void initPage(Bundle savedInstanceState) {
        // The layout must be set before initViews, because findViewById looks the ids up in the
        // content view.
        setContentLayout(R.layout.activity_test);

        context = this;
        initViews();
    }

    private void initViews() {

        contentEdit = (EditText) findViewById(R.id.content);
        keyEdit = (EditText) findViewById(R.id.key);
        textView = (TextView) findViewById(R.id.text);
        // Only the start button gets a listener, so onClick sees only its clicks.
        findViewById(R.id.start).setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
    }
}
