/*
 * Carries an attachment's id, name, path and size between Android components as a Parcelable.
 */
package com.dorrevex.library.hybrid.entity;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("all")
public class AttachEntity implements Parcelable {
    public String id;
    public String name;
    public String path;
    public long size;
    /**
     * Fields are read in the same order writeToParcel writes them, three strings and then a long;
     * changing one order without the other assigns values to the wrong fields.
     */
    public static final Parcelable.Creator<AttachEntity> CREATOR = new Parcelable.Creator<AttachEntity>() {

        @Override
        public AttachEntity createFromParcel(Parcel source) {
            AttachEntity at = new AttachEntity();
            at.id = source.readString();
            at.name = source.readString();
            at.path = source.readString();
            at.size = source.readLong();
            return at;
        }

        @Override
        public AttachEntity[] newArray(int size) {
            return new AttachEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
