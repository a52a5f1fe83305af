package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MarkProcessor$3
  implements Response.ErrorListener
{
  final MarkProcessor processor;
  private final ResourceProcessorCallback callback;

  MarkProcessor$3(MarkProcessor paramMarkProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMarkProcessor;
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
