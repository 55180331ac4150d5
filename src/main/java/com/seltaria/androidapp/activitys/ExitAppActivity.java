/*
 * Clears the current task and restarts the app at a chosen screen, then finishes itself. launch
 * starts it in a fresh task so that every activity on the back stack is dropped. onCreate then
 * reads "type" and "restart" and opens the next screen.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 描述：清空任务栈后重新进入应用，"1"进入主页，"2"进入登录页。"1" restarts the app from its launcher
 * (WelcomeActivity checks the session and loads the user's friends and groups, then comes back here
 * with restart false).
 */
public class ExitAppActivity extends Activity {

    public static void launch(Context context, String type) {
        // The two-argument form always asks for a restart.
        launch(context, type, true);
    }

    public static void launch(Context context, String type, boolean restart) {
        Intent intent = new Intent(context, ExitAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("restart", restart);
        // NEW_TASK together with CLEAR_TASK removes every other activity in the task before this
        // one starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        Intent intent = null;
        // Type "1" with restart true goes to WelcomeActivity, and with restart false to
        // MainActivity; "2" goes to LoginActivity. A null or unknown type matches nothing, because
        // the literal is the receiver of equals, so no screen is started and only finish runs.
        if ("1".equals(type) && getIntent().getBooleanExtra("restart", false)) {
            intent = new Intent(this, WelcomeActivity.class);
        } else if ("1".equals(type)) {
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
