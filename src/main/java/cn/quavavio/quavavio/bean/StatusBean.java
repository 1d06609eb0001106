/*
 * Wraps one int code as a Parcelable, so the code survives being written to a Parcel and rebuilt
 * through CREATOR.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of a game ("_status"): the code the detail screen switches on.
 */
public class StatusBean implements Parcelable {

    /**
     * Defaults to 0 when unset, which a reader cannot tell apart from a real code of 0.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor. A new field has to be written and
        // read at the same place in both.
        dest.writeInt(this.code);
    }

    public StatusBean() {
    }

    protected StatusBean(Parcel in) {
        this.code = in.readInt();
    }

    public static final Creator<StatusBean> CREATOR = new Creator<StatusBean>() {
        @Override
        public StatusBean createFromParcel(Parcel source) {
            return new StatusBean(source);
        }

        @Override
        public StatusBean[] newArray(int size) {
            return new StatusBean[size];
        }
    };
}
