package com.obnetro.apps.assistant.dataobj;

import java.util.List;

/**
 * One quote type and its quotes.
 */
public class TypeBean {
	private String name;
	private List<HangQingBean> list;

	public String getName() {
		return name;
	}

	public List<HangQingBean> getList() {
		return list;
	}
}
