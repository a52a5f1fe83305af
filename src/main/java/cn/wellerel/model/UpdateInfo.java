/*
 * Holds the server's update answer as a string code, which the reply wrapper places in rspBody.
 * The static canUpdate turns that code into a boolean.
 */
package cn.wellerel.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class UpdateInfo extends BaseModel{

	/**可以更新*/
	public static final String CAN_UPDATE = "0";
	/**不可以更新*/
	public static final String CAN_NOT_UPDATE = "1";
	public String canUpdate;
	@Override
	public String toString() {
		return "UpdateInfo [canUpdate=" + canUpdate + "]";
	}
	private static UpdateInfo fromJson(String json) {
		Gson gson = new Gson();

		UpdateInfo set = gson.fromJson(json,
				UpdateInfo.class);
		return set;
	}
	public static class UpdateResponseData implements Serializable{
		public RspHead rspHead;
		public UpdateInfo rspBody;
	}
	/**
	 * True only for exactly "0". The code "1", any other code and null all give false, since
	 * CAN_UPDATE.equals(null) is false.
	 */
	public static boolean canUpdate(String canUpdate){
		return CAN_UPDATE.equals(canUpdate);
	}
}
