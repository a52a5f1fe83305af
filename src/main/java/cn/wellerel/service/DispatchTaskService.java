/*
 * Started service that runs one resource request per start command. It reads a request code, a
 * method name, a parameter map and a ResultReceiver from the intent, asks ProcessorFactory for a
 * matching ResourceProcessor and dispatches to it. Results come back through a per-start callback
 * that forwards them to the receiver and stops that start id. Unknown codes or methods are
 * answered at once with result code -1.
 */
package cn.wellerel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import cn.wellerel.processor.ProcessorFactory;
import cn.wellerel.processor.ResourceProcessor;
import cn.wellerel.processor.ResourceProcessorCallback;
import cn.wellerel.util.LogUtil;

import java.util.HashMap;

public class DispatchTaskService extends Service {

    private LogUtil logger = LogUtil.getInstance();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // With redelivery, a start whose process is killed before stopSelf(startId) is delivered
        // again with the same intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        String requestCode = intent.getStringExtra("EXTRA_REQUEST_CODE");
        String method = intent.getStringExtra("METHOD");
        HashMap<String, String> parameters = (HashMap<String, String>) intent
                .getSerializableExtra("EXTRA_REQUEST_PARAMETERS");
        ResultReceiver callback = intent.getParcelableExtra("EXTRA_SERVICE_CALLBACK");

        ResourceProcessor processor = ProcessorFactory.create(this).createProcessor(requestCode);

        if (processor == null) {
            if (callback != null) {
                callback.send(-1, createResultBundle(intent));
            }
            stopSelf(startId);
        } else {
            ResourceProcessorCallback newCallback = createCallback(intent, callback, startId);
            // GET maps to requestData and POST to requestLocal, matched case-insensitively; any
            // other or missing method is refused like an unknown request code.
            if ("GET".equalsIgnoreCase(method)) {
                processor.requestData(newCallback, parameters);
            } else if ("POST".equalsIgnoreCase(method)) {
                processor.requestLocal(newCallback, parameters);
            } else {
                if (callback != null) {
                    callback.send(-1, createResultBundle(intent));
                }
                stopSelf(startId);
            }

        }

    }

    /**
     * Each start gets its own callback bound to its startId. stopSelf(startId) stops the service
     * only when that id is the most recent start, and the original request id is copied onto the
     * result intent so the caller can match it.
     */
    private ResourceProcessorCallback createCallback(final Intent intent,
                                                     final ResultReceiver callback, final int startId) {
        return new ResourceProcessorCallback() {

            @Override
            public void onResult(String resultCode, Intent resultIntent) {
                if (callback != null) {
                    resultIntent.putExtra("EXTRA_REQUEST_ID",
                            intent.getLongExtra("EXTRA_REQUEST_ID", 0L));
                    // resultCode must be a decimal integer string; the request id defaults to 0
                    // when the original intent has none.
                    callback.send(Integer.parseInt(resultCode), createResultBundle(resultIntent));
                }
                stopSelf(startId);
            }
        };
    }

    /**
     * Both the refusal path and the callback wrap an intent under EXTRA_ORIGINAL_INTENT, so
     * receivers read results from that one key.
     */
    final Bundle createResultBundle(Intent intent) {
        Bundle data = new Bundle();
        data.putParcelable("EXTRA_ORIGINAL_INTENT", intent);
        return data;
    }

}
