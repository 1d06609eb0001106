/*
 * A holder of seven user fields with getters and setters that can be flattened into a Parcel and
 * rebuilt from one through CREATOR. writeToParcel writes them as an int, two strings, two ints and
 * two strings. The Parcel constructor reads them back in that same sequence. A field added or
 * moved must change at the same place in both methods, or every later value is read from the wrong
 * slot.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user inside the game beans. Parcelable, since the game beans are passed between screens as
 * parcels; the fields are written and read in the same order.
 */
public class UserInfoBean implements Parcelable {

    private int uid;
    private String nickname;
    private String gravatar;
    private int is_vip;
    private int is_special_user;
    private String phone;
    private String vip_title;

    public UserInfoBean() {
    }

    /**
     * Only CREATOR calls this constructor. Each read takes the next value from the parcel, so
     * reading is_vip before gravatar, for example, would make every later field come out wrong.
     */
    protected UserInfoBean(Parcel in) {
        this.uid = in.readInt();
        this.nickname = in.readString();
        this.gravatar = in.readString();
        this.is_vip = in.readInt();
        this.is_special_user = in.readInt();
        this.phone = in.readString();
        this.vip_title = in.readString();
    }

    /**
     * flags is ignored, and the object is always written the same way. The string fields may be
     * null, because Parcel writes and reads a null string as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.gravatar);
        dest.writeInt(this.is_vip);
        dest.writeInt(this.is_special_user);
        dest.writeString(this.phone);
        dest.writeString(this.vip_title);
    }

    /**
     * Returning 0 says that no special objects, such as file descriptors, are among the written
     * values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it rebuilds the
     * object, and it uses newArray when an array of these is unparcelled.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGravatar() {
        return gravatar;
    }

    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_special_user() {
        return is_special_user;
    }

    public void setIs_special_user(int is_special_user) {
        this.is_special_user = is_special_user;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }
}
