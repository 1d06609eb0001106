/*
 * Describes one round of a match as its list of battles, a round number and an expanded flag. All
 * four values travel through a Parcel in the order document_id, battles, round_number, isExpanded.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameRoundBean implements Parcelable {

    private int document_id;
    private List<GameBattleBean> battles;
    private int round_number;

    /**
     * A boolean toggled through setExpanded. It is parcelled like the other fields, so a round
     * rebuilt from a Parcel keeps its expanded value.
     */
    private boolean isExpanded;

    public int getDocument_id() {
        return document_id;
    }

    public void setDocument_id(int document_id) {
        this.document_id = document_id;
    }

    public List<GameBattleBean> getBattles() {
        return battles;
    }

    public void setBattles(List<GameBattleBean> battles) {
        this.battles = battles;
    }

    public int getRound_number() {
        return round_number;
    }

    public void setRound_number(int round_number) {
        this.round_number = round_number;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.document_id);
        dest.writeTypedList(this.battles);
        dest.writeInt(this.round_number);
        // The flag is stored as one byte: true becomes 1 and false becomes 0. The constructor maps
        // any non-zero byte back to true.
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
    }

    public GameRoundBean() {
    }

    protected GameRoundBean(Parcel in) {
        this.document_id = in.readInt();
        // battles is rebuilt with GameBattleBean.CREATOR. A null list written by writeTypedList
        // comes back null, not empty.
        this.battles = in.createTypedArrayList(GameBattleBean.CREATOR);
        this.round_number = in.readInt();
        this.isExpanded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GameRoundBean> CREATOR = new Parcelable.Creator<GameRoundBean>() {
        @Override
        public GameRoundBean createFromParcel(Parcel source) {
            return new GameRoundBean(source);
        }

        @Override
        public GameRoundBean[] newArray(int size) {
            return new GameRoundBean[size];
        }
    };
}
