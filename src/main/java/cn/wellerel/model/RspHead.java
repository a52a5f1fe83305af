/*
 * Header carried by each response wrapper in these models: function code, request date and time,
 * return code and message, and a token.
 */
package cn.wellerel.model;

import java.io.Serializable;

public class RspHead implements Serializable {
    public String funCode;
    public String reqDate;
    public String reqTime;
    public String retCode;
    public String retMsg;
    public String token;
	/**
	 * Leaves token out of the printed text.
	 */
	@Override
	public String toString() {
		return "RspHead [funCode=" + funCode + ", reqDate=" + reqDate
				+ ", reqTime=" + reqTime + ", retCode=" + retCode + ", retMsg="
				+ retMsg + "]";
	}
    
    
}
