/*
 * Holds a match's list of GameRoundBean rounds together with the gold/silver summary, album images
 * and status fields, and moves them all through a Parcel. writeToParcel and the Parcel constructor
 * use the same order: edit_status, goldsilver, statusCode, start_unixstamp, statusInfo, items,
 * league_id, album. Each round in items parcels its own battles in turn, so the whole tree is
 * flattened and rebuilt in one pass.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GameRoundsInfoBean implements Parcelable {

    private int edit_status;
    private GameGoldSilverInfoBean goldsilver;
    private int statusCode;
    private long start_unixstamp;
    private String statusInfo;
    /**
     * Typed as ArrayList rather than List, so it takes the ArrayList returned by
     * createTypedArrayList directly.
     */
    private ArrayList<GameRoundBean> items;
    private int league_id;
    private List<ImageBean> album;

    public int getEdit_status() {
        return edit_status;
    }

    public void setEdit_status(int edit_status) {
        this.edit_status = edit_status;
    }

    public GameGoldSilverInfoBean getGoldsilver() {
        return goldsilver;
    }

    public void setGoldsilver(GameGoldSilverInfoBean goldsilver) {
        this.goldsilver = goldsilver;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getStart_unixstamp() {
        return start_unixstamp;
    }

    public void setStart_unixstamp(long start_unixstamp) {
        this.start_unixstamp = start_unixstamp;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public ArrayList<GameRoundBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<GameRoundBean> items) {
        this.items = items;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public List<ImageBean> getAlbum() {
        return album;
    }

    public void setAlbum(List<ImageBean> album) {
        this.album = album;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.edit_status);
        dest.writeParcelable(this.goldsilver, flags);
        dest.writeInt(this.statusCode);
        dest.writeLong(this.start_unixstamp);
        dest.writeString(this.statusInfo);
        // writeTypedList runs GameRoundBean.writeToParcel for each round, including its isExpanded
        // byte, so every round keeps its expanded value after the trip.
        dest.writeTypedList(this.items);
        dest.writeInt(this.league_id);
        dest.writeTypedList(this.album);
    }

    public GameRoundsInfoBean() {
    }

    /**
     * Values are read back in write order. Both lists come back as ArrayList instances, or as null
     * when null was written.
     */
    protected GameRoundsInfoBean(Parcel in) {
        this.edit_status = in.readInt();
        // goldsilver comes back through GameGoldSilverInfoBean's own constructor, which in turn
        // reads its gold and silver beans.
        this.goldsilver = in.readParcelable(GameGoldSilverInfoBean.class.getClassLoader());
        this.statusCode = in.readInt();
        this.start_unixstamp = in.readLong();
        this.statusInfo = in.readString();
        this.items = in.createTypedArrayList(GameRoundBean.CREATOR);
        this.league_id = in.readInt();
        this.album = in.createTypedArrayList(ImageBean.CREATOR);
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds the bean from a
     * Parcel.
     */
    public static final Creator<GameRoundsInfoBean> CREATOR = new Creator<GameRoundsInfoBean>() {
        @Override
        public GameRoundsInfoBean createFromParcel(Parcel source) {
            return new GameRoundsInfoBean(source);
        }

        @Override
        public GameRoundsInfoBean[] newArray(int size) {
            return new GameRoundsInfoBean[size];
        }
    };
}
