/*
 * Stores saved accounts (id, user name, password, login flag, last time) in one SQLite table and
 * maps them to and from LTUserData. Each method gets the writable database from SQLiteOpenHelper,
 * does one operation and closes the database in finally, so no connection stays open between
 * calls. Exceptions are printed and swallowed. saveData then returns 0, and queryData returns
 * whatever rows it had read before the failure, often an empty list.
 */
package com.lanbebex.sdk.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LTSQLiteHelper extends SQLiteOpenHelper {
	/**
	 * Raising this calls onUpgrade, which is empty, so a schema change also needs code there.
	 */
	public static final int VERSION = 1;                 // 数据库版本号
	public static final int MAX_COUNT = 10;              // 最大保存数量
	
	public static final String DATABASE_NAME = "lanbebex_sdk.db";
	public static final String TABLE_NAME = "lanbebex_account";
	public static final String DATABASE_DIR = "/longtengsdk/db"; // 数据库在SD卡上的存储路径
	
	public static final String ID = "id";
	public static final String USER_NAME = "user_name";  // 用户名
	public static final String PASSWORD = "password";	   // 密码
	public static final String IS_LOGIN = "is_login";	   // 是否登录
	public static final String LAST_TIME = "last_time";	   // 最后一次登录的时间
	
	/**
	 * AUTOINCREMENT stops SQLite from reusing ids of deleted rows. IF NOT EXISTS makes repeated
	 * execution harmless.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
		+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ USER_NAME + " TEXT,"
		+ PASSWORD + " TEXT,"
		+ IS_LOGIN + " INT,"
		+ LAST_TIME + " TEXT);";
	
	public LTSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL(CREATE_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clearData() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// The where clause "1" matches every row.
			db.delete(TABLE_NAME, "1", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void deleteData(int id) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// The id is an int, so the clause is always a plain numeric comparison.
			db.delete(TABLE_NAME, ID + "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * If data.id > 0, the id is included, so REPLACE removes the row with that id and inserts the
	 * new values. Otherwise SQLite assigns a new id. Returns the row id, -1 if replace reports
	 * failure, or 0 on exception. For example, saving id 3 returns 3, and saving a new record
	 * after ids up to 5 have been used returns 6.
	 */
	public int saveData(LTUserData data) {
		int id = 0;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			if (data.id > 0) {
				values.put(ID, data.id);
			}
			values.put(USER_NAME, data.userName);
			values.put(PASSWORD, data.password);
			values.put(IS_LOGIN, (data.isLogin) ? 1 : 0);
			values.put(LAST_TIME, data.time);
			id = (int) db.replace(TABLE_NAME, ID, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return id;
	}
	
	/**
	 * where and orderBy go straight to SQLiteDatabase.query, and null means all rows or no set
	 * order. For example, orderBy LAST_TIME + " DESC" lists the latest time string first.
	 */
	public List<LTUserData> queryData(String where, String orderBy) {
		SQLiteDatabase db = null;
		List<LTUserData> retList = new ArrayList<LTUserData>();
		try {
			db = getWritableDatabase();
			Cursor cursor = db.query(TABLE_NAME, null, where, null, null, null, orderBy);
			int idIndex = cursor.getColumnIndex(ID);
			int userNameIndex = cursor.getColumnIndex(USER_NAME);
			int passwordIndex = cursor.getColumnIndex(PASSWORD);
			int isLoginIndex = cursor.getColumnIndex(IS_LOGIN);
			int lastTimeIndex = cursor.getColumnIndex(LAST_TIME);
			
			// With an empty result, moveToFirst fails and isAfterLast is true, so the loop never
			// runs and an empty list is returned.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				LTUserData data = new LTUserData();
				data.id = cursor.getInt(idIndex);
				data.userName = cursor.getString(userNameIndex);
				data.password = cursor.getString(passwordIndex);
				// Turns the stored 1/0 back into a boolean.
				data.isLogin = cursor.getInt(isLoginIndex) != 0;
				data.time = cursor.getString(lastTimeIndex);
				retList.add(data);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return retList;
	}
}
