/*
 * Asks WelleRelApi.SERVER_8001_URL for update information and turns the reply into a result code
 * and Intent for the caller's ResourceProcessorCallback. requestData pairs a GsonRequest for
 * UpdateResponseData with the two listeners and queues it through RequestManager. Nothing is
 * stored locally, and requestLocal does nothing. Unlike the other processors here, only a "0000"
 * reply carries the parsed data back.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.RspHead;
import cn.wellerel.model.UpdateInfo;
import cn.wellerel.model.UpdateInfo.UpdateResponseData;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class UpdateProcessor implements ResourceProcessor {
    private Context context;

    public UpdateProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        GsonRequest<UpdateResponseData> request = new GsonRequest<UpdateResponseData>(WelleRelApi.SERVER_8001_URL, params, UpdateResponseData.class,
                createSuccessListener(callback), createErrorListener(callback));
        enqueue(request);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    private Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // 请求失败的失败处理
                Intent data = new Intent();
                // A transport or server failure prints the error, then reports "-2" with no
                // extras.
                callback.onResult("-2", data);
            };
        };
    }

    private Response.Listener<UpdateInfo.UpdateResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<UpdateResponseData>() {
            @Override
            public void onResponse(UpdateResponseData responseData) {
                // 准备通过意图返回响应数据
                Intent data = new Intent();
                RspHead rspHead = null != responseData ? responseData.rspHead : null;
                // A missing response, head or retCode means the JSON did not map, and this is
                // reported as "-1".
                if (null != responseData && null != rspHead && null != rspHead.retCode) {

                    if ("0000".equals(rspHead.retCode)) {
                        // 成功, 添加响应数据
                        Bundle b = new Bundle();
                        // The response is attached under EXTRA_RETURN_DATA only on success, so
                        // callers find data in the Intent only when the code is "0000".
                        b.putSerializable("EXTRA_RETURN_DATA", responseData);
                        data.putExtras(b);
                        callback.onResult(rspHead.retCode, data);
                    } else if ("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", data);
                    } else {
                        // Any retCode other than "0000" and "1005" is reported as "-2", the same
                        // code the error listener uses, so callers cannot tell a rejected request
                        // from a failed connection.
                        callback.onResult("-2", data);
                    }
                } else {
                    // json映射出错
                    callback.onResult("-1", data);
                }
            }
        };
    }

    private <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }
}
