package com.obnetro.apps.assistant.dataobj;

/**
 * The other quotes: {"desc": "...", "data": {"name": "...", "list": [types]}}.
 */
public class DescBean {
	private String desc;
	private DataBean data;

	public String getDesc() {
		return desc;
	}

	public DataBean getData() {
		return data;
	}
}
