package com.zennomex.hrms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennomex.hrms.bean.TopContactBean;
import com.zennomex.hrms.utils.Utils;

/**
 * The often used contacts, one row a contact and menu id, in SQLite.
 */
public class ContactDataBaseUtils {
    public static final String DB_NAME = "contact.db";
    public static final String TABLE = "top_contact";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (accountNumber TEXT, targetName TEXT, gender TEXT, menuId TEXT,"
                    + " PRIMARY KEY (accountNumber, menuId))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Saves the contact, replacing the one with the same account number and menu id.
     */
    public static void replace(TopContactBean bean) {
        SQLiteDatabase db = new Helper(Utils.getContext()).getWritableDatabase();
        db.execSQL("REPLACE INTO " + TABLE + " (accountNumber, targetName, gender, menuId) VALUES (?, ?, ?, ?)",
                new Object[]{bean.getAccountNumber(), bean.getTargetName(), bean.getGender(), bean.getMenuId()});
        db.close();
    }
}
