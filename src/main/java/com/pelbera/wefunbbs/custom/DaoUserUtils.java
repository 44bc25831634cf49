package com.pelbera.wefunbbs.custom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbera.wefunbbs.MyApp.MyApp;
import com.pelbera.wefunbbs.beannew.AccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device for switching, one row per user uid in the table account of
 * account.db. is_login is "1" for the account in use and "2" for the others.
 */
public class DaoUserUtils {

    private static DaoUserUtils daoUserUtils;
    private final Context context;
    private final AccountDbHelper helper;

    private DaoUserUtils(Context context) {
        this.context = context;
        this.helper = new AccountDbHelper(context);
    }

    public static synchronized DaoUserUtils getInstance() {
        // A new application context (a new process, or a new test run) gets its own helper.
        if (daoUserUtils == null || daoUserUtils.context != MyApp.getContext()) {
            daoUserUtils = new DaoUserUtils(MyApp.getContext());
        }
        return daoUserUtils;
    }

    /**
     * The saved account of uid, or null when there is none.
     */
    public AccountBean daoQueryUser(String uid) {
        List<AccountBean> list = query("user_uid = ?", new String[]{uid});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All saved accounts, the one saved first at the front.
     */
    public List<AccountBean> daoQueryAllUser() {
        return query(null, null);
    }

    /**
     * Saves an account, replacing a saved one of the same uid. A new row is marked as the account
     * in use ("1").
     */
    public void insterorplace(String uid, String token, String header, String name, String phone, String uuid, String userSig) {
        ContentValues values = new ContentValues();
        values.put("user_uid", uid);
        values.put("token", token);
        values.put("user_header", header);
        values.put("user_name", name);
        values.put("user_phone", phone);
        values.put("user_uuid", uuid);
        values.put("user_sig", userSig);
        values.put("is_login", "1");
        helper.getWritableDatabase().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the bean's fields to the row of its uid; the stored phone stays.
     */
    public void updateUser(AccountBean accountBean) {
        ContentValues values = new ContentValues();
        values.put("token", accountBean.getToken());
        values.put("user_header", accountBean.getUserHeader());
        values.put("user_name", accountBean.getUserName());
        values.put("user_uuid", accountBean.getUserUuid());
        values.put("user_sig", accountBean.getUserSig());
        values.put("is_login", accountBean.getIsLogin());
        helper.getWritableDatabase().update("account", values, "user_uid = ?", new String[]{accountBean.getUserUid()});
    }

    /**
     * Deletes the saved account; true when a row was deleted.
     */
    public boolean deletesingleUser(AccountBean accountBean) {
        return helper.getWritableDatabase().delete("account", "user_uid = ?", new String[]{accountBean.getUserUid()}) > 0;
    }

    private List<AccountBean> query(String selection, String[] args) {
        List<AccountBean> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("account",
                new String[]{"user_uid", "token", "user_header", "user_name", "user_uuid", "user_sig", "is_login"},
                selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(new AccountBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        return list;
    }

    private static class AccountDbHelper extends SQLiteOpenHelper {

        AccountDbHelper(Context context) {
            super(context, "account.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE account (user_uid TEXT PRIMARY KEY, token TEXT, user_header TEXT, user_name TEXT,"
                    + " user_phone TEXT, user_uuid TEXT, user_sig TEXT, is_login TEXT NOT NULL DEFAULT '2')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
