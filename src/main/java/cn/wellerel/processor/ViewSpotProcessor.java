/*
 * Requests the spot list of a scenic area from WelleRelApi.SERVER_8001_URL and stores it through
 * ViewSpotsHelper. requestData wraps a GsonRequest for ViewSpotResponseData with a success
 * listener and an error listener, and queues it via RequestManager. The success path checks the
 * reply head, starts a background replace of the stored spots on "0000", and reports every outcome
 * to the ResourceProcessorCallback as a code and Intent. requestLocal is empty.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ViewSpotsHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.ViewSpot;
import cn.wellerel.model.ViewSpot.ViewSpotResponseData;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取景点列表
 */
public class ViewSpotProcessor implements ResourceProcessor {
    private Context context;
    /**
     * Package-private field, shared with the AsyncTask in saveViewSpots.
     */
    ViewSpotsHelper viewSpotsHelper;

    public ViewSpotProcessor(Context context) {
        this.context = context;
        viewSpotsHelper = new ViewSpotsHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {

        GsonRequest<ViewSpotResponseData> request = new GsonRequest<ViewSpotResponseData>(WelleRelApi.SERVER_8001_URL, params,
                ViewSpotResponseData.class, createSuccessListener(callback), createErrorListener(callback));

        enqueue(request);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    /**
     * rspBody is read inside doInBackground, so scenicId and vspotList are taken on the background
     * thread. The delete for scenicId runs before insertAll writes the new list under that id.
     */
    private void saveViewSpots(final ViewSpotResponseData responseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                viewSpotsHelper.deleteByScenicId(responseData.rspBody.scenicId);
                ArrayList<ViewSpot> vspotList = responseData.rspBody.vspotList;
                viewSpotsHelper.insertAll(vspotList, responseData.rspBody.scenicId);
                return null;
            }
        }, new Void[0]);
    }

    private <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<ViewSpotResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<ViewSpotResponseData>() {
            @Override
            public void onResponse(ViewSpotResponseData responseData) {
                // 准备通过意图返回响应数据
                Intent data = new Intent();

                RspHead rspHead = null != responseData ? responseData.rspHead : null;
                // A null response, head or retCode ends here with "-1" and an empty Intent.
                if (null == responseData || null == rspHead || null == rspHead.retCode) {
                    // json映射出错
                    callback.onResult("-1", data);
                    return;
                }

                // The save is started, but the method keeps going, so a "0000" reply is still
                // delivered with its data below.
                if ("0000".equals(rspHead.retCode)) {
                    // 成功, 添加响应数据
                    saveViewSpots(responseData);
                }

                // "1005" is reported as "-3" without the response.
                if ("1005".equals(rspHead.retCode)) {
                    callback.onResult("-3", data);
                    return;
                }

                Bundle b = new Bundle();
                b.putSerializable("EXTRA_RETURN_DATA", responseData);
                data.putExtras(b);
                // Example: retCode "0000" yields onResult("0000", data) with the reply under
                // EXTRA_RETURN_DATA; any other code except "1005" is forwarded the same way.
                callback.onResult(rspHead.retCode, data);
            }
        };
    }

    /**
     * Collects the stream byte by byte into a ByteArrayOutputStream and decodes it with the
     * default charset. On an IOException the bytes read so far are dropped and "" is returned.
     */
    private String readStream(InputStream is) {
        String result = "";
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            result = bo.toString();
        } catch (IOException e) {
        }
        return result;
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // 请求失败的失败处理
                Intent data = new Intent();
                // Every Volley failure maps to "-2" with an empty Intent.
                callback.onResult("-2", data);
            };
        };
    }
}
