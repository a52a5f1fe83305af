package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyExplainListProcessor$3
  implements Response.ErrorListener
{
  final MyExplainListProcessor processor;
  private final ResourceProcessorCallback callback;

  MyExplainListProcessor$3(MyExplainListProcessor paramMyExplainListProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMyExplainListProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    paramVolleyError.printStackTrace();
    Intent localIntent = new Intent();
    callback.onResult("-2", localIntent);
  }
}
