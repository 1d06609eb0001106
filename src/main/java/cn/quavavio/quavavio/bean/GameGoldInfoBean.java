/*
 * Holds the gold-medal winner of a game and, in doubles, the partner, each as an id plus a
 * UserInfoBean. It is Parcelable so it can travel in Intents and Bundles. writeToParcel and the
 * Parcel constructor handle the four fields in one fixed order, and CREATOR rebuilds instances
 * through that constructor.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛事详细信息中的金牌信息: the champion and, in doubles, the partner.
 */
public class GameGoldInfoBean implements Parcelable {

    private int uid;
    private int partner_uid;
    private UserInfoBean user;
    private UserInfoBean partner_user;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPartner_uid() {
        return partner_uid;
    }

    public void setPartner_uid(int partner_uid) {
        this.partner_uid = partner_uid;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public UserInfoBean getPartner_user() {
        return partner_user;
    }

    public void setPartner_user(UserInfoBean partner_user) {
        this.partner_user = partner_user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor (uid, partner_uid,
        // user, partner_user). Swapping two lines on only one side hands values to the wrong
        // fields.
        dest.writeInt(this.uid);
        dest.writeInt(this.partner_uid);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.partner_user, flags);
    }

    public GameGoldInfoBean() {
    }

    protected GameGoldInfoBean(Parcel in) {
        this.uid = in.readInt();
        this.partner_uid = in.readInt();
        // UserInfoBean's class loader is passed so the nested Parcelable class can be resolved
        // while unparcelling.
        this.user = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.partner_user = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    public static final Creator<GameGoldInfoBean> CREATOR = new Creator<GameGoldInfoBean>() {
        @Override
        public GameGoldInfoBean createFromParcel(Parcel source) {
            return new GameGoldInfoBean(source);
        }

        @Override
        public GameGoldInfoBean[] newArray(int size) {
            return new GameGoldInfoBean[size];
        }
    };
}
