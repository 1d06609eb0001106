/*
 * Identifiers for navigation drawer entries, one per menu row plus the header area.
 */
package cn.quavavio.quavavio.support;

public enum  DrawerItems {
    AddFriend,
    Follow,
    Dynamics,
    Wallet,
    Orders,
    Appointment,
    Teacher,
    Class,
    Service,
    Header,//抽屉导航上方头像区域
    SignIn,
    Match,
    Setting;
}
