/*
 * Records search history in a local SQLite table, one row per search with its text and time.
 * Callers use the single helper from getInstance, and every method reads the static
 * searchDBHelper, so getInstance must run first. add always inserts a new row and does not check
 * for repeats. isTextExist, built on queryByText, tells whether a text is already stored, and
 * update rewrites the time on matching rows. queryAll lists rows newest first, and delete clears
 * the whole table.
 */
package com.norvirix.integralbuy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.utils.XAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 操作首页搜索历史记录表，增删改查
 */

public class SearchDBHelper extends OrmLiteSqliteOpenHelper {

    public static final String SEARCH_DB_NAME = "search_history_db";


    private static final int DB_VERSION = 1;


    public static final String TABLE_NAME = "search_history_table";

    /**
     * Passed as a bare name, so the file lives in the app's default database directory.
     */
    public SearchDBHelper(Context context ) {
        super(context, SEARCH_DB_NAME, null, DB_VERSION);
    }

    private static SearchDBHelper searchDBHelper;

    public static SearchDBHelper getInstance() {
        if (searchDBHelper == null)
            searchDBHelper = new SearchDBHelper(BaseApp.getInstance());
        return searchDBHelper;
    }

    /**
     * AUTOINCREMENT stops SQLite from reusing ids of deleted rows. searchtext has no unique
     * constraint, so the same text can appear in several rows.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //先创建表
        //表中字段：搜索关键字，搜索时间戳，主键
        String sql = "create table "
                + TABLE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +"searchtext varchar(100) not null," +
                "searchtime long not null" + ");";
        XAppUtils.Log("hyc", sql);
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int arg2, int arg3) {

    }



    /**
     * 查询遗留
     */
    public List<SearchHistoryBean> queryAll() {
        // Sorted by searchtime descending, so the most recent search comes first. Rows with equal
        // times have no defined order.
        List<SearchHistoryBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = searchDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+ TABLE_NAME +" order by searchtime desc;";
        Cursor c = dbRead.rawQuery(sql, null);
        while (c.moveToNext()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.id = c.getInt(c.getColumnIndex("id"));
            bean.searchtext = c.getString(c.getColumnIndex("searchtext"));
            bean.searchtime = c.getLong(c.getColumnIndex("searchtime"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }

    /**
     * Uses exact, case-sensitive matching, since SQLite's default = comparison is binary.
     */
    public boolean isTextExist(String text) {
        boolean isExist;
        List<SearchHistoryBean> beanList = queryByText(text);
        if (beanList.size() == 0 || beanList == null) {
            isExist = false;
        } else {
            isExist = true;
        }
        return isExist;
    }

    /**
     * 增加搜索记录
     */
    public void add(SearchHistoryBean searchHistoryBean) {
        SQLiteDatabase dbWrite = searchDBHelper.getWritableDatabase();

        dbWrite.beginTransaction();
        // The text is bound as an argument, while searchtime is concatenated as a number.
        String sql = "INSERT INTO "+ TABLE_NAME +
                "(searchtext,searchtime) VALUES(? ," + searchHistoryBean.getSearchtime() + ");";
        XAppUtils.Log("hyc", sql);
        dbWrite.execSQL(sql, new Object[]{String.valueOf(searchHistoryBean.getSearchtext())});
        dbWrite.setTransactionSuccessful();
        dbWrite.endTransaction();
    }

    public List<SearchHistoryBean> queryByText(String text) {
        List<SearchHistoryBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = searchDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+ TABLE_NAME +" where searchtext = ?;";
        // String.valueOf turns a null argument into "null", which then matches only rows stored
        // with that text.
        Cursor c = dbRead.rawQuery(sql, new String[]{String.valueOf(text)});
        while (c.moveToNext()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            bean.id = c.getInt(c.getColumnIndex("id"));
            bean.searchtext = c.getString(c.getColumnIndex("searchtext"));
            bean.searchtime = c.getLong(c.getColumnIndex("searchtime"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }
    /**
     * 更新数据
     */
    public void update(SearchHistoryBean searchHistoryBean) {
        // Sets the new time on every row whose text matches. Nothing is inserted when no row
        // matches, so pair this with isTextExist and add.
        SQLiteDatabase dbWrite = searchDBHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("searchtime", searchHistoryBean.getSearchtime());
        String where = "searchtext= ?";
        dbWrite.update(TABLE_NAME, cv, where, new String[]{String.valueOf(searchHistoryBean.getSearchtext())});
    }

    /**
     * 删除全部搜索记录
     */
    public void delete() {
        // Removes all rows. AUTOINCREMENT keeps its counter, so new ids continue from the last one
        // used.
        SQLiteDatabase dbWrite = searchDBHelper.getWritableDatabase();
        dbWrite.delete(TABLE_NAME,null,null);
    }

}
