/*
 * Mutable holder for three ints, mid, longtime and perfect. It has only the default constructor,
 * so all three read 0 until they are set.
 */
package com.example.insai.bean;

public class InsertUserInfo {

	private int mid;
	private int longtime;
	private int perfect;

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getLongtime() {
		return longtime;
	}

	public void setLongtime(int longtime) {
		this.longtime = longtime;
	}

	public int getPerfect() {
		return perfect;
	}

	public void setPerfect(int perfect) {
		this.perfect = perfect;
	}

}
