/*
 * Holds only nested response shapes: a head plus a body listing relics, with a toString that
 * prints that list.
 */
package cn.wellerel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 景点
 */
public class Collection extends BaseModel {
	public static class RspBody implements Serializable {
		public ArrayList<Relic> relicList;

		@Override
		public String toString() {
			return "RspBody [relicList=" + relicList + "]";
		}
	}

	public static class CollectionResponseData implements Serializable {
		public RspHead rspHead;
		public RspBody rspBody;
	}

}
