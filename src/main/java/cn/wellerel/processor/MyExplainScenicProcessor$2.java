package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class MyExplainScenicProcessor$2
  implements Response.Listener<ExplainedScenic.ExplainsResponseData>
{
  final MyExplainScenicProcessor processor;
  private final ResourceProcessorCallback callback;

  MyExplainScenicProcessor$2(MyExplainScenicProcessor paramMyExplainScenicProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMyExplainScenicProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onResponse(ExplainedScenic.ExplainsResponseData paramExplainsResponseData)
  {
    Intent localIntent = new Intent();
    RspHead localRspHead = paramExplainsResponseData != null ? paramExplainsResponseData.rspHead : null;
    if ((paramExplainsResponseData != null) && (localRspHead != null) && (localRspHead.retCode != null))
    {
      if ("0000".equals(localRspHead.retCode))
      {
        this.processor.persistExplains(paramExplainsResponseData);
      }
      else if ("1005".equals(localRspHead.retCode))
      {
        this.callback.onResult("-3", localIntent);
        return;
      }
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("EXTRA_RETURN_DATA", paramExplainsResponseData);
      localIntent.putExtras(localBundle);
      this.callback.onResult(localRspHead.retCode, localIntent);
    }
    else
    {
      this.callback.onResult("-1", localIntent);
    }
  }
}
