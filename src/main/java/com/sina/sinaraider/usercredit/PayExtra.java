/*
 * Holds the details of one tip and carries them between screens as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds an extra from a parcel through that constructor. objectUpdate copies one extra into
 * another that is already held elsewhere, so the holders of the target see the new values. The
 * money field is never null: it starts as a zero Money, setMoney replaces null with one, and the
 * parcel path goes through the Money constructor.
 */
package com.sina.sinaraider.usercredit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What one tip is about: who pays whom, for what (type and mark, e.g. an answer id), how much and
 * how, and, once ordered, its order number, state and time. It travels between the pay screens as
 * the "extra" parcel. A payResult below 0 means the state is not known yet.
 */
public class PayExtra implements Parcelable {

	private String fromWho;
	private String fromWhoNamed;
	private String toWho;
	private String toWhoNamed;
	private int type;
	private String mark;
	/**
	 * -1 means no way has been chosen yet; once set, it holds a PayWay ordinal.
	 */
	private int payWay = -1;
	private Money money = new Money();
	private String orderNo;
	private int payResult = -1;
	private String payTime;
	private String gestureCode;

	/**
	 * Leaves the strings null, type 0, payWay and payResult -1, and money at "0.00".
	 */
	public PayExtra() {
	}

	/**
	 * Each read must match the write at the same position in writeToParcel. Moving, adding or
	 * dropping one field on only one side shifts every later value, and an int read where a string
	 * was written corrupts the rest.
	 */
	protected PayExtra(Parcel in) {
		fromWho = in.readString();
		fromWhoNamed = in.readString();
		toWho = in.readString();
		toWhoNamed = in.readString();
		type = in.readInt();
		mark = in.readString();
		payWay = in.readInt();
		// Money turns a null string into "0.00", so an extra rebuilt from a parcel always has a
		// money object.
		money = new Money(in.readString());
		orderNo = in.readString();
		payResult = in.readInt();
		payTime = in.readString();
		gestureCode = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fromWho);
		dest.writeString(fromWhoNamed);
		dest.writeString(toWho);
		dest.writeString(toWhoNamed);
		dest.writeInt(type);
		dest.writeString(mark);
		dest.writeInt(payWay);
		// Only the amount string goes into the parcel; the reader wraps it in a new Money.
		dest.writeString(money.getValue());
		dest.writeString(orderNo);
		dest.writeInt(payResult);
		dest.writeString(payTime);
		dest.writeString(gestureCode);
	}

	@Override
	public int describeContents() {
		// There are no file descriptors among the fields, so no content flags are needed.
		return 0;
	}

	/**
	 * Android looks this field up by the name CREATOR to rebuild PayExtra objects, and arrays of
	 * them, from a parcel.
	 */
	public static final Creator<PayExtra> CREATOR = new Creator<PayExtra>() {
		@Override
		public PayExtra createFromParcel(Parcel in) {
			return new PayExtra(in);
		}

		@Override
		public PayExtra[] newArray(int size) {
			return new PayExtra[size];
		}
	};

	/** Copies every field of the other extra into this one (the money as a copy of its own). */
	public void objectUpdate(PayExtra other) {
		// A null source leaves every field unchanged.
		if (other == null) {
			return;
		}
		fromWho = other.fromWho;
		fromWhoNamed = other.fromWhoNamed;
		toWho = other.toWho;
		toWhoNamed = other.toWhoNamed;
		type = other.type;
		mark = other.mark;
		payWay = other.payWay;
		// The copy gets its own Money, so a later setValue on one extra's money leaves the other's
		// amount unchanged.
		money = new Money(other.money.getValue());
		orderNo = other.orderNo;
		payResult = other.payResult;
		payTime = other.payTime;
		gestureCode = other.gestureCode;
	}

	public String getFromWho() {
		return fromWho;
	}

	public void setFromWho(String fromWho) {
		this.fromWho = fromWho;
	}

	public String getFromWhoNamed() {
		return fromWhoNamed;
	}

	public void setFromWhoNamed(String fromWhoNamed) {
		this.fromWhoNamed = fromWhoNamed;
	}

	public String getToWho() {
		return toWho;
	}

	public void setToWho(String toWho) {
		this.toWho = toWho;
	}

	public String getToWhoNamed() {
		return toWhoNamed;
	}

	public void setToWhoNamed(String toWhoNamed) {
		this.toWhoNamed = toWhoNamed;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public Money getMoney() {
		return money;
	}

	public void setMoney(Money money) {
		// Null is replaced with a zero amount, so getMoney, objectUpdate and writeToParcel never
		// meet a null money.
		this.money = money == null ? new Money() : money;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getPayResult() {
		return payResult;
	}

	public void setPayResult(int payResult) {
		this.payResult = payResult;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getGestureCode() {
		return gestureCode;
	}

	public void setGestureCode(String gestureCode) {
		this.gestureCode = gestureCode;
	}
}
