package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MotifyIssueProcessor$3
  implements Response.ErrorListener
{
  final MotifyIssueProcessor processor;
  private final ResourceProcessorCallback callback;

  MotifyIssueProcessor$3(MotifyIssueProcessor paramMotifyIssueProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMotifyIssueProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    paramVolleyError.printStackTrace();
    Intent localIntent = new Intent();
    this.callback.onResult("-2", localIntent);
  }
}
