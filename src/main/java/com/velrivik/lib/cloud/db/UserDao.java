/*
 * Ties BaseDao to the TBUser entity with Long keys; getAbstractDao returns that entity's DAO from
 * whichever session BaseDao opened last.
 */
package com.velrivik.lib.cloud.db;

import android.content.Context;

import com.velrivik.lib.cloud.entity.TBUser;

import org.greenrobot.greendao.AbstractDao;

public class UserDao extends BaseDao<TBUser, Long> {
    public UserDao(Context context) {
        super(context);
    }

    @Override
    public AbstractDao getAbstractDao() {
        return daoSession.getTBUserDao();
    }
}
