// Stand-in for Qupai's QupaiServiceImpl (not served by any registry): opens the stand-in recorder
// screen (com.duanqu.qupai.recorder.RecordActivity) for a result.
package com.duanqu.qupai.android.app;

import android.app.Activity;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.recorder.RecordActivity;

public class QupaiServiceImpl {
    private final EditorCreateInfo mEditorCreateInfo;

    private QupaiServiceImpl(EditorCreateInfo info) {
        mEditorCreateInfo = info;
    }

    /**
     * The Builder's EditorCreateInfo supplies the video and thumbnail paths that showRecordPage
     * passes to RecordActivity.
     */
    public void showRecordPage(Activity activity, int requestCode) {
        activity.startActivityForResult(RecordActivity.newIntent(activity, mEditorCreateInfo), requestCode);
    }

    public static class Builder {
        private EditorCreateInfo mEditorCreateInfo;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            mEditorCreateInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(mEditorCreateInfo);
        }
    }
}
