/*
 * Sends a statistics request to WelleRelApi.SERVER_8001_URL over Volley and reports the outcome to
 * a ResourceProcessorCallback as a result code plus an Intent. requestData builds a GsonRequest
 * that parses the reply into Statistics.StatisticsResponseData, attaches the listeners from the
 * two factory methods, and hands it to RequestManager through enqueue. A "0000" reply also starts
 * a background clear of the StatisticsHelper table before the result is reported. requestLocal is
 * empty, so results only come from the network path.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.StatisticsHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.Statistics;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class StatisticProcessor implements ResourceProcessor {
    private Context context;
    StatisticsHelper statisticsHelper;

    public StatisticProcessor(Context context) {
        this.context = context;
        statisticsHelper = new StatisticsHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        GsonRequest<Statistics.StatisticsResponseData> request = new GsonRequest<Statistics.StatisticsResponseData>(WelleRelApi.SERVER_8001_URL, params,
                Statistics.StatisticsResponseData.class, createSuccessListener(callback), createErrorListener(callback));
        enqueue(request);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    /**
     * Runs StatisticsHelper.deleteAll inside an AsyncTask given to TaskUtil, which keeps the
     * database work off the thread that delivers the Volley response.
     */
    private void saveStatistics(Statistics.StatisticsResponseData statisticsResponseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                statisticsHelper.deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
            }
        }, new Void[0]);
    }

    private <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<Statistics.StatisticsResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<Statistics.StatisticsResponseData>() {
            @Override
            public void onResponse(Statistics.StatisticsResponseData responseData) {
                // 准备通过意图返回响应数据
                Intent data = new Intent();
                // A null response, head or retCode all take the else branch and become "-1", so
                // the code inside the if can read rspHead.retCode without further checks.
                RspHead rspHead = null != responseData ? responseData.rspHead : null;
                if (null != responseData && null != rspHead && null != rspHead.retCode) {
                    // "0000" does not return here: after starting the clear it falls through, so
                    // the caller receives "0000" with the response attached. Any other code except
                    // "1005" is also forwarded unchanged with the response.
                    if ("0000".equals(rspHead.retCode)) {
                        // 成功, 添加响应数据
                        saveStatistics(responseData);
                    } else if ("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", data);
                        return;
                    }

                    Bundle b = new Bundle();
                    // Callers read the parsed reply back from the Intent under the key
                    // EXTRA_RETURN_DATA.
                    b.putSerializable("EXTRA_RETURN_DATA", responseData);
                    data.putExtras(b);
                    callback.onResult(rspHead.retCode, data);
                } else {
                    // json映射出错
                    callback.onResult("-1", data);
                }
            }
        };
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // 请求失败的失败处理
                Intent data = new Intent();
                // Every VolleyError becomes "-2" with an empty Intent; the error itself is only
                // printed.
                callback.onResult("-2", data);
            };
        };
    }
}
