/*
 * Gives read access to a province, city and zone database that is copied from the app's assets
 * into a data directory on first use. getInstance copies the file if it is missing, then opens the
 * helper on that absolute path. Name lookups and list queries go through ORMLite DAOs, which are
 * cached by entity class name. close clears that cache and the singleton, so the next getInstance
 * opens a fresh helper.
 */
package com.norvirix.integralbuy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class CityDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The same string names both the asset and the database file it is copied to.
     */
    private static final String CITY_DB_NAME = "china_Province_city_zone";

    /**
     * The helper is opened with this file's absolute path rather than a bare name.
     */
    private static final File CITY_DB_PATH = FileUtils.getDataDir(CITY_DB_NAME);

    private static final int DB_VERSION = 1;

    public CityDBHelper(Context context) {
        super(context, CITY_DB_PATH.getAbsolutePath(), null, DB_VERSION);
    }

    private static CityDBHelper mDBHelper;

    public static CityDBHelper getInstance() {
        if (mDBHelper == null) {
            // 首次使用时从assets复制城市数据库
            if (!CITY_DB_PATH.exists()) {
                // Creates any missing parent directories; the result is not checked.
                CITY_DB_PATH.getParentFile().mkdirs();
                try {
                    // createNewFile returns false if the file already exists, and then the copy is
                    // skipped.
                    if (CITY_DB_PATH.createNewFile()) {
                        // try-with-resources closes all four streams, which flushes the buffered
                        // output before the file is opened as a database.
                        try (InputStream in = BaseApp.getInstance().getAssets().open(CITY_DB_NAME);
                             BufferedInputStream bi = new BufferedInputStream(in);
                             FileOutputStream fos = new FileOutputStream(CITY_DB_PATH);
                             BufferedOutputStream bo = new BufferedOutputStream(fos)) {
                            byte[] buff = new byte[16 * 1024];
                            int len;
                            // read returns -1 at end of stream. Only len bytes are written each
                            // pass, so a final partial buffer is copied exactly.
                            while ((len = bi.read(buff)) != -1) {
                                bo.write(buff, 0, len);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is not kept as the city database.
                    CITY_DB_PATH.delete();
                }
            }

            mDBHelper = new CityDBHelper(BaseApp.getInstance());
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // A SQLException here is printed and swallowed, so table creation failures do not stop
            // the helper from opening.
            TableUtils.createTableIfNotExists(connectionSource, ProvinceBean.class);
            TableUtils.createTableIfNotExists(connectionSource, CityBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ZoneBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int arg2, int arg3) {
    }


    /**
     * Maps an entity's simple class name to its DAO, so each DAO is built once per helper.
     */
    private HashMap<String, Dao> daoHashMap = new HashMap<>();

    /**
     * On a SQLException this returns null and caches nothing, so a later call tries again.
     */
    @Override
    public Dao getDao(Class clazz) {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daoHashMap.containsKey(className)) {
            dao = daoHashMap.get(className);
        }
        if (dao == null) {
            try {
                dao = super.getDao(clazz);
                daoHashMap.put(className, dao);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }

    /**
     * Returns the name of the first zone whose ZoneID matches. Returns an empty string when no row
     * matches or the query fails.
     */
    public String getZoneName(int zoneID) {
        Dao dao = getZoneDao();
        ZoneBean zoneBean = null;
        try {
            zoneBean = (ZoneBean) dao.queryBuilder().where().eq("ZoneID", zoneID).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return zoneBean == null ? "" : zoneBean.getZoneName();
    }

    /**
     * Same lookup as getZoneName, matched on the CitySort column.
     */
    public String getCityName(int citySort) {
        Dao dao = getCityDao();
        CityBean cityBean = null;
        try {
            cityBean = (CityBean) dao.queryBuilder().where().eq("CitySort", citySort).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cityBean == null ? "" : cityBean.getCityName();
    }

    public String getProName(int proSort) {
        Dao dao = getProvinceDao();
        ProvinceBean proBean = null;
        try {
            proBean = (ProvinceBean) dao.queryBuilder().where().eq("ProSort", proSort).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return proBean == null ? "" : proBean.getProName();
    }

    /**
     * Returns null when the query fails, but an empty list when the table is simply empty.
     */
    public List<ProvinceBean> queryAllProvinces() {
        List<ProvinceBean> list = null;
        try {
            list = getProvinceDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Filters on the city table's ProID column using the given value.
     */
    public List<CityBean> queryCitiesByProSort(int proSort) {
        List<CityBean> list = null;
        try {
            list = getCityDao().queryBuilder().where().eq("ProID", proSort).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Filters on the zone table's CityID column using the given value.
     */
    public List<ZoneBean> queryZonesByCitySort(int citySort) {
        List<ZoneBean> list = null;
        try {
            list = getZoneDao().queryBuilder().where().eq("CityID", citySort).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public Dao getProvinceDao() {
        return getDao(ProvinceBean.class);
    }

    public Dao getCityDao() {
        return getDao(CityBean.class);
    }

    public Dao getZoneDao() {
        return getDao(ZoneBean.class);
    }


    @Override
    public void close() {
        // This instance cannot be used after close, because its DAO map is set to null.
        super.close();
        daoHashMap.clear();
        daoHashMap = null;
        // The next getInstance opens a new helper instead of this closed one.
        mDBHelper = null;
    }
}
