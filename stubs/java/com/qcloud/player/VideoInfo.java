// Stand-in for the qcloud player SDK's VideoInfo (not served by any registry): a video's named
// streams, the chosen one, the position to start from (ms) and how much may be watched (ms, -1
// for all). The title is not shown by this player.
package com.qcloud.player;

public class VideoInfo {
    private final String[] mStreamNames;
    private final String[] mStreamUrls;
    private int mCurrentStream;
    private int mCurrentPosition;
    private final int mDurationAllow;

    public VideoInfo(String title, String[] streamNames, String[] streamUrls, int startPosition, int durationAllow) {
        mStreamNames = streamNames;
        mStreamUrls = streamUrls;
        mCurrentPosition = startPosition;
        mDurationAllow = durationAllow;
    }

    /** Throws when there is no stream or a stream lacks its name or URL. */
    public static void validate(VideoInfo info) throws IllegalArgumentException {
        if (info == null || info.mStreamUrls == null || info.mStreamUrls.length == 0) {
            throw new IllegalArgumentException("no video stream");
        }
        if (info.mStreamNames == null || info.mStreamNames.length != info.mStreamUrls.length) {
            throw new IllegalArgumentException("each stream needs a name");
        }
        for (String url : info.mStreamUrls) {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("empty stream url");
            }
        }
    }

    public String[] getStreamNames() {
        return mStreamNames;
    }

    public String[] getStreamUrls() {
        return mStreamUrls;
    }

    public int getCurrentStream() {
        return mCurrentStream;
    }

    public void setCurrentStream(int stream) {
        mCurrentStream = stream;
    }

    public String getCurrentStreamUrl() {
        return mStreamUrls[mCurrentStream];
    }

    /** The name of the stream playback starts with. */
    public String getDefaultStreamName() {
        return mStreamNames[mCurrentStream];
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public int getDurationAllow() {
        return mDurationAllow;
    }
}
