package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.model.Magazine;
import cn.wellerel.model.RspHead;

import com.android.volley.Response;

class MagazineProcessor$1
  implements Response.Listener<Magazine.MagazineResponseData>
{
  final MagazineProcessor processor;
  private final ResourceProcessorCallback callback;

  MagazineProcessor$1(MagazineProcessor paramMagazineProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMagazineProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onResponse(Magazine.MagazineResponseData paramMagazineResponseData)
  {
    Intent localIntent = new Intent();
    RspHead localRspHead = paramMagazineResponseData != null ? paramMagazineResponseData.rspHead : null;
    if ((paramMagazineResponseData != null) && (localRspHead != null) && (localRspHead.retCode != null))
    {
      if ("0000".equals(localRspHead.retCode))
      {
        this.processor.persistMagazines(paramMagazineResponseData);
      }
      else if ("1005".equals(localRspHead.retCode))
      {
        this.callback.onResult("-3", localIntent);
        return;
      }
      Bundle localBundle = new Bundle();
      localBundle.putSerializable("EXTRA_RETURN_DATA", paramMagazineResponseData);
      localIntent.putExtras(localBundle);
      this.callback.onResult(localRspHead.retCode, localIntent);
    }
    else
    {
      this.callback.onResult("-1", localIntent);
    }
  }
}
