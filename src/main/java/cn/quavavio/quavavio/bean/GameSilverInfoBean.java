/*
 * Holds one silver record for a match. It links a user and a partner by uid and also carries both
 * as full UserInfoBean objects. fastjson fills it through its setters, and Android passes it as a
 * Parcelable. All ten fields are written in declaration order, and the Parcel constructor reads
 * them back in that same order, so the two sides must be edited together.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛事详细信息中的银币信息
 */
public class GameSilverInfoBean implements Parcelable {

    private int id;
    private int league_id;
    private int uid;
    /**
     * Stored apart from partner_user, so the id is still available when the nested partner_user
     * object is null.
     */
    private int partner_uid;
    private String type;
    private int silver;
    private long created_at;
    private long updated_at;
    private UserInfoBean user;
    private UserInfoBean partner_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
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
        dest.writeInt(this.id);
        dest.writeInt(this.league_id);
        dest.writeInt(this.uid);
        dest.writeInt(this.partner_uid);
        dest.writeString(this.type);
        dest.writeInt(this.silver);
        // created_at and updated_at go out as longs. Writing either with writeInt while the
        // constructor still used readLong would misalign every value after it.
        dest.writeLong(this.created_at);
        dest.writeLong(this.updated_at);
        // user and partner_user are both UserInfoBean. Swapping these two writes would raise no
        // error but would quietly exchange the two people after a round trip.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.partner_user, flags);
    }

    public GameSilverInfoBean() {
    }

    /**
     * Mirrors writeToParcel field for field, so the id ints are read first, then type, silver, the
     * two longs and the nested users.
     */
    protected GameSilverInfoBean(Parcel in) {
        this.id = in.readInt();
        this.league_id = in.readInt();
        this.uid = in.readInt();
        this.partner_uid = in.readInt();
        this.type = in.readString();
        this.silver = in.readInt();
        this.created_at = in.readLong();
        this.updated_at = in.readLong();
        // Both nested users use UserInfoBean's class loader to load the class named in the stream;
        // a null written by writeParcelable is read back as null.
        this.user = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.partner_user = in.readParcelable(UserInfoBean.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds the bean, including
     * when it is nested inside GameGoldSilverInfoBean.
     */
    public static final Creator<GameSilverInfoBean> CREATOR = new Creator<GameSilverInfoBean>() {
        @Override
        public GameSilverInfoBean createFromParcel(Parcel source) {
            return new GameSilverInfoBean(source);
        }

        @Override
        public GameSilverInfoBean[] newArray(int size) {
            return new GameSilverInfoBean[size];
        }
    };
}
