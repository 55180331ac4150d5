/*
 * Runs the cleanup after a news article is published from the preview screen. On message 200 it
 * removes the article's saved draft when an id is set, reports the removal, returns result 200,
 * removes local files and closes the preview.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.database.DatabaseManager;

class PreviewNewsHandler extends Handler {

	final PreviewNewsActivity activity;

	PreviewNewsHandler(PreviewNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 200:
			// 关闭界面
			if (!TextUtils.isEmpty(activity.articleId)) {
				// The draft row is keyed by articleId. When the id is empty there is no saved
				// draft, so the database delete and the broadcast are both skipped.
				DatabaseManager.getInstance(MyApp.getInstance()).delete("master_draft_news", "id=?",
						activity.articleId);
				// The shared database manager is closed right after this single delete.
				DatabaseManager.getInstance(MyApp.getInstance()).close();
				// 通知草稿已删除
				activity.sendBroadcast(new Intent("hasDeleteNews"));
			}
			activity.setResult(200);
			// 删除本地文件
			activity.deleteLocalFiles();
			activity.finish();
			break;
		}
	}
}
