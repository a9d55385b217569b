/*
 * Serializable holder for one record of fifteen values, seven strings and eight ints, with a
 * no-argument constructor, an all-fields constructor, and a getter and setter for each field.
 * Being Serializable, a whole instance can be put into an Intent extra or a Bundle. Nothing is
 * checked or converted: stime, etime and gjctime are stored as given and never parsed, and the
 * ints accept any value.
 */
package com.example.insai.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

	private String name;
	private String stime;
	private String etime;
	private String gjctime;
	private String company;
	private String gjc;
	private String reward;
	private int aid;
	private int day;
	private int num;
	private int hcoin;
	private int status;
	private int cynum;
	private int bmnum;
	/**
	 * Nid is the only capitalized field; getNid and setNid reach it, and because the parameter is
	 * a lowercase nid, the assignments can leave out this.
	 */
	private int Nid;

	/**
	 * Leaves every string null and every int 0, for callers that fill the fields through the
	 * setters.
	 */
	public ActivityInfo() {

	}

	/**
	 * Arguments are positional: the seven strings in field order, then the eight ints ending with
	 * nid. Swapping two ints still compiles but stores each one in the other's field.
	 */
	public ActivityInfo(String name, String stime, String etime, String gjctime,
			String company, String gjc, String reward, int aid, int day,
			int num, int hcoin, int status, int cynum, int bmnum, int nid) {
		this.name = name;
		this.stime = stime;
		this.etime = etime;
		this.gjctime = gjctime;
		this.company = company;
		this.gjc = gjc;
		this.reward = reward;
		this.aid = aid;
		this.day = day;
		this.num = num;
		this.hcoin = hcoin;
		this.status = status;
		this.cynum = cynum;
		this.bmnum = bmnum;
		Nid = nid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getGjctime() {
		return gjctime;
	}

	public void setGjctime(String gjctime) {
		this.gjctime = gjctime;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getGjc() {
		return gjc;
	}

	public void setGjc(String gjc) {
		this.gjc = gjc;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCynum() {
		return cynum;
	}

	public void setCynum(int cynum) {
		this.cynum = cynum;
	}

	public int getBmnum() {
		return bmnum;
	}

	public void setBmnum(int bmnum) {
		this.bmnum = bmnum;
	}

	public int getNid() {
		return Nid;
	}

	public void setNid(int nid) {
		Nid = nid;
	}

}
