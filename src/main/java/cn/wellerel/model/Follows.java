/*
 * Groups the response shapes for a follow list: a head plus a body whose explainerList holds the
 * followed explainers. Follows itself holds no fields.
 */
package cn.wellerel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关注列表
 * 
 */
public class Follows {
	public static class RspBody implements Serializable {

		private static final long serialVersionUID = 1L;
		public ArrayList<Explainer> explainerList;

		@Override
		public String toString() {
			return "RspBody [explainerList=" + explainerList + "]";
		}
	}
	
	public static class FollowsResponseData implements Serializable{
		private static final long serialVersionUID = -1507387893002421601L;
		public RspHead rspHead;
		public RspBody rspBody;
	}
}
