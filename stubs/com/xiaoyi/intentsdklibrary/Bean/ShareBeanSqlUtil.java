// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the local cache of market scripts (ShareBean rows)
// on its own SQLite database. The app's Application must call ShareBeanSqlUtil.init(context) once before first use.
package com.xiaoyi.intentsdklibrary.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareBeanSqlUtil {
    private static final ShareBeanSqlUtil ourInstance = new ShareBeanSqlUtil();

    private static final String TABLE = "share_bean";
    /** “top”：服务器的热门列表，不是某个分类，指缓存的全部记录 */
    private static final String TYPE_TOP = "top";

    private static Context sContext;
    private DbHelper mDbHelper;

    public static ShareBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private ShareBeanSqlUtil() {
    }

    /**
     * 由应用的 Application 在启动时调用一次
     */
    public static void init(Context context) {
        synchronized (ourInstance) {
            sContext = context.getApplicationContext();
            // 新的 Application（测试里每个用例重建一次）用它自己的数据库
            if (ourInstance.mDbHelper != null) {
                ourInstance.mDbHelper.close();
                ourInstance.mDbHelper = null;
            }
        }
    }

    private synchronized SQLiteDatabase db() {
        if (mDbHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("ShareBeanSqlUtil.init(Context) has not been called");
            }
            mDbHelper = new DbHelper(sContext);
        }
        return mDbHelper.getWritableDatabase();
    }

    /**
     * 按 script_id 插入或替换
     */
    public void addList(List<ShareBean> list) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ShareBean bean : list) {
                db.insertWithOnConflict(TABLE, null, toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 某分类的缓存记录（按加入顺序）；“top”为全部缓存的热门列表
     */
    public List<ShareBean> searchByType(String type) {
        if (TYPE_TOP.equals(type)) {
            return searchTop();
        }
        return query("script_type_code = ?", new String[]{type}, "_id ASC");
    }

    /**
     * 热门：全部缓存记录，按下载次数从多到少
     */
    public List<ShareBean> searchTop() {
        return query(null, null, "down_sum DESC, _id ASC");
    }

    /**
     * 名称包含 name 的记录
     */
    public List<ShareBean> searchByName(String name) {
        List<ShareBean> list = new ArrayList<>();
        for (ShareBean bean : query(null, null, "_id ASC")) {
            if (bean.getScript_name() != null && bean.getScript_name().contains(name)) {
                list.add(bean);
            }
        }
        return list;
    }

    public void delAll() {
        db().delete(TABLE, null, null);
    }

    public void delByType(String type) {
        if (TYPE_TOP.equals(type)) {
            delAll();
        } else {
            db().delete(TABLE, "script_type_code = ?", new String[]{type});
        }
    }

    public void delByScriptID(String scriptId) {
        db().delete(TABLE, "script_id = ?", new String[]{scriptId});
    }

    private List<ShareBean> query(String selection, String[] args, String orderBy) {
        List<ShareBean> list = new ArrayList<>();
        Cursor c = db().query(TABLE, null, selection, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(new ShareBean(c.getLong(c.getColumnIndexOrThrow("_id")),
                        str(c, "script_id"), str(c, "script_type_code"), str(c, "account_id"),
                        str(c, "script_name"), str(c, "script_type_id"), str(c, "script_img"),
                        str(c, "script_note"), str(c, "script_context"), str(c, "script_size"),
                        str(c, "script_pwd"), num(c, "script_action_sum"), str(c, "user_scene"),
                        str(c, "phone_size"), str(c, "soft_code"), str(c, "soft_version_code"),
                        num(c, "enabled_down") != 0, num(c, "need_acc_point"), num(c, "down_sum"),
                        num(c, "checked_flag") != 0, str(c, "date"), num(c, "grade_num")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int num(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    // id 由数据库生成，传入的 id 不写入
    private static ContentValues toValues(ShareBean bean) {
        ContentValues v = new ContentValues();
        v.put("script_id", bean.getScript_id());
        v.put("script_type_code", bean.getScript_type_code());
        v.put("account_id", bean.getAccount_id());
        v.put("script_name", bean.getScript_name());
        v.put("script_type_id", bean.getScript_type_id());
        v.put("script_img", bean.getScript_img());
        v.put("script_note", bean.getScript_note());
        v.put("script_context", bean.getScript_context());
        v.put("script_size", bean.getScript_size());
        v.put("script_pwd", bean.getScript_pwd());
        v.put("script_action_sum", bean.getScript_action_sum());
        v.put("user_scene", bean.getUser_scene());
        v.put("phone_size", bean.getPhone_size());
        v.put("soft_code", bean.getSoft_code());
        v.put("soft_version_code", bean.getSoft_version_code());
        v.put("enabled_down", bean.isEnabled_down() ? 1 : 0);
        v.put("need_acc_point", bean.getNeed_acc_point());
        v.put("down_sum", bean.getDown_sum());
        v.put("checked_flag", bean.isChecked_flag() ? 1 : 0);
        v.put("date", bean.getDate());
        v.put("grade_num", bean.getGrade_num());
        return v;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "share_bean.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " script_id TEXT UNIQUE, script_type_code TEXT, account_id TEXT, script_name TEXT,"
                    + " script_type_id TEXT, script_img TEXT, script_note TEXT, script_context TEXT,"
                    + " script_size TEXT, script_pwd TEXT, script_action_sum INTEGER, user_scene TEXT,"
                    + " phone_size TEXT, soft_code TEXT, soft_version_code TEXT, enabled_down INTEGER,"
                    + " need_acc_point INTEGER, down_sum INTEGER, checked_flag INTEGER, date TEXT,"
                    + " grade_num INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
