package com.obnetro.apps.assistant.dataobj;

/**
 * An element of BaseReturnBean's image list.
 */
public class CommentBean {
}
