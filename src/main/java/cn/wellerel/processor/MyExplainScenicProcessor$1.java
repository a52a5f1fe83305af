package cn.wellerel.processor;

import android.os.AsyncTask;

import cn.wellerel.model.ExplainedScenic;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;

class MyExplainScenicProcessor$1 extends AsyncTask<Void, Void, Void>
{
  final MyExplainScenicProcessor processor;
  private final ExplainedScenic.ExplainsResponseData data;

  MyExplainScenicProcessor$1(MyExplainScenicProcessor paramMyExplainScenicProcessor, ExplainedScenic.ExplainsResponseData paramExplainsResponseData)
  {
    this.processor = paramMyExplainScenicProcessor;
    this.data = paramExplainsResponseData;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    return persistInBackground(paramArrayOfVoid);
  }

  protected Void persistInBackground(Void[] paramArrayOfVoid)
  {
    synchronized (BaseProvider.LOCK) { // two answers at once would otherwise both delete, then both insert
    this.processor.explainedScenicHelper.deleteAll();
    ArrayList<ExplainedScenic> localArrayList = this.data.rspBody.scenicList;
    this.processor.explainedScenicHelper.saveAll(localArrayList);
    }
    return null;
  }
}
