package com.ning.freeclick.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.inteface.OnBasicListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚本数据库：一张表，每个脚本一行，以 autoID 为键，整个 AutoBean 以 JSON 存放；
 * 行号即 AutoBean 的 id（读出时设置）。
 */
public class AutoBeanSqlUtil {
    private static final String DB_NAME = "freeclick_auto.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "auto_bean";
    private static final String COL_ID = "_id";
    private static final String COL_AUTO_ID = "autoID";
    private static final String COL_AUTO_NAME = "autoName";
    private static final String COL_JSON = "json";

    private static final AutoBeanSqlUtil ourInstance = new AutoBeanSqlUtil();

    public static AutoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private final Gson mGson = new Gson();
    private Context mContext;
    private DBHelper mHelper;

    private AutoBeanSqlUtil() {
    }

    /**
     * 打开数据库；应用的 Context 换了（如测试里重新创建了 Application）就重新打开
     */
    private SQLiteDatabase getDb() {
        Context context = MyApp.getContext();
        if (mHelper == null || mContext != context) {
            if (mHelper != null) {
                mHelper.close();
            }
            mContext = context;
            mHelper = new DBHelper(context);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * 添加脚本；已有相同 autoID 的行则替换它。传入的 id 不用，添加后设为该行的 id
     */
    public synchronized void add(AutoBean autoBean) {
        SQLiteDatabase db = getDb();
        ContentValues values = toValues(autoBean);
        Long rowId = findRowId(db, autoBean.getAutoID());
        if (rowId != null) {
            db.update(TABLE, values, COL_ID + "=?", new String[]{rowId + ""});
        } else {
            rowId = db.insert(TABLE, null, values);
        }
        autoBean.setId(rowId);
        saveFile(autoBean);
    }

    /**
     * 按 autoID（没有 autoID 时按 id）更新已有的行
     */
    public synchronized void update(AutoBean autoBean) {
        SQLiteDatabase db = getDb();
        if (autoBean.getAutoID() != null) {
            db.update(TABLE, toValues(autoBean), COL_AUTO_ID + "=?", new String[]{autoBean.getAutoID()});
        } else if (autoBean.getId() != null) {
            db.update(TABLE, toValues(autoBean), COL_ID + "=?", new String[]{autoBean.getId() + ""});
        }
        saveFile(autoBean);
    }

    /**
     * 重写脚本文件 FreeClick/<autoID>.clc（分享、发布和云备份读的是它），在新线程上
     */
    private void saveFile(AutoBean autoBean) {
        FileUtils.saveToLocalData(autoBean.getAutoID(), new OnBasicListener() {
            @Override
            public void result(boolean isSuccess, String msg) {
                LogUtil.d("AutoBeanSqlUtil", "保存脚本文件：" + isSuccess);
            }
        });
    }

    /**
     * 全部脚本，按添加顺序；没有时为空列表
     */
    public synchronized List<AutoBean> searchAll() {
        return query(null, null);
    }

    /**
     * 没有该 autoID 时返回 null
     */
    public synchronized AutoBean searchByID(String autoID) {
        if (autoID == null) {
            return null;
        }
        List<AutoBean> list = query(COL_AUTO_ID + "=?", new String[]{autoID});
        return list.size() > 0 ? list.get(0) : null;
    }

    public synchronized void delByID(String autoID) {
        if (autoID == null) {
            return;
        }
        getDb().delete(TABLE, COL_AUTO_ID + "=?", new String[]{autoID});
    }

    public synchronized void delByName(String autoName) {
        if (autoName == null) {
            return;
        }
        getDb().delete(TABLE, COL_AUTO_NAME + "=?", new String[]{autoName});
    }

    public synchronized void delAll() {
        getDb().delete(TABLE, null, null);
    }

    private ContentValues toValues(AutoBean autoBean) {
        ContentValues values = new ContentValues();
        values.put(COL_AUTO_ID, autoBean.getAutoID());
        values.put(COL_AUTO_NAME, autoBean.getAutoName());
        values.put(COL_JSON, mGson.toJson(autoBean));
        return values;
    }

    private Long findRowId(SQLiteDatabase db, String autoID) {
        if (autoID == null) {
            return null;
        }
        Cursor cursor = db.query(TABLE, new String[]{COL_ID}, COL_AUTO_ID + "=?", new String[]{autoID}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    private List<AutoBean> query(String selection, String[] args) {
        List<AutoBean> list = new ArrayList<>();
        Cursor cursor = getDb().query(TABLE, new String[]{COL_ID, COL_JSON}, selection, args, null, null, COL_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                AutoBean autoBean = mGson.fromJson(cursor.getString(1), AutoBean.class);
                if (autoBean != null) {
                    autoBean.setId(cursor.getLong(0));
                    list.add(autoBean);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_AUTO_ID + " TEXT UNIQUE, " + COL_AUTO_NAME + " TEXT, " + COL_JSON + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
