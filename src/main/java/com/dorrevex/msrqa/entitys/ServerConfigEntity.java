/*
 * Describes one server entry from the configuration list. Gson fills it from the JSON keys named
 * in the annotations, and it is passed between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must handle the seven strings in the same order, which differs from
 * the field declaration order.
 */
package com.dorrevex.msrqa.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServerConfigEntity implements Parcelable{

	@SerializedName("wyh")
	private String id;
	@SerializedName("servername")
	private String serverName;
	@SerializedName("openfireadress")
	private String openFireAddress;
	@SerializedName("userasyadress")
	private String syncUserAddress;
	@SerializedName("serveraddress")
	private String serverIp;
	@SerializedName("lastchange")
	private String lastchange;
	@SerializedName("unitcode")
	private String serverCode;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Written as id, name, address, OpenFire address, sync address, code, last change.
		// createFromParcel reads by position, so adding or moving a field means changing both
		// methods together.
		dest.writeString(id);
		dest.writeString(serverName);
		dest.writeString(serverIp);
		dest.writeString(openFireAddress);
		dest.writeString(syncUserAddress);
		dest.writeString(serverCode);
		dest.writeString(lastchange);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are needed.
		return 0;
	}

	public static final Parcelable.Creator<ServerConfigEntity> CREATOR = new Parcelable.Creator<ServerConfigEntity>() {  

		@Override
		public ServerConfigEntity createFromParcel(Parcel source) {
			// Built through the no-argument constructor and the setters, reading each string in
			// the exact sequence writeToParcel wrote it.
			ServerConfigEntity server=new ServerConfigEntity();
			server.setId(source.readString());
			server.setServerName(source.readString());
			server.setServerIp(source.readString());
			server.setOpenFireAddress(source.readString());
			server.setSyncUserAddress(source.readString());
			server.setServerCode(source.readString());
			server.setLastchange(source.readString());
			return server;
		}

		@Override
		public ServerConfigEntity[] newArray(int size) {
			// Used by the framework when unparcelling arrays; every slot starts as null.
			return new ServerConfigEntity[size];  
		}  
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getOpenFireAddress() {
		return openFireAddress;
	}

	public void setOpenFireAddress(String openFireAddress) {
		this.openFireAddress = openFireAddress;
	}

	public String getSyncUserAddress() {
		return syncUserAddress;
	}

	public void setSyncUserAddress(String syncUserAddress) {
		this.syncUserAddress = syncUserAddress;
	}

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getLastchange() {
		return lastchange;
	}

	public void setLastchange(String lastchange) {
		this.lastchange = lastchange;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}
	
	
}
