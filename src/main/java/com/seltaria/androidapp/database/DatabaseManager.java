/*
 * Provides one shared, reference-counted SQLite connection with wrappers for insert, update,
 * delete, queries and table maintenance. The data methods go through open(), which raises
 * openCount and opens the database through DatabaseHelper only when the count goes from 0 to 1.
 * close() lowers the count and closes the database only when it returns to 0. A caller keeps the
 * count balanced by following a call with close(), as CursorMapper does after delete. The wrappers
 * catch RuntimeException and report failure as false, null, 0 or an empty list.
 */
package com.seltaria.androidapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.seltaria.androidapp.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database操作类
 */
@SuppressWarnings("unused")
public class DatabaseManager { 
	
	// 数据库管理
    private static DatabaseHelper dbHelper;
    // 数据库操作对象
    private static SQLiteDatabase database;
    
    // 打开数据次数
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * 构造器
     * ---
     * @param ctx
     *         上下文对象
     */
    private DatabaseManager(Context ctx) {
        // With a null Context dbHelper stays null; open() then meets a NullPointerException,
        // catches it and returns false.
        if (ctx != null) {
            dbHelper = DatabaseHelper.getInstance(ctx);
        }
    }

    /**
     * 获取单例
     * ---
     * @param ctx
     *         上下文对象
     * @return {@code DatabaseManager} 对象
     */
    public static DatabaseManager getInstance(Context ctx) {
        // The instance comes from the holder class, built once on first use with
        // MyApp.getInstance() as its Context.
        return DatabaseManager.SingletonHolder.instance;
    }

