package cn.wellerel.processor;

import android.os.AsyncTask;

class MarkProcessor$1 extends AsyncTask<Void, Void, Void>
{
  final MarkProcessor processor;

  MarkProcessor$1(MarkProcessor paramMarkProcessor)
  {
    this.processor = paramMarkProcessor;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    return runInBackground(paramArrayOfVoid);
  }

  protected Void runInBackground(Void[] paramArrayOfVoid)
  {
    return null;
  }
}
