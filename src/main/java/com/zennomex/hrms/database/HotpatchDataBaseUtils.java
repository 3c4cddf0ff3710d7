/*
 * Keeps a small SQLite table of installed local apps and hands them back as ApplicationBeans. Each
 * call opens a fresh helper and database, runs synchronously and closes the database before it
 * returns. replace writes one row; queryAll reads every row into a map keyed by menu id.
 */
package com.zennomex.hrms.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.utils.Utils;

import java.util.HashMap;

/**
 * The installed local apps, one row a menu id, in SQLite.
 */
public class HotpatchDataBaseUtils {
    private static final String TABLE = "hotpatch";
    /**
     * Order matters: queryAll reads the cursor by position, from index 0 (menuId) to 4
     * (isCoverNavBar), so reordering this array changes which value each setter receives.
     */
    private static final String[] COLUMNS = {"menuId", "menuName", "menuLocalPath", "menuVersion", "isCoverNavBar"};

    public interface IqueryallCallBack {
        void success(HashMap<String, ApplicationBean> data);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "hotpatch.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // menuId is the primary key, which is what lets replace overwrite an app's row instead
            // of adding a second one.
            db.execSQL("CREATE TABLE " + TABLE + " (menuId TEXT PRIMARY KEY, menuName TEXT, menuLocalPath TEXT,"
                    + " menuVersion TEXT, isCoverNavBar TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static SQLiteDatabase open() {
        return new Helper(Utils.getContext()).getWritableDatabase();
    }

    /**
     * Hands every installed app, keyed by menu id, to the callback before it returns.
     */
    public static void queryAll(IqueryallCallBack callBack) {
        HashMap<String, ApplicationBean> data = new HashMap<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ApplicationBean bean = new ApplicationBean();
            bean.setMenuId(cursor.getString(0));
            bean.setMenuName(cursor.getString(1));
            bean.setMenuLocalPath(cursor.getString(2));
            bean.setMenuVersion(cursor.getString(3));
            bean.setIsCoverNavBar(cursor.getString(4));
            // Only these five fields are filled; every other ApplicationBean field stays null, and
            // catalogue stays false.
            data.put(bean.getMenuId(), bean);
        }
        cursor.close();
        db.close();
        // Runs on the caller's thread after the database is closed; an empty table still reaches
        // this call, with an empty map.
        callBack.success(data);
    }

    /**
     * Records the app as installed, replacing its row.
     */
    public static void replace(ApplicationBean bean) {
        SQLiteDatabase db = open();
        // REPLACE INTO removes any row with the same menuId and then inserts this one; the values
        // are passed as bound arguments rather than written into the SQL text.
        db.execSQL("REPLACE INTO " + TABLE + " (menuId, menuName, menuLocalPath, menuVersion, isCoverNavBar) VALUES (?, ?, ?, ?, ?)",
                new Object[]{bean.getMenuId(), bean.getMenuName(), bean.getMenuLocalPath(), bean.getMenuVersion(), bean.getIsCoverNavBar()});
        db.close();
    }
}
