/*
 * Sends a user info request, parsed as UserInfo.LoginResponseData, to WelleRelApi.SERVER_8001_URL
 * and reports the result through a ResourceProcessorCallback. The success listener keeps the
 * Settings entry "user" in step with the reply: a "0000" reply stores rspBody there, and a reply
 * that could not be mapped clears it. requestData builds the GsonRequest and queues it through
 * enqueue and RequestManager; requestLocal does nothing.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.Settings;
import cn.wellerel.model.RspHead;
import cn.wellerel.model.UserInfo;
import cn.wellerel.model.UserInfo.LoginResponseData;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class UserInfoProcessor implements ResourceProcessor {
    private Context context;

    public UserInfoProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        GsonRequest<LoginResponseData> request = new GsonRequest<LoginResponseData>(WelleRelApi.SERVER_8001_URL, params, LoginResponseData.class,
                createSuccessListener(callback), createErrorListener(callback));
        enqueue(request);
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    private void saveUserInfo(final LoginResponseData responseData) {
        TaskUtil.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }

        }, new Void[0]);
    }

    private <T> void enqueue(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<UserInfo.LoginResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new Response.Listener<LoginResponseData>() {
            @Override
            public void onResponse(LoginResponseData responseData) {
                // 准备通过意图返回响应数据
                Intent data = new Intent();
                RspHead rspHead = null != responseData ? responseData.rspHead : null;
                if (null != responseData && null != rspHead && null != rspHead.retCode) {
                    // On "0000", setObject is called before onResult, so the callback runs after
                    // the new user has been handed to Settings.
                    if ("0000".equals(rspHead.retCode)) {
                        // 成功, 添加响应数据
                        UserInfo userInfo = responseData.rspBody;
                        Settings.getInstance().setObject("user", userInfo);
                    } else if ("1005".equals(rspHead.retCode)) {
                        // "1005" maps to "-3" and returns before the Bundle is built, leaving the
                        // stored user untouched.
                        callback.onResult("-3", data);
                        return;
                    } 

                    Bundle b = new Bundle();
                    b.putSerializable("EXTRA_RETURN_DATA", responseData);
                    data.putExtras(b);
                    // Every code other than "1005", including "0000", reaches the caller
                    // unchanged, with the response under EXTRA_RETURN_DATA.
                    callback.onResult(rspHead.retCode, data);
                } else {
                    // json映射出错
                    callback.onResult("-1", data);
                    // The stored user is cleared only after onResult returns, so code in the
                    // callback still sees the previous value.
                    Settings.getInstance().setObject("user", null);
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
                // Network or server errors report "-2" and leave the "user" setting as it was.
                callback.onResult("-2", data);
            };
        };
    }
}
