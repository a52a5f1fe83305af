package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.text.TextUtils;

import cn.wellerel.model.BaseModel;
import cn.wellerel.rest.CustomMultipartEntity;
import cn.wellerel.rest.MultipartRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class MarkProcessor
  implements ResourceProcessor
{
  private Context context;

  public MarkProcessor(Context paramContext)
  {
    this.context = paramContext;
  }

  private <T> void executeRequest(Request<T> paramRequest)
  {
    RequestManager.addRequest(paramRequest, this.context);
  }

  private void onUploadComplete(BaseModel.BaseResponseData paramBaseResponseData)
  {
    TaskUtil.executeTask(new MarkProcessor$1(this), new Void[0]);
  }

  @Override
  public void requestData(ResourceProcessorCallback paramResourceProcessorCallback, Map<String, String> paramMap)
  {
    Map localMap = new TreeMap<String, File>();
    String str1 = (String)paramMap.get("contentAudio");
    if (!TextUtils.isEmpty(str1))
    {
      File localFile2 = new File(str1);
      if (localFile2.exists())
        localMap.put("contentAudio", localFile2);
    }
    String str2 = (String)paramMap.get("contentPic");
    if (!TextUtils.isEmpty(str2))
    {
      File localFile1 = new File(str2);
      if (localFile1.exists())
        localMap.put("contentPic", localFile1);
    }
    paramMap.remove("contentAudio");
    paramMap.remove("contentPic");
    executeRequest(new MultipartRequest(WelleRelApi.SERVER_8002_URL, paramMap, localMap, BaseModel.BaseResponseData.class, createSuccessListener(paramResourceProcessorCallback), createErrorListener(paramResourceProcessorCallback), createProgressListener(paramResourceProcessorCallback)));
  }

  @Override
  public void requestLocal(ResourceProcessorCallback paramResourceProcessorCallback, Map<String, String> paramMap)
  {
  }

  protected CustomMultipartEntity.UploadProgressListener createProgressListener(final ResourceProcessorCallback paramResourceProcessorCallback)
  {
    return new MarkProcessor$4(this, paramResourceProcessorCallback);
  }

  protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback paramResourceProcessorCallback)
  {
    return new MarkProcessor$3(this, paramResourceProcessorCallback);
  }

  private Response.Listener<BaseModel.BaseResponseData> createSuccessListener(final ResourceProcessorCallback paramResourceProcessorCallback)
  {
    return new MarkProcessor$2(this, paramResourceProcessorCallback);
  }
}
