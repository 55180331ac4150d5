package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 描述：清空任务栈后重新进入应用，"1"进入主页，"2"进入登录页
 */
public class ExitAppActivity extends Activity {

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, ExitAppActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        Intent intent = null;
        if ("1".equals(type)) {
            intent = new Intent(this, MainActivity.class);
        } else if ("2".equals(type)) {
            intent = new Intent(this, LoginActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
