/*
 * Fetches spot locations from the server and stores them under the prvnCode carried in the
 * response. requestData queues a GsonRequest through RequestManager. On server code "0000" the
 * success listener calls saveLocations directly, before building the result intent, so the store
 * call returns before the callback is told. Other codes are mapped for the callback as in the
 * handler below, and Volley errors become "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ScenicsSpotLocationHelper;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.ScenicsSpotLocation;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ScenicsSpotLocationProcessor implements ResourceProcessor {
    private Context                          context;
    private ScenicsSpotLocationHelper        spotLocationHelper;


    public ScenicsSpotLocationProcessor(Context context) {
        this.context = context;
        spotLocationHelper = new ScenicsSpotLocationHelper(context);
    }

    @Override
    public void requestData(ResourceProcessorCallback callback, Map<String, String> params) {
        // The body is parsed into ScenicsSpotLocationResponseData, and both listeners are bound to
        // this callback.
        GsonRequest<ScenicsSpotLocation.ScenicsSpotLocationResponseData> gsonRequest = new GsonRequest<ScenicsSpotLocation.ScenicsSpotLocationResponseData>(
                WelleRelApi.SERVER_8001_URL
                , params, ScenicsSpotLocation.ScenicsSpotLocationResponseData.class, createSuccessListener(callback), createErrorListener(callback));
        enqueue(gsonRequest);

    }

    private Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse failure reported by Volley becomes "-2" with an empty
                // intent.
                error.printStackTrace();
                Intent returnIntent = new Intent();
                callback.onResult("-2",returnIntent);
            }
        };
    }

    private Response.Listener<ScenicsSpotLocation.ScenicsSpotLocationResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<ScenicsSpotLocation.ScenicsSpotLocationResponseData>() {

            @Override
            public void onResponse(ScenicsSpotLocation.ScenicsSpotLocationResponseData rspData) {
                handleResponse(rspData);
            }

            public void handleResponse(ScenicsSpotLocation.ScenicsSpotLocationResponseData data) {
                Intent returnIntent = new Intent();
                // A null response leaves rspHead null, so the check below reports "-1" instead of
                // throwing.
                RspHead rspHead = data != null ? data.rspHead : null;
                if (data != null && rspHead != null && rspHead.retCode != null) {
                    // Worked case: "0000" stores the locations, then falls through so the caller
                    // gets "0000" with the data. "1005" returns "-3" with an empty intent. Any
                    // other code skips the store and is passed back with the data.
                    if ("0000".equals(rspHead.retCode)) {
                        saveLocations(data);
                    } else if("1005".equals(rspHead.retCode)) {
                        callback.onResult("-3", returnIntent);
                        return;
                    }
                    Bundle data1 = new Bundle();
                    // The whole parsed response, including prvnCode and the list, goes to the
                    // caller under EXTRA_RETURN_DATA.
                    data1.putSerializable("EXTRA_RETURN_DATA", data);

                    returnIntent.putExtras(data1);
                    callback.onResult(rspHead.retCode, returnIntent);
                }else{
                    callback.onResult("-1", returnIntent);
                }
            }
        };
    }

    /**
     * Runs on the listener's thread, with no AsyncTask. The list and prvnCode both come from the
     * same body, so the response decides which code's rows are replaced, not the request params.
     */
    private void saveLocations(final ScenicsSpotLocation.ScenicsSpotLocationResponseData data) {
        spotLocationHelper.replaceByPrvnCode(data.rspBody.scenicList,data.rspBody.prvnCode);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {

    }

    private <T> void enqueue(Request<T> req) {

        RequestManager.addRequest(req, context);

    }

}
