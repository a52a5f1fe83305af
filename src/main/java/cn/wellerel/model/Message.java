/*
 * Plain holder for a message's time and content text plus an isSend flag. It has no behavior.
 */
package cn.wellerel.model;

public class Message extends BaseModel{

	public String time;
	public String content;
	public boolean isSend;
}
