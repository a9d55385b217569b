/*
 * Plain mutable holder for one signed-in user's profile. It is filled either through the
 * all-fields constructor or field by field with the setters, and read back with the getters;
 * UserJsonInfo carries one as its payload.
 */
package com.example.insai;

/**登录信息
 */
public class UserInfo {
    private int id;
    private String name;
    private String phone;
    private String sex;
    private String token;
    private String pic;
    private String identifier;
    /**
     * timeout and registertime are kept as raw strings; nothing here parses or checks them.
     */
    private String timeout;
    private String registertime;
    private String wxname;
    /**
     * The three int flags stay 0 after the no-argument constructor and are stored exactly as
     * given, with no range check.
     */
    private int isgzh;
    private int isphone;
    private int iswx;
    /**
     * Leaves every string null and every int 0 until the setters fill them.
     */
    public UserInfo() {
    }

    /**
     * Arguments follow field declaration order from id to iswx, so two adjacent String arguments
     * swapped at a call site still compile and land in the wrong fields.
     */
    public UserInfo(int id, String name, String phone, String sex, String token, String pic, String identifier, String timeout, String registertime, String wxname, int isgzh, int isphone, int iswx) {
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

    /**
     * Every setter stores its value as given, including null, with no validation.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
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
