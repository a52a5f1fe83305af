/*
 * Fetches the comment list for one magazine period from the 8001 server and reports the result to
 * a ResourceProcessorCallback. On a "0000" reply it also replaces the locally stored comments for
 * that period through MagazineCommentHelper. The success listener starts the save on a background
 * task and then calls back at once, so the callback can run before the local store is updated. The
 * callback gets "-1" for an unusable reply, "-2" for a request error, "-3" for retCode "1005", and
 * otherwise the server's own retCode.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.MagazineCommentHelper;
import cn.wellerel.model.MagazineComment;
import cn.wellerel.model.MagazineComment.MagazineCommentResponseData;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

/**
 * Magazine Comment Resource Processor
 * 
 */
public class MagazineCommentProcessor implements ResourceProcessor {
	private Context context;
	/**
	 * Database helper created once per processor and used from the background save task.
	 */
	MagazineCommentHelper commentHelper;

	public MagazineCommentProcessor(Context context) {
		this.context = context;
		commentHelper = new MagazineCommentHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> params) {
		sendRequest(new GsonRequest<MagazineCommentResponseData>(
				WelleRelApi.SERVER_8001_URL, params,
				MagazineCommentResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> params) {

	}

	/**
	 * Replaces rather than merges: every stored comment for the period is deleted one by one
	 * before the new list is inserted. For example, with 3 stored comments and 2 returned, the
	 * loop deletes 3 rows and insertAll adds 2.
	 */
	private void saveComments(final MagazineCommentResponseData data) {

		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(final Void... params) {
				String periodId = data.rspBody.periodMagazineId;
				for (MagazineComment old : commentHelper.queryByPeriodMagazineId(periodId)) {
					commentHelper.deleteByCmtIdAndPeriod(old.cmtId, periodId);
				}
				ArrayList<MagazineComment> commentList = data.rspBody.cmtList;
				// A null cmtList skips the insert, so the period is left with no stored comments
				// after the delete loop.
				if (commentList != null) {
					commentHelper
							.insertAll(commentList, data.rspBody.periodMagazineId);
				}

				return null;
			}

		});
	}

	private <T> void sendRequest(final Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<MagazineCommentResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {
		return new Response.Listener<MagazineCommentResponseData>() {
			@Override
			public void onResponse(MagazineCommentResponseData response) {
				handleResponse(response);
			}

			public void handleResponse(MagazineCommentResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data != null ? data.rspHead : null;
				if (data != null && rspHead != null && rspHead.retCode != null) {
					// Only "0000" replies are cached. The save runs asynchronously, and the
					// callback below does not wait for it.
					if ("0000".equals(rspHead.retCode)) {
						saveComments(data);
					}
					// "1005" ends here with "-3" and no attached data.
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", intent);
						return;
					}
					// Any other retCode passes through with the reply attached under
					// EXTRA_RETURN_DATA.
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
				// Request errors report "-2" with an empty Intent and leave the stored comments
				// unchanged.
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}
}
