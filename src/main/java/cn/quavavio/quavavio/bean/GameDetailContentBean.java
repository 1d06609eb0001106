/*
 * Holds one match's detail record as a bean that fastjson can fill through its setters, and lets
 * Android pass the same record between components as a Parcelable. Scalars, strings, nested beans
 * and lists all travel together: writeToParcel flattens them in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence. CREATOR is the entry point
 * Android uses to rebuild the object. The nested LocationBean, ImageBean, UserInfoBean,
 * PlaceOrderBean and StatusBean values go through their own Parcelable code, so each of those must
 * also round-trip for this bean to round-trip.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 赛事详细信息中的item对象
 */
public class GameDetailContentBean implements Parcelable {

    /**
     * Declared first, but written and read after location_address. The order of field declarations
     * has no effect on the parcel; only the order inside writeToParcel and the Parcel constructor
     * does.
     */
    private String shareUrl;
    private int uid;
    private String title;
    private int rule;
    private String league_type;
    /**
     * Goes through writeDouble/readDouble, so the fractional part survives the parcel unchanged.
     */
    private double lowest_ntrp;
    /**
     * Kept as a long so the full 64-bit value survives writeLong/readLong.
     */
    private long start_unixstamp;
    private String price;
    private int max_people;
    private String introduction;
    private int willnum;
    private int cancel_status;
    private String cancel_reason;
    private int league_status;
    private int deleted_at;
    private String amap_id;
    private String location_name;
    private String location_address;
    private int points_base;
    private int points_multiplication;
    private int edit_status;
    private int document_id;
    private int list_position;
    private String icon;
    /**
     * These nested objects and lists stay null when nothing sets them. writeParcelable and
     * writeTypedList accept null, and the matching reads return null, so a missing value comes
     * back as null rather than as an empty list.
     */
    private LocationBean location;
    private List<ImageBean> images;
    private PlaceOrderBean place_order;
    private List<ImageBean> album;
    /**
     * Holds plain strings, so it goes through writeStringList/createStringArrayList instead of the
     * typed-list calls used for the bean lists.
     */
    private List<String> editors;
    private List<UserInfoBean> applicants;
    private UserInfoBean user;
    /**
     * Pins the JSON key to "_status" for fastjson. The same annotation on get_status and
     * set_status binds the accessors to that key too, instead of relying on the property name
     * fastjson derives from the method name.
     */
    @JSONField(name = "_status")
    private StatusBean _status;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    /**
     * The underscore accessor names match the JSON keys, such as league_type, and fastjson pairs
     * each key with its setter through that name. Renaming an accessor changes the key it binds to
     * unless a JSONField name is added.
     */
    public String getLeague_type() {
        return league_type;
    }

    public void setLeague_type(String league_type) {
        this.league_type = league_type;
    }

    public double getLowest_ntrp() {
        return lowest_ntrp;
    }

    public void setLowest_ntrp(double lowest_ntrp) {
        this.lowest_ntrp = lowest_ntrp;
    }

    public long getStart_unixstamp() {
        return start_unixstamp;
    }

