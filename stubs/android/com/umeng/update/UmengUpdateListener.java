package com.umeng.update;

/**
 * Stand-in for the Umeng update UmengUpdateListener: told the result of a check, with a code
 * from {@link UpdateStatus}.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
