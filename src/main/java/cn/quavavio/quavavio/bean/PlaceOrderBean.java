/*
 * Carries an order's number, status text, pay status, id and creation time between Android
 * components by writing them to a Parcel and rebuilding them through CREATOR. writeToParcel and
 * the Parcel constructor must handle the fields in the same order and with the same types, or
 * values are read into the wrong fields.
 */
package cn.quavavio.quavavio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceOrderBean implements Parcelable{

	/**
	 * Fields are public, so code can set them directly and skip the setters.
	 */
	public String order_no;
	public String statusInfo;
	public int pay_status;
	public int id;
	public long created_at;

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are among the written contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.order_no);
		dest.writeString(this.statusInfo);
		dest.writeInt(this.pay_status);
		dest.writeInt(this.id);
		dest.writeLong(this.created_at);
	}

	public PlaceOrderBean() {
	}

	protected PlaceOrderBean(Parcel in) {
		this.order_no = in.readString();
		this.statusInfo = in.readString();
		this.pay_status = in.readInt();
		this.id = in.readInt();
		this.created_at = in.readLong();
	}

	/**
	 * Android uses this static field to rebuild instances from a Parcel and to allocate arrays of
	 * them.
	 */
	public static final Creator<PlaceOrderBean> CREATOR = new Creator<PlaceOrderBean>() {
		@Override
		public PlaceOrderBean createFromParcel(Parcel source) {
			return new PlaceOrderBean(source);
		}

		@Override
		public PlaceOrderBean[] newArray(int size) {
			return new PlaceOrderBean[size];
		}
	};
}
