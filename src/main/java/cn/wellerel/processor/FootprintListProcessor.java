/*
 * Fetches the footprint relic list for one scenic spot, merges in the backed-up contents whose
 * upload is not complete, and replaces that spot's rows in the database. requestData stores the
 * "scenicId" from params in a field before sending, and saveFootprints reads it when the "0000"
 * reply arrives. A second requestData made before the first reply therefore changes which spot the
 * first reply is saved under. Result codes follow the same scheme as the listener below: "-1",
 * "-2", "-3" or the server's retCode.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.FootPrintRelicsHelper;
import cn.wellerel.model.Content;
import cn.wellerel.model.FootPrintRelic;
import cn.wellerel.model.Relic;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 类描述：足迹条目列表
 *
 */
public class FootprintListProcessor implements ResourceProcessor {
	private Context context;
	private FootPrintRelicsHelper relicsHelper;
	/**
	 * Set by requestData and read by saveFootprints. It is null if params has no "scenicId".
	 */
	private String scenicId;

	public FootprintListProcessor(Context context) {
		this.context = context;
		relicsHelper = new FootPrintRelicsHelper(context);
	}

	@Override
	public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
		scenicId = params.get("scenicId");
		String requestUrl = WelleRelApi.SERVER_8001_URL;

		GsonRequest<FootPrintRelic.FootResponseData> request = new GsonRequest<FootPrintRelic.FootResponseData>(requestUrl, params, FootPrintRelic.FootResponseData.class,
				createResponseListener(callback), createErrorListener(callback));
		executeRequest(request);
	}

	@Override
	public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
	}

	/**
	 * 保存请求到的数据到数据库
	 *
	 * @param data
	 */
	private void saveFootprints(FootPrintRelic.FootResponseData data) {
		//查询备份的录音数据
		List<Relic> bakRelics = relicsHelper.listByScenicId(scenicId);

		//请求到的数据和备份的录音数据排序（list必须是可修改的list）
		List<Relic> responseRelic = data.rspBody.relicList;
		// A null list is replaced with a new ArrayList, so sorting, appending and saving all work
		// on a modifiable list.
		if (responseRelic == null) {
			responseRelic = new ArrayList<Relic>();
		}
		// Orders relics by relicId, with null relics first. The binarySearch below must use this
		// same comparator to find matches.
		Comparator<Relic> c = new Comparator<Relic>() {
			@Override
			public int compare(Relic lhs, Relic rhs) {
				if (lhs == null) {
					return (rhs == null) ? 0 : -1;
				}
				if (rhs == null) {
					return 1;
				}
				return lhs.relicId.compareTo(rhs.relicId);
			}

		};

		// Sorting is required for Collections.binarySearch. The list stays sorted through the loop
		// because new relics are only appended after it ends.
		Collections.sort(responseRelic, c);

		/**
		 * 将未上传完成的本地内容添加到结果中
		 */
		Map<String, Relic> newRelics = new HashMap<String, Relic>();
		for (Relic bakRelic : bakRelics) {
			//本地内容为空，忽略
			if (bakRelic.contentList == null || bakRelic.contentList.size() == 0) {
				continue;
			}

			// Each unfinished content is placed once: into the server relic with the same relicId
			// if there is one, otherwise into a copy of the backup relic kept in newRelics. For
			// example, backup relic "7" with two unfinished contents and no server relic "7"
			// yields one copy holding both contents.
			for (Content content : bakRelic.contentList) {
				//如果未上传完成
				if (!content.uploadComplete) {
					int newIndex = Collections.binarySearch(responseRelic, bakRelic, c);
					//如果服务端已经返回该条目内容，则直接添加未上传完成的内容
					if (newIndex >= 0) {
						responseRelic.get(newIndex).contentList.add(content);
						continue;
					}

					Relic newRelic = newRelics.get(bakRelic.relicId);
					if (newRelic != null) {
						//存在新的条目，添加
						newRelic.contentList.add(content);
					} else {
						// The copy gets a fresh contentList holding only unfinished contents, so
						// the backup's completed contents are not carried over. If copying throws,
						// that content is dropped.
						try {
							//复制该条目，并清空附件，添加到结果中
							newRelic = bakRelic.getColon();
							newRelic.contentList = new ArrayList<Content>();
							newRelic.contentList.add(content);
							newRelics.put(bakRelic.relicId, newRelic);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		//将新的结果添加到请求的结果中
		for (Relic relic : newRelics.values()) {
			responseRelic.add(relic);
		}

		// Every relic, whether from the server or from the backup, gets the current scenicId, so
		// the next deleteByScenicId finds it.
		for(Relic r : responseRelic){
			r.scenicId = scenicId;
		}

		//保存数据到数据库
		relicsHelper.deleteByScenicId(scenicId);
		// This spot's old rows were deleted just before, so afterwards its rows match the merged
		// list and other spots are untouched.
		relicsHelper.saveAll(responseRelic);
		relicsHelper.notifyChanged();
	}

	private <T> void executeRequest(Request<T> request) {
		RequestManager.addRequest(request, context);
	}

	private Response.Listener<FootPrintRelic.FootResponseData> createResponseListener(final ResourceProcessorCallback callback) {
		return new Response.Listener<FootPrintRelic.FootResponseData>() {
			@Override
			public void onResponse(FootPrintRelic.FootResponseData data) {
				Intent intent = new Intent();
				RspHead rspHead = data == null ? null : data.rspHead;
				if (data == null || rspHead == null || rspHead.retCode == null) {
					callback.onResult("-1", intent);
					return;
				}
				if ("0000".equals(rspHead.retCode)) {
					// saveFootprints runs directly inside onResponse rather than in a background
					// task, so it finishes before the callback is called.
					saveFootprints(data);
				} else if ("1005".equals(rspHead.retCode)) {
					//服务器校验令牌不通过
					callback.onResult("-3", intent);
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putSerializable("EXTRA_RETURN_DATA", data);
				intent.putExtras(bundle);

				callback.onResult(rspHead.retCode, intent);
			}
		};
	}

	protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Intent intent = new Intent();
				callback.onResult("-2", intent);
			}
		};
	}

}
