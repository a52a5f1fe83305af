/*
 * Deletes one comment on a magazine issue. requestData posts the parameters to the server and
 * keeps "cmtId" and "periodMagazineId" in fields. A "0000" reply removes the matching local row on
 * a background task and notifies observers. Nothing is changed locally before the reply, so
 * failures need no restore, and requestLocal does nothing. The caller gets the server code with
 * the response attached, "-1" for an empty reply, "-2" for a request error, or "-3" for "1005".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.MagazineCommentNewHelper;
import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 该类用于删除杂志中的一条评论
 * 
 * 
 */
public class DeleteMagazineCommentProcessor implements ResourceProcessor {

	/**
	 * Used together with magazineId to pick the local row; both come from the latest requestData
	 * call.
	 */
	String commentId;
	String magazineId;

	private Context context;
	MagazineCommentNewHelper commentHelper;

	public DeleteMagazineCommentProcessor(Context context) {
		this.context = context;
		commentHelper = new MagazineCommentNewHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> postParams) {

		addRequest(new GsonRequest<BaseModel.BaseResponseData>(WelleRelApi.SERVER_8001_URL,
				postParams, BaseModel.BaseResponseData.class,
				createSuccessListener(callback), createErrorListener(callback)));
		
		// removeLocal reads these fields rather than the map, and only after a "0000" reply has
		// arrived.
		commentId = postParams.get("cmtId");
		magazineId = postParams
				.get("periodMagazineId");
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback,
			Map<String, String> postParams) {

	}

	private void removeLocal(final BaseModel.BaseResponseData returnDat) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				// Matching on both ids removes the comment only within that issue.
				commentHelper.deleteByCmtIdAndPeriod(commentId, magazineId);
				commentHelper.notifyChanged();
				return null;
			}


		});
	}

	private <T> void addRequest(Request<T> request) {

		RequestManager.addRequest(request, context);
	}

	private Response.Listener<BaseModel.BaseResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {

		return new Response.Listener<BaseModel.BaseResponseData>() {

			@Override
			public void onResponse(BaseModel.BaseResponseData returnDat) {
				Intent it = new Intent();
				RspHead rspHead = returnDat == null ? null : returnDat.rspHead;
				if (returnDat == null || rspHead == null
						|| rspHead.retCode == null) {
					// The local row stays untouched, because nothing was changed before the
					// request.
					callback.onResult("-1", it);
				} else {

					// Any code other than "0000" leaves the local row as it is.
					if ("0000".equals(rspHead.retCode)) {
						removeLocal(returnDat);
					} 

					// "1005" becomes "-3" with no extras. Every other code, "0000" included, is
					// passed on with the response under EXTRA_RETURN_DATA.
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult("-3", it);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"EXTRA_RETURN_DATA", returnDat);
						it.putExtras(bundle);
						callback.onResult(rspHead.retCode, it);
					}
				}

			}
		};
	}

	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent it = new Intent();
				// A request error leaves local data unchanged and is reported only as "-2".
				callback.onResult("-2", it);
			}
		};
	}
}
