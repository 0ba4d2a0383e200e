/*
 * Serializable wrapper around a LinkedList of ETFBean, held and returned by reference.
 */
package com.obnetro.apps.assistant.dataobj;

import java.io.Serializable;
import java.util.LinkedList;

public class ETFListBean implements Serializable {
	private LinkedList<ETFBean> list;

	public LinkedList<ETFBean> getList() {
		return list;
	}

	public void setList(LinkedList<ETFBean> list) {
		this.list = list;
	}
}
