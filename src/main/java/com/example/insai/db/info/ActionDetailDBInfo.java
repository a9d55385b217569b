/*
 * Maps one row of the xUtils table "actionDetail", holding a database-generated uid key plus a
 * stored id, an image string and a description string, all read and written through plain
 * accessors.
 */
package com.example.insai.db.info;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 动作详情数据库
 */
@Table(name = "actionDetail")
public class ActionDetailDBInfo {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * uid is the generated primary key; id is an ordinary column with no uniqueness declared here,
     * so it is separate from uid.
     */
    @Column(name = "uid", isId = true, autoGen = true)
    public int uid;
    @Column(name = "id")
    private int id;//唯一标识
    @Column(name = "det_png")
    private String det_png;//图片
    @Column(name = "det_desc")
    private String det_desc;//描述

    public String getDet_png() {
        return det_png;
    }

    public void setDet_png(String det_png) {
        this.det_png = det_png;
    }

    public String getDet_desc() {
        return det_desc;
    }

    public void setDet_desc(String det_desc) {
        this.det_desc = det_desc;
    }
}
