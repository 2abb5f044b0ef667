/*
 * Gives BaseDao the greenDAO DAO for SearchAddressResult rows keyed by Long, taken from the
 * inherited daoSession, so the shared base operations act on that entity.
 */
package com.baidu.mapapi.entity.dao;

import android.content.Context;

import com.baidu.mapapi.entity.SearchAddressResult;

import org.greenrobot.greendao.AbstractDao;

public class DBSearchAddressResultDao extends BaseDao<SearchAddressResult,Long>  {

    public DBSearchAddressResultDao(Context context) {
        super(context);
    }

    @Override
    public AbstractDao<SearchAddressResult, Long> getAbstractDao() {
        return daoSession.getSearchAddressResultDao();
    }
}
