package cn.quavavio.quavavio.util;

import cn.quavavio.quavavio.dao.DaoMaster;
import cn.quavavio.quavavio.dao.DaoSession;

public class GreenDaoUtil {

    public static DaoMaster getDaoMaster(String userPhone)
    {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getApplication(), userPhone, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        return daoMaster;
    }

    public static DaoSession getDaoSession(String userPhone){
        return getDaoMaster(userPhone).newSession();
    }



}
