/*
 * A line with an id, a name and its list of relics.
 */
package cn.wellerel.model;

import java.util.ArrayList;

public class Line extends BaseModel{
	public String lineId;
	public String lineName;
	public ArrayList<EpRelic> relicList;
}
