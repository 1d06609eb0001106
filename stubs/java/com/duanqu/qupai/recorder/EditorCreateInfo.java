// Stand-in for Qupai's EditorCreateInfo (not served by any registry): keeps where the recorder
// writes the video and its thumbnail.
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    String mOutputVideoPath;
    String mOutputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
    }

    public void setNextIntent(Intent intent) {
    }

    public void setOutputThumbnailSize(int width, int height) {
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        mOutputThumbnailPath = path;
    }
}
