package com.pelnevel.android.lyyd.app.bean;

import java.io.Serializable;

/**
 * 推送消息。LoginVC only passes it on to HomeVC, so it carries no fields here.
 * 
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
