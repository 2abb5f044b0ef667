/*
 * Generic greenDAO data-access contract for entity type M keyed by K. It covers single and list
 * inserts, deletes and updates, key lookups, loading all rows, raw SQL queries, a QueryBuilder and
 * transactions. Most writes report success as a boolean, while insert returns a long.
 */
package com.velrivik.lib.cloud.db;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作
 *
 * @param <M> 实体
 * @param <K> 主键
 */
public interface IBaseDao<M, K> {
    void clearDaoSession();

    boolean dropDatabase();

    long insert(M entity);

    boolean insertOrReplace(M entity);

    boolean delete(M entity);

    boolean deleteByKey(K key);

    boolean deleteByKeyInTx(K... key);

    boolean deleteList(List<M> list);

    boolean deleteAll();

    boolean update(M entity);

    boolean updateInTx(M... entity);

    boolean updateList(List<M> list);

    M selectByPrimaryKey(K key);

    List<M> loadAll();

    boolean refresh(M entity);

    void runInTx(Runnable runnable);

    boolean insertList(List<M> list);

    boolean insertOrReplaceList(List<M> list);

    QueryBuilder<M> getQueryBuilder();

    List<M> queryRaw(String sql, String... selectionArg);
}
