/*
 * Requests a list from the 8001 server and passes the parsed reply to a ResourceProcessorCallback
 * without storing it. requestData queues a GsonRequest that parses into
 * UserInfo.LoginResponseData. SuccessListener turns the response head into a result code, and
 * ErrorListener reports a network failure as "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.model.RspHead;
import cn.wellerel.model.UserInfo;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class MyExplainListProcessor
  implements ResourceProcessor
{
  /**
   * Used only to hand requests to RequestManager.
   */
  private Context context;

  public MyExplainListProcessor(Context context)
  {
    this.context = context;
  }

  private <T> void executeRequest(Request<T> request)
  {
    RequestManager.addRequest(request, this.context);
  }

  private void onDataReceived(UserInfo.LoginResponseData loginResponseData)
  {
    TaskUtil.executeTask(new DataReceivedTask(this), new Void[0]);
  }

  @Override
  public void requestData(final ResourceProcessorCallback callback, Map<String, String> params)
  {
    // params go through unchanged. The method returns once the request is queued, and the result
    // arrives later through one of the listeners.
    executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, params, UserInfo.LoginResponseData.class, createSuccessListener(callback), createErrorListener(callback)));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params)
  {
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback)
  {
    return new ErrorListener(this, callback);
  }

  private Response.Listener<UserInfo.LoginResponseData> createSuccessListener(final ResourceProcessorCallback callback)
  {
    return new SuccessListener(this, callback);
  }

  static class DataReceivedTask extends AsyncTask<Void, Void, Void>
  {
    final MyExplainListProcessor processor;

    DataReceivedTask(MyExplainListProcessor processor)
    {
      this.processor = processor;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
      return runInBackground(params);
    }

    protected Void runInBackground(Void[] params)
    {
      return null;
    }
  }

  static class SuccessListener
    implements Response.Listener<UserInfo.LoginResponseData>
  {
    final MyExplainListProcessor processor;
    private final ResourceProcessorCallback callback;

    SuccessListener(MyExplainListProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onResponse(UserInfo.LoginResponseData loginResponseData)
    {
      Intent intent = new Intent();
      RspHead rspHead = loginResponseData != null ? loginResponseData.rspHead : null;
      // A null data, head or retCode gives "-1" with an empty intent.
      if ((loginResponseData == null) || (rspHead == null) || (rspHead.retCode == null))
      {
        callback.onResult("-1", intent);
        return;
      }
      // Passes whenever retCode is not "1005". For example, "0000" or "4002" returns that code
      // with the whole reply under EXTRA_RETURN_DATA.
      if (("0000".equals(rspHead.retCode)) || (!"1005".equals(rspHead.retCode)))
      {
        Bundle bundle = new Bundle();
        // The whole parsed object travels in the intent, so putSerializable requires its type to
        // stay Serializable.
        bundle.putSerializable("EXTRA_RETURN_DATA", loginResponseData);
        intent.putExtras(bundle);
        callback.onResult(rspHead.retCode, intent);
        return;
      }
      // Only "1005" reaches here, and it is reported as "-3" with nothing attached.
      callback.onResult("-3", intent);
    }
  }

  static class ErrorListener
    implements Response.ErrorListener
  {
    final MyExplainListProcessor processor;
    private final ResourceProcessorCallback callback;

    ErrorListener(MyExplainListProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
      // The error object is not forwarded, so the caller only learns "-2".
      error.printStackTrace();
      Intent intent = new Intent();
      callback.onResult("-2", intent);
    }
  }
}
