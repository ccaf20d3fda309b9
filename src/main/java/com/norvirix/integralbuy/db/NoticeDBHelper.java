/*
 * Keeps notices in a local SQLite table keyed by id, each with a title, content, add time and
 * icon. Callers use the single helper from getInstance, and every query and write reads the static
 * mDBHelper, so getInstance must run first. add inserts one row inside a transaction with the text
 * fields bound as arguments. delete removes rows by id, and isIdExist checks for a row through
 * queryById.
 */
package com.norvirix.integralbuy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.network.model.bean.NoticeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 操作公告数据表，增删改查
 */

public class NoticeDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Passed as a bare name, so the file is placed in the app's default database directory.
     */
    public static final String NOTICE_DB_NAME = "notice_db";


    /**
     * onUpgrade is empty, so raising this number runs no migration.
     */
    private static final int DB_VERSION = 1;


    public static final String TABLE_NAME = "notice_table";

    public NoticeDBHelper(Context context ) {
        super(context, NOTICE_DB_NAME, null, DB_VERSION);
    }

    private static NoticeDBHelper mDBHelper;

    public static NoticeDBHelper getInstance() {
        if (mDBHelper == null)
            mDBHelper = new NoticeDBHelper(BaseApp.getInstance());
        return mDBHelper;
    }

    /**
     * Runs only when the file is first created. Because id is the primary key, adding a notice
     * whose id is already stored fails.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //先创建表
        String sql = "create table "
                + TABLE_NAME + "(id int not null," +
                "title varchar(100) not null,content varchar(200) not null,addtime int not null," +
                "icon varchar(200) not null," + "primary key(id));";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int arg2, int arg3) {

    }



    /**
     * 查询遗留
     */
    public List<NoticeListBean> queryAll() {
        // An empty table gives an empty list. Rows come back in whatever order SQLite returns
        // them.
        List<NoticeListBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = mDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+ TABLE_NAME +";";
        Cursor c = dbRead.rawQuery(sql, null);
        while (c.moveToNext()) {
            NoticeListBean bean = new NoticeListBean();
            bean.id = c.getInt(c.getColumnIndex("id"));
            bean.title = c.getString(c.getColumnIndex("title"));
            bean.content = c.getString(c.getColumnIndex("content"));
            bean.addtime = c.getInt(c.getColumnIndex("addtime"));
            bean.icon = c.getString(c.getColumnIndex("icon"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }

    /**
     * id is concatenated into the SQL. Being the primary key, it matches at most one row.
     */
    public List<NoticeListBean> queryById(int id) {
        List<NoticeListBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = mDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+ TABLE_NAME +" where id = " + id + ";";
        Cursor c = dbRead.rawQuery(sql, null);
        while (c.moveToNext()) {
            NoticeListBean bean = new NoticeListBean();
            bean.id = c.getInt(c.getColumnIndex("id"));
            bean.title = c.getString(c.getColumnIndex("title"));
            bean.content = c.getString(c.getColumnIndex("content"));
            bean.addtime = c.getInt(c.getColumnIndex("addtime"));
            bean.icon = c.getString(c.getColumnIndex("icon"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }

    /**
     * 增加公告
     */
    public void add(NoticeListBean been) {
        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();

        dbWrite.beginTransaction();
        String sql = "INSERT INTO "+ TABLE_NAME +
                "(id,title,content,addtime,icon) " +
                "VALUES(" +been.getId() + ",? ,?,"+"'" + been.getAddtime() + "' ," +
                "?);";
        Log.i("hyc", sql);
        try {
            // The three bound values replace the ?s in order: title, content, icon. A null becomes
            // the text "null", so the not-null columns accept it.
            dbWrite.execSQL(sql, new Object[]{String.valueOf(been.getTitle()), String.valueOf(been.getContent()),
                    String.valueOf(been.getIcon())});
            dbWrite.setTransactionSuccessful();
        } finally {
            // Rolls the insert back if execSQL threw, such as on a duplicate id.
            dbWrite.endTransaction();
        }
    }

    public void update(AddCartBean addCartBean, boolean isCover) {


    }

    /**
     * 删除公告
     */
    public void delete(List<Integer> ids) {
        // Deletes one id at a time without a transaction. Missing ids are ignored, and an empty
        // list changes nothing.
        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i);
            dbWrite.delete(TABLE_NAME, "id="+id, null);
        }
    }

    /**
     * True when queryById finds a row for this id.
     */
    public boolean isIdExist(int id) {
        boolean isExist;
        List<NoticeListBean> beanList = queryById(id);
        if (beanList.size() == 0 || beanList == null) {
            isExist = false;
        } else {
            isExist = true;
        }
        return isExist;
    }

}
