/*
 * Models one page of commentary. totalRecord is the int total, and data is a LinkedList of nodes,
 * each pairing an int id with a title.
 */
package com.obnetro.apps.assistant.dataobj;

import java.util.LinkedList;

/**
 * One page of commentary: {"totalRecord": 25, "data": [{"id": 7, "title": "..."}, ...]}.
 */
public class JPBean {
	private int totalRecord;
	private LinkedList<JPNode> data;

	public int getTotalRecord() {
		return totalRecord;
	}

	public LinkedList<JPNode> getData() {
		return data;
	}

	public static class JPNode {
		private int id;
		private String title;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
