package cn.wellerel.processor;

import android.os.AsyncTask;

class MotifyIssueProcessor$1 extends AsyncTask<Void, Void, Void>
{
  final MotifyIssueProcessor processor;

  MotifyIssueProcessor$1(MotifyIssueProcessor paramMotifyIssueProcessor)
  {
    this.processor = paramMotifyIssueProcessor;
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
