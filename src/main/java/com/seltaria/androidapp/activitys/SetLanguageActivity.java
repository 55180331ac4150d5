/*
 * Lets the user pick the app language from a radio group that starts checked according to the
 * saved preference. On save, the chosen locale is written into the Resources configuration and its
 * name is stored under the "language" preference. The two emotion catalogs are then released and
 * ExitAppActivity is launched with "1", so the app restarts in the new locale.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.utils.PEmotionCatalog;
import com.seltaria.androidapp.rongyun.utils.QEmotionCatalog;
import com.seltaria.androidapp.util.LocaleUtils;

import java.util.Locale;

public class SetLanguageActivity extends BaseActivity implements View.OnClickListener {


	private RadioGroup languageGroup;

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_set_language);
		initViews();
	}

	private void initViews() {
		languageGroup = (RadioGroup) findViewById(R.id.rg_language);
		
		TextView saveSetting = (TextView) findViewById(R.id.save_language_setting);
		findViewById(R.id.back_rl).setOnClickListener(this);
		
		String nowLanguage = LocaleUtils.getSavedLanguage();

		//根据存储的配置选择当前的语言
		switch (nowLanguage) {
			// These keys are the same strings that onClick writes, so a saved choice is re-checked
			// on the next visit. An unknown value leaves every button unchecked.
			case "SIMPLIFIED_CHINESE":
				languageGroup.check(R.id.rbtn_simple);
				break;
			case "TRADITIONAL_CHINESE":
				languageGroup.check(R.id.rbtn_traditonal);
				break;
			case "ENGLISH":
				languageGroup.check(R.id.rbtn_english);
				break;
			case "DEFAULT":
				languageGroup.check(R.id.rbtn_system);
				break;
			default:
				break;
		}
				
		// The save TextView is handed to the listener rather than wired here.
		languageGroup.setOnCheckedChangeListener(new LanguageCheckListener(this,saveSetting));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.save_language_setting:
			
			//选择完成，更新应用，退出应用
			int itemId = languageGroup.getCheckedRadioButtonId();
			
			Resources resources = getResources(); // 获得res资源对象
			DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
			Configuration config = resources.getConfiguration(); // 获得设置对象
			SharedPreferences sp = activity.getSharedPreferences("language",
					Context.MODE_PRIVATE);
			// The default branch covers both the system option and the case where nothing is
			// checked (-1). Either way it applies Locale.getDefault() and stores "DEFAULT".
			switch (itemId) {
				case R.id.rbtn_simple:
					config.locale = Locale.SIMPLIFIED_CHINESE; // 简体中文
					resources.updateConfiguration(config, dm);
					// commit writes synchronously, so the value is saved before the exit activity
					// starts.
					sp.edit().putString("language", "SIMPLIFIED_CHINESE").commit();
					break;
				case R.id.rbtn_traditonal:
					config.locale = Locale.TRADITIONAL_CHINESE; // 繁体中文
					resources.updateConfiguration(config, dm);
					sp.edit().putString("language", "TRADITIONAL_CHINESE").commit();
					break;
				case R.id.rbtn_english:
					config.locale = Locale.ENGLISH; // 英文
					resources.updateConfiguration(config, dm);
					sp.edit().putString("language", "ENGLISH").commit();
					break;
				default:
					config.locale = Locale.getDefault(); // 系统默认
					resources.updateConfiguration(config, dm);
					sp.edit().putString("language", "DEFAULT").commit();
					break;
			}
			
			// The emotion catalogs are released so that they are rebuilt after the restart rather
			// than reused with the old resources.
			PEmotionCatalog.getInstance().release();
			QEmotionCatalog.getInstance().release();
			ExitAppActivity.launch(activity,"1");
			
			break;
		default:
			break;
		}
	}
}
