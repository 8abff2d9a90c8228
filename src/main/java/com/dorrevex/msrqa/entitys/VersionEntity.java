/*
 * Carries an available update's name, description and download path, built by checkVersion and
 * passed between components as a Parcelable. The three strings are read back in the order they are
 * written.
 */
package com.dorrevex.msrqa.entitys;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionEntity implements Parcelable {
	
	public static final String NEWVERSION="NEWVERSION";
	public String versionName;
	public String versionDesc;
	public String downloadPath;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<VersionEntity> CREATOR = new Parcelable.Creator<VersionEntity>() {  
		
		@Override
		public VersionEntity[] newArray(int size) {
			return new VersionEntity[size];  
		}

		@Override
		public VersionEntity createFromParcel(Parcel source) {
			// Fields are read by position, matching the writeToParcel order.
			VersionEntity ver=new VersionEntity();
			ver.versionName=source.readString();
			ver.versionDesc=source.readString();
			ver.downloadPath=source.readString();
			return ver;
		}  
	}; 
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(versionName);
		dest.writeString(versionDesc);
		dest.writeString(downloadPath);
	}

}
