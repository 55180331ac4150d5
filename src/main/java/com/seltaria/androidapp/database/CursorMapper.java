/*
 * Turns database cursors into bean lists for the voice and news screens. Each static method walks
 * its cursor from the first row to the last, copies named columns into one bean per row, and
 * closes the cursor before returning. Callers pass an open, non-null cursor and must not use it
 * afterwards. toVoiceBeans also checks external storage for each draft's audio file. It deletes
 * draft rows whose file is gone through the DatabaseManager singleton, then calls close() to bring
 * that manager's open count back down.
 */
package com.seltaria.androidapp.database;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.bean.masterPublish.news.NewsBean;
import com.seltaria.androidapp.bean.masterPublish.voice.VoiceBean;
import com.seltaria.androidapp.bean.monk.VoiceListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cursor 封装类，转成对象集合数据
 */
@SuppressWarnings("unused")
public class CursorMapper {

	/**
	 * 映射高僧语音列表
	 * 
	 * @param cursor 游标，读取后关闭
	 * @return 语音列表
	 */
	public static List<VoiceListBean> toVoiceListBeans(Cursor cursor) {
		// An empty cursor makes moveToFirst false, so the loop is skipped and an empty list comes
		// back with the cursor still closed.
		List<VoiceListBean> list = new ArrayList<VoiceListBean>();
		if (cursor.moveToFirst()) {
			do {
				VoiceListBean vlb = new VoiceListBean();
				String masterId = cursor.getString(cursor
						.getColumnIndex("master_id"));
				String templeId = cursor.getString(cursor
						.getColumnIndex("temple_id"));
				String voiceId = cursor.getString(cursor
						.getColumnIndex("voice_id"));

				String masterName = cursor.getString(cursor
						.getColumnIndex("master_name"));
				String masterAvatar = cursor.getString(cursor
						.getColumnIndex("master_avatar"));
				String templeName = cursor.getString(cursor
						.getColumnIndex("temple_name"));
				String voiceTitle = cursor.getString(cursor
						.getColumnIndex("voice_title"));
				String voiceTitle1 = cursor.getString(cursor
						.getColumnIndex("voice_title1"));
				String voiceText = cursor.getString(cursor
						.getColumnIndex("voice_text"));
				String voiceTime = cursor.getString(cursor
						.getColumnIndex("voice_time"));
				String voiceAddress = cursor.getString(cursor
						.getColumnIndex("voice_address"));
				String voiceUrl = cursor.getString(cursor
						.getColumnIndex("voice_url"));
				// iscomplete and length are read as ints; length is turned into text further down,
				// so a stored 42 reaches the bean as "42".
				int isComplete = cursor.getInt(cursor
						.getColumnIndex("iscomplete"));
				int voiceLength = cursor.getInt(cursor
						.getColumnIndex("length"));

				vlb.setDateTime(voiceTime);
				vlb.setMasterAvatar(masterAvatar);
				vlb.setMasterId(masterId);
				vlb.setMasterName(masterName);
				vlb.setTempleId(templeId);
				vlb.setTempleName(templeName);
				vlb.setVoiceId(voiceId);
				vlb.setVoiceText(voiceText);
				vlb.setVoiceTitle(voiceTitle);
				vlb.setVoicetitle(voiceTitle1);
				vlb.setVoiceUrl(voiceUrl);
				// Starts false and only the check below can set it, so sdFile is true only when
				// iscomplete is 1, voice_address is non-empty and that path names an existing
				// regular file; a completed row whose file was removed reports false.
				vlb.setSdFile(false);
				vlb.setLength(voiceLength + "");

				if (isComplete == 1 && !TextUtils.isEmpty(voiceAddress)) {
					File file = new File(voiceAddress);
					if (file.exists() && file.isFile()) {
						vlb.setSdFile(true);
					}
				}

				list.add(vlb);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}

	/**
	 * 映射草稿箱语音，本地文件不存在的草稿会被删除
	 * 
	 * @param cursor 游标，读取后关闭
	 * @return 语音草稿列表
	 */
	public static List<VoiceBean> toVoiceBeans(Cursor cursor) {
		// Only rows with a non-empty voice_name and an existing file reach the list; a row with an
		// empty voice_name is skipped and is not deleted.
		List<VoiceBean> list = new ArrayList<VoiceBean>();
		if (cursor.moveToFirst()) {
			do {
				VoiceBean vb = new VoiceBean();
				String ids = cursor.getString(cursor
						.getColumnIndex("id"));

				String voiceName = cursor.getString(cursor
						.getColumnIndex("voice_name"));
				String voiceDesc = cursor.getString(cursor
						.getColumnIndex("voice_desc"));
				String voiceDataTime = cursor.getString(cursor
						.getColumnIndex("voice_datatime"));
				String voiceTitle = cursor.getString(cursor
						.getColumnIndex("voice_title"));

				int voiceTime = cursor.getInt(cursor
						.getColumnIndex("voice_time"));
				vb.setId(ids);
				vb.setVoiceName(voiceName);
				vb.setVoiceDesc(voiceDesc);
				vb.setVoiceDataTime(voiceDataTime);
				vb.setPublish_voicetitle(voiceTitle);
				vb.setVoiceTime(voiceTime);

				if (!TextUtils.isEmpty(voiceName)) {
					// The file is looked up as <external storage>/zhihuisiyuan/<voice_name>, so
					// voice_name is joined as a plain name under that folder.
					File file = new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ File.separator
									+ "zhihuisiyuan" + File.separator+ voiceName);

					if (file.exists() && file.isFile()) {
						list.add(vb);
					} else {
						// Deletes the draft by its id; delete() goes through open() and raises the
						// manager's open count, and the close() right after lowers it again so the
						// count stays balanced.
						DatabaseManager.getInstance(MyApp.getInstance()).delete("master_draft_voice", "id=?", ids);
						DatabaseManager.getInstance(MyApp.getInstance()).close();
					}
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}

	/**
	 * 映射草稿箱资讯
	 * 
	 * @param cursor 游标，读取后关闭
	 * @return 资讯草稿列表
	 */
	public static List<NewsBean> toNewsBeans(Cursor cursor) {
		List<NewsBean> list = new ArrayList<NewsBean>();
		if (cursor.moveToFirst()) {
			do {
				NewsBean nb = new NewsBean();
				// Every column, including the integer datatime, is read with getString, so the
				// bean receives numbers in their text form.
				String id = cursor.getString(cursor
						.getColumnIndex("id"));
				String title = cursor.getString(cursor
						.getColumnIndex("title"));
				String thumb = cursor.getString(cursor
						.getColumnIndex("thumb"));
				String hasdonation = cursor.getString(cursor
						.getColumnIndex("hasdonation"));
				String bgmusicId = cursor.getString(cursor
						.getColumnIndex("bgmusicid"));
				String bgmusicName = cursor.getString(cursor
						.getColumnIndex("bgmusicname"));
				String bgmusicArtist = cursor.getString(cursor
						.getColumnIndex("bgmusicartist"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				String datatime = cursor.getString(cursor
						.getColumnIndex("datatime"));

				nb.setId(id);
				nb.setTitle(title);
				nb.setThumb(thumb);
				nb.setHasdonation(hasdonation);
				nb.setBgmusicid(bgmusicId);
				nb.setBgmusicname(bgmusicName);
				nb.setBgmusicartist(bgmusicArtist);
				nb.setContent(content);
				nb.setDatatime(datatime);

				list.add(nb);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list;
	}
}
