/*
 * Builds a greenDAO session over one database with a single DAO for SearchAddressResult entities;
 * the constructor gives that DAO its own copy of the shared config with an identity scope of the
 * requested type.
 */
package com.baidu.mapapi.entity.dao;

import com.baidu.mapapi.entity.SearchAddressResult;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchAddressResultDaoConfig;

    private final SearchAddressResultDao searchAddressResultDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; a map without this DAO class throws NullPointerException here.
        searchAddressResultDaoConfig = daoConfigMap.get(SearchAddressResultDao.class).clone();
        searchAddressResultDaoConfig.initIdentityScope(type);

        searchAddressResultDao = new SearchAddressResultDao(searchAddressResultDaoConfig, this);

        // Registration lets the session's generic entity methods reach this DAO.
        registerDao(SearchAddressResult.class, searchAddressResultDao);
    }

    /**
     * Drops cached entities, so later loads read the database again.
     */
    public void clear() {
        searchAddressResultDaoConfig.clearIdentityScope();
    }

    public SearchAddressResultDao getSearchAddressResultDao() {
        return searchAddressResultDao;
    }

}
