/*
 * Runs registered Runnables by message code. initHandler builds a Handler whose handleMessage
 * looks up msg.what in the shared map, so a caller registers a key and then sends that what
 * through getHandler().
 */
package cn.wellerel.util;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class HandlerUtil{
	private static Handler handler ;
	static Map<Integer,Runnable> runnables = new HashMap<Integer,Runnable>();
	public static void initHandler(Application app){
		// The no-argument Handler binds to the calling thread's Looper. getHandler returns null
		// until this runs.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Runnable runnable = runnables.get(msg.what);
				if(runnable!=null){
					runnable.run();
				}
			}
		};
	}
	
	public static synchronized void registerRunnable(int key,Runnable runnable){
		runnables.put(key, runnable);
	}
	
	public static synchronized Handler getHandler(){
		return handler;
	}
}
