/*
 * Performs one Volley request over an HttpStack, turning the raw HttpResponse into a
 * NetworkResponse or a typed VolleyError. performRequest adds conditional headers from the
 * request's cache entry, runs the stack, answers 304 replies from cached data, and otherwise
 * streams the body through readResponseBody. readResponseBody reports progress to requests that
 * implement ProgressListener and stops early once the request is cancelled. Timeouts and 401/403
 * replies go through attemptRetry, whose RetryPolicy either allows another pass of
 * performRequest's loop or rethrows; other failures become NoConnectionError, NetworkError or
 * ServerError.
 */
package cn.wellerel.rest;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * A network performing Volley requests over an {@link HttpStack}.
 */
public class SupportNetwork implements Network {
    //是否输出调试日志
    protected static final boolean debug = VolleyLog.DEBUG;

    /**
     * 当请求耗费超过此值时记录日志
     */
    private static int slowRequestThresholdMs = 3000;


    /**
     * Size limit in bytes for the pool that the one-argument constructor creates; readResponseBody
     * borrows its 1024-byte read buffer and output chunks from that pool.
     */
    private static int poolSizeBytes = 1024 * 4;
    /**
     * HTTP堆栈
     */
    protected final HttpStack httpStack;

    /**
     * 缓存字节数组
     */
    protected final ByteArrayPool byteArrayPool;

    /**
     * 使用默认大小4096的byte poolsize. See {@link #SupportNetwork(HttpStack, ByteArrayPool)}.
     *
     * @param httpStack
     */
    public SupportNetwork(HttpStack httpStack) {
        this(httpStack, new ByteArrayPool(poolSizeBytes));
    }

