/*
 * Holds one entry of two ints, uid and num, and five strings, name, png, gif, place and profiles,
 * with empty and full constructors, a getter and setter for each, and a toString.
 */
package com.example.insai.bean;

public class GetuseractionInfo {

	private int uid;
	private String name;
	private int num;
	private String png;
	private String gif;
	private String place;
	private String profiles;

	public GetuseractionInfo() {

	}

	/**
	 * Parameter order matches field order. The five strings must come in the order name, png, gif,
	 * place, profiles, because putting them in another order compiles without error and stores
	 * them in the wrong fields.
	 */
	public GetuseractionInfo(int uid, String name, int num, String png,
			String gif, String place, String profiles) {
		this.uid = uid;
		this.name = name;
		this.num = num;
		this.png = png;
		this.gif = gif;
		this.place = place;
		this.profiles = profiles;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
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

	@Override
	public String toString() {
		// Prints every field, with unset strings shown as "null".
		return "GetuseractionInfo [uid=" + uid + ", name=" + name + ", num="
				+ num + ", png=" + png + ", gif=" + gif + ", place=" + place
				+ ", profiles=" + profiles + "]";
	}

}
