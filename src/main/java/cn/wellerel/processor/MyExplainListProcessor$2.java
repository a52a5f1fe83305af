package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.RspHead;
import cn.wellerel.model.UserInfo;

import com.android.volley.Response;

class MyExplainListProcessor$2
  implements Response.Listener<UserInfo.LoginResponseData>
{
  final MyExplainListProcessor processor;
  private final ResourceProcessorCallback callback;

  MyExplainListProcessor$2(MyExplainListProcessor processor, ResourceProcessorCallback callback)
  {
    this.processor = processor;
    this.callback = callback;
  }

  @Override
  public void onResponse(UserInfo.LoginResponseData loginResponseData)
  {
    Intent intent = new Intent();
    RspHead rspHead = loginResponseData != null ? loginResponseData.rspHead : null;
    if ((loginResponseData == null) || (rspHead == null) || (rspHead.retCode == null))
    {
      callback.onResult("-1", intent);
      return;
    }
    if (("0000".equals(rspHead.retCode)) || (!"1005".equals(rspHead.retCode)))
    {
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("EXTRA_RETURN_DATA", loginResponseData);
      intent.putExtras(localBundle);
      callback.onResult(rspHead.retCode, intent);
      return;
    }
    callback.onResult("-3", intent);
  }
}
