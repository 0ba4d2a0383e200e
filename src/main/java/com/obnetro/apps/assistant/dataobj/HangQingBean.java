package com.obnetro.apps.assistant.dataobj;

/**
 * One quote: {"name": "...", "sell": 5.21, "margin": -0.03, "mp": "-0.57"}; margin is the change
 * and mp the change in percent.
 */
public class HangQingBean {
	private String name;
	private double sell;
	private double margin;
	private String mp;

	public String getName() {
		return name;
	}

	public double getSell() {
		return sell;
	}

	public double getMargin() {
		return margin;
	}

	public String getMp() {
		return mp;
	}
}
