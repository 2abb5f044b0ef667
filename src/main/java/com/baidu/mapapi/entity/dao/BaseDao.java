package com.baidu.mapapi.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base for the greenDAO DAOs of the map's own database (the address search history).
 */
public abstract class BaseDao<M, K> {
    private static final String DBNAME = "map_search.db";
    protected DaoSession daoSession;

    public BaseDao(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DBNAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public abstract AbstractDao<M, K> getAbstractDao();

    public QueryBuilder<M> getQueryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    /**
     * Returns the row id, or -1 for a null entity or a failed insert.
     */
    public long insert(M entity) {
        if (entity == null) {
            return -1;
        }
        try {
            return getAbstractDao().insert(entity);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean deleteAll() {
        try {
            getAbstractDao().deleteAll();
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }
}
