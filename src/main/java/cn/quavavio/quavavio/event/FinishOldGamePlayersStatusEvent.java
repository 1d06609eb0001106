/*
 * Fieldless marker type. Only its class identity carries meaning.
 */
package cn.quavavio.quavavio.event;

public class FinishOldGamePlayersStatusEvent {
}
