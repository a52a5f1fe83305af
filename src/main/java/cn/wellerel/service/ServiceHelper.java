/*
 * Process-wide singleton that starts network requests in DispatchTaskService. Each requestCodeNNNN
 * method passes its params and a fixed code to startGetRequest or startPostRequest. These tag an
 * intent with a random request id, the stored user id and token when logged in, and a
 * ResultReceiver. When the service reports back, the receiver drops the code from requestIds and
 * rebroadcasts the request id and result code inside the app as TUSHUO_REQUEST_RESULT, which
 * BaseActivity turns into callbacks. Callers keep the returned id to match the later broadcast to
 * their request.
 */
package cn.wellerel.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.UserInfo;
import cn.wellerel.util.ReqUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceHelper {

	/**
	 * Guards only the first creation of instance in getInstance.
	 */
	private final static Object lock = new Object();
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static ServiceHelper instance = null;
	/**
	 * Intent of the most recent GET request, replaced by each one; stopRequests uses it, and POST
	 * requests do not set it.
	 */
	private Intent lastIntent;
	/**
	 * Holder that other code sets and reads through the accessors below; nothing else in this
	 * class touches it.
	 */
	private LocationService.LocationManger locationManager;
	/**
	 * Maps each request code to the id of its request in flight. Entries are added when a request
	 * starts and removed by code when its receiver fires. A later GET with the same code replaces
	 * the stored id. The map is synchronized because receivers run off the caller's thread.
	 */
	Map<String, Long> requestIds = Collections
			.synchronizedMap(new HashMap<String, Long>());

	public void setLocationManager(LocationService.LocationManger locationManager) {
		this.locationManager = locationManager;
	}

	public LocationService.LocationManger getLocationManager() {
		return locationManager;
	}

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists. The context
	 * passed on later calls is ignored.
	 */
	public static ServiceHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ServiceHelper(context);
				}
			}
		}
		return instance;
	}

	private ServiceHelper(Context context) {
		// Keeps the application context, so an Activity passed in is not held by the singleton.
		this.context = context.getApplicationContext();

	}

	private long generateRequestId() {
		// Takes the low 64 bits of a random UUID, so the id can be any long, negative included.
		return UUID.randomUUID().getLeastSignificantBits();
	}

	/**
	 * 查询该requestId是否进行中
	 */
	public boolean isPending(long requestId) {
		// Scans the map's values, so the cost grows with the number of requests in flight. Returns
		// false once the receiver has removed the code.
		return requestIds.containsValue(requestId);
	}

	private Context context;

	/** 发送结果广播 */
	private void sendResultBroadcast(int resultCode, Bundle resultData) {
		// The service has to return the intent it received under EXTRA_ORIGINAL_INTENT. Without
		// it, no broadcast is sent and no screen hears about the result.
		Intent originalIntent = resultData
				.getParcelable("EXTRA_ORIGINAL_INTENT");
		if (originalIntent != null) {
			Intent broadCast = new Intent(
					"TUSHUO_REQUEST_RESULT");
			// Restricting the broadcast to this package keeps it from reaching receivers in other
			// apps.
			broadCast.setPackage(context.getPackageName());
			// Copies the id the starters put on the intent, or 0 if it is missing; BaseActivity
			// reads it with the same default.
			broadCast.putExtra("EXTRA_REQUEST_ID",
					originalIntent.getLongExtra(
							"EXTRA_REQUEST_ID", 0));
			// Forwards whatever EXTRA_RETURN_DATA the original intent carried; neither starter in
			// this class sets it.
			broadCast.putExtra("EXTRA_RETURN_DATA",
					originalIntent
							.getSerializableExtra("EXTRA_RETURN_DATA"));
			broadCast.putExtra("EXTRA_RESULT_CODE", resultCode);
			context.sendBroadcast(broadCast);
		}
	}

	/**
	 * Each requestCodeNNNN method sends params under its fixed code and returns the request id.
	 * Six go as POST (8005, 8006, 8008, 8010, 8012, 8018); every other one goes as GET.
	 */
	public long requestCode8000(HashMap<String, String> params) {
		return startGetRequest(params, "8000");
	}

	public long requestCode8016(HashMap<String, String> params) {
		return startGetRequest(params, "8016");
	}

	public long requestCode8040(HashMap<String, String> params) {
		return startGetRequest(params, "8040");
	}

	public long requestCode8015(HashMap<String, String> params) {
		return startGetRequest(params, "8015");
	}

	/*
	 * 上传客户端统计数据
	 */
	public long requestCode8042(HashMap<String, String> params) {
		return startGetRequest(params, "8042");
	}

	public long requestCode8001(HashMap<String, String> params) {
		return startGetRequest(params, "8001");
	}

	public long requestCode8050(HashMap<String, String> params) {
		return startGetRequest(params, "8050");
	}

	public long requestCode8036(HashMap<String, String> params) {
		return startGetRequest(params, "8036");
	}

	public long requestCode8014(HashMap<String, String> params) {
		return startGetRequest(params, "8014");
	}

	public long requestCode8034(HashMap<String, String> params) {
		return startGetRequest(params, "8034");
	}

	public long requestCode8002(HashMap<String, String> params) {
		return startGetRequest(params, "8002");
	}

	public long requestCode8017(HashMap<String, String> params) {
		return startGetRequest(params, "8017");
	}

	public long requestCode8003(HashMap<String, String> params) {
		return startGetRequest(params, "8003");
	}

	public long requestCode8022(HashMap<String, String> params) {
		return startGetRequest(params, "8022");
	}

	public long requestCode8030(HashMap<String, String> params) {
		return startGetRequest(params, "8030");
	}

	public long requestCode8004(HashMap<String, String> params) {
		return startGetRequest(params, "8004");
	}

	public long requestCode8067(HashMap<String, String> params) {
		return startGetRequest(params, "8067");
	}

	/**
	 * Because this goes through startPostRequest, a second call while 8005 is still pending
	 * returns the first call's id and sends nothing.
	 */
	public long requestCode8005(HashMap<String, String> params) {
		return startPostRequest(params, "8005");
	}

	public long requestCode8006(HashMap<String, String> params) {
		return startPostRequest(params, "8006");
	}

	public long requestCode8018(HashMap<String, String> params) {
		return startPostRequest(params, "8018");
	}

	public long requestCode8009(HashMap<String, String> params) {
		return startGetRequest(params, "8009");
	}

	public long requestCode8032(HashMap<String, String> params) {
		return startGetRequest(params, "8032");
	}

	public long requestCode8038(HashMap<String, String> params) {
		return startGetRequest(params, "8038");
	}

	public long requestCode8007(HashMap<String, String> params) {
		return startGetRequest(params, "8007");
	}

	public long requestCode8008(HashMap<String, String> params) {
		return startPostRequest(params, "8008");
	}

	public long requestCode8056(HashMap<String, String> params) {
		return startGetRequest(params, "8056");
	}

	public long requestCode8021(HashMap<String, String> params) {
		return startGetRequest(params, "8021");
	}

	public long requestCode8020(HashMap<String, String> params) {
		return startGetRequest(params, "8020");
	}

	public long requestCode8013(HashMap<String, String> params) {
		return startGetRequest(params, "8013");
	}

	public long requestCode8039(HashMap<String, String> params) {
		return startGetRequest(params, "8039");
	}

	public long requestCode8010(HashMap<String, String> params) {
		return startPostRequest(params, "8010");
	}

	public long requestCode8012(HashMap<String, String> params) {
		return startPostRequest(params, "8012");
	}

	public long requestCode8023(HashMap<String, String> params) {
		return startGetRequest(params, "8023");
	}

	public long requestCode8028(HashMap<String, String> params) {
		return startGetRequest(params, "8028");
	}

	public long requestCode8024(HashMap<String, String> params) {
		return startGetRequest(params, "8024");
	}

	public long requestCode8025(HashMap<String, String> params) {
		return startGetRequest(params, "8025");
	}

	public long requestCode8027(HashMap<String, String> params) {
		return startGetRequest(params, "8027");
	}

	public long requestCode8031(HashMap<String, String> params) {
		return startGetRequest(params, "8031");
	}

	public long requestCode8029(HashMap<String, String> params) {
		return startGetRequest(params, "8029");
	}

	public long requestCode8026(HashMap<String, String> params) {
		return startGetRequest(params, "8026");
	}

	public long requestCode8068(HashMap<String, String> params) {
		return startGetRequest(params, "8068");
	}

	public long requestCode8069(HashMap<String, String> params) {
		return startGetRequest(params, "8069");
	}

	public long requestCode8047(HashMap<String, String> params) {
		return startGetRequest(params, "8047");
	}

	public long requestCode8033(HashMap<String, String> params) {
		return startGetRequest(params, "8033");
	}

	public long requestCode8066(HashMap<String, String> params) {
		return startGetRequest(params, "8066");
	}

	public long requestCode8057(HashMap<String, String> params) {
		return startGetRequest(params, "8057");
	}

	public long requestCode8041(HashMap<String, String> params) {
		return startGetRequest(params, "8041");
	}

	public long requestCode8044(HashMap<String, String> params) {
		return startGetRequest(params, "8044");
	}

	public long requestCode8045(HashMap<String, String> params) {
		return startGetRequest(params, "8045");
	}

	public long requestCode8046(HashMap<String, String> params) {
		return startGetRequest(params, "8046");
	}

	public long requestCode8048(HashMap<String, String> params) {
		return startGetRequest(params, "8048");
	}

	public long requestCode8049(HashMap<String, String> params) {
		return startGetRequest(params, "8049");
	}

	public long requestCode8051(HashMap<String, String> params) {
		return startGetRequest(params, "8051");
	}

	public long requestCode8052(HashMap<String, String> params) {
		return startGetRequest(params, "8052");
	}

	public long requestCode8071(HashMap<String, String> params) {
		return startGetRequest(params, "8071");
	}

	public long requestCode8058(HashMap<String, String> params) {
		return startGetRequest(params, "8058");
	}

	public long requestCode8070(HashMap<String, String> params) {
		return startGetRequest(params, "8070");
	}

	public long requestCode8060(HashMap<String, String> params) {
		return startGetRequest(params, "8060");
	}

	public long requestCode8061(HashMap<String, String> params) {
		return startGetRequest(params, "8061");
	}

	public long requestCode8063(HashMap<String, String> params) {
		return startGetRequest(params, "8063");
	}

	public long requestCode8064(HashMap<String, String> params) {
		return startGetRequest(params, "8064");
	}

	public long requestCode8053(HashMap<String, String> params) {
		return startGetRequest(params, "8053");
	}

	public long requestCode8062(HashMap<String, String> params) {
		return startGetRequest(params, "8062");
	}

	public long requestCode8055(HashMap<String, String> params) {
		return startGetRequest(params, "8055");
	}

	public long requestCode8054(HashMap<String, String> params) {
		return startGetRequest(params, "8054");
	}

	public long requestCode8065(HashMap<String, String> params) {
		return startGetRequest(params, "8065");
	}

	private long startGetRequest(Map<String, String> params, String requestCode) {
		// A final copy so the anonymous ResultReceiver can capture the code.
		final String requestCode2 = requestCode;
		final long requestId = generateRequestId();
		// Stores the new id under this code, replacing any earlier id without stopping that
		// earlier request.
		requestIds.put(requestCode2, requestId);

		lastIntent = new Intent(context, DispatchTaskService.class);

		lastIntent.putExtra("METHOD", "GET");
		lastIntent
				.putExtra("EXTRA_REQUEST_CODE", requestCode2);

		// With a null Handler, onReceiveResult runs on whatever thread delivers the result, not on
		// the main thread.
		ResultReceiver receiver = new ResultReceiver(null) {

			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// Clears the pending mark before the broadcast, so isPending already returns false
				// when screens get the result.
				requestIds.remove(requestCode2);
				sendResultBroadcast(resultCode, resultData);

			}
		};
		lastIntent.putExtra("EXTRA_SERVICE_CALLBACK", receiver);

		lastIntent.putExtra("EXTRA_REQUEST_ID", requestId);

		Bundle parameters = new Bundle();

		// Login state comes from the stored "user" object. Without it, only the request-level
		// params are added; with it, the user id and stored token are added as well.
		UserInfo userInfo = (UserInfo) Settings.getInstance().getObject(
				"user");
		if (userInfo == null) {
			params = ReqUtil.addRequestParams(params, requestCode);
		} else {
			params = ReqUtil.addCommonParams(params, requestCode,
					userInfo.userId, Settings.getInstance().getString(
							"token"));
		}
		// ReqUtil's result is used as a plain Map, so serializability is checked at run time; the
		// bundle extra needs a Serializable value.
		if (params instanceof Serializable) {
			Serializable sp = (Serializable) params;
			parameters.putSerializable(
					"EXTRA_REQUEST_PARAMETERS", sp);
		} else {
			throw new IllegalArgumentException("params 必须实现了Serializable");
		}

		lastIntent.putExtras(parameters);

		// Returns at once; the result arrives later as a broadcast carrying this id.
		context.startService(lastIntent);

		return requestId;
	}

	/**
	 * Like startGetRequest, but it drops duplicates by code and leaves lastIntent unchanged.
	 */
	private long startPostRequest(Map<String, String> params,
			String requestCode) {
		long requestId = 0;
		// Deduplicates by code. If the same code is pending, this call's params are discarded and
		// the pending id is returned. Example: two quick submits of 8008 both get id X, and only
		// one request is sent.
		if (requestIds.containsKey(requestCode)) {
			requestId = requestIds.get(requestCode);
		} else {
			final String requestCode2 = requestCode;
			final long requestId2 = generateRequestId();
			requestId = requestId2;
			requestIds.put(requestCode2, requestId2);
			Intent intent = new Intent(context, DispatchTaskService.class);

			intent.putExtra("METHOD", "POST");
			intent.putExtra("EXTRA_REQUEST_CODE", requestCode2);
			ResultReceiver receiver = new ResultReceiver(null) {

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					requestIds.remove(requestCode2);
					sendResultBroadcast(resultCode, resultData);
				}
			};
			intent.putExtra("EXTRA_SERVICE_CALLBACK", receiver);
			intent.putExtra("EXTRA_REQUEST_ID", requestId2);

			Bundle parameters = new Bundle();
			UserInfo userInfo = (UserInfo) Settings.getInstance().getObject(
					"user");
			if (userInfo == null) {
				params = ReqUtil.addRequestParams(params, requestCode);
			} else {
				params = ReqUtil.addCommonParams(params, requestCode,
						userInfo.userId, Settings.getInstance().getString(
								"token"));
			}
			if (params instanceof Serializable) {
				Serializable sp = (Serializable) params;
				parameters.putSerializable(
						"EXTRA_REQUEST_PARAMETERS", sp);
			} else {
				throw new IllegalArgumentException("params 必须实现了Serializable");
			}
			intent.putExtras(parameters);

			context.startService(intent);

		}
		return requestId;
	}

	/**
	 * stopService names the service by component, so it stops DispatchTaskService as a whole, not
	 * just the last GET. It does nothing if no GET has been started.
	 */
	public void stopRequests() {
		if (lastIntent != null) {
			context.stopService(lastIntent);
		}
	}
}
