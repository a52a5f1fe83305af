/*
 * Sends a like-state change for a magazine period to the 8001 server. On a "0000" reply it also
 * writes the same likeState into the locally stored detail. The period id and like state come from
 * the request parameters and are kept in fields, which the background task reads when it runs. The
 * reply is parsed only as BaseResponseData, so the local change uses the values the caller sent,
 * not values from the server. The callback receives "-1", "-2", "-3" or the server's retCode.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.MagazineDetailHelper;
import cn.wellerel.model.BaseModel.BaseResponseData;
import cn.wellerel.model.MagazineDetail;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * Magazine Like Resource Processor
 * 
 */
public class MagazineLikeProcessor implements ResourceProcessor {
	private Context context;
	MagazineDetailHelper detailHelper;

	/**
	 * Set by requestData from the "periodMagazineId" and "likeState" parameters. Each call
	 * overwrites both, and the background update reads whatever they hold when it runs.
	 */
	String periodMagazineId;
	String likeState;

	public MagazineLikeProcessor(Context context) {
		this.context = context;
		detailHelper = new MagazineDetailHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> params) {
		// Map.get returns null for an absent key, so a missing parameter is stored as null and
		// later used as it is for the local update.
		periodMagazineId = params.get("periodMagazineId");
		likeState = params.get("likeState");

		sendRequest(new GsonRequest<BaseResponseData>(WelleRelApi.SERVER_8001_URL, params,
				BaseResponseData.class, createSuccessListener(callback),
				createErrorListener(callback)));
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	/**
	 * Loads the stored detail for periodMagazineId, sets its likeState from the field, and writes
	 * it back with update3 under the same id.
	 */
	private void updateLocalLikeState(BaseResponseData data) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(final Void... params) {
				MagazineDetail magazineDetail = detailHelper
						.findById(periodMagazineId);
				magazineDetail.likeState = likeState;
				detailHelper.update3(magazineDetail, periodMagazineId);
				return null;
			}
		});
	}

	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<BaseResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {
		return new Response.Listener<BaseResponseData>() {
			@Override
			public void onResponse(BaseResponseData response) {
				handleResponse(response);
			}

			public void handleResponse(BaseResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data != null && rspHead != null && rspHead.retCode != null) {
					// The local update follows only a "0000" reply; any other code leaves the
					// stored like state as it was.
					if ("0000".equals(rspHead.retCode)) {
						updateLocalLikeState(data);
					}
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", intent);
						return;
					}
					// Replies other than "1005" are attached whole under EXTRA_RETURN_DATA and
					// passed on with the server's retCode.
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							"EXTRA_RETURN_DATA", data);
					intent.putExtras(bundle);
					callback.onResult(rspHead.retCode, intent);
				} else {
					callback.onResult("-1", intent);
				}
			}
		};
	}

	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request changes nothing locally and reports "-2".
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}
