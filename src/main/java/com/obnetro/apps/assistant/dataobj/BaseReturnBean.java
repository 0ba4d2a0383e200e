/*
 * Holds a server reply as four action strings, name, return, message and info, plus a list of
 * CommentBean, each with a plain getter and setter and no checks.
 */
package com.obnetro.apps.assistant.dataobj;

import java.util.List;

public class BaseReturnBean {
	private String ActionName;
	private String ActionReturn;
	private String ActionMsg;
	private String ActionInfo;
	/**
	 * Stays null until set; the getter hands back the stored list itself.
	 */
	private List<CommentBean> imageList; 
	
	
	public List<CommentBean> getImageList() {
		return imageList;
	}
	public void setImageList(List<CommentBean> imageList) {
		this.imageList = imageList;
	}
	public String getActionName() {
		return ActionName;
	}
	public void setActionName(String actionName) {
		ActionName = actionName;
	}
	public String getActionReturn() {
		return ActionReturn;
	}
	public void setActionReturn(String actionReturn) {
		ActionReturn = actionReturn;
	}
	public String getActionMsg() {
		return ActionMsg;
	}
	public void setActionMsg(String actionMsg) {
		ActionMsg = actionMsg;
	}
	public String getActionInfo() {
		return ActionInfo;
	}
	public void setActionInfo(String actionInfo) {
		ActionInfo = actionInfo;
	}
	
	
	
}
