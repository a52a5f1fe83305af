/*
 * Serializable record of one download, holding its request id, url, target path and byte progress,
 * passed in reply bundles.
 */
package cn.wellerel.download;

import java.io.Serializable;

public class DownloadModel implements Serializable{
    public long id;//request id
    public String url;
    public long downloadedBytes;
    public long totalBytes;
    public String filePath;
}
