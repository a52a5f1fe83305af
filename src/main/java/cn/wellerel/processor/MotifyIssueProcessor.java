/*
 * Sends a multipart upload with optional audio and picture files to the 8002 server and reports
 * the result to a ResourceProcessorCallback. requestData splits the two file paths out of the text
 * parameters, then queues a MultipartRequest through RequestManager without a progress listener,
 * so the callback receives only a final result code. The code from the response head is passed
 * through, except that a missing head gives "-1", code "1005" gives "-3" and a network failure
 * gives "-2". No data is stored locally.
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;
import cn.wellerel.rest.MultipartRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class MotifyIssueProcessor
  implements ResourceProcessor
{
  private Context context;

  public MotifyIssueProcessor(Context context)
  {
    this.context = context;
  }

  private <T> void executeRequest(Request<T> request)
  {
    RequestManager.addRequest(request, this.context);
  }

  private void onUploadComplete(BaseModel.BaseResponseData data)
  {
    TaskUtil.executeTask(new UploadCompleteTask(this), new Void[0]);
  }

  @Override
  public void requestData(ResourceProcessorCallback callback, Map<String, String> params)
  {
    // Keys are sorted. A path is attached only when it is non-empty and the file exists at the
    // time of this call.
    Map files = new TreeMap<String, File>();
    String audioPath = params.get("contentAudio");
    if (!TextUtils.isEmpty(audioPath))
    {
      File audioFile = new File(audioPath);
      if (audioFile.exists())
        files.put("contentAudio", audioFile);
    }
    String picPath = params.get("contentPic");
    if (!TextUtils.isEmpty(picPath))
    {
      File picFile = new File(picPath);
      if (picFile.exists())
        files.put("contentPic", picFile);
    }
    // Removes both keys from the caller's own map whether or not a file was attached, so the paths
    // never go out as text fields.
    params.remove("contentAudio");
    params.remove("contentPic");
    // No progress listener is supplied, so this processor never emits "-4" itself.
    executeRequest(new MultipartRequest(WelleRelApi.SERVER_8002_URL, params, files, BaseModel.BaseResponseData.class, createSuccessListener(callback), createErrorListener(callback), null));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params)
  {
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback)
  {
    return new ErrorListener(this, callback);
  }

  private Response.Listener<BaseModel.BaseResponseData> createSuccessListener(final ResourceProcessorCallback callback)
  {
    return new SuccessListener(this, callback);
  }

  static class UploadCompleteTask extends AsyncTask<Void, Void, Void>
  {
    final MotifyIssueProcessor processor;

    UploadCompleteTask(MotifyIssueProcessor processor)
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
    implements Response.Listener<BaseModel.BaseResponseData>
  {
    final MotifyIssueProcessor processor;
    private final ResourceProcessorCallback callback;

    SuccessListener(MotifyIssueProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onResponse(BaseModel.BaseResponseData data)
    {
      Intent intent = new Intent();
      RspHead rspHead = data != null ? data.rspHead : null;
      // Each check guards the next dereference, and failing any of them gives "-1".
      if ((data == null) || (rspHead == null) || (rspHead.retCode == null))
      {
        this.callback.onResult("-1", intent);
        return;
      }
      // Equivalent to retCode not being "1005". For example, "0000" and "3001" are forwarded with
      // the response attached, while "1005" maps to "-3".
      if (("0000".equals(rspHead.retCode)) || (!"1005".equals(rspHead.retCode)))
      {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_RETURN_DATA", data);
        intent.putExtras(bundle);
        this.callback.onResult(rspHead.retCode, intent);
      }
      else
      {
        this.callback.onResult("-3", intent);
      }
    }
  }

  static class ErrorListener
    implements Response.ErrorListener
  {
    final MotifyIssueProcessor processor;
    private final ResourceProcessorCallback callback;

    ErrorListener(MotifyIssueProcessor processor, ResourceProcessorCallback callback)
    {
      this.processor = processor;
      this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
      // Only the stack trace is kept, so the caller gets "-2" without error detail.
      error.printStackTrace();
      Intent intent = new Intent();
      this.callback.onResult("-2", intent);
    }
  }
}
