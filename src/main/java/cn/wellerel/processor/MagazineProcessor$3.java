package cn.wellerel.processor;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.wellerel.model.Magazine;
import cn.wellerel.provider.BaseProvider;

import java.util.ArrayList;

class MagazineProcessor$3 extends AsyncTask<Void, Void, Void>
{
  final MagazineProcessor processor;
  private final Magazine.MagazineResponseData data;

  MagazineProcessor$3(MagazineProcessor paramMagazineProcessor, Magazine.MagazineResponseData paramMagazineResponseData)
  {
    this.processor = paramMagazineProcessor;
    this.data = paramMagazineResponseData;
  }

  @Override
  protected Void doInBackground(Void... paramArrayOfVoid)
  {
    return persistInBackground(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(Void paramVoid)
  {
    finishPersist(paramVoid);
  }

  protected Void persistInBackground(Void[] paramArrayOfVoid)
  {
    String str = this.data.rspBody.prvnCode;
    System.out.println("prvnCode:"+str);
    synchronized (BaseProvider.LOCK) { // two answers at once would otherwise both delete, then both insert
    if (TextUtils.isEmpty(str))
    {
      this.processor.magazineHelper.deleteByPrvnCode(Magazine.ALL);
      ArrayList<Magazine> localArrayList2 = this.data.rspBody.magazineList;
      if (localArrayList2 != null)
        this.processor.magazineHelper.insertAllForPrvnCode(localArrayList2, Magazine.ALL);
    }
    else
    {
      this.processor.magazineHelper.deleteByPrvnCode(Magazine.NEAR);
      ArrayList<Magazine> localArrayList1 = this.data.rspBody.magazineList;
      if (localArrayList1 != null)
        this.processor.magazineHelper.insertAllForPrvnCode(localArrayList1, Magazine.NEAR);
    }
    }
    return null;
  }

  protected void finishPersist(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
    this.processor.magazineHelper.notifyChanged();
  }
}
