/*
 * Holds one process-wide Volley RequestQueue built on MultiPartStack and feeds requests into it
 * with a tag, so every request sharing a tag can later be cancelled together through
 * cancelRequests. Every request added here carries a tag; a missing or null one becomes the
 * class's simple name.
 */
package cn.wellerel.rest;

import android.util.Log;

import cn.wellerel.WelleRel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class RequestManager {
    private static final String logTag = RequestManager.class.getSimpleName();
    /**
     * Built once when the class loads, so WelleRel.getAppContext() must already return a context
     * by the first use of RequestManager.
     */
    private static RequestQueue requestQueue = RestClient.newRequestQueue(
            WelleRel.getAppContext(), new MultiPartStack());

    private RequestManager() {
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * A null tag falls back to the class's simple name, so such requests are cancelled by passing
     * that same name.
     */
    public static <T> void addRequest(Request<T> request, Object tag) {
        request.setTag(tag == null ? logTag : tag);
        requestQueue.add(request);
    }

    public static <T> void addRequest(Request<T> request) {
        request.setTag(logTag);
        requestQueue.add(request);
    }

    /**
     * Cancels every queued or running request whose tag equals the given one; a null tag cancels
     * nothing, since the filter relies on tag.equals.
     */
    public static void cancelRequests(final Object tag) {
        if (tag != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> req) {
                    Log.i("aaaaaaaa", "tag->" + tag);
                    Log.i("aaaaaaaa", "req.getTag->" + req.getTag());
                    boolean flag = tag.equals(req.getTag());
                    Log.i("aaaaaaaa", "flag->" + flag);
                    return tag.equals(req.getTag());
                }
            });
        }
    }


}
