// Stand-in for the qcloud player SDK's CallBack (not served by any registry): player events.
package com.qcloud.player;

public interface CallBack {
    int EVENT_PLAY_START = 1;
    int EVENT_PLAY_STOP = 2;
    int EVENT_PLAY_COMPLETE = 3;
    int EVENT_PLAY_PAUSE = 4;
    int EVENT_PLAY_RESUME = 5;
    int EVENT_PLAY_ERROR = 6;
    int EVENT_PLAY_EXIT = 7;
    int EVENT_PLAY_POSITION_OUT_OF_BOUND = 8;
    int EVENT_LOAD_TIME_OUT = 9;

    void onEvent(int event, String message, VideoInfo info);
}
