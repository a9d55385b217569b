/*
 * Describes one stored sport entry as a row of the xUtils table "sportDbList" and also lets it
 * travel between Android components as a Parcelable. The database layer fills and reads the
 * annotated fields by column name, while writeToParcel and the Parcel constructor copy the same
 * eleven fields by hand. Those two methods must list the fields in exactly the same order and with
 * the same read/write types, since a Parcel carries no field names. Adding a column therefore
 * means touching the field list, both Parcel methods and toString.
 */
package com.example.insai.db.info;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 运动数据库信息
 */
@Table(name = "sportDbList")
public class SportListDBInfo implements Parcelable {
    // 添加序列化

    public SportListDBInfo(Parcel in) {
        // Reads back in the exact order writeToParcel wrote: uid, id, name, num, png, gif, place,
        // profiles, type, interval, isvideo; swapping any two int reads would silently mix values,
        // and a String read at an int slot would misalign the rest.
        uid = in.readInt();
        id = in.readInt();
        name = in.readString();
        num = in.readInt();
        png = in.readString();
        gif = in.readString();
        place = in.readString();
        profiles = in.readString();
        type = in.readInt();
        interval = in.readInt();
        isvideo = in.readInt();
    }

    /**
     * Builds an empty instance to be filled through setters, since the other constructor needs a
     * Parcel to read from.
     */
    public SportListDBInfo() {
    }
    /**
     * Android looks up this static CREATOR to rebuild instances and arrays when reading the
     * Parcelable back.
     */
    public static final Creator<SportListDBInfo> CREATOR = new Creator<SportListDBInfo>() {
        @Override
        public SportListDBInfo createFromParcel(Parcel in) {
            return new SportListDBInfo(in);
        }

        @Override
        public SportListDBInfo[] newArray(int size) {
            return new SportListDBInfo[size];
        }
    };

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    /**
     * Generated by the database on insert, so a new object has uid 0 until it is saved; it is
     * still parcelled so a copy keeps its row key.
     */
    @Column(name = "uid", isId = true, autoGen = true)
    private int uid;
    @Column(name = "id")
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "num")
    private int num;
    @Column(name = "png")
    private String png;
    @Column(name = "gif")
    private String gif;
    @Column(name = "place")
    private String place;
    @Column(name = "profiles")
    private String profiles;
    @Column(name = "type")
    private int type;
    @Column(name = "interval")
    private int interval;
    @Column(name = "isvideo")
    private int isvideo;
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        // Lists every column, including uid, which makes it useful for checking that a Parcel
        // round trip kept all fields.
        return "SportListDBInfo [uid=" + uid + ", id=" + id + ", name=" + name + ", num=" + num + ", png=" + png + ", gif=" + gif + ", place=" + place + ", profiles=" + profiles + ", type="
                + type + ", interval=" + interval + ", isvideo=" + isvideo + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads against; change both
        // together.
        dest.writeInt(uid);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(num);
        dest.writeString(png);
        dest.writeString(gif);
        dest.writeString(place);
        dest.writeString(profiles);
        dest.writeInt(type);
        dest.writeInt(interval);
        dest.writeInt(isvideo);
    }
}