    /**
     * 使用传入的HttpStack和ByteArrayPool创建.
     */
    public SupportNetwork(HttpStack httpStack, ByteArrayPool byteArrayPool) {
        this.httpStack = httpStack;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The start time is taken once, outside the loop, so the logged lifetime of a retried
        // request includes all earlier attempts.
        long requestStart = SystemClock.elapsedRealtime();
        // Each pass is one attempt. A pass ends by returning, by throwing, or by leaving a catch
        // after attemptRetry allowed another try, which starts the next pass with fresh locals.
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            Map<String, String> responseHeaders = Collections.emptyMap();
            try {
                // 缓存Headers
                Map<String, String> headers = new HashMap<String, String>();
                // Adds If-None-Match and If-Modified-Since when the request has a cache entry, so
                // the server may reply 304 instead of resending the body.
                addCacheHeaders(headers, request.getCacheEntry());
                //使用集成的HttpStack执行request，获取HttpResponse
                httpResponse = httpStack.performRequest(request, headers);
                //获取Response的状态行，用来获取status码参数
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                //解析Response Headers
                responseHeaders = parseHeaders(httpResponse.getAllHeaders());
                // 304表示客户端有缓冲的文档并发出了一个条件性的请求（一般是提供If-Modified-Since头表示客户泡希望只返回在指定日期之后修改的资源）
                //返回值“304 Not modified”指的是缓存中的副本仍然有效，客户端应继续使用副本而没有必要继续从服务器下载
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    Cache.Entry entry = request.getCacheEntry();
                    // A 304 with no cache entry has nothing to serve, so the response carries null
                    // data.
                    if (entry == null) {
                        return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED, null,
                                responseHeaders, true);
                    }

                    // A HTTP 304 response does not have all header fields. We
                    // have to use the header fields from the cache entry plus
                    // the new ones from the response.
                    entry.responseHeaders.putAll(responseHeaders);
                    // The fresh headers are merged into the cache entry's own header map, updating
                    // that entry in place, and the cached body is returned with notModified set.
                    return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED, entry.data,
                            entry.responseHeaders, true);
                }

                //如果Response body不为null，则读取response body,否则使用一个空数组。
                if (httpResponse.getEntity() != null) {
                    // If the request is cancelled while reading, this is an empty array, and a 2xx
                    // status then still yields a successful response with no data.
                    responseContents = readResponseBody(request, httpResponse.getEntity());
                } else {
                    // Add 0 byte response as a way of honestly representing a
                    // no-content request.
                    responseContents = new byte[0];
                }

                // if the request is slow, log it.记录日志
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                logResponse(requestLifetime, request, responseContents, statusLine);
                //状态码不在200-299之间时抛出异常
                if (statusCode < 200 || statusCode > 299) {
                    // Non-2xx statuses reuse the IOException handler below. For example, a 404
                    // with a read body reaches it with httpResponse and responseContents both set
                    // and ends as ServerError.
                    throw new IOException();
                }

                return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException, ConnectTimeoutException and MalformedURLException are
                // all IOExceptions, so these handlers must stay ahead of the IOException catch or
                // they would never be reached.
                attemptRetry("socket", request, new TimeoutError());
            } catch (ConnectTimeoutException e) {
                attemptRetry("connection", request, new TimeoutError());
            } catch (MalformedURLException e) {
                //URL格式错误时抛出此异常
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                //连接异常
                int statusCode = 0;
                NetworkResponse netResponse = null;
                // No HttpResponse means the stack threw before any reply arrived, which is
                // reported as NoConnectionError without a retry.
                if (httpResponse == null) {
                    //连接服务器失败,无连接
                    throw new NoConnectionError(e);
                } else {
                    statusCode = httpResponse.getStatusLine().getStatusCode();
                    VolleyLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
                }
                // A response exists but its body was never fully read, for example because the
                // stream failed mid-read, so the error carries no NetworkResponse.
                if (responseContents == null) {
                    //未读取到响应内容则抛出网络异常
                    throw new NetworkError(netResponse);

                } else {
                    netResponse = new NetworkResponse(statusCode, responseContents,
                            responseHeaders, false);
                    // 401 and 403 are retried as auth failures through the retry policy; when the
                    // policy gives up, attemptRetry rethrows the AuthFailureError.
                    if (statusCode == HttpStatus.SC_UNAUTHORIZED ||
                            statusCode == HttpStatus.SC_FORBIDDEN) {
                        //401或者403是认证错误
                        attemptRetry("auth",
                                request, new AuthFailureError(netResponse));
                    } else {
                        throw new ServerError(netResponse);
                    }
                }

            }
        }
    }

    /**
     * Logs requests that took over slowRequestThresholdMs to complete, or all requests when debugging.
     */
    private void logResponse(long requestLifetime, Request<?> request, byte[] responseContents,
                             StatusLine statusLine) {
        // With VolleyLog.DEBUG off, only requests slower than slowRequestThresholdMs (3000 ms) are
        // logged: a 3500 ms request is logged, a 2000 ms one is not.
        if (debug || requestLifetime > slowRequestThresholdMs) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], "
                            + "[rc=%d], [retryCount=%s]", request, requestLifetime,
                    responseContents != null ? responseContents.length : "null",
                    statusLine.getStatusCode(), request.getRetryPolicy().getCurrentRetryCount());
        }
    }


    /**
     * Attempts to prepare the request for a retry. If there are no more attempts remaining in the
     * request's retry policy, the error is thrown.
     *
     * @param request The request to use.
     */
    private static void attemptRetry(String what, Request<?> request, VolleyError exception)
            throws VolleyError {
        // The timeout is read before retry(), which may change it for the next try, so the marker
        // records the value used by the attempt that just failed.
        RetryPolicy retryPolicy = request.getRetryPolicy();
        int oldTimeout = request.getTimeoutMs();

        try {
            // retry() either records the attempt and returns, letting performRequest loop again,
            // or throws once the policy has no attempts left; that throw is marked and passed on
            // to the caller.
            retryPolicy.retry(exception);
            //exception格式化为retry的类型，判断是否继续retry
        } catch (VolleyError e) {
            request.addMarker(
                    String.format("%s-timeout-giveup [timeout=%s]", what, oldTimeout));
            throw e;
        }
        request.addMarker(String.format("%s-retry [timeout=%s]", what, oldTimeout));
    }

    private void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        // If there's no cache entry, we're done.
        if (entry == null) {
            return;
        }

        // The ETag becomes If-None-Match; a server date of zero or less is treated as unknown and
        // adds no If-Modified-Since.
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }

        if (entry.serverDate > 0) {
            Date refTime = new Date(entry.serverDate);
            headers.put("If-Modified-Since", DateUtils.formatDate(refTime));
        }
    }

    protected void logError(String what, String url, long start) {
        long now = SystemClock.elapsedRealtime();
        VolleyLog.v("HTTP ERROR(%s) %d ms to fetch %s", what, (now - start), url);
    }

    /**
     * 读取HTTP response (the HttpEntity and its content input stream).
     *
     * @param request 用于进度回调和判断是否已取消
     * @param entity  an HttpEntity of the response
     * @return body of HTTP response，请求被取消时返回空数组
     * @throws IOException
     * @throws ServerError
     */
    private byte[] readResponseBody(Request<?> request, HttpEntity entity) throws IOException,
            ServerError {
        // Both the stream size and the progress total come from Content-Length cast to int, which
        // is negative when the length is unknown, so listeners may receive a negative total.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(byteArrayPool,
                (int) entity.getContentLength());
        byte[] buffer = null;
        long length = (int) entity.getContentLength();
        try {
            ProgressListener pl;
            // Progress is reported only when the request object itself implements
            // ProgressListener.
            if (request instanceof ProgressListener) {
                pl = (ProgressListener) request;
            } else {
                pl = null;
            }
            InputStream in = entity.getContent();
            if (in == null) {
                throw new ServerError();
            }

            buffer = byteArrayPool.getBuf(1024);
            long transferred = 0;
            int count;
            // Reads in 1024-byte chunks. End of stream returns the collected bytes, and after each
            // chunk a cancelled request stops the loop. For example, a 2500-byte body gives
            // progress calls of 1024, 2048 and 2500 before the -1 read returns all 2500 bytes.
            do {
                count = in.read(buffer);
                if (count == -1) {
                    return bytes.toByteArray();
                }
                bytes.write(buffer, 0, count);
                transferred += (long) count;
                if (pl != null) {
                    pl.onProgress(transferred, length);
                }
            } while (!request.isCanceled());
            // 请求已被取消
            if (pl != null && request != null) {
                pl.onComplete(request.getUrl());
            }
            return new byte[0];
        } finally {
            // This runs on every exit, including the early return and thrown errors, so the entity
            // is consumed and the borrowed buffer and stream go back to the pool.
            try {
                // Close the InputStream and release the resources by
                // "consuming the content".
                entity.consumeContent();
            } catch (IOException e) {
                // This can happen if there was an exception above that left
                // the entity in an invalid state.
                VolleyLog.v("Error occured when calling consumingContent");
            }
            byteArrayPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Converts Headers[] to Map<String, String>.
     */
    protected static Map<String, String> parseHeaders(Header[] headers) {
        //TreeMap may used for storing the Header Map<Key,Value>
        Map<String, String> result = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        // Header names are compared case-insensitively, and a repeated header keeps only its last
        // value; for example, two Set-Cookie headers leave one entry.
        for (int i = 0; i < headers.length; i++) {
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
