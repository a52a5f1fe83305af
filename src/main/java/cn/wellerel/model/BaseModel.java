package cn.wellerel.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * the class is base class of other model return
 */
public class BaseModel implements Serializable {
	/**
	 * Serializes this object's instance fields with a fresh Gson; static fields are left out.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}

	public static class BaseResponseData implements Serializable {
		public RspHead rspHead;
		public String rspBody;
	}
}
