/*
 * Generic greenDAO access layer over one SQLite file: a subclass names its entity table by
 * returning a DAO from getAbstractDao, and each CRUD method first opens a fresh DaoSession
 * (writable for changes, readable for queries) and then delegates to that DAO. The constructor
 * builds the open helper from getDataBaseName and opens a first writable session. Because
 * daoSession is replaced on each call, getAbstractDao has to be read after the open step, not
 * cached across calls. Most methods catch SQLiteException, print it and return a failure value
 * (-1, false or null) where they return one; loadAll and the query methods let it propagate.
 */
package com.velrivik.lib.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.velrivik.lib.cloud.entity.DaoMaster;
import com.velrivik.lib.cloud.entity.DaoSession;

import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * M is the entity type and K its primary-key type, matching the AbstractDao<M, K> the subclass
 * returns.
 */
public abstract class BaseDao<M, K> implements IBaseDao<M, K> {
    /**
     * Set once in the constructor; after closeDbConnections it is null, so this instance can no
     * longer open sessions.
     */
    private DaoMaster.DevOpenHelper mHelper;
    /**
     * Replaced by each openReadableDb or openWritableDb call; subclasses read it inside
     * getAbstractDao, so it reflects whichever session the current method just opened.
     */
    protected DaoSession daoSession;
    /**
     * Default file name handed back by getDataBaseName.
     */
    private final String DBNAME = "user.db";

    public BaseDao(Context context) {
        mHelper = getOpenHelper(context);
        // Opening here makes daoSession non-null as soon as construction ends, so a subclass
        // getAbstractDao works before any CRUD call.
        openWritableDb();
    }

    /**
     * Each call builds a new DaoMaster and session on the helper's readable database; the previous
     * session is dropped without being cleared.
     */
    protected void openReadableDb() throws SQLiteException {
        daoSession = new DaoMaster(getReadableDatabase()).newSession();
    }

    protected void openWritableDb() throws SQLiteException {
        daoSession = new DaoMaster(getWritableDatabase()).newSession();
    }

    private SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    private DaoMaster.DevOpenHelper getOpenHelper(Context context) {
        closeDbConnections();
        // The null third argument selects SQLite's default cursor factory.
        return new DaoMaster.DevOpenHelper(context, getDataBaseName(), null);
    }

    /**
     * Closes the helper and clears the session's identity scope, leaving both fields null; the
     * open methods, by contrast, only drop the old session without clearing it.
     */
    public void closeDbConnections() {
        if (null != mHelper) {
            mHelper.close();
            mHelper = null;
        }
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * Only the session is cleared; the helper stays open, so the next CRUD call opens a new
     * session normally.
     */
    @Override
    public void clearDaoSession() {
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }
    }

    public abstract AbstractDao<M, K> getAbstractDao();

    /**
     * Called from the constructor through getOpenHelper, so an override runs before subclass
     * fields are initialized and must not depend on them.
     */
    public String getDataBaseName() {
        return DBNAME;
    }

