/*
 * Models a response whose data object holds two lists: calendar events and finance announcements.
 * Every value, times and amounts included, is kept as a string and offered through getters only.
 * Any field left unfilled keeps Java's default of null.
 */
package com.obnetro.apps.assistant.dataobj;

import java.util.LinkedList;

/**
 * The finance calendar and its announcements:
 * {"data": {"calendar": [CalendarNode...], "finance": [AnnounceNode...]}}.
 */
public class CaijingBean {
	private Datanode data;

	public Datanode getData() {
		return data;
	}

	/**
	 * There is one Datanode per response. Both of its lists are LinkedLists, so reading them by
	 * index walks the list.
	 */
	public static class Datanode {
		private LinkedList<CalendarNode> calendar;
		private LinkedList<AnnounceNode> finance;

		public LinkedList<CalendarNode> getCalendar() {
			return calendar;
		}

		public LinkedList<AnnounceNode> getFinance() {
			return finance;
		}
	}

	/** A calendar event; level is its importance, L, M or H. */
	public static class CalendarNode {
		private String time;
		private String event;
		private String result;
		private String forecast;
		private String lastValue;
		private String level;

		public String getTime() {
			return time;
		}

		public String getEvent() {
			return event;
		}

		public String getResult() {
			return result;
		}

		public String getForecast() {
			return forecast;
		}

		public String getLastValue() {
			return lastValue;
		}

		public String getLevel() {
			return level;
		}
	}

	public static class AnnounceNode {
		private String time;
		private String event;
		private String money;
		private String date;

		public String getTime() {
			return time;
		}

		public String getEvent() {
			return event;
		}

		public String getMoney() {
			return money;
		}

		public String getDate() {
			return date;
		}
	}
}
