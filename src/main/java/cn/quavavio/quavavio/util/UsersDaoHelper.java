/*
 * Wraps the users table DAO in one lazily created, process-wide instance and routes creates,
 * updates and lookups by uid through it. getInstance must be called first, and it builds the DAO
 * from the session that GreenDaoUtil returns for "Users".
 */
package cn.quavavio.quavavio.util;

import cn.quavavio.quavavio.dao.Users;
import cn.quavavio.quavavio.dao.UsersDao;

public class UsersDaoHelper {

    /**
     * volatile makes sure a thread that sees a non-null instance also sees its DAO, which the
     * double-checked locking depends on.
     */
    private static volatile UsersDaoHelper sInstance;
    private UsersDao mUsersDao;

    private UsersDaoHelper(UsersDao userDao) {
        this.mUsersDao = userDao;
    }

    public static UsersDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (UsersDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new UsersDaoHelper(GreenDaoUtil.getDaoSession("Users").getUsersDao());
                }
            }
        }
        return sInstance;
    }

    public long create(Users users) {
        return mUsersDao.insertOrReplace(users);
    }

    public void update(Users users) {
        mUsersDao.update(users);
    }

    public Users findUsersByUid(String uid) {
        // Returns null when no row has this uid; greenDAO's unique() throws if more than one row
        // matches.
        return mUsersDao.queryBuilder().where(UsersDao.Properties.Uid.eq(uid)).unique();
    }

    public boolean isUserInfoExist(String uid){
        return findUsersByUid(uid)!=null;
    }
}
