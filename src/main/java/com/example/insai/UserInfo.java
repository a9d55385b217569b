package com.example.insai;

/**登录信息
 */
public class UserInfo {
    /**
     * Fields hold the values exactly as set, with no checks; timeout and registertime stay text,
     * so any date handling is up to callers.
     */
    private int id;
    private java.lang.String name;
    private java.lang.String phone;
    private java.lang.String sex;
    private java.lang.String token;
    private java.lang.String pic;
    private java.lang.String identifier;
    private java.lang.String timeout;
    private java.lang.String registertime;
    private java.lang.String wxname;
    /**
     * isgzh, isphone and iswx are plain ints; nothing in this class limits them to particular
     * values.
     */
    private int isgzh;
    private int isphone;
    private int iswx;
    /**
     * Leaves every string null and every int 0 until the setters run.
     */
    public UserInfo() {
    }

    /**
     * Ten of these parameters are strings in a fixed order, so swapped arguments still compile;
     * keep call sites matched to this order.
     */
    public UserInfo(int id, java.lang.String name, java.lang.String phone, java.lang.String sex, java.lang.String token, java.lang.String pic, java.lang.String identifier, java.lang.String timeout, java.lang.String registertime, java.lang.String wxname, int isgzh, int isphone, int iswx) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.token = token;
        this.pic = pic;
        this.identifier = identifier;
        this.timeout = timeout;
        this.registertime = registertime;
        this.wxname = wxname;
        this.isgzh = isgzh;
        this.isphone = isphone;
        this.iswx = iswx;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public void setPhone(java.lang.String phone) {
        this.phone = phone;
    }

    public java.lang.String getSex() {
        return sex;
    }

    public void setSex(java.lang.String sex) {
        this.sex = sex;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setToken(java.lang.String token) {
        this.token = token;
    }

    public java.lang.String getPic() {
        return pic;
    }

    public void setPic(java.lang.String pic) {
        this.pic = pic;
    }

    public java.lang.String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(java.lang.String identifier) {
        this.identifier = identifier;
    }

    public java.lang.String getTimeout() {
        return timeout;
    }

    public void setTimeout(java.lang.String timeout) {
        this.timeout = timeout;
    }

    public java.lang.String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(java.lang.String registertime) {
        this.registertime = registertime;
    }

    public java.lang.String getWxname() {
        return wxname;
    }

    public void setWxname(java.lang.String wxname) {
        this.wxname = wxname;
    }

    public int getIsgzh() {
        return isgzh;
    }

    public void setIsgzh(int isgzh) {
        this.isgzh = isgzh;
    }

    public int getIsphone() {
        return isphone;
    }

    public void setIsphone(int isphone) {
        this.isphone = isphone;
    }

    public int getIswx() {
        return iswx;
    }

    public void setIswx(int iswx) {
        this.iswx = iswx;
    }
}
