/*
 * Carries one move between the server's move lists, the download list and the local xUtils table
 * sportInfo. The no-argument constructor lets the database build rows, and the eleven-argument one
 * builds a move by hand. Among the stored columns only bt_text can be changed afterwards; the two
 * transient fields hold download state that is never stored.
 */
package com.example.insai.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * One move (action) of a programme, as the server's move lists give it; also kept in the local
 * database when its video has been downloaded. bt_text is the label of the row's download button.
 */
@Table(name = "sportInfo")
public class SportInfo implements Serializable {
    /**
     * uid is the local row key that the xUtils database generates on save; id is the move's own
     * id, a separate value, so lookups by move should use id.
     */
    @Column(name = "uid", isId = true, autoGen = true)
    private int uid;
    @Column(name = "id")
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private int type;
    @Column(name = "interval")
    private int interval;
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
    @Column(name = "bt_text")
    private String bt_text;
    @Column(name = "isvideo")
    private int isvideo;
    private transient boolean batchDownload;
    private transient int downloadProgress;

    public SportInfo() {
    }

    /**
     * Leaves uid at 0 until the database assigns one, and leaves the transient fields at their
     * defaults.
     */
    public SportInfo(int id, String name, int type, int interval, int num, String png, String gif, String place, String profiles, String bt_text, int isvideo) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.interval = interval;
        this.num = num;
        this.png = png;
        this.gif = gif;
        this.place = place;
        this.profiles = profiles;
        this.bt_text = bt_text;
        this.isvideo = isvideo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getInterval() {
        return interval;
    }

    public int getNum() {
        return num;
    }

    public String getPng() {
        return png;
    }

    public String getGif() {
        return gif;
    }

    public String getPlace() {
        return place;
    }

    public String getProfiles() {
        return profiles;
    }

    public String getBt_text() {
        return bt_text;
    }

    /**
     * The only stored column with a setter, so the download button label is the one stored value a
     * caller can change after construction.
     */
    public void setBt_text(String bt_text) {
        this.bt_text = bt_text;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setBatchDownload(boolean batchDownload) {
        this.batchDownload = batchDownload;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Lists every stored column except uid, and leaves out the transient download fields.
     */
    @Override
    public String toString() {
        return "SportInfo [" + "id=" + id + ", " + "name=" + name + ", " + "type=" + type + ", " + "interval=" + interval + ", " + "num=" + num + ", " + "png=" + png + ", " + "gif=" + gif + ", " + "place=" + place + ", " + "profiles=" + profiles + ", " + "bt_text=" + bt_text + ", " + "isvideo=" + isvideo + "]";
    }
}
