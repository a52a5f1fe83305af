package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.BaseModel;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class MarkProcessor$2
  implements Response.Listener<BaseModel.BaseResponseData>
{
  final MarkProcessor processor;
  private final ResourceProcessorCallback callback;

  MarkProcessor$2(MarkProcessor paramMarkProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMarkProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onResponse(BaseModel.BaseResponseData paramBaseResponseData)
  {
    Intent localIntent = new Intent();
    RspHead localRspHead = paramBaseResponseData != null ? paramBaseResponseData.rspHead : null;
    if ((paramBaseResponseData == null) || (localRspHead == null) || (localRspHead.retCode == null))
    {
      this.callback.onResult("-1", localIntent);
      return;
    }
    if (("0000".equals(localRspHead.retCode)) || (!"1005".equals(localRspHead.retCode)))
    {
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("EXTRA_RETURN_DATA", paramBaseResponseData);
      localIntent.putExtras(localBundle);
      this.callback.onResult(localRspHead.retCode, localIntent);
    }
    else
    {
      this.callback.onResult("-3", localIntent);
    }
  }
}
