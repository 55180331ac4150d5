/*
 * Owns the SQLite file zhsy.db at schema version 8. onCreate builds every table with CREATE TABLE
 * IF NOT EXISTS. onUpgrade runs version steps from the stored version upward and ends by calling
 * onCreate, so any table still missing is created empty. The two voice tables are reshaped with
 * rebuildTable, which renames the table, creates the new schema and copies a named column list
 * across inside a transaction. One step also rewrites their voice_time text into seconds since the
 * epoch. A single helper is kept statically and is used by DatabaseManager.
 */
package com.seltaria.androidapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Database的帮助类
 * 创建数据库和升级数据库(手动)
 *
 */
@SuppressWarnings("unused")
public class DatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名称 ***/
	private static final String M_DB_NAME = "zhsy.db";
	/** 数据库版本 ***/
	private static final int M_DB_VERSION = 8;

	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		// Passing version 8 makes the framework call onCreate for a new file, or onUpgrade when
		// the stored version is lower.
		super(context, M_DB_NAME, null, M_DB_VERSION);
	}

	/**
	 * Builds the helper on the first call only; later calls return that same instance and ignore
	 * the Context they pass.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Every statement uses IF NOT EXISTS, which lets onUpgrade call this method after its steps
	 * without touching tables that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		String sql = null;

		// 高僧发表语音记录表
		sql = "CREATE TABLE IF NOT EXISTS master_voice("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id varchar(11) NOT NULL,"
				+ "master_id varchar(11) NOT NULL,"
				+ "temple_id varchar(11) NOT NULL,"
				+ "voice_id varchar(11) NOT NULL,"
				+ "voice_url varchar(255) NOT NULL,"
				+ "master_name varchar(255) NOT NULL,"
				+ "master_avatar varchar(255) DEFAULT NULL,"
				+ "temple_name varchar(255) DEFAULT NULL,"
				+ "voice_title varchar(255) DEFAULT NULL,"
				+ "voice_title1 varchar(255) DEFAULT NULL,"
				+ "voice_text text,"
				+ "voice_time varchar(255) DEFAULT NULL,"
				+ "voice_address varchar(255) DEFAULT NULL,"
				+ "iscomplete int NOT NULL DEFAULT 0," 
				+ "length int DEFAULT 0)"
				+ " ;";
		db.execSQL(sql);

		// 高僧语音缓存表
		sql = "CREATE TABLE IF NOT EXISTS master_cache_voice("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "user_id varchar(11) NOT NULL,"
				+ "master_id varchar(11) NOT NULL,"
				+ "temple_id varchar(11) NOT NULL,"
				+ "voice_id varchar(11) NOT NULL,"
				+ "voice_url varchar(255) NOT NULL,"
				+ "master_name varchar(255) NOT NULL,"
				+ "master_avatar varchar(255) DEFAULT NULL,"
				+ "temple_name varchar(255) DEFAULT NULL,"
				+ "voice_title varchar(255) DEFAULT NULL,"
				+ "voice_title1 varchar(255) DEFAULT NULL,"
				+ "voice_text text,"
				+ "voice_time varchar(255) DEFAULT NULL,"
				+ "voice_address varchar(255) DEFAULT NULL,"
				+ "iscomplete int NOT NULL DEFAULT 0," 
				+ "length int DEFAULT 0)"
				+ " ;";
		// Same columns as master_voice, so each upgrade step below rebuilds both tables with
		// matching column lists.
		db.execSQL(sql);
		
		// 好友表
		sql = "CREATE TABLE IF NOT EXISTS friends("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId varchar(11) NOT NULL,"
                + "name varchar(50) NOT NULL,"
				+ "avatar text NOT NULL,"
				+ "status int,"
				+ "displayName varchar(50),"
				+ "listId varchar(50),"
                + "templeId varchar(11),"
                + "templeName varchar(11),"
                + "integral varchar(4),"
				+ "userType varchar(10))"
				+ ";";
		db.execSQL(sql);

		// 用户表
		sql = "CREATE TABLE IF NOT EXISTS users("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId varchar(11) NOT NULL,"
                + "name varchar(50) NOT NULL,"
                + "avatar text NOT NULL,"
                + "status int,"
                + "displayName varchar(50),"
                + "listId varchar(50),"
                + "templeId varchar(11),"
                + "templeName varchar(11),"
                + "integral varchar(4),"
                + "userType varchar(10))"
                + ";";
		db.execSQL(sql);
		

		// 群组表
		sql = "CREATE TABLE IF NOT EXISTS groupDetail("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "groupId varchar(50) NOT NULL,"
                + "name varchar(50) NOT NULL,"
                + "avatar text NOT NULL,"
                + "inNumber int,"
                + "isRedGroup int DEFAULT 0,"
                + "maxNumber int,"
                + "silenced int ,"
                + "creatorId varchar(11) NOT NULL)"
                + ";";
		db.execSQL(sql);
		
		//BLACK表 
		sql = "CREATE TABLE IF NOT EXISTS black("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "userId varchar(11) NOT NULL,"
				+ "name varchar(50) NOT NULL,"
				+ "avatar text NOT NULL" + ")" + ";";
		db.execSQL(sql);
		
		// 群管理员
		sql = "CREATE TABLE IF NOT EXISTS groupManager("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "groupId varchar(50) NOT NULL,"
				+ "userId varchar(11) NOT NULL,"
				+ "name varchar(50) NOT NULL,"
                + "avatar text NOT NULL,"
				+ "displayName varchar(50)" + ")" + ";";
		db.execSQL(sql);

		// 创建语音草稿箱
		sql = "CREATE TABLE IF NOT EXISTS master_draft_voice("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "voice_name varchar(255) NOT NULL,"
				+ "voice_desc text NOT NULL,"
				+ "voice_datatime varchar(255) NOT NULL,"  
				+ "voice_time int(11) NOT NULL,"
				+ "voice_title varchar(255) NOT NULL"+ ") ;";
		// voice_name here is the file name that CursorMapper.toVoiceBeans looks for under the
		// zhihuisiyuan folder of external storage.
		db.execSQL(sql);

		// 创建资讯草稿箱
		sql = "CREATE TABLE IF NOT EXISTS master_draft_news("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "title varchar(255) NOT NULL,"
				+ "thumb varchar(255) NOT NULL,"
				+ "hasdonation varchar(255) NOT NULL,"
				+ "bgmusicid varchar(255),"
				+ "bgmusicname varchar(255),"
				+ "bgmusicartist varchar(255),"
				+ "content text NOT NULL,"
				+ "datatime int(11) NOT NULL" + ") ;";
		db.execSQL(sql);
	}

	/**
	 * Steps are cumulative and run in ascending order: a database at version 3 goes through the
	 * <4, <5, <6, <7 and <8 blocks in turn, while one at version 7 runs only the <8 rebuild. Each
	 * step works on the schema the earlier ones left.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 4){
			// Copies only the columns named in the list; user_id is NOT NULL in the new table, so
			// old rows that carry no user_id take its empty default.
			rebuildTable(db, "master_voice",
					"id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete",
					"CREATE TABLE IF NOT EXISTS master_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL DEFAULT '',master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
		
			rebuildTable(db, "master_cache_voice",
					"id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete",
					"CREATE TABLE IF NOT EXISTS master_cache_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL DEFAULT '',master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
		}
		// This list copies user_id and the new table gives it no default, so every copied row
		// needs a non-null user_id; rows that went through the <4 step hold the empty string
		// there.
		if(oldVersion < 5){
			rebuildTable(db, "master_voice",
					"id,user_id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete",
					"CREATE TABLE IF NOT EXISTS master_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL,master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
			rebuildTable(db, "master_cache_voice",
					"id,user_id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete",
					"CREATE TABLE IF NOT EXISTS master_cache_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL,master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
		}
		
		// Runs after the rebuilds, so the conversion works on tables already in the version 5
		// layout.
		if(oldVersion < 6){
			convertVoiceTimeToEpoch(db, "master_voice");
			convertVoiceTimeToEpoch(db, "master_cache_voice");
		}
		
		if(oldVersion < 7){
			// groupDetail is dropped with all its rows; the onCreate call at the end of this
			// method creates it again, empty.
			db.execSQL("DROP TABLE groupDetail");
		}
		
		// This step copies length as well; voice_title1 is in none of the column lists, so every
		// rebuild leaves it NULL in each copied row.
		if(oldVersion < 8){
			rebuildTable(db, "master_voice",
					"id,user_id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete,length",
					"CREATE TABLE IF NOT EXISTS master_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL,master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
			rebuildTable(db, "master_cache_voice",
					"id,user_id,master_id,temple_id,voice_id,voice_url,master_name,master_avatar,temple_name,voice_title,voice_text,voice_time,voice_address,iscomplete,length",
					"CREATE TABLE IF NOT EXISTS master_cache_voice(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id varchar(11) NOT NULL,master_id varchar(11) NOT NULL,temple_id varchar(11) NOT NULL,voice_id varchar(11) NOT NULL,voice_url varchar(255) NOT NULL,master_name varchar(255) NOT NULL,master_avatar varchar(255) DEFAULT NULL,temple_name varchar(255) DEFAULT NULL,voice_title varchar(255) DEFAULT NULL,voice_title1 varchar(255) DEFAULT NULL,voice_text text,voice_time varchar(255) DEFAULT NULL,voice_address varchar(255) DEFAULT NULL,iscomplete int NOT NULL DEFAULT 0,length int DEFAULT 0) ;");
		}
		
		// Worked example from version 6: groupDetail is dropped, both voice tables are rebuilt,
		// then this call recreates groupDetail empty while the tables that already exist are left
		// alone.
		onCreate(db);
	}
	
	/**
	 * 将语音表里的时间字段由字符串格式转为秒数
	 * @param db
	 * @param tableName
	 */
	private void convertVoiceTimeToEpoch(SQLiteDatabase db, String tableName){
		// All updates from the loop share one transaction that is always marked successful, so the
		// converted rows are committed together.
		db.beginTransaction();
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A null cursor or an empty table skips the loop and still commits the empty transaction.
		if(cursor != null && cursor.moveToFirst()){
			do{
				try {
					String voiceTime = cursor.getString(cursor
							.getColumnIndex("voice_time"));
					String voiceId = cursor.getString(cursor
							.getColumnIndex("voice_id"));
					// 时间为空的记录无法转换，跳过
					if (voiceTime == null) {
						// continue inside do-while still evaluates moveToNext, so the loop goes on
						// to the next row instead of repeating this one.
						continue;
					}
					// Parsing uses the default time zone; under UTC, 1970-01-01 00:01:40 gives
					// 100000 ms, divided by 1000 to 100 and stored as the text "100". A string
					// that does not match the pattern throws ParseException, which is swallowed,
					// so that row keeps its old text.
					long voiceTimeEpoch = sdf.parse(voiceTime).getTime() / 1000;
					ContentValues cv = new ContentValues();
					cv.put("voice_time", voiceTimeEpoch + "");
					// The update is keyed by voice_id, not id, so every row sharing that voice_id
					// receives this row's value.
					db.update(tableName, cv, "voice_id=?", new String[]{voiceId});
				} catch (ParseException e) {
				
				}
				
			}while(cursor.moveToNext());
		}
		
		if(cursor != null){
			cursor.close();
		}
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * allStr is used on both sides of the copy, so it must name only columns present in both the
	 * old and the new schema. Columns left out take their defaults in the new table, and leaving
	 * out a NOT NULL column with no default fails the copy when the old table has rows. A leftover
	 * <table>_temp table makes the rename fail.
	 */
	public void rebuildTable(SQLiteDatabase db, String tableName, String allStr, String createSql) {
        try {
            db.beginTransaction();
            // The old table is renamed rather than dropped first so its rows can still be read by
            // the INSERT ... SELECT below.
            String tempTableName = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
            db.execSQL(createSql);
            db.execSQL("INSERT INTO " + tableName + " (" + allStr + ")  SELECT " + allStr
                    + " FROM " + tempTableName);
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            // Any exception skips this line and goes on to onUpgrade's caller, so the whole upgrade,
            // version change included, rolls back and the old table stays as it was.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Both handlers rethrow unchanged; the finally block still ends the transaction
            // without it being marked successful.
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
