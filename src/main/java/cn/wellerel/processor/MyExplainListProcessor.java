package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.model.UserInfo;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class MyExplainListProcessor
  implements ResourceProcessor
{
  private Context context;

  public MyExplainListProcessor(Context paramContext)
  {
    this.context = paramContext;
  }

  private <T> void executeRequest(Request<T> paramRequest)
  {
    RequestManager.addRequest(paramRequest, this.context);
  }

  private void onDataReceived(UserInfo.LoginResponseData paramLoginResponseData)
  {
    TaskUtil.executeTask(new MyExplainListProcessor$1(this), new Void[0]);
  }

  @Override
  public void requestData(final ResourceProcessorCallback callback, Map<String, String> params)
  {
    executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, params, UserInfo.LoginResponseData.class, createSuccessListener(callback), createErrorListener(callback)));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params)
  {
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback)
  {
    return new MyExplainListProcessor$3(this, callback);
  }

  private Response.Listener<UserInfo.LoginResponseData> createSuccessListener(final ResourceProcessorCallback callback)
  {
    return new MyExplainListProcessor$2(this, callback);
  }
}
