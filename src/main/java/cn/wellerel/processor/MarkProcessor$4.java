package cn.wellerel.processor;

import android.content.Intent;
import android.os.Bundle;

import cn.wellerel.rest.CustomMultipartEntity;

class MarkProcessor$4
  implements CustomMultipartEntity.UploadProgressListener
{
  final MarkProcessor processor;
  private final ResourceProcessorCallback callback;

  MarkProcessor$4(MarkProcessor paramMarkProcessor, ResourceProcessorCallback paramResourceProcessorCallback)
  {
    this.processor = paramMarkProcessor;
    this.callback = paramResourceProcessorCallback;
  }

  @Override
  public void onProgress(long paramLong)
  {
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("EXTRA_RETURN_DATA", Long.valueOf(paramLong));
    localIntent.putExtras(localBundle);
    this.callback.onResult("-4", localIntent);
  }
}
