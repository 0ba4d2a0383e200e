/*
 * Models one page of trade calls. totalRecord is an int, and data is the page's list of nodes,
 * each holding only its handanContent text.
 */
package com.obnetro.apps.assistant.dataobj;

import java.util.List;

/**
 * One page of trade calls: {"totalRecord": 25, "data": [{"handanContent": "..."}, ...]}.
 */
public class CallBean {
	private int totalRecord;
	private List<CallBeanNode> data;

	public int getTotalRecord() {
		return totalRecord;
	}

	public List<CallBeanNode> getData() {
		return data;
	}

	public static class CallBeanNode {
		private String handanContent;

		public String getHandanContent() {
			return handanContent;
		}
	}
}
