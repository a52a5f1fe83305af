/*
 * Plain data holder for one reply: its id, a name, a user picture and the reply text.
 */
package cn.wellerel.model;

/**
 * 回复
 */
public class Reply extends BaseModel {

    public String replyId;
    public String name;
    public String userPic;
    public String replyContent;
}
