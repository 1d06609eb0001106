/*
 * Parcels an int league_id together with a list of ImageBean objects, writing the id and then the
 * list, and reading them back in that same order through CREATOR.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameCompleteBean implements Parcelable {

    private int league_id;
    private List<ImageBean> album;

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

        dest.writeInt(this.league_id);
        // writeTypedList writes the element count then each ImageBean without its class name, and
        // a null list writes -1; the reader gets a new ArrayList, or null for -1, via
        // ImageBean.CREATOR.
        dest.writeTypedList(this.album);
    }

    public GameCompleteBean() {
    }

    protected GameCompleteBean(Parcel in) {
        this.league_id = in.readInt();
        this.album = in.createTypedArrayList(ImageBean.CREATOR);
    }

    public static final Parcelable.Creator<GameCompleteBean> CREATOR = new Parcelable.Creator<GameCompleteBean>() {
        @Override
        public GameCompleteBean createFromParcel(Parcel source) {
            return new GameCompleteBean(source);
        }

        @Override
        public GameCompleteBean[] newArray(int size) {
            return new GameCompleteBean[size];
        }
    };
}
