package com.rendavik.storeofstreet.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user (S-addr row). id, name, addressDetail and telNumber are public
 * because GetDefaultAddress fills them directly; Parcelable so the edit screen gets it in a Bundle.
 */
public class Address implements Parcelable {
	public String id, name, addressDetail, telNumber;
	private String postCode, addressCity, addressArea, isDefaultAddress;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddressDetail() { return addressDetail; }
	public void setAddressDetail(String addressDetail) { this.addressDetail = addressDetail; }
	public String getTelNumber() { return telNumber; }
	public void setTelNumber(String telNumber) { this.telNumber = telNumber; }
	public String getPostCode() { return postCode; }
	public void setPostCode(String postCode) { this.postCode = postCode; }
	public String getAddressCity() { return addressCity; }
	public void setAddressCity(String addressCity) { this.addressCity = addressCity; }
	public String getAddressArea() { return addressArea; }
	public void setAddressArea(String addressArea) { this.addressArea = addressArea; }
	public String getIsDefaultAddress() { return isDefaultAddress; }
	public void setIsDefaultAddress(String isDefaultAddress) { this.isDefaultAddress = isDefaultAddress; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[] { id, name, addressDetail, telNumber, postCode,
				addressCity, addressArea, isDefaultAddress });
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		@Override
		public Address createFromParcel(Parcel in) {
			String[] s = in.createStringArray();
			Address a = new Address();
			a.id = s[0];
			a.name = s[1];
			a.addressDetail = s[2];
			a.telNumber = s[3];
			a.postCode = s[4];
			a.addressCity = s[5];
			a.addressArea = s[6];
			a.isDefaultAddress = s[7];
			return a;
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
