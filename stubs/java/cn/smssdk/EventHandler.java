// Stand-in for Mob SMSSDK's EventHandler (not served by any registry): subclasses override
// afterEvent and call super.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
