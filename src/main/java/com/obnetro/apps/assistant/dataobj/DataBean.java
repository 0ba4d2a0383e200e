/*
 * Holds a name and a LinkedList of TypeBean entries, both of which are read only through getters.
 */
package com.obnetro.apps.assistant.dataobj;

import java.util.LinkedList;

/**
 * The quote types of DescBean.
 */
public class DataBean {
	private String name;
	private LinkedList<TypeBean> list;

	public String getName() {
		return name;
	}

	public LinkedList<TypeBean> getList() {
		return list;
	}
}
