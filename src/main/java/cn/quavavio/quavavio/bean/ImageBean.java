package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a game (its images and album). Parcelable, so the game beans that hold lists of
 * it can travel between screens.
 */
public class ImageBean implements Parcelable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
