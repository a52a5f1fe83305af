/*
 * Deletes one expert review by first marking its local row with status "2" on a background task,
 * then posting the delete to the server with the same parameters. A "0000" reply removes the row
 * from the local database and notifies observers. Any other reply, an empty reply or a request
 * error sets the status back to "0". The content id lives in a field set during the background
 * step and read later by the listeners; requestLocal starts the flow, and requestData does
 * nothing.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ExpertHelper;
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
 * 此类 用于 处理 “专家点评”模块的删除操作
 * 
 * 流程大致如：通过content_id 去expertDB中把本条记录置为2，再去服务器请求删除，删除成功后本地也要删除，失败则恢复状态
 * 
 * @see 附： process 是一个请求处理类，主要负责向服务器发送请求， 本地存储的存储，页面数据的通知
 * 
 */

public class DeleteExpertProcessor implements ResourceProcessor {

	/**
	 * Set from "expertContentId" in sendDelete and read by revertLocalState and removeLocal, so it
	 * holds the id of the most recent call on this instance.
	 */
	String contentId ;
	private Context context;
	ExpertHelper expertHelper;

	public DeleteExpertProcessor(Context context) {

		this.context = context;
		expertHelper = new ExpertHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback,
			Map<String, String> postParams) {

	}

	@Override
	public void requestLocal(final ResourceProcessorCallback callback,
			final Map<String, String> postParams) {
		// The whole delete starts here: the local status change comes first, and the server
		// request follows it.
		sendDelete(callback, postParams);
	}

	/**
	 * 如果数据删除失败的处理，就把数据的状态再恢复正常
	 */
	final void revertLocalState() {

		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// "0" is the normal state, replacing the "2" that sendDelete wrote before the
				// request.
				expertHelper.updateStatus(contentId, "0");
				return null;
			}

		});
	}

	/**
	 * 在本地模数据库把该条点评数据删除
	 */
	private void removeLocal(final BaseModel.BaseResponseData returnDat) {
		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				// Deleting and then notifying lets views that reload on the change no longer see
				// the review.
				expertHelper.deleteByContentId(contentId);
				expertHelper.notifyChanged();
				return null;
			}


		});
	}

	/**
	 * 想请求队列里添加请求
	 */
	private <T> void addRequest(Request<T> request) {

		RequestManager.addRequest(request, context);
	}

	/**
	 * 往服务器发删除请求
	 */
	private void sendDelete(final ResourceProcessorCallback callback,
			final Map<String, String> postParams) {

		TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				// The field is assigned here, before the request exists, so every listener built
				// for this request finds it already set.
				contentId =  postParams
						.get("expertContentId");

				expertHelper.updateStatus(contentId, "2");
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				// Queued in onPostExecute, after updateStatus has returned, so a reply cannot
				// revert or delete the row before the "2" mark is written.
				addRequest(new GsonRequest<BaseModel.BaseResponseData>(WelleRelApi.SERVER_8001_URL, postParams,
						BaseModel.BaseResponseData.class, createSuccessListener(callback),
						createErrorListener(callback)));
			}

		});
	}

	/**
	 * 向服务器发删除请求 成功后的回调方法
	 */
	final Response.Listener<BaseModel.BaseResponseData> createSuccessListener(
			final ResourceProcessorCallback callback) {

		return new Response.Listener<BaseModel.BaseResponseData>() {

			@Override
			public void onResponse(BaseModel.BaseResponseData returnDat) {
				Intent it = new Intent();
				RspHead rspHead = returnDat == null ? null : returnDat.rspHead;
				if (returnDat == null || rspHead == null
						|| rspHead.retCode == null) {
					// A missing response, head or code is reported as "-1", and the row is
					// restored.
					callback.onResult("-1", it);
					revertLocalState();
				} else {

					// Only "0000" removes the row; any other code, "1005" included, restores it.
					if("0000".equals(rspHead.retCode))
					{
						removeLocal(returnDat);
					}
					else{
						revertLocalState();
					}
					// Reporting runs alongside the async local work, so the caller may hear "0000"
					// before the row is gone. For example, "0000" starts removeLocal and then
					// yields onResult("0000") with the response under EXTRA_RETURN_DATA, while
					// "1005" restores the row and yields "-3" with no extras.
					if ("1005".equals(rspHead.retCode)) {
						callback.onResult(
								"-3", it);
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

	/**
	 * 向服务器发删除请求 失败后的回调方法
	 */
	protected Response.ErrorListener createErrorListener(
			final ResourceProcessorCallback callback) {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent it = new Intent();
				// On a request error the row is restored, and the caller then gets "-2".
				revertLocalState();
				callback.onResult("-2", it);
			}
		};
	}

}
