package cn.wellerel.processor;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MagazineProcessor$2
  implements Response.ErrorListener
{
  final MagazineProcessor processor;
  private final ResourceProcessorCallback callback;

  MagazineProcessor$2(MagazineProcessor paramMagazineProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMagazineProcessor;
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
