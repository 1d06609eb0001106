// Stand-in for Qupai's VideoSessionCreateInfo (not served by any registry): the stand-in recorder
// films nothing, so the camera settings are taken and not kept.
package com.duanqu.qupai.engine.session;

/**
 * Each Builder setter returns the same builder unchanged, so chained calls work, and build gives a
 * fresh empty instance.
 */
public class VideoSessionCreateInfo {

    public static class Builder {

        public Builder setOutputDurationLimit(int seconds) {
            return this;
        }

        public Builder setOutputDurationMin(int seconds) {
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            return this;
        }

        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setCaptureHeight(float height) {
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo();
        }
    }
}
