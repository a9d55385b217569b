package com.example.insai.db.info;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Every move of every programme that was loaded on this phone: the columns of SportListDBInfo,
 * plus keyPlace, the id of the programme the row belongs to, and bt_text, the label of its
 * download button.
 */
@Table(name = "allSportDbList")
public class AllSportListDBInfo extends SportListDBInfo {
    @Column(name = "bt_text")
    private String bt_text;
    @Column(name = "keyPlace")
    private String keyPlace;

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
        return "AllSportListDBInfo [" + super.toString() + ", bt_text=" + bt_text + ", keyPlace=" + keyPlace + "]";
    }
}
