/*
 * Keeps shopping cart items in a local SQLite table keyed by shopid, one row per item with its
 * counts, name, image and purchase step. Callers reach it through the single helper built by
 * getInstance. Every query and write goes through that static instance's database, so getInstance
 * must have run before any of them. add and update round buycount down to a multiple of step
 * before writing. update either overwrites the stored count or adds the given count to it.
 */
package com.norvirix.integralbuy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.norvirix.integralbuy.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 操作购物车数据表，增删改查
 */

public class AddCartDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Passed as a bare name, so the file lives in the app's default database directory.
     */
    public static final String CART_DB_NAME = "local_cart_db";


    /**
     * onUpgrade is empty, so raising this number runs no migration.
     */
    private static final int DB_VERSION = 1;


    public static final String TABLE_NAME = "cart_table";

    public AddCartDBHelper(Context context ) {
        super(context, CART_DB_NAME, null, DB_VERSION);
    }

    private static AddCartDBHelper mDBHelper;

    /**
     * Built on first call with the context from BaseApp.getInstance() and reused afterwards.
     */
    public static AddCartDBHelper getInstance() {
        if (mDBHelper == null)
            mDBHelper = new AddCartDBHelper(BaseApp.getInstance());
        return mDBHelper;
    }

    /**
     * Runs only when the database file is first created. Because shopid is the primary key,
     * inserting a second row with the same shopid fails.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //先创建表
        String sql = "create table "
                + TABLE_NAME + "(shopid int not null , sid int not null," +
                "buycount int not null,totalmember int not null,remainmember int not null,shopname " +
                "varchar(100) not null,shopimg varchar(200) not null,step int not null,primary key(shopid));";
        Log.i("hyc","建表语句"+sql);
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int arg2, int arg3) {

    }

    /**
     * 查询遗留
     */
    public List<AddCartBean> queryAll() {
        // Reads from the static mDBHelper rather than this object. An empty table gives an empty
        // list, never null.
        List<AddCartBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = mDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+TABLE_NAME+";";
        Cursor c = dbRead.rawQuery(sql, null);
        while (c.moveToNext()) {
            AddCartBean bean = new AddCartBean();
            bean.shopid = c.getInt(c.getColumnIndex("shopid"));
            bean.sid = c.getInt(c.getColumnIndex("sid"));
            bean.buycount = c.getInt(c.getColumnIndex("buycount"));
            bean.totalmember = c.getInt(c.getColumnIndex("totalmember"));
            bean.remainmember = c.getInt(c.getColumnIndex("remainmember"));
            bean.shopname = c.getString(c.getColumnIndex("shopname"));
            bean.shopimg = c.getString(c.getColumnIndex("shopimg"));
            bean.step = c.getInt(c.getColumnIndex("step"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }

    /**
     * shopid is an int concatenated into the SQL. Being the primary key, it matches at most one
     * row, so the list holds zero or one bean.
     */
    public List<AddCartBean> queryByShopid(int shopid) {
        List<AddCartBean> beanList = new ArrayList<>();

        SQLiteDatabase dbRead = mDBHelper.getReadableDatabase();
        String sql = "SELECT * FROM "+TABLE_NAME+" where shopid = " + shopid + ";";
        Cursor c = dbRead.rawQuery(sql, null);
        while (c.moveToNext()) {
            AddCartBean bean = new AddCartBean();
            bean.shopid = c.getInt(c.getColumnIndex("shopid"));
            bean.sid = c.getInt(c.getColumnIndex("sid"));
            bean.buycount = c.getInt(c.getColumnIndex("buycount"));
            bean.totalmember = c.getInt(c.getColumnIndex("totalmember"));
            bean.remainmember = c.getInt(c.getColumnIndex("remainmember"));
            bean.shopname = c.getString(c.getColumnIndex("shopname"));
            bean.shopimg = c.getString(c.getColumnIndex("shopimg"));
            bean.step = c.getInt(c.getColumnIndex("step"));
            beanList.add(bean);
        }
        c.close();
        return beanList;
    }


    /**
     * 增加商品
     */
    public void add(AddCartBean addCartBeen) {
        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();

        // The original step is stored unchanged in the step column; only buycount is adjusted.
        int step = addCartBeen.getStep();

        // 购买数量按步长向下取整
        int buycount = addCartBeen.getBuycount();
        // With step 5, buycount 12 is stored as 10 and buycount 3 is raised to one step, as update
        // does; a step of 0 or 1 leaves buycount unchanged.
        if (step > 1) {
            buycount = buycount - buycount % step;
        }
        if (buycount < step) {
            buycount = step;
        }
        // endTransaction in the finally block rolls the insert back if execSQL throws, such as on
        // a duplicate shopid.
        dbWrite.beginTransaction();
        String sql = "INSERT INTO "+TABLE_NAME+
                "(shopid,sid,buycount,totalmember,remainmember,shopname,shopimg,step) " +
                "VALUES(" + addCartBeen.getShopid() + "," + addCartBeen.getSid() + " ," + buycount + " ," + addCartBeen
                .getTotalmember() + " ," +
                addCartBeen.getRemainmember() + " ,? ,?," + addCartBeen.getStep() + ");";
        Log.i("hyc", sql);
        try {
            // Name and image are bound as arguments rather than concatenated. String.valueOf turns
            // a null into the text "null", so the not-null columns still accept it.
            dbWrite.execSQL(sql, new Object[]{String.valueOf(addCartBeen.getShopname()),
                    String.valueOf(addCartBeen.getShopimg())});
            dbWrite.setTransactionSuccessful();
        } finally {
            dbWrite.endTransaction();
        }
    }

    /**
     * 更新商品
     */
    public void update(AddCartBean addCartBean, boolean isAdd) {

        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();
        // Two candidate counts: buycountNoAdd overwrites with the given count, and buycountIsAdd
        // adds it to the stored count.
        int buycountIsAdd = addCartBean.getBuycount();
        int buycountNoAdd = addCartBean.getBuycount();
        int step = addCartBean.getStep();

        // If no row has this shopid, buycountIsAdd stays at the given count and the update below
        // changes no rows.
        List<AddCartBean> beanList = queryByShopid(addCartBean.getShopid());
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getShopid() == addCartBean.getShopid()) {
                buycountIsAdd = beanList.get(i).getBuycount() + addCartBean.getBuycount();
            }
        }

        // Example with step 5, stored count 10 and given count 7: the summed 17 becomes 15 and the
        // overwrite value 7 becomes 5.
        if (step > 1) {
            buycountIsAdd = buycountIsAdd - buycountIsAdd % step;
            buycountNoAdd = buycountNoAdd - buycountNoAdd % step;
        }

        // Only the overwrite value is raised to one step; the summed value is written as rounded.
        if (buycountNoAdd < step) {
            buycountNoAdd = step;
        }
        ContentValues cvNoAdd = new ContentValues();
        cvNoAdd.put("buycount", buycountNoAdd);
        cvNoAdd.put("totalmember", addCartBean.getTotalmember());
        cvNoAdd.put("remainmember", addCartBean.getRemainmember());

        ContentValues cvIsAdd = new ContentValues();
        cvIsAdd.put("buycount", buycountIsAdd);
        cvIsAdd.put("totalmember", addCartBean.getTotalmember());
        cvIsAdd.put("remainmember", addCartBean.getRemainmember());

        String where = "shopid=" + addCartBean.getShopid();
        // Only one of the two value sets is written, and both refresh totalmember and
        // remainmember.
        if (isAdd) {
            dbWrite.update(TABLE_NAME, cvIsAdd, where, null);
        } else {
            dbWrite.update(TABLE_NAME, cvNoAdd, where, null);
        }


    }

    /**
     * 删除商品
     */
    public void delete(List<Integer> shopids) {
        // Runs one delete per id, outside a transaction. Ids with no row are ignored, and an empty
        // list changes nothing.
        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();
        for (int i = 0; i < shopids.size(); i++) {
            int id = shopids.get(i);
            dbWrite.delete(TABLE_NAME, "shopid="+id, null);
        }


    }

    /**
     * True when queryByShopid finds a row for this shopid.
     */
    public boolean isShopidExist(int shopid) {
        boolean isExist;
        List<AddCartBean> beanList = queryByShopid(shopid);
        if (beanList.size() == 0 || beanList == null) {
            isExist = false;
        } else {
            isExist = true;
        }
        return isExist;
    }

    public void deleteAll() {
        SQLiteDatabase dbWrite = mDBHelper.getWritableDatabase();
        // A null where clause removes every row but keeps the table.
        dbWrite.delete(TABLE_NAME, null, null);
    }
}
