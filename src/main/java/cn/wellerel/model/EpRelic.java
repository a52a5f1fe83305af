/*
 * A relic on a line, with its name, description, click state and content list.
 */
package cn.wellerel.model;

import java.util.ArrayList;

public class EpRelic extends BaseModel {
	public String relicId;
	public String relicName;
	public String clickState;
	public String relicDsc;
	public ArrayList<Content> contentList;

}
