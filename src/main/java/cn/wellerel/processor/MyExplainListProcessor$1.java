package cn.wellerel.processor;

import android.os.AsyncTask;

class MyExplainListProcessor$1 extends AsyncTask<Void, Void, Void>
{
  final MyExplainListProcessor processor;

  MyExplainListProcessor$1(MyExplainListProcessor paramMyExplainListProcessor)
  {
    this.processor = paramMyExplainListProcessor;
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
