/*
 * Downloads the list of explained scenic spots from the 8001 server and replaces the local copy
 * with it. requestData queues a GsonRequest. SuccessListener reports the response code to the
 * caller and, for code "0000", starts StoreTask. StoreTask holds BaseProvider.LOCK while it
 * deletes every stored row and saves the new list in the background. Network failures are reported
 * as "-2" by ErrorListener.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.model.RspHead;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class MyExplainScenicProcessor
  implements ResourceProcessor
{
  private Context context;
  /**
   * StoreTask reaches this through its processor reference, so both use one helper instance.
   */
  ExplainedScenicHelper explainedScenicHelper;

  public MyExplainScenicProcessor(Context context)
  {
    this.context = context;
    this.explainedScenicHelper = new ExplainedScenicHelper(context);
  }

  private <T> void executeRequest(Request<T> request)
  {
    RequestManager.addRequest(request, this.context);
  }

  @Override
  public void requestData(ResourceProcessorCallback callback, Map<String, String> params)
  {
    executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, params, ExplainedScenic.ExplainsResponseData.class, createSuccessListener(callback), createErrorListener(callback)));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params)
  {
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback)
  {
    return new ErrorListener(this, callback);
  }

  void persistExplains(final ExplainedScenic.ExplainsResponseData data)
  {
    // Returns immediately, and the rows are written later on the task's background thread.
    TaskUtil.executeTask(new StoreTask(this, data), new Void[0]);
  }

  private Response.Listener<ExplainedScenic.ExplainsResponseData> createSuccessListener(final ResourceProcessorCallback callback)
  {
    return new SuccessListener(this, callback);
  }

  static class StoreTask extends AsyncTask<Void, Void, Void>
  {
    final MyExplainScenicProcessor processor;
    private final ExplainedScenic.ExplainsResponseData data;

    StoreTask(MyExplainScenicProcessor processor, ExplainedScenic.ExplainsResponseData data)
    {
      this.processor = processor;
      this.data = data;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
      // There is no onPostExecute here, so unlike the magazine store no change notification is
      // sent after saving.
      return persistInBackground(params);
    }

    protected Void persistInBackground(Void[] params)
    {
      synchronized (BaseProvider.LOCK) { // two answers at once would otherwise both delete, then both insert
      // This is a full replace: every existing row is removed first, so rows missing from the new
      // response do not survive.
      this.processor.explainedScenicHelper.deleteAll();
      ArrayList<ExplainedScenic> scenicList = this.data.rspBody.scenicList;
      this.processor.explainedScenicHelper.saveAll(scenicList);
      }
      return null;
    }
  }

  static class SuccessListener
    implements Response.Listener<ExplainedScenic.ExplainsResponseData>
  {
    final MyExplainScenicProcessor processor;
    private final ResourceProcessorCallback callback;

    SuccessListener(MyExplainScenicProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onResponse(ExplainedScenic.ExplainsResponseData data)
    {
      Intent intent = new Intent();
      RspHead rspHead = data != null ? data.rspHead : null;
      // A missing data, head or retCode gives "-1" with an empty intent.
      if ((data != null) && (rspHead != null) && (rspHead.retCode != null))
      {
        if ("0000".equals(rspHead.retCode))
        {
          // This only starts the store, so the caller is told the result below, possibly before
          // the new rows exist.
          this.processor.persistExplains(data);
        }
        else if ("1005".equals(rspHead.retCode))
        {
          // Code "1005" is reported as "-3" and nothing is stored.
          this.callback.onResult("-3", intent);
          return;
        }
        // All other codes are forwarded unchanged with the response attached. For example, "0000"
        // stores and returns "0000", while "2001" returns "2001" and leaves the table untouched.
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_RETURN_DATA", data);
        intent.putExtras(bundle);
        this.callback.onResult(rspHead.retCode, intent);
      }
      else
      {
        this.callback.onResult("-1", intent);
      }
    }
  }

  static class ErrorListener
    implements Response.ErrorListener
  {
    final MyExplainScenicProcessor processor;
    private final ResourceProcessorCallback callback;

    ErrorListener(MyExplainScenicProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
      // Only logs, so the caller gets "-2" and an empty intent.
      error.printStackTrace();
      Intent intent = new Intent();
      this.callback.onResult("-2", intent);
    }
  }
}
