/*
 * Carries one record between Android components through a Parcel: several int ids, four uid ints
 * (a1, a2, b1, b2), status, two scores, a long stamp, four nested UserInfoBean objects and a round
 * number. writeToParcel flattens the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The getters and
 * setters only store and return values, with no range checks.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameBattleBean implements Parcelable {

    private int id;
    private int league_id;
    private int round_id;
    private int uid_a1;
    private int uid_a2;
    private int uid_b1;
    private int uid_b2;
    private int status;
    private int score_a;
    private int score_b;
    /**
     * The only long field; it is written with writeLong and read with readLong, and swapping
     * either for an int call would shift every later read in the Parcel.
     */
    private long start_unixstamp;
    /**
     * Nothing in this class ties user_a1 to uid_a1 or the other pairs; each is set separately and
     * may disagree.
     */
    private UserInfoBean user_a1;
    private UserInfoBean user_a2;
    private UserInfoBean user_b1;
    private UserInfoBean user_b2;
    private int round_number;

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

    public int getRound_id() {
        return round_id;
    }

    public void setRound_id(int round_id) {
        this.round_id = round_id;
    }

    public int getUid_a1() {
        return uid_a1;
    }

    public void setUid_a1(int uid_a1) {
        this.uid_a1 = uid_a1;
    }

    public int getUid_a2() {
        return uid_a2;
    }

    public void setUid_a2(int uid_a2) {
        this.uid_a2 = uid_a2;
    }

    public int getUid_b1() {
        return uid_b1;
    }

    public void setUid_b1(int uid_b1) {
        this.uid_b1 = uid_b1;
    }

    public int getUid_b2() {
        return uid_b2;
    }

    public void setUid_b2(int uid_b2) {
        this.uid_b2 = uid_b2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore_a() {
        return score_a;
    }

    public void setScore_a(int score_a) {
        this.score_a = score_a;
    }

    public int getScore_b() {
        return score_b;
    }

    public void setScore_b(int score_b) {
        this.score_b = score_b;
    }

    public long getStart_unixstamp() {
        return start_unixstamp;
    }

    public void setStart_unixstamp(long start_unixstamp) {
        this.start_unixstamp = start_unixstamp;
    }

    public UserInfoBean getUser_a1() {
        return user_a1;
    }

    public void setUser_a1(UserInfoBean user_a1) {
        this.user_a1 = user_a1;
    }

    public UserInfoBean getUser_a2() {
        return user_a2;
    }

    public void setUser_a2(UserInfoBean user_a2) {
        this.user_a2 = user_a2;
    }

    public UserInfoBean getUser_b1() {
        return user_b1;
    }

    public void setUser_b1(UserInfoBean user_b1) {
        this.user_b1 = user_b1;
    }

    public UserInfoBean getUser_b2() {
        return user_b2;
    }

    public void setUser_b2(UserInfoBean user_b2) {
        this.user_b2 = user_b2;
    }

    public int getRound_number() {
        return round_number;
    }

    public void setRound_number(int round_number) {
        this.round_number = round_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.id);
        dest.writeInt(this.league_id);
        dest.writeInt(this.round_id);
        dest.writeInt(this.uid_a1);
        dest.writeInt(this.uid_a2);
        dest.writeInt(this.uid_b1);
        dest.writeInt(this.uid_b2);
        dest.writeInt(this.status);
        dest.writeInt(this.score_a);
        dest.writeInt(this.score_b);
        dest.writeLong(this.start_unixstamp);
        // writeParcelable records the object's class name before its data, and a null user writes
        // only a null marker, so unset users come back as null.
        dest.writeParcelable(this.user_a1, flags);
        dest.writeParcelable(this.user_a2, flags);
        dest.writeParcelable(this.user_b1, flags);
        dest.writeParcelable(this.user_b2, flags);
        dest.writeInt(this.round_number);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public GameBattleBean() {
    }

    protected GameBattleBean(Parcel in) {
        this.id = in.readInt();
        this.league_id = in.readInt();
        this.round_id = in.readInt();
        this.uid_a1 = in.readInt();
        this.uid_a2 = in.readInt();
        this.uid_b1 = in.readInt();
        this.uid_b2 = in.readInt();
        this.status = in.readInt();
        this.score_a = in.readInt();
        this.score_b = in.readInt();
        this.start_unixstamp = in.readLong();
        // UserInfoBean's class loader lets readParcelable resolve the class name written by
        // writeParcelable and find its creator.
        this.user_a1 = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.user_a2 = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.user_b1 = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.user_b2 = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.round_number = in.readInt();
    }

    /**
     * Android finds this public static final field by the name CREATOR when unparceling; newArray
     * lets the framework build typed arrays of this bean.
     */
    public static final Parcelable.Creator<GameBattleBean> CREATOR = new Parcelable.Creator<GameBattleBean>() {
        @Override
        public GameBattleBean createFromParcel(Parcel source) {
            return new GameBattleBean(source);
        }

        @Override
        public GameBattleBean[] newArray(int size) {
            return new GameBattleBean[size];
        }
    };
}
