/*
 * Keeps one greenDAO DaoMaster per user phone, opening that user's database on the first request
 * and handing out fresh sessions on top of it.
 */
package cn.quavavio.quavavio.util;

import cn.quavavio.quavavio.dao.DaoMaster;
import cn.quavavio.quavavio.dao.DaoSession;

import java.util.HashMap;
import java.util.Map;

public class GreenDaoUtil {

    /**
     * Keyed by phone number; the phone string is also the database name passed to DevOpenHelper.
     */
    private static final Map<String, DaoMaster> sDaoMasters = new HashMap<String, DaoMaster>();

    /**
     * Synchronized so that two threads cannot open the same database twice and store two masters
     * for it.
     */
    public static synchronized DaoMaster getDaoMaster(String userPhone)
    {
        DaoMaster daoMaster = sDaoMasters.get(userPhone);
        if (daoMaster != null) {
            return daoMaster;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getApplication(), userPhone, null);
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        sDaoMasters.put(userPhone, daoMaster);
        return daoMaster;
    }

    public static DaoSession getDaoSession(String userPhone){
        // Each call returns a new session over the cached master.
        return getDaoMaster(userPhone).newSession();
    }



}
