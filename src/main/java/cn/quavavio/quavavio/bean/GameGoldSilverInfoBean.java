/*
 * Groups a match's gold and silver records with a start stamp so they travel together through JSON
 * and parcels. writeToParcel and the Parcel constructor handle the three values in the same order:
 * gold_info, silver_info, then start_unixstamp.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛事详细信息中的金银币信息
 */
public class GameGoldSilverInfoBean implements Parcelable {

    private GameGoldInfoBean gold_info;
    private GameSilverInfoBean silver_info;
    private long start_unixstamp;

    public GameGoldInfoBean getGold_info() {
        return gold_info;
    }

    public void setGold_info(GameGoldInfoBean gold_info) {
        this.gold_info = gold_info;
    }

    public GameSilverInfoBean getSilver_info() {
        return silver_info;
    }

    public void setSilver_info(GameSilverInfoBean silver_info) {
        this.silver_info = silver_info;
    }

    public long getStart_unixstamp() {
        return start_unixstamp;
    }

    public void setStart_unixstamp(long start_unixstamp) {
        this.start_unixstamp = start_unixstamp;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either nested bean may be null. writeParcelable records the null and readParcelable
        // returns it, so a match with only one of the two records round-trips unchanged.
        dest.writeParcelable(this.gold_info, flags);
        dest.writeParcelable(this.silver_info, flags);
        dest.writeLong(this.start_unixstamp);
    }

    public GameGoldSilverInfoBean() {
    }

    /**
     * The reads must mirror writeToParcel. Swapping the two readParcelable calls would assign an
     * object of one class to the field typed for the other.
     */
    protected GameGoldSilverInfoBean(Parcel in) {
        this.gold_info = in.readParcelable(GameGoldInfoBean.class.getClassLoader());
        this.silver_info = in.readParcelable(GameSilverInfoBean.class.getClassLoader());
        this.start_unixstamp = in.readLong();
    }

    public static final Creator<GameGoldSilverInfoBean> CREATOR = new Creator<GameGoldSilverInfoBean>() {
        @Override
        public GameGoldSilverInfoBean createFromParcel(Parcel source) {
            return new GameGoldSilverInfoBean(source);
        }

        @Override
        public GameGoldSilverInfoBean[] newArray(int size) {
            return new GameGoldSilverInfoBean[size];
        }
    };
}
