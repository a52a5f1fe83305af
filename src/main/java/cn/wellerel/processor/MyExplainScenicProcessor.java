package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;

import cn.wellerel.dao.dbHelper.ExplainedScenicHelper;
import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public class MyExplainScenicProcessor
  implements ResourceProcessor
{
  private Context context;
  ExplainedScenicHelper explainedScenicHelper;

  public MyExplainScenicProcessor(Context paramContext)
  {
    this.context = paramContext;
    this.explainedScenicHelper = new ExplainedScenicHelper(paramContext);
  }

  private <T> void executeRequest(Request<T> paramRequest)
  {
    RequestManager.addRequest(paramRequest, this.context);
  }

  @Override
  public void requestData(ResourceProcessorCallback paramResourceProcessorCallback, Map<String, String> paramMap)
  {
    executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, paramMap, ExplainedScenic.ExplainsResponseData.class, createSuccessListener(paramResourceProcessorCallback), createErrorListener(paramResourceProcessorCallback)));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback paramResourceProcessorCallback, Map<String, String> paramMap)
  {
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback paramResourceProcessorCallback)
  {
    return new MyExplainScenicProcessor$3(this, paramResourceProcessorCallback);
  }

  void persistExplains(final ExplainedScenic.ExplainsResponseData paramExplainsResponseData)
  {
    TaskUtil.executeTask(new MyExplainScenicProcessor$1(this, paramExplainsResponseData), new Void[0]);
  }

  private Response.Listener<ExplainedScenic.ExplainsResponseData> createSuccessListener(final ResourceProcessorCallback paramResourceProcessorCallback)
  {
    return new MyExplainScenicProcessor$2(this, paramResourceProcessorCallback);
  }
}
