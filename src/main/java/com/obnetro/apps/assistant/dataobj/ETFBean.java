package com.obnetro.apps.assistant.dataobj;

import java.io.Serializable;

/**
 * One day's ETF holding: d (tonnes), ud (change), dat (date, as 2026-12-15) and v (value).
 */
public class ETFBean implements Serializable {
	private String d;
	private String ud;
	private String dat;
	private String v;

	public String getD() {
		return d;
	}

	public String getUd() {
		return ud;
	}

	public String getDat() {
		return dat;
	}

	public String getV() {
		return v;
	}
}
