package cn.quavavio.quavavio.event;

/**
 * 结束发布局页面的事件
 */

public class FinishOldGameEditStatusEvent {
}
