/*
 * Type with no fields and a no-op constructor, so every instance carries no data.
 */
package cn.quavavio.quavavio.event;

public class RefreshUserInfoEvent {
    //刷新个人信息
    public RefreshUserInfoEvent() {

    }
}
