/*
 * A plain mutable holder: each of its six fields is a String with a getter and a setter. Prices
 * and changes therefore stay exactly the text that was stored, and no field is checked or
 * converted.
 */
package com.obnetro.apps.assistant.dataobj;

/**
 * One southeast market record: name, open (kaipan), price (shuju), change (zhangdie), high and low.
 */
public class HangQing {
	private String name;
	private String kaipan;
	private String shuju;
	private String zhangdie;
	private String max;
	private String min;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKaipan() {
		return kaipan;
	}

	public void setKaipan(String kaipan) {
		this.kaipan = kaipan;
	}

	public String getShuju() {
		return shuju;
	}

	public void setShuju(String shuju) {
		this.shuju = shuju;
	}

	public String getZhangdie() {
		return zhangdie;
	}

	public void setZhangdie(String zhangdie) {
		this.zhangdie = zhangdie;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}
}