    /**
     * 注意：执行open后，若有异常需用close()关闭
     * 
     * @return true or false
     */
    public synchronized boolean open() {
        boolean isSuccess = true;
        try {
            // The count rises even when opening throws: a first call goes 0 to 1 and opens the
            // database, a second goes 1 to 2 and reuses it, and a failed first call still leaves
            // the count at 1.
            if (openCount.incrementAndGet() == 1) {
                // 只有在其引用数=1的时候，才打开数据库
                database = dbHelper.getWritableDatabase();
            }
        } catch (RuntimeException e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 执行一条没有返回值的sql语句
     * 
     * @param tableName
     *            表名
     * @param sql
     *            sql语句
     * @return true or false
     */
    public boolean execSql(String tableName, String sql) {
        boolean isSuccess = false;
        // Only the emptiness of tableName is checked; the SQL string itself runs as given.
        if (TextUtils.isEmpty(tableName)) {
            return isSuccess;
        }
        if (open()) {
            try {
                database.execSQL(sql);
                isSuccess = true;
            } catch (RuntimeException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 插入一条数据
     * 
     * @param tableName
     *            表名
     * @param nullColumnHack
     *            空列名
     * @param cv
     *            内容ContentValues
     * @return true or false
     */
    public boolean insert(String tableName, String nullColumnHack, ContentValues cv) {
        boolean isSuccess = false;
        if (open()) {
            try {
                // SQLiteDatabase.insert returns -1 when the row could not be inserted, which
                // becomes false here.
                long result = database.insert(tableName, nullColumnHack, cv);
                if (result != -1) {
                    isSuccess = true;
                }
            } catch (RuntimeException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 插入或更新数据库数据
     * 
     * @param tableName
     *            表名
     * @param nullColumnHack
     *            空列名
     * @param cv
     *            更新数据内容
     * @param where
     *            判断唯一的条件
     * @param whereArgs
     *            判断唯一的条件对应的值
     */
    public void insertOrUpdate(String tableName, String nullColumnHack, ContentValues cv,
            String where, String... whereArgs) {
        // Counts the rows matching where: none gives an insert, exactly one an update in place,
        // and two or more are all deleted and replaced by one inserted row. Each inner call opens
        // again, so one call here raises openCount by three, or by four when duplicates are
        // replaced.
        if (open()) {
            try {
                Cursor cursor = query(tableName, where, whereArgs);
                if (cursor == null || cursor.getCount() == 0) {
                    insert(tableName, nullColumnHack, cv);
                } else if (cursor.getCount() == 1) {
                    update(tableName, cv, where, whereArgs);
                } else {
                    delete(tableName, where, whereArgs);
                    insert(tableName, nullColumnHack, cv);
                }
                closeCursor(cursor);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        release();
    }

    /**
     * 释放数据库
     */
    public synchronized void release() {
        // Pairs with the increment in open(): at 2 the count drops to 1 and the database stays
        // open; only reaching exactly 0 closes it.
        if (openCount.decrementAndGet() == 0) {
            try {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 查询数据库，并按指定字段排序
     * 
     * @param tableName
     *            表名
     * @param orderBy
     *            排序字段
     * @return 查询结果
     */
    public Cursor queryOrdered(String tableName, String orderBy) {
        Cursor cursor = null;
        if (open()) {
            try {
                // 第一个参数添加，去重调用distinct true
                cursor = database.query(tableName, null, null, null, null, null, orderBy);
            } catch (RuntimeException e) {
            }
        }
        return cursor;
    }

    /**
     * 按条件查询数据库
     * 
     * @param tableName
     *            表名
     * @return 查询结果
     */
    public Cursor query(String tableName, String where, String... whereArgs) {
        Cursor cursor = null;
        if (open()) {
            try {
                // 第一个参数添加，去重调用distinct true
                cursor = database.query(tableName, null, where, whereArgs, null, null, null);
            } catch (RuntimeException e) {
            }
        }
        return cursor;
    }

    /**
     * 查询数据库，并按指定字段排序
     * 
     * @param tableName
     *            表名
     * @return 查询结果
     */
    public Cursor queryWithOrder(String tableName, String orderBy, String where, String... whereArgs) {
        Cursor cursor = null;
        if (open()) {
            try {
                // 第一个参数添加，去重调用distinct true
                cursor = database.query(tableName, null, where, whereArgs, null, null, orderBy);
            } catch (RuntimeException e) {
            }
        }
        return cursor;
    }

    /**
     * 查询该表所有数据
     * 
     * @param tableName
     *            表名
     * @return 查询结果
     */
    public List<ContentValues> selectAll(String tableName) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        if (open()) {
            try {
                // A null tableName throws here and is caught, giving an empty list.
                String selectAllSql = "SELECT * FROM " + tableName.trim();
                Cursor cursor = database.rawQuery(selectAllSql, null);
                String[] colName = cursor.getColumnNames();
                if (cursor.moveToFirst()) {
                    do {
                        ContentValues cv = new ContentValues();
                        for (int i = 0; i < colName.length; i++) {
                            // Every value goes into the ContentValues as the String from
                            // getString, keyed by its column name.
                            cv.put(colName[i], cursor.getString(i));
                        }
                        list.add(cv);
                    } while (cursor.moveToNext());
                }
                closeCursor(cursor);
            } catch (RuntimeException e) {
            }
        }
        return list;
    }

    /**
     * 更新数据
     * 
     * @param tableName
     *            表名
     * @param cv
     *            更新数据内容
     * @param where
     *            判断唯一的条件
     * @param whereArgs
     *            判断唯一的条件对应的值
     * @return true or false
     */
    public boolean update(String tableName, ContentValues cv, String where, String... whereArgs) {
        boolean isSuccess = false;
        if (open()) {
            try {
                int result = database.update(tableName, cv, where, whereArgs);
                // Zero matching rows with no error still gives false, so false does not by itself
                // mean the statement failed.
                if (result > 0) {
                    isSuccess = true;
                }
            } catch (RuntimeException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 删除数据
     * 
     * @param tableName
     *            表名
     * @param where
     *            条件
     * @param whereArgs
     *            条件对应的值
     * @return true or false
     */
    public boolean delete(String tableName, String where, String... whereArgs) {
        boolean isSuccess = false;
        if (open()) {
            try {
                int result = database.delete(tableName, where, whereArgs);
                // As with update, a delete that matches no row returns false.
                if (result > 0) {
                    isSuccess = true;
                }
            } catch (RuntimeException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 删除表
     * 
     * @param tableName
     *            表名
     * @return true or false
     */
    public boolean dropTable(String tableName) {
        boolean isSuccess = false;
        if (open()) {
            try {
                // There is no IF EXISTS, so dropping a missing table throws, is caught and gives
                // false.
                String sql = "DROP TABLE " + tableName;
                database.execSQL(sql);
                isSuccess = true;
            } catch (RuntimeException e) {
            }
        }
        return isSuccess;
    }

    /**
     * 清除表数据
     * 
     * @param tableName
     *            表名
     */
    public void clearTable(String tableName) {
        if (open()) {
            try {
                // Removes every row but keeps the table and its schema.
                String sql = "DELETE FROM " + tableName + ";";
                database.execSQL(sql);
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 获取表数据数目
     * 
     * @param tableName
     *            表名
     */
    public int count(String tableName) {
        int count = 0;
        try {
            // Counts by loading all rows through queryOrdered; any failure leaves the result at 0,
            // the same value an empty table gives.
            Cursor cursor = queryOrdered(tableName, null);
            if (cursor != null) {
                count = cursor.getCount();
                closeCursor(cursor);
            }
        } catch (RuntimeException e) {
        }
        return count;
    }

    /**
     * 开始事务
     * 
     * @param isStart
     *            true 表示开启事务，false表示结束事务
     */
    public void transact(boolean isStart) {
        if (open()) {
            try {
                // true begins a transaction; false always marks it successful before ending it, so
                // this method only commits and offers no rollback.
                if (isStart) {
                    database.beginTransaction();
                } else {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                }
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * 关闭游标
     *
     * @param cursor
     *        游标
     */
    public void closeCursor(Cursor cursor) {
        try {
            // A null or already closed cursor is left alone, so a second call on the same cursor
            // does nothing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * 单例静态类
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which happens only inside getInstance.
         */
        public static final DatabaseManager instance = new DatabaseManager(MyApp.getInstance());
    }
}
