package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyExplainScenicProcessor$3
  implements Response.ErrorListener
{
  final MyExplainScenicProcessor processor;
  private final ResourceProcessorCallback callback;

  MyExplainScenicProcessor$3(MyExplainScenicProcessor paramMyExplainScenicProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMyExplainScenicProcessor;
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
