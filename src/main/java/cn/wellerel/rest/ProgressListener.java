/*
 * Callback contract for reporting the bytes moved so far against a total, and the end of a
 * transfer by URL.
 */
package cn.wellerel.rest;

public interface ProgressListener {
    public void onProgress(final long transferred, final long total);

    public void onComplete(String url);
}
