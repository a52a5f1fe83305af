/*
 * Fetches magazine lists from the 8001 server and mirrors them into the local magazine table.
 * requestData queues a GsonRequest through RequestManager. SuccessListener turns the response head
 * into a result code for the caller and, for code "0000", hands the body to StoreTask. StoreTask
 * replaces the stored rows in the background while holding BaseProvider.LOCK, then calls
 * notifyChanged on the helper. Network failures go to ErrorListener, which reports "-2".
 */
package cn.wellerel.processor;


import cn.wellerel.api.WelleRelApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.wellerel.dao.dbHelper.MagazineHelper;
import cn.wellerel.model.Magazine;
import cn.wellerel.model.RspHead;
import cn.wellerel.provider.BaseProvider;
import cn.wellerel.rest.GsonRequest;
import cn.wellerel.rest.RequestManager;
import cn.wellerel.util.TaskUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

public class MagazineProcessor implements ResourceProcessor {
    private Context context;
    /**
     * StoreTask reaches this through its processor reference, so deletes, inserts and the change
     * notification all go through this one helper instance.
     */
    MagazineHelper magazineHelper;

    public MagazineProcessor(Context context) {
        this.context = context;
        magazineHelper = new MagazineHelper(context);
    }

    @Override
    public void requestData(final ResourceProcessorCallback callback, Map<String, String> params) {
        // Returns once the request is queued, and the callback fires later from one of the two
        // listeners. params is passed through unchanged as the request parameters.
        executeRequest(new GsonRequest(WelleRelApi.SERVER_8001_URL, params, Magazine.MagazineResponseData.class,
                createSuccessListener(callback), createErrorListener(callback)));
    }

    @Override
    public void requestLocal(ResourceProcessorCallback callback, Map<String, String> params) {
    }

    private <T> void executeRequest(Request<T> request) {
        RequestManager.addRequest(request, context);
    }

    private Response.Listener<Magazine.MagazineResponseData> createSuccessListener(final ResourceProcessorCallback callback) {
        return new SuccessListener(this, callback);
    }

    protected Response.ErrorListener createErrorListener(final ResourceProcessorCallback callback) {
        return new ErrorListener(this, callback);
    }

    /**
     * 保存获取到的杂志
     *
     * @param magazineResponse 保存杂志
     */
    void persistMagazines(final Magazine.MagazineResponseData magazineResponse) {
        // Runs the store off the calling thread, so this returns before any row is written.
        TaskUtil.executeTask(new StoreTask(this, magazineResponse), new Void[0]);
    }

    static class SuccessListener
      implements Response.Listener<Magazine.MagazineResponseData>
    {
      final MagazineProcessor processor;
      private final ResourceProcessorCallback callback;

      SuccessListener(MagazineProcessor processor, ResourceProcessorCallback callback)
      {
        this.processor = processor;
        this.callback = callback;
      }

      @Override
      public void onResponse(Magazine.MagazineResponseData data)
      {
        Intent intent = new Intent();
        RspHead rspHead = data != null ? data.rspHead : null;
        // A missing body, head or retCode collapses to "-1" with an empty intent.
        if ((data != null) && (rspHead != null) && (rspHead.retCode != null))
        {
          if ("0000".equals(rspHead.retCode))
          {
            // This only starts persistence, so the callback below can run before StoreTask has
            // written anything.
            this.processor.persistMagazines(data);
          }
          else if ("1005".equals(rspHead.retCode))
          {
            // Code "1005" reports "-3" with no payload and skips persistence.
            this.callback.onResult("-3", intent);
            return;
          }
          // Every other code, "0000" included, reaches the caller as itself with the whole
          // response under EXTRA_RETURN_DATA. For example, retCode "2001" gives onResult("2001",
          // intent) and nothing is stored.
          Bundle bundle = new Bundle();
          bundle.putSerializable("EXTRA_RETURN_DATA", data);
          intent.putExtras(bundle);
          this.callback.onResult(rspHead.retCode, intent);
        }
        else
        {
          this.callback.onResult("-1", intent);
        }
      }
    }

    static class ErrorListener
      implements Response.ErrorListener
    {
      final MagazineProcessor processor;
      private final ResourceProcessorCallback callback;

      ErrorListener(MagazineProcessor processor, ResourceProcessorCallback callback)
      {
        this.processor = processor;
        this.callback = callback;
      }

      @Override
      public void onErrorResponse(VolleyError error)
      {
        // Only the stack trace is logged, so the caller gets "-2" and no error detail.
        error.printStackTrace();
        Intent intent = new Intent();
        this.callback.onResult("-2", intent);
      }
    }

    static class StoreTask extends AsyncTask<Void, Void, Void>
    {
      final MagazineProcessor processor;
      private final Magazine.MagazineResponseData data;

      StoreTask(MagazineProcessor processor, Magazine.MagazineResponseData data)
      {
        this.processor = processor;
        this.data = data;
      }

      @Override
      protected Void doInBackground(Void... params)
      {
        return persistInBackground(params);
      }

      @Override
      protected void onPostExecute(Void result)
      {
        finishPersist(result);
      }

      protected Void persistInBackground(Void[] params)
      {
        // A null or empty province code picks the ALL slice and any other value picks NEAR. Each
        // response replaces only one of the two slices.
        String prvnCode = this.data.rspBody.prvnCode;
        System.out.println("prvnCode:"+prvnCode);
        synchronized (BaseProvider.LOCK) { // two answers at once would otherwise both delete, then both insert
        if (TextUtils.isEmpty(prvnCode))
        {
          // The delete runs before the null check, so a response with no list still clears that
          // slice.
          this.processor.magazineHelper.deleteByPrvnCode(Magazine.ALL);
          ArrayList<Magazine> magazineList = this.data.rspBody.magazineList;
          if (magazineList != null)
            this.processor.magazineHelper.insertAllForPrvnCode(magazineList, Magazine.ALL);
        }
        else
        {
          this.processor.magazineHelper.deleteByPrvnCode(Magazine.NEAR);
          ArrayList<Magazine> magazineList = this.data.rspBody.magazineList;
          if (magazineList != null)
            this.processor.magazineHelper.insertAllForPrvnCode(magazineList, Magazine.NEAR);
        }
        }
        return null;
      }

      protected void finishPersist(Void result)
      {
        // Runs after doInBackground has finished, so observers are notified only once the new rows
        // are in.
        super.onPostExecute(result);
        this.processor.magazineHelper.notifyChanged();
      }
    }
}