    /**
     * Reopens a writable session and returns true if that succeeds, false if it throws any
     * exception; no drop or delete statement is issued here.
     */
    @Override
    public boolean dropDatabase() {
        boolean flag = false;
        try {
            openWritableDb();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 添加子项
     *
     * @param entity
     * @return
     */
    @Override
    public long insert(M entity) {
        // A null entity returns -1 without touching the database, the same value a SQLiteException
        // gives, so callers cannot tell the two apart.
        if (entity == null) {
            return -1;
        }
        try {
            openWritableDb();
            return this.getAbstractDao().insert(entity);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 添加或替换子项
     *
     * @param entity
     * @return
     */
    @Override
    public boolean insertOrReplace(M entity) {
        if (entity == null) {
            return false;
        }
        try {
            openWritableDb();
            this.getAbstractDao().insertOrReplace(entity);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除子项
     *
     * @param entity
     * @return
     */
    @Override
    public boolean delete(M entity) {
        if (entity == null) {
            return false;
        }
        try {
            openWritableDb();
            this.getAbstractDao().delete(entity);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按key删除
     *
     * @param key
     * @return
     */
    @Override
    public boolean deleteByKey(K key) {
        try {
            // A null key throws NullPointerException from toString, which the SQLiteException
            // catch does not handle; a key whose text is empty returns false. A Long key 5 gives
            // the text "5" and the delete proceeds.
            if (TextUtils.isEmpty(key.toString()))
                return false;
            openWritableDb();
            this.getAbstractDao().deleteByKey(key);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keys pass straight through with no null or empty check; an empty array still opens a session
     * and returns true.
     */
    @Override
    public boolean deleteByKeyInTx(K... key) {
        try {
            openWritableDb();
            this.getAbstractDao().deleteByKeyInTx(key);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过列表删除相应的子项
     *
     * @param list
     * @return
     */
    @Override
    public boolean deleteList(List<M> list) {
        try {
            // A null or empty list returns false before any session opens, so false means either
            // nothing to delete or a failed delete.
            if (list == null || list.size() == 0)
                return false;
            openWritableDb();
            this.getAbstractDao().deleteInTx(list);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除全部
     *
     * @return
     */
    @Override
    public boolean deleteAll() {
        try {
            openWritableDb();
            this.getAbstractDao().deleteAll();
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新子项
     *
     * @param entity
     * @return
     */
    @Override
    public boolean update(M entity) {
        if (entity == null) {
            return false;
        }
        try {
            openWritableDb();
            this.getAbstractDao().update(entity);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateInTx(M... entity) {
        // Only a null array is rejected; an empty one still reaches updateInTx.
        if (entity == null) {
            return false;
        }
        try {
            openWritableDb();
            this.getAbstractDao().updateInTx(entity);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新列表项 批量处理 (需要有主键)
     *
     * @param list
     * @return
     */
    @Override
    public boolean updateList(List<M> list) {
        try {
            // Same null-or-empty rule as deleteList: false without opening a session.
            if (list == null || list.size() == 0)
                return false;
            openWritableDb();
            this.getAbstractDao().updateInTx(list);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 按主键查询
     *
     * @param key
     * @return
     */
    @Override
    public M selectByPrimaryKey(K key) {
        try {
            // Returns null both when no row has this key and when a SQLiteException occurs.
            openReadableDb();
            return this.getAbstractDao().load(key);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询全部
     *
     * @return
     */
    @Override
    public List<M> loadAll() {
        // No catch here: a SQLiteException from opening or loading reaches the caller.
        openReadableDb();
        return this.getAbstractDao().loadAll();
    }

    /**
     * 刷新项
     *
     * @param entity
     * @return
     */
    @Override
    public boolean refresh(M entity) {
        if (entity == null) {
            return false;
        }
        try {
            // Reloads the given entity's fields from its stored row, using a writable session.
            openWritableDb();
            this.getAbstractDao().refresh(entity);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void runInTx(Runnable runnable) {
        try {
            openWritableDb();
            // The runnable runs inside one transaction of the session just opened; a
            // SQLiteException it throws is caught and printed, and the caller gets no sign of
            // failure.
            daoSession.runInTx(runnable);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加列表项
     *
     * @param list
     * @return
     */
    @Override
    public boolean insertList(List<M> list) {
        try {
            if (list == null || list.size() == 0)
                return false;
            openWritableDb();
            this.getAbstractDao().insertInTx(list);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加或替换列表项
     *
     * @param list
     * @return
     */
    @Override
    public boolean insertOrReplaceList(List<M> list) {
        try {
            if (list == null || list.size() == 0)
                return false;
            openWritableDb();
            this.getAbstractDao().insertOrReplaceInTx(list);
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取查询构造器
     *
     * @return
     */
    @Override
    public QueryBuilder<M> getQueryBuilder() {
        // The returned builder belongs to the session opened on the line above; exceptions from
        // opening reach the caller.
        openReadableDb();
        return this.getAbstractDao().queryBuilder();
    }

    /**
     * 按原始SQL查询
     *
     * @param sql
     * @param selectionArg
     * @return
     */
    @Override
    public List<M> queryRaw(String sql, String... selectionArg) {
        // greenDAO places sql after its own SELECT of the entity's columns, so it carries the
        // WHERE clause and what follows, with each ? filled from selectionArg in order, e.g.
        // "WHERE NAME = ?" with "a".
        openReadableDb();
        return this.getAbstractDao().queryRaw(sql, selectionArg);
    }

    /**
     * Like queryRaw but returns a Query object that can be run again instead of a list; parameters
     * bind to the placeholders in order.
     */
    public Query<M> queryRawCreate(String sql, Object... parameters) {
        openReadableDb();
        return this.getAbstractDao().queryRawCreate(sql, parameters);
    }

    /**
     * Same as queryRawCreate with the parameters given as a collection, bound in its iteration
     * order.
     */
    public Query<M> queryRawCreateListArgs(String sql, Collection<Object> parameters) {
        openReadableDb();
        return this.getAbstractDao().queryRawCreateListArgs(sql, parameters);
    }


}
