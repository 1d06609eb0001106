/*
 * Carries one coordinate list and can be written to and rebuilt from a Parcel, so it can travel in
 * an Intent or Bundle. writeToParcel and the Parcel constructor must stay in step.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The place of a game as the server gives it: coordinates are longitude first, then latitude.
 */
public class LocationBean implements Parcelable {

    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes the size and then each element. A null list is written as -1 and reads
        // back as null.
        dest.writeList(this.coordinates);
    }

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        // Always reads back as an ArrayList, whatever List type was written.
        this.coordinates = in.readArrayList(Double.class.getClassLoader());
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
