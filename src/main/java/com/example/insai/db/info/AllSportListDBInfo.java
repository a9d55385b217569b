package com.example.insai.db.info;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Every move of every programme that was loaded on this phone; keyPlace is the id of the
 * programme the row belongs to, bt_text the label of its download button.
 */
@Table(name = "allSportDbList")
public class AllSportListDBInfo {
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
    @Column(name = "bt_text")
    private String bt_text;
    @Column(name = "keyPlace")
    private String keyPlace;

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

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public String getBt_text() {
        return bt_text;
    }

    public void setBt_text(String bt_text) {
        this.bt_text = bt_text;
    }

    public String getKeyPlace() {
        return keyPlace;
    }

    public void setKeyPlace(String keyPlace) {
        this.keyPlace = keyPlace;
    }

    @Override
    public String toString() {
        return "AllSportListDBInfo [" + "id=" + id + ", " + "name=" + name + ", " + "num=" + num + ", " + "png=" + png + ", " + "gif=" + gif + ", " + "place=" + place + ", " + "profiles=" + profiles + ", " + "type=" + type + ", " + "interval=" + interval + ", " + "isvideo=" + isvideo + ", " + "bt_text=" + bt_text + ", " + "keyPlace=" + keyPlace + "]";
    }
}
