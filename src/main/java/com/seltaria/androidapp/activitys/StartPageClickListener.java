/*
 * On a click on the start page, reads the install_first preferences. On the first click it stores
 * first_start as false, opens LoginActivity and finishes; on later clicks it only finishes. A
 * missing key counts as a first start.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class StartPageClickListener implements View.OnClickListener
{
    final StartPageActivity activity;

    StartPageClickListener(StartPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        SharedPreferences sharedPreferences = activity.context.getSharedPreferences("install_first",Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("first_start", true))
        {
            // commit writes synchronously, so the flag is stored before LoginActivity is started.
            sharedPreferences.edit().putBoolean("first_start",false).commit();
            Intent intent = new Intent(activity.context, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        else
        {
            activity.finish();
        }
    }
}
