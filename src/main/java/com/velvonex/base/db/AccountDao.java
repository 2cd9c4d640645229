/*
 * SQLite store with two tables: third-party accounts keyed by user_id and xc accounts keyed by
 * username. A single helper instance bound to the application context serves all callers. Each
 * method opens the database on demand through getReadableDatabase or getWritableDatabase, and
 * every cursor it opens is closed before returning. hasThirdAccountInfo lets a caller choose
 * between updateThirdAccountInfo, which only changes existing rows, and saveThirdAccountInfo,
 * which only adds new ones.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonex.base.bean.ThirdAccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号库：第三方账号（按用户 id）和激活接口下发的星辰账号
 */
public class AccountDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "jh_account.db";
    /**
     * Version 1 with an empty onUpgrade; raising the version without filling in onUpgrade leaves
     * the existing tables as they are.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_THIRD = "third_account";
    private static final String TABLE_XC = "xc_account";

    private static AccountDao mAccountDao;

    private AccountDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized AccountDao getInstance(Context context) {
        if (mAccountDao == null) {
            // Uses the application context, so the shared helper never holds an Activity.
            mAccountDao = new AccountDao(context.getApplicationContext());
        }
        return mAccountDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_THIRD + " (user_id TEXT PRIMARY KEY, access_token TEXT, account_type INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_XC + " (username TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 保存星辰账号，同名账号覆盖密码
     */
    public void saveXingChenAccountInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // username is the primary key, so saving the same name again replaces the whole row.
        getWritableDatabase().insertWithOnConflict(TABLE_XC, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean hasThirdAccountInfo(String userId) {
        Cursor cursor = getReadableDatabase().query(TABLE_THIRD, new String[]{"user_id"},
                "user_id = ?", new String[]{userId}, null, null, null);
        try {
            // True as soon as one matching row exists.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void updateThirdAccountInfo(String userId, String accessToken) {
        ContentValues values = new ContentValues();
        values.put("access_token", accessToken);
        // An unknown userId matches no row, so nothing changes and no row is created.
        getWritableDatabase().update(TABLE_THIRD, values, "user_id = ?", new String[]{userId});
    }

    public void saveThirdAccountInfo(String userId, String accessToken, int accountType) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("access_token", accessToken);
        values.put("account_type", accountType);
        // A duplicate user_id violates the primary key; SQLiteDatabase.insert then returns -1
        // instead of throwing, and the existing row stays as it was.
        getWritableDatabase().insert(TABLE_THIRD, null, values);
    }

    /**
     * 所有第三方账号，没有时为空列表
     */
    public List<ThirdAccountInfo> queryAllThirdAccountInfo() {
        List<ThirdAccountInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_THIRD,
                new String[]{"user_id", "access_token", "account_type"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ThirdAccountInfo info = new ThirdAccountInfo();
                // The column indexes follow the projection order given in the query above.
                info.setUserId(cursor.getString(0));
                info.setAccessToken(cursor.getString(1));
                info.setAccountType(cursor.getInt(2));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