    public void setStart_unixstamp(long start_unixstamp) {
        this.start_unixstamp = start_unixstamp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMax_people() {
        return max_people;
    }

    public void setMax_people(int max_people) {
        this.max_people = max_people;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getWillnum() {
        return willnum;
    }

    public void setWillnum(int willnum) {
        this.willnum = willnum;
    }

    public int getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(int cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public int getLeague_status() {
        return league_status;
    }

    public void setLeague_status(int league_status) {
        this.league_status = league_status;
    }

    public int getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(int deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getAmap_id() {
        return amap_id;
    }

    public void setAmap_id(String amap_id) {
        this.amap_id = amap_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_address() {
        return location_address;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public int getPoints_base() {
        return points_base;
    }

    public void setPoints_base(int points_base) {
        this.points_base = points_base;
    }

    public int getPoints_multiplication() {
        return points_multiplication;
    }

    public void setPoints_multiplication(int points_multiplication) {
        this.points_multiplication = points_multiplication;
    }

    public int getEdit_status() {
        return edit_status;
    }

    public void setEdit_status(int edit_status) {
        this.edit_status = edit_status;
    }

    public int getDocument_id() {
        return document_id;
    }

    public void setDocument_id(int document_id) {
        this.document_id = document_id;
    }

    public int getList_position() {
        return list_position;
    }

    public void setList_position(int list_position) {
        this.list_position = list_position;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public List<ImageBean> getAlbum() {
        return album;
    }

    public void setAlbum(List<ImageBean> album) {
        this.album = album;
    }

    public List<String> getEditors() {
        return editors;
    }

    public void setEditors(List<String> editors) {
        this.editors = editors;
    }

    public List<UserInfoBean> getApplicants() {
        return applicants;
    }

    public void setApplicants(List<UserInfoBean> applicants) {
        this.applicants = applicants;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public PlaceOrderBean getPlace_order() {
        return place_order;
    }

    public void setPlace_order(PlaceOrderBean place_order) {
        this.place_order = place_order;
    }

    @JSONField(name = "_status")
    public StatusBean get_status() {
        return _status;
    }

    @JSONField(name = "_status")
    public void set_status(StatusBean _status) {
        this._status = _status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.title);
        dest.writeInt(this.rule);
        dest.writeString(this.league_type);
        dest.writeDouble(this.lowest_ntrp);
        dest.writeLong(this.start_unixstamp);
        dest.writeString(this.price);
        dest.writeInt(this.max_people);
        dest.writeString(this.introduction);
        dest.writeInt(this.willnum);
        dest.writeInt(this.cancel_status);
        dest.writeString(this.cancel_reason);
        dest.writeInt(this.league_status);
        dest.writeInt(this.deleted_at);
        dest.writeString(this.amap_id);
        dest.writeString(this.location_name);
        dest.writeString(this.location_address);
        // shareUrl sits between location_address and points_base in the stream, and the
        // constructor reads it at the same spot.
        dest.writeString(this.shareUrl);
        dest.writeInt(this.points_base);
        dest.writeInt(this.points_multiplication);
        dest.writeInt(this.edit_status);
        dest.writeInt(this.document_id);
        dest.writeInt(this.list_position);
        dest.writeString(this.icon);
        // flags is passed on so that each nested Parcelable sees the same write flags as this
        // object.
        dest.writeParcelable(this.location, flags);
        // writeTypedList calls each ImageBean's own writeToParcel, so the lists are stored element
        // by element behind a length.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.album);
        dest.writeStringList(this.editors);
        dest.writeTypedList(this.applicants);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.place_order, flags);
        dest.writeParcelable(this._status, flags);
    }

    /**
     * The no-argument constructor lets fastjson create the bean and then fill it through the
     * setters. Restoring from a Parcel uses the other constructor.
     */
    public GameDetailContentBean() {
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. It is
     * protected and reached through CREATOR.
     */
    protected GameDetailContentBean(Parcel in) {
        this.uid = in.readInt();
        this.title = in.readString();
        this.rule = in.readInt();
        this.league_type = in.readString();
        this.lowest_ntrp = in.readDouble();
        this.start_unixstamp = in.readLong();
        this.price = in.readString();
        this.max_people = in.readInt();
        this.introduction = in.readString();
        this.willnum = in.readInt();
        this.cancel_status = in.readInt();
        this.cancel_reason = in.readString();
        this.league_status = in.readInt();
        this.deleted_at = in.readInt();
        this.amap_id = in.readString();
        this.location_name = in.readString();
        this.location_address = in.readString();
        this.shareUrl = in.readString();
        this.points_base = in.readInt();
        this.points_multiplication = in.readInt();
        this.edit_status = in.readInt();
        this.document_id = in.readInt();
        this.list_position = in.readInt();
        this.icon = in.readString();
        // Each nested Parcelable is read with its own class's loader, so readParcelable can load
        // the class named in the stream. createTypedArrayList instead takes the element CREATOR
        // directly.
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.images = in.createTypedArrayList(ImageBean.CREATOR);
        this.album = in.createTypedArrayList(ImageBean.CREATOR);
        this.editors = in.createStringArrayList();
        this.applicants = in.createTypedArrayList(UserInfoBean.CREATOR);
        // user and place_order are read last but one and last but two. Their order must match the
        // two writeParcelable calls before writeParcelable(_status).
        this.user = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.place_order = in.readParcelable(PlaceOrderBean.class.getClassLoader());
        this._status = in.readParcelable(StatusBean.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field by name when it unmarshals the type from a
     * Parcel, including when the bean is nested inside another bean and read with readParcelable.
     */
    public static final Creator<GameDetailContentBean> CREATOR = new Creator<GameDetailContentBean>() {
        @Override
        public GameDetailContentBean createFromParcel(Parcel source) {
            return new GameDetailContentBean(source);
        }

        @Override
        public GameDetailContentBean[] newArray(int size) {
            return new GameDetailContentBean[size];
        }
    };
}
